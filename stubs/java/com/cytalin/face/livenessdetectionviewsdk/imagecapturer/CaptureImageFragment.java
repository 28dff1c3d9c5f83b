// Stand-in for the liveness view SDK's picture-taking fragment (com.cytalin.face.livenessdetectionviewsdk),
// running on android.hardware.Camera: shows the back camera's preview with a hint for the card side
// and a shutter button, takes a picture and hands its JPEG to OnImageCaptured.
package com.cytalin.face.livenessdetectionviewsdk.imagecapturer;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cytalin.face.livenessdetectorsdk.datatype.AccessInfo;

import java.io.IOException;
import java.util.List;

public class CaptureImageFragment extends Fragment implements SurfaceHolder.Callback,
        Camera.PictureCallback {
    public static final String TAG = "CaptureImageFragment";
    private static final String ARG_CAPTURE_MODE = "capture_mode";
    private static final int MAX_PICTURE_WIDTH = 1920;

    private Activity mActivity;
    private OnImageCapturedEventListener mListener;
    private SurfaceHolder mHolder;
    private boolean mSurfaceReady;
    private Camera mCamera;
    private boolean mTakingPicture;

    /** captureMode 0 is the front side of the ID card, 1 its back side. */
    public static CaptureImageFragment newInstance(AccessInfo accessInfo, int captureMode) {
        CaptureImageFragment fragment = new CaptureImageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CAPTURE_MODE, captureMode);
        fragment.setArguments(args);
        return fragment;
    }

    public void setArgs(Activity activity, OnImageCapturedEventListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        SurfaceView preview = new SurfaceView(inflater.getContext());
        root.addView(preview, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView hint = new TextView(inflater.getContext());
        hint.setTextColor(Color.WHITE);
        hint.setText(getArguments().getInt(ARG_CAPTURE_MODE, 0) == 1
                ? "请拍摄身份证反面" : "请拍摄身份证正面");
        root.addView(hint, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));

        Button shutter = new Button(inflater.getContext());
        shutter.setText("拍照");
        shutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
        root.addView(shutter, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        mHolder = preview.getHolder();
        mHolder.addCallback(this);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mHolder != null) {
            mHolder.removeCallback(this);
            mHolder = null;
        }
        mSurfaceReady = false;
    }

    /** Takes one picture; the JPEG arrives in onPictureTaken. */
    private void takePicture() {
        if (mCamera == null || mTakingPicture) {
            return;
        }
        mTakingPicture = true;
        try {
            mCamera.takePicture(null, null, this);
        } catch (RuntimeException e) {
            Log.e(TAG, "cannot take a picture", e);
            mTakingPicture = false;
        }
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        mTakingPicture = false;
        if (data == null || data.length == 0) {
            // Nothing was captured: the preview comes back for another try.
            if (mCamera != null) {
                mCamera.startPreview();
            }
            return;
        }
        mListener.OnImageCaptured(data, null);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        if (mCamera != null) {
            try {
                mCamera.setPreviewDisplay(holder);
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "cannot show the preview", e);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
    }

    /** Opens the first back camera (or camera 0), sets a JPEG picture size and starts the preview. */
    private void openCamera() {
        if (mCamera != null) {
            return;
        }
        int cameraId = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                break;
            }
        }
        try {
            mCamera = Camera.open(cameraId);
            Camera.Parameters parameters = mCamera.getParameters();
            Camera.Size size = choosePictureSize(parameters.getSupportedPictureSizes());
            if (size != null) {
                parameters.setPictureSize(size.width, size.height);
            }
            parameters.setPictureFormat(ImageFormat.JPEG);
            int rotation = cameraRotation(cameraId);
            parameters.setRotation(rotation);
            mCamera.setParameters(parameters);
            mCamera.setDisplayOrientation(rotation);
            if (mSurfaceReady) {
                mCamera.setPreviewDisplay(mHolder);
            }
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "cannot open camera " + cameraId, e);
            releaseCamera();
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        mTakingPicture = false;
    }

    /** The widest picture size within MAX_PICTURE_WIDTH. */
    private static Camera.Size choosePictureSize(List<Camera.Size> sizes) {
        Camera.Size best = null;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                if (size.width <= MAX_PICTURE_WIDTH && (best == null || size.width > best.width)) {
                    best = size;
                }
            }
        }
        return best;
    }

    /** Degrees that turn the back camera's image upright on the current display. */
    private int cameraRotation(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        switch (mActivity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
            default: break;
        }
        return (info.orientation - degrees + 360) % 360;
    }
}
