/*
 * Runs a rear-camera ID card scanning screen. onCreate registers the package name for two SDKs,
 * builds the views, opens the camera through PhotoModule with its own handler thread, and creates
 * the IDCardCaptor. Preview frames arrive on that thread in onPreviewFrame, which builds the
 * shared verify config in FrameData once and passes every fifth frame after the first ten to the
 * captor. The captor, given a main-looper Handler, reports status through onFrameResult and
 * onIDCardCaptured, which update the hint text. Lifecycle callbacks and the public pause/resume
 * pair start and stop both the frame callback and an endless scan-line animation, and a static
 * counter tracks live instances.
 */
package com.cytalin.liveness.sample.idcard_captor.view_controller;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytalin.camerasdk.CameraManager;
import com.cytalin.camerasdk.PhotoModule;
import com.cytalin.camerasdk.utils.CameraUtil;
import com.cytalin.face.idcardcaptorsdk.captor.CapturedIDCardImage;
import com.cytalin.face.idcardcaptorsdk.captor.IDCardCaptor;
import com.cytalin.face.idcardcaptorsdk.captor.IDCardCaptureEventHandlerIf;
import com.cytalin.face.idcardcaptorsdk.captor.datatype.FrameData;
import com.cytalin.face.idcardcaptorsdk.captor.datatype.IDCardStatus;
import com.cytalin.face.idcardcaptorsdk.nativecode.session_manager.ImageForVerifyConf;
import com.cytalin.face.idcardcaptorsdk.utilities.LogUtil;
import com.cytalin.face.livenessdetectionviewsdk.uicomponents.VerticalTextView;
import com.cytalin.face.livenessdetectorsdk.utilities.utils.PackageNameManager;
import com.cytalin.liveness.sample.R;
import com.altevia.miceking.utils.basic.BasicActivity;
import com.altevia.miceking.utils.common.DialogUtils;
import com.altevia.miceking.utils.view.TitleBar;

/**
 * 身份证扫描界面
 */
public class SampleIdcardCaptorMainActivity extends BasicActivity implements CameraManager.CameraPreviewDataCallback, IDCardCaptureEventHandlerIf {

    public static final String TAG = SampleIdcardCaptorMainActivity.class.getSimpleName();

    public static final int REQUEST_CODE = 10001;

    /**
     * Sent to the camera as the intent extra "max-preview-width", and only when a back camera is
     * found.
     */
    private static final int MAX_PREVIEW_WIDTH = 1920;

    /**
     * Sent as the intent extra "target-preview-ratio", about 1.778.
     */
    private static final float TARGET_PREVIEW_RATIO = 16.0f / 9.0f;

    private PhotoModule mPhotoModule;
    private IDCardCaptor mCaptor;

    /**
     * Its looper backs mCameraHandler, which is passed to setPreviewDataCallback so frames are
     * delivered off the main thread; onDestroy quits it.
     */
    private HandlerThread mCameraHandlerThread;
    private Handler mCameraHandler;

    private TextView mFrameRateText;

    /**
     * Only ever incremented and never reset, so the drop window and the five-frame cadence count
     * from activity creation, not from each resume.
     */
    private int mCurrentFrameId;

    private VerticalTextView mVerticalTextView;

    /**
     * Static, so it is shared by all instances: onCreate raises it and finalize lowers it, so it
     * counts instances not yet garbage-collected.
     */
    private static int classObjectCount = 0;

    private String mPackageName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The captor SDK's package name is set once per process, and the camera SDK's copy is then
        // synced to it on every create.
        if (!PackageNameManager.isPackageNameSet()) {
            PackageNameManager.setPackageName(getPackageName());
        }
        com.cytalin.camerasdk.utils.PackageNameManager.setPackageName(PackageNameManager.getPackageName());

        super.onCreate(savedInstanceState);

        increaseClassObjectCount();

        mPackageName = PackageNameManager.getPackageName();

        // The layout is looked up by name against mPackageName rather than through R, so it must
        // exist under that package's resources.
        setContentView(getResources().getIdentifier("cytalin_activity_sample_idcard_captor", "layout", mPackageName));
        initView();

