// Stand-in for the capture SDK's camera module (com.cytalin.camerasdk.PhotoModule), running on
// android.hardware.Camera: opens the camera named in the activity's intent, shows its preview in
// the given SurfaceView and hands each preview frame to the data callback on the callback's handler.
package com.cytalin.camerasdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.cytalin.camerasdk.utils.CameraUtil;

import java.io.IOException;
import java.util.List;

public class PhotoModule implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String TAG = "PhotoModule";
    private static final int PREVIEW_BUFFERS = 3;

    private int mCameraId;
    private int mMaxPreviewWidth;
    private float mTargetPreviewRatio;

    private SurfaceHolder mHolder;
    private boolean mSurfaceReady;

    private volatile Camera mCamera;
    private boolean mPreviewing;
    private int mFrameOrientation;
    private volatile CameraManager.CameraProxy mProxy;
    private volatile CameraManager.CameraPreviewDataCallback mDataCallback;
    private volatile Handler mDataHandler;

    /**
     * Reads the camera id ("android.intent.extras.CAMERA_FACING"), "max-preview-width" and
     * "target-preview-ratio" from the activity's intent. The preview goes into the given SurfaceView.
     */
    public void init(Activity activity, View preview) {
        CameraUtil.sContext = activity;
        Intent intent = activity.getIntent();
        mCameraId = intent.getIntExtra("android.intent.extras.CAMERA_FACING", 0);
        mMaxPreviewWidth = intent.getIntExtra("max-preview-width", 1920);
        mTargetPreviewRatio = intent.getFloatExtra("target-preview-ratio", 4f / 3f);

        mHolder = ((SurfaceView) preview).getHolder();
        mHolder.addCallback(this);
    }

    /** Selects nothing here: this module draws only the plain SurfaceView preview. */
    public void setPlaneMode(boolean planeMode, boolean mirror) {
    }

    /** Opens the camera. */
    public void onStart() {
        openCamera();
    }

    /** Opens the camera if it is closed and starts the preview. */
    public void onResume() {
        openCamera();
        if (mCamera == null || mPreviewing) {
            return;
        }
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            Camera.Size size = choosePreviewSize(parameters.getSupportedPreviewSizes());
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
            }
            parameters.setPreviewFormat(ImageFormat.NV21);
            mCamera.setParameters(parameters);
            parameters = mCamera.getParameters();
            mProxy = new CameraManager.CameraProxy(parameters);

            Camera.Size previewSize = parameters.getPreviewSize();
            int bufferSize = previewSize.width * previewSize.height
                    * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8;
            for (int i = 0; i < PREVIEW_BUFFERS; i++) {
                mCamera.addCallbackBuffer(new byte[bufferSize]);
            }
            mCamera.setPreviewCallbackWithBuffer(this);

            applyOrientation();
            if (mSurfaceReady) {
                mCamera.setPreviewDisplay(mHolder);
            }
            mCamera.startPreview();
            mPreviewing = true;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "cannot start the preview of camera " + mCameraId, e);
            releaseCamera();
        }
    }

    /** Stops the preview and releases the camera. */
    public void onPause() {
        releaseCamera();
    }

    /** Releases the camera and lets go of the preview view. */
    public void onStop() {
        releaseCamera();
        if (mHolder != null) {
            mHolder.removeCallback(this);
            mHolder = null;
        }
        mSurfaceReady = false;
        mDataCallback = null;
        mDataHandler = null;
    }

    /** Frames go to the callback on the handler's thread. */
    public void setPreviewDataCallback(CameraManager.CameraPreviewDataCallback callback, Handler handler) {
        mDataHandler = handler;
        mDataCallback = callback;
    }

    /** Whether the camera is open. */
    public boolean isCameraOpened() {
        return mCamera != null;
    }

    @Override
    public void onPreviewFrame(final byte[] data, final Camera camera) {
        final CameraManager.CameraPreviewDataCallback callback = mDataCallback;
        final CameraManager.CameraProxy proxy = mProxy;
        if (callback == null || proxy == null || data == null) {
            returnBuffer(camera, data);
            return;
        }
        final int orientation = mFrameOrientation;
        mDataHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onPreviewFrame(data, proxy, orientation);
                } finally {
                    returnBuffer(camera, data);
                }
            }
        });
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

    private void openCamera() {
        if (mCamera != null) {
            return;
        }
        try {
            mCamera = Camera.open(mCameraId);
        } catch (RuntimeException e) {
            Log.e(TAG, "cannot open camera " + mCameraId, e);
            mCamera = null;
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallbackWithBuffer(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        mPreviewing = false;
        mProxy = null;
    }

    /** Hands a frame buffer back to the camera it came from, if that camera is still in use. */
    private void returnBuffer(Camera camera, byte[] data) {
        if (data != null && camera != null && camera == mCamera) {
            try {
                camera.addCallbackBuffer(data);
            } catch (RuntimeException e) {
                Log.w(TAG, "camera released before the frame buffer came back");
            }
        }
    }

    /** The widest size within the maximum width whose aspect ratio is nearest the target. */
    private Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        if (sizes == null) {
            return null;
        }
        for (Camera.Size size : sizes) {
            if (size.width > mMaxPreviewWidth) {
                continue;
            }
            float diff = Math.abs((float) size.width / size.height - mTargetPreviewRatio);
            if (best == null || diff < bestDiff - 0.01f
                    || (Math.abs(diff - bestDiff) <= 0.01f && size.width > best.width)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    /** Turns the preview upright on the display and records how frames must be turned. */
    private void applyOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraId, info);
        int degrees = 0;
        Context context = CameraUtil.sContext;
        if (context != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            switch (wm.getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90: degrees = 90; break;
                case Surface.ROTATION_180: degrees = 180; break;
                case Surface.ROTATION_270: degrees = 270; break;
                default: break;
            }
        }
        int displayOrientation;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            mFrameOrientation = (info.orientation + degrees) % 360;
            displayOrientation = (360 - mFrameOrientation) % 360;
        } else {
            mFrameOrientation = (info.orientation - degrees + 360) % 360;
            displayOrientation = mFrameOrientation;
        }
        mCamera.setDisplayOrientation(displayOrientation);
    }
}
