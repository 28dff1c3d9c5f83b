/*
 * Runs the front-camera capture screen. onCreate sets package names and configures PhotoModule
 * through intent extras, and onResume registers this activity for preview frames and reports once
 * whether the camera opened. While mVerifying is set, onPreviewFrame keeps every fifth frame and
 * encodes it into a length-prefixed JPEG record. finishVerification concatenates the records
 * behind a count once three arrive or the timeout fires. mVerifying, mFrames and mFrameCount are
 * shared by the frame callback, the timeout runnable and onDestroy, and finishVerification's guard
 * lets only the first of these finish a run.
 */
package com.cytalin.liveness.sample.liveness.view_controller;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import com.cytalin.camerasdk.CameraManager;
import com.cytalin.camerasdk.PhotoModule;
import com.cytalin.camerasdk.utils.CameraUtil;
import com.cytalin.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectionFrames;
import com.cytalin.face.livenessdetectorsdk.utilities.utils.PackageNameManager;
import com.cytalin.liveness.sample.R;
import com.altevia.miceking.utils.basic.BasicActivity;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 活体检测界面
 * 通过相机模块打开前置摄像头，初始化结果回调onInitializeSucc/onInitializeFail；
 * startVerification之后收集预览帧，收集够帧数后回调onLivenessSuccess，
 * 超时仍没有收到帧则回调onLivenessFail。所有回调都在主线程。
 *
 * verificationPackageFull的格式（大端）：帧数int，然后每帧依次为宽int、高int、
 * 方向int（把帧转正需要的角度）、JPEG长度int、JPEG数据。
 */
public class LivenessDetectionMainActivity extends BasicActivity implements CameraManager.CameraPreviewDataCallback {

    public static final String TAG = LivenessDetectionMainActivity.class.getSimpleName();

    /** 失败步骤：收集预览帧 */
    public static final int STEP_COLLECT_FRAMES = 0;

    /** 每隔几帧取一帧 */
    private static final int FRAME_INTERVAL = 5;
    /** 取够几帧即完成检测 */
    private static final int FRAMES_NEEDED = 3;
    /** 检测超时时间 */
    private static final long VERIFICATION_TIMEOUT_MS = 10000;
    /** 帧压缩后的最大宽度 */
    private static final int MAX_FRAME_WIDTH = 640;

    /**
     * The preview width cap and aspect ratio are passed to PhotoModule as intent extras in
     * initCamera.
     */
    private static final int MAX_PREVIEW_WIDTH = 1280;
    private static final float TARGET_PREVIEW_RATIO = 4.0f / 3.0f;

    private PhotoModule mPhotoModule;
    private Handler mMainHandler;
    private TextView mHintTextView;

    /**
     * Set on the first onResume, so the init result is reported once and not on every return from
     * the background.
     */
    private boolean mInitReported = false;
    private boolean mVerifying = false;
    /**
     * Counts every preview frame since startVerification, skipped ones included, so the modulo in
     * onPreviewFrame picks frames 5, 10, 15 and so on.
     */
    private int mFrameCount = 0;
    /**
     * Encoded records awaiting finishVerification; cleared when a verification starts and after a
     * package is built.
     */
    private final List<byte[]> mFrames = new ArrayList<byte[]>();

    /**
     * If this runs while mVerifying is still set, finishVerification reports success with whatever
     * frames have arrived, even one, or failure when there are none.
     */
    private final Runnable mVerificationTimeout = new Runnable() {
        @Override
        public void run() {
            finishVerification();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The detector's package name is set only if nothing set it yet, and whichever name it
        // then holds is copied into the camera library's PackageNameManager, so both use one name.
        if (!PackageNameManager.isPackageNameSet()) {
            PackageNameManager.setPackageName(getPackageName());
        }
        com.cytalin.camerasdk.utils.PackageNameManager.setPackageName(PackageNameManager.getPackageName());

        super.onCreate(savedInstanceState);

        setContentView(R.layout.cytalin_activity_liveness_detection);
        // This main-looper handler carries the timeout and the init report, and is the handler for
        // preview callbacks.
        mMainHandler = new Handler(getMainLooper());

        initView();

        // The camera is set up after setContentView, so the preview view lookup in initCamera can
        // find it.
        initCamera();
    }

    @Override
    public void initData() {
        super.initData();
        mHintTextView = (TextView) findViewById(R.id.cytalin_liveness_hintTextView);
        // This opening hint stays until onResume's posted check replaces it with the look or
        // init-failure text.
        mHintTextView.setText(R.string.capture_liveness_hint_opening);
    }

    /**
     * 使用前置摄像头（没有则用第一个摄像头），并打开相机
     */
    private void initCamera() {
        // Defaults to camera 0 when no front camera exists; the loop stops at the first
        // front-facing one.
        int cameraId = 0;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                break;
            }
        }
        // The camera choice and preview limits go onto this activity's own intent before
        // PhotoModule.init is given the activity.
        getIntent().putExtra("android.intent.extras.CAMERA_FACING", cameraId);
        getIntent().putExtra("max-preview-width", MAX_PREVIEW_WIDTH);
        getIntent().putExtra("target-preview-ratio", TARGET_PREVIEW_RATIO);