        // initCamera runs before initCaptor and before onResume, so mCameraHandler exists when
        // onResume registers the frame callback.
        initCamera();

        initCaptor();
    }

    @Override
    public void onResume() {
        Log.i(TAG, "[BEGIN] SampleIdcardCaptorMainActivity::onResume()");
        super.onResume();

        startScanLineAnim();

        if (mPhotoModule != null) {
            mPhotoModule.onResume();

            try {
                // If the SDK throws NullPointerException here it is logged, and the preview runs
                // without frames reaching the captor.
                mPhotoModule.setPreviewDataCallback(this, mCameraHandler);
            } catch (NullPointerException e) {
                Log.e(TAG, "PhotoModule set callback failed", e);
            }
        }
        Log.i(TAG, "[END] SampleIdcardCaptorMainActivity::onResume()");
    }

    @Override
    protected void onPause() {
        Log.i(TAG, "[BEGIN] SampleIdcardCaptorMainActivity::onPause()");
        super.onPause();

        stopScanLineAnim();

        if (mPhotoModule != null) {
            mPhotoModule.onPause();
        }
        Log.i(TAG, "[END] SampleIdcardCaptorMainActivity::onPause()");
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "[BEGIN] SampleIdcardCaptorMainActivity::onDestroy()");
        super.onDestroy();

        if (mPhotoModule != null) {
            mPhotoModule.onStop();

        }
        // Quitting the looper stops frame delivery, so the captor is released below only after no
        // more detection can be queued.
        mCameraHandlerThread.quit();
        // Clears the static context the camera utilities hold, so this activity is not kept after
        // it is destroyed.
        CameraUtil.sContext = null;
        mPhotoModule = null;

        if (mCaptor != null) {
            mCaptor.uninit();
            mCaptor = null;
        }
        Log.i(TAG, "[END] SampleIdcardCaptorMainActivity::onDestroy()");
    }

    /**
     * 暂停身份证扫描
     */

    public void cameraScanPause() {
        // Mirrors onPause without calling super, so scanning can stop while the activity stays in
        // the foreground.
        Log.i(TAG, "[BEGIN] SampleIdcardCaptorMainActivity::cameraScanPause()");

        stopScanLineAnim();

        if (mPhotoModule != null) {
            mPhotoModule.onPause();
        }
        Log.i(TAG, "[END] SampleIdcardCaptorMainActivity::cameraScanPause()");
    }

    /**
     * 恢复身份证扫描
     */

    public void cameraScanResume() {
        Log.i(TAG, "[BEGIN] SampleIdcardCaptorMainActivity::cameraScanResume()");

        // Mirrors onResume, including registering the frame callback again.
        startScanLineAnim();

        if (mPhotoModule != null) {
            mPhotoModule.onResume();

            try {
                mPhotoModule.setPreviewDataCallback(this, mCameraHandler);
            } catch (NullPointerException e) {
                Log.e(TAG, "PhotoModule set callback failed", e);
            }
        }

        Log.i(TAG, "[END] SampleIdcardCaptorMainActivity::cameraScanResume()");
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        new TitleBar(this).setTitle("扫描身份证").showLeftArrow().setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    Animation mAnim_ScanLine_Translate = null;

    private void startScanLineAnim() {
        {
            // The animation is built only on the first start, so the scan line's screen position
            // is read once at that moment.
            if (mAnim_ScanLine_Translate == null) {
                ImageView lineImageView = (ImageView) findViewById(
                        getResources().getIdentifier("cytalin_face_idcard_scan_line_ImageView",
                                "id", mPackageName));
                int[] screenLocation = new int[2];
                lineImageView.getLocationOnScreen(screenLocation);

                // X stays at the line's screen x; Y runs from its screen y to Dp2Px(y + 400), e.g.
                // y 300 at density 2 gives 700*2+0.5, so 1400, over 2000 ms, repeating without
                // end.
                mAnim_ScanLine_Translate = new TranslateAnimation(screenLocation[0], screenLocation[0], screenLocation[1], Dp2Px(this, screenLocation[1] + 400));
                mAnim_ScanLine_Translate.setDuration(2000);
                mAnim_ScanLine_Translate.setRepeatCount(Animation.INFINITE);
                mAnim_ScanLine_Translate.setRepeatMode(Animation.RESTART);
                lineImageView.setAnimation(mAnim_ScanLine_Translate);
            }

            // Resetting before startNow restarts the sweep from the top on each resume.
            mAnim_ScanLine_Translate.reset();
            mAnim_ScanLine_Translate.startNow();
        }
    }

    /**
     * Adding 0.5 before the int cast rounds positive values to the nearest pixel, e.g. 3 dp at
     * density 1.5 gives 4.5+0.5, so 5.
     */
    public static int Dp2Px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * The reverse conversion, e.g. 5 px at density 1.5 gives 3.33+0.5, so 3.
     */
    public static int Px2Dp(Context context, float px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }

    private void stopScanLineAnim() {
        // Null until the first start, so a pause before any resume does nothing.
        if (mAnim_ScanLine_Translate != null) {
            mAnim_ScanLine_Translate.cancel();
        }
    }

    // 2 初始化界面，低版本系统设置全屏显示
    @Override
    public void initData() {
        super.initData();
        // Full screen is forced only below API 16.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        mFrameRateText = (TextView) findViewById(getResources().getIdentifier("cytalin_frame_rate_text", "id", mPackageName));
        mVerticalTextView = (VerticalTextView) findViewById(getResources().getIdentifier("cytalin_face_hintTextView", "id", mPackageName));
    }

    // 3 初始化相机SDK。
    private void initCamera() {
        LogUtil.i(TAG, "[BEGIN] initCamera");

        // 3.1 设置相机参数，使用后置相机。
        int numberCamera = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int cameraId = -1;
        for (int i = 0; i < numberCamera; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            LogUtil.i(TAG, "camera id: " + i + ", facing: " + cameraInfo.facing + ", expect facing: " + Camera.CameraInfo.CAMERA_FACING_BACK);

            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                // 3.1.1 设置使用的相机ID。
                cameraId = i;
                // Camera settings travel as extras on this activity's own intent rather than as
                // arguments to PhotoModule.
                getIntent().putExtra("android.intent.extras.CAMERA_FACING", cameraId);
                // 3.1.2 设置相机预览的最大宽度。
                getIntent().putExtra("max-preview-width", MAX_PREVIEW_WIDTH);
                // 3.1.3 设置相机预览的宽高比例。
                getIntent().putExtra("target-preview-ratio", TARGET_PREVIEW_RATIO);
            }
        }

        // 3.2 相机初始化。
        mPhotoModule = new PhotoModule();
        mPhotoModule.init(
                this,
                findViewById(getResources().getIdentifier("cytalin_face_cameraPreviewView", "id", mPackageName)));
        mPhotoModule.setPlaneMode(false, false);

        // 3.3 启动相机。
        mPhotoModule.onStart();

        // 3.4 打开相机回调线程。
        mCameraHandlerThread = new HandlerThread("CameraHandlerThread");
        mCameraHandlerThread.start();
        mCameraHandler = new Handler(mCameraHandlerThread.getLooper());
        LogUtil.i(TAG, "[END] initCamera");
    }

    private void initCaptor() {
        // 5.1 创建身份证捕获器。
        mCaptor = new IDCardCaptor();
        try {
            // 5.2 初始化身份证捕获器。
            mCaptor.init(this, new Handler(getMainLooper()), this);
        } catch (Exception e) {
            Log.e(TAG, "无法初始化身份证翻拍照捕获模块", e);
            DialogUtils.showLongToastNoCancel(this, "身份证扫描无法启动,您可以选择手动输入");
            finish();
        }
    }

    // 6 回调接口，传入预览数据。
    @Override
    public void onPreviewFrame(byte[] imageData, CameraManager.CameraProxy camera, int orientation) {
        // 6.1 获取预览数据。
        mCurrentFrameId++;
        Log.d(TAG, "[BEGIN] onPreviewFrame, frameID: " + mCurrentFrameId);
        Camera.Size size = camera.getParameters().getPreviewSize();

        // Called for every frame, but the config is only built on the first one.
        prepareImageConfigForVerify(size.width, size.height, 0);

        // 扔掉前10帧，不做处理。
        if (mCurrentFrameId < 10) {
            LogUtil.i(TAG, "onPreviewFrame, drop frame id: " + mCurrentFrameId);
        } else {
            LogUtil.i(TAG, "[BEGIN] onPreviewFrame, frame id: " + mCurrentFrameId);
            boolean resultProcessed = false;
            // 每5帧检测一次
            if (mCurrentFrameId % 5 == 0) {
                try {
                    // 6.3 检测当前帧中的身份证。
                    mCaptor.doDetection(imageData, size.width, size.height);
                } catch (Exception e) {
                    Log.e(TAG, "doDetection failed with exception", e);
                }
            }

            LogUtil.i(TAG, "[END] onPreviewFrame, 当前帧处理是否处理成功: " + resultProcessed);
        }
    }

    private void prepareImageConfigForVerify(int pWidth, int pHeight, int orientation) {
        // The config is static in FrameData and is not cleared in this class, so a later instance
        // reuses the measurements taken by the first.
        if (FrameData.sImageConfigForVerify == null) {
            Display display = getWindowManager().getDefaultDisplay();
            Point pt = new Point();
            display.getSize(pt);
            // Looked up through R.id directly, unlike the name-based lookups elsewhere.
            ImageView skeletonImageView = (ImageView) findViewById(R.id.cytalin_face_idcardSkeletonImageView);
            int[] location = new int[2];
            skeletonImageView.getLocationOnScreen(location);
            int iW = skeletonImageView.getMeasuredWidth();
            int iH = skeletonImageView.getMeasuredHeight();
            Log.i(TAG, "location on screen: " + location[0] + "," + location[1] + "; skeleton size: " + iW + "," + iH + "; screen size: " + pt.x + "," + pt.y);
            // Height share: skeleton height over screen height times 1.2, e.g. 600/1920*1.2 =
            // 0.375; left share: skeleton x minus a tenth of its width over screen width, e.g.
            // (100-80)/1080 ≈ 0.0185.
            FrameData.sImageConfigForVerify = new ImageForVerifyConf(
                    pWidth,
                    pHeight,
                    760,
                    480,
                    iH * 1f / pt.y * 1.2f,
                    (location[0] - iW * 0.1f) / pt.x,
                    orientation,
                    0,
                    false);
        }
    }

    @Override
    public void onFrameResult(int pStatus) {
        // The status code is turned into hint text by IDCardStatus.
        mVerticalTextView.setText(IDCardStatus.getHintFromStatus(pStatus));
    }

    @Override
    public void onIDCardCaptured(CapturedIDCardImage frontImage) {
        // On capture, the hint for status 0 is shown; the captured image is not used here.
        mVerticalTextView.setText(IDCardStatus.getHintFromStatus(0));
    }

    private void increaseClassObjectCount() {
        classObjectCount++;
        Log.i(TAG, "SampleIdcardCaptorMainActivity classObjectCount onCreate: " + classObjectCount);
        // Nothing on this thread lowers the count between the gc request and the check, so in a
        // debuggable build the tenth live instance makes onCreate throw AssertionFailedError.
        if (classObjectCount == 10) {
            System.gc();
        }
        // The assertion runs only in debuggable builds; other builds only log the count.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            junit.framework.Assert.assertTrue(classObjectCount < 10);
        }
    }

    @Override
    public void finalize() {
        try {
            super.finalize();
        } catch (Throwable e) {
            LogUtil.e(TAG, "无法完成finalize...", e);
        }
        // Lowered even when super.finalize throws, because that Throwable is caught above.
        classObjectCount--;
        Log.i(TAG, "SampleIdcardCaptorMainActivity classObjectCount finalize: " + classObjectCount);
    }
}