        mPhotoModule = new PhotoModule();
        mPhotoModule.init(this, findViewById(R.id.cytalin_liveness_cameraPreviewView));
        mPhotoModule.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPhotoModule.onResume();
        // Frames are delivered through mMainHandler, which is why onPreviewFrame can touch the
        // views and the frame list without locking.
        mPhotoModule.setPreviewDataCallback(this, mMainHandler);

        // 首次显示时报告初始化结果
        if (!mInitReported) {
            mInitReported = true;
            // Posting defers the check until after onResume returns and any main-thread work
            // already queued has run.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A camera that is not open is reported as an init failure with an
                    // IllegalStateException.
                    if (mPhotoModule != null && mPhotoModule.isCameraOpened()) {
                        onInitializeSucc();
                    } else {
                        onInitializeFail(new IllegalStateException("camera could not be opened"));
                    }
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPhotoModule != null) {
            mPhotoModule.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every callback cancels a pending timeout and init report, so neither touches
        // the views after destruction; clearing mVerifying drops late frames.
        mMainHandler.removeCallbacksAndMessages(null);
        mVerifying = false;
        if (mPhotoModule != null) {
            // onStop pairs with the onStart in initCamera, and the field is nulled so later checks
            // treat the module as gone.
            mPhotoModule.onStop();
            mPhotoModule = null;
        }
        CameraUtil.sContext = null;
    }

    /**
     * 初始化成功
     */
    public void onInitializeSucc() {
        mHintTextView.setText(R.string.capture_liveness_hint_look);
    }

    /**
     * 初始化失败
     */
    public void onInitializeFail(Throwable error) {
        mHintTextView.setText(R.string.capture_liveness_hint_init_fail);
    }

    /**
     * 开始检测：收集预览帧，直到取够帧数或超时
     */
    public void startVerification() {
        // Frames from an earlier run are dropped and counting restarts, so frame selection begins
        // afresh for this run.
        mFrames.clear();
        mFrameCount = 0;
        mVerifying = true;
        mHintTextView.setText(R.string.capture_liveness_hint_look);
        // Removing first leaves a single pending timeout when this is called again; the 10 second
        // window restarts.
        mMainHandler.removeCallbacks(mVerificationTimeout);
        mMainHandler.postDelayed(mVerificationTimeout, VERIFICATION_TIMEOUT_MS);
    }

    /**
     * 检测成功
     */
    public void onLivenessSuccess(LivenessDetectionFrames livenessDetectionFrames) {
        mHintTextView.setText(R.string.capture_liveness_hint_success);
    }

    /**
     * 检测失败
     */
    public void onLivenessFail(int failedStep, LivenessDetectionFrames livenessDetectionFrames) {
        // For STEP_COLLECT_FRAMES the frames object arrives with no verificationPackageFull
        // assigned.
        mHintTextView.setText(R.string.capture_liveness_hint_fail);
    }

    // 预览帧在主线程回调
    @Override
    public void onPreviewFrame(byte[] data, CameraManager.CameraProxy camera, int orientation) {
        // Frames arriving outside a verification, including after it finishes or after onDestroy,
        // are ignored.
        if (!mVerifying) {
            return;
        }
        mFrameCount++;
        // With an interval of 5, frames 5, 10 and 15 are encoded, so three records need about
        // fifteen preview frames if none fail to encode.
        if (mFrameCount % FRAME_INTERVAL != 0) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            mFrames.add(encodeFrame(data, size.width, size.height, orientation));
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "frame " + mFrameCount + " could not be encoded", e);
            return;
        }
        // Reaching FRAMES_NEEDED ends the run at once instead of waiting for the timeout.
        if (mFrames.size() >= FRAMES_NEEDED) {
            finishVerification();
        }
    }

    private void finishVerification() {
        // Makes finishing happen once per run, whether it is reached from the third frame or from
        // the timeout; the later caller returns here.
        if (!mVerifying) {
            return;
        }
        mVerifying = false;
        // Cancels the timeout when the frames finish first.
        mMainHandler.removeCallbacks(mVerificationTimeout);

        LivenessDetectionFrames livenessDetectionFrames = new LivenessDetectionFrames();
        // No usable frame before the timeout means failure at STEP_COLLECT_FRAMES.
        if (mFrames.isEmpty()) {
            onLivenessFail(STEP_COLLECT_FRAMES, livenessDetectionFrames);
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            DataOutputStream out = new DataOutputStream(baos);
            // The leading count lets a reader split the records: three frames give the int 3
            // followed by three records.
            out.writeInt(mFrames.size());
            for (byte[] frame : mFrames) {
                // Records are written unchanged, since each already carries its own length fields.
                out.write(frame);
            }
            out.flush();
        } catch (IOException e) {
            // ByteArrayOutputStream不会抛出IOException
            throw new IllegalStateException(e);
        }
        mFrames.clear();
        livenessDetectionFrames.verificationPackageFull = baos.toByteArray();
        onLivenessSuccess(livenessDetectionFrames);
    }

    /**
     * 把一帧NV21预览数据缩小到不超过MAX_FRAME_WIDTH宽，压缩成JPEG，
     * 返回 宽、高、方向、JPEG长度、JPEG数据
     */
    private static byte[] encodeFrame(byte[] nv21, int width, int height, int orientation) throws IOException {
        // NV21 holds a full-size Y plane followed by an interleaved VU plane half that size, so it
        // needs width*height*3/2 bytes, for example 460800 for 640x480; shorter buffers are
        // rejected.
        if (nv21.length < width * height * 3 / 2) {
            throw new IllegalArgumentException("not an NV21 frame of " + width + "x" + height);
        }
        // Ceiling division picks an integer sampling step: width 1280 gives (1280+639)/640 = 2 and
        // output 640, 1920 gives 3 and output 640, and 640 or less gives 1.
        int step = (width + MAX_FRAME_WIDTH - 1) / MAX_FRAME_WIDTH;
        // Integer division drops leftover columns and rows, so 1000x750 with step 2 becomes
        // 500x375.
        int outW = width / step;
        int outH = height / step;
        int[] argb = new int[outW * outH];
        for (int oy = 0; oy < outH; oy++) {
            // Nearest-neighbour sampling takes every step-th row and column with no averaging.
            int y = oy * step;
            // The VU plane starts after width*height luma bytes and has one row for every two luma
            // rows, so luma row y uses chroma row y/2.
            int uvRow = width * height + (y >> 1) * width;
            for (int ox = 0; ox < outW; ox++) {
                int x = ox * step;
                int luma = nv21[y * width + x] & 0xFF;
                // Clearing the low bit of x points at the V,U pair shared by two adjacent pixels;
                // NV21 stores V before U.
                int uvIndex = uvRow + (x & ~1);
                int v = (nv21[uvIndex] & 0xFF) - 128;
                int u = (nv21[uvIndex + 1] & 0xFF) - 128;
                // BT.601 full-range coefficients as used by JPEG; the sums can go past 0..255, so
                // clamp bounds each channel.
                int r = clamp(luma + (int) (1.402f * v));
                int g = clamp(luma - (int) (0.344f * u + 0.714f * v));
                int b = clamp(luma + (int) (1.772f * u));
                // Alpha is forced opaque and the channels are packed as 0xAARRGGBB for
                // Bitmap.createBitmap.
                argb[oy * outW + ox] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(argb, outW, outH, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Quality 80; the bitmap is recycled right away because only the JPEG bytes are kept.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
        bitmap.recycle();

        ByteArrayOutputStream record = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(record);
        out.writeInt(outW);
        out.writeInt(outH);
        // orientation is passed through unchanged from the preview callback.
        out.writeInt(orientation);
        // The length precedes the data, so a reader knows where this JPEG ends and the next record
        // begins.
        out.writeInt(jpeg.size());
        jpeg.writeTo(out);
        out.flush();
        return record.toByteArray();
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }
}
