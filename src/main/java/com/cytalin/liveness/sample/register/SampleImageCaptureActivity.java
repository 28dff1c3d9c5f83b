/*
 * Screen that hosts a CaptureImageFragment to photograph an ID card and return the picture to the
 * caller. onCreate sets the package name for both SDKs, then attaches a new fragment or reuses the
 * existing one and registers itself as the callback. When an image arrives, it is decoded and
 * resized, then JPEG-compressed under a size limit by lowering the quality step by step. A base64
 * copy is also built, and the JPEG bytes are returned as the result before the activity finishes.
 * Both buffers are cleared in onDestroy.
 */
package com.cytalin.liveness.sample.register;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.cytalin.face.livenessdetectionviewsdk.imagecapturer.CaptureImageFragment;
import com.cytalin.face.livenessdetectionviewsdk.imagecapturer.OnImageCapturedEventListener;
import com.cytalin.face.livenessdetectorsdk.datatype.AccessInfo;
import com.cytalin.face.livenessdetectorsdk.utilities.algorithms.DetectedRect;
import com.cytalin.face.livenessdetectorsdk.utilities.utils.PackageNameManager;
import com.cytalin.liveness.sample.CommonUtils;
import com.cytalin.liveness.sample.R;
import com.altevia.miceking.utils.basic.BasicActivity;
import com.altevia.miceking.utils.common.SizeUtils;
import com.altevia.miceking.utils.common.AppLogger;
import com.altevia.miceking.utils.common.CodecUtils;
import com.altevia.miceking.utils.view.TitleBar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * SampleImageCaptureActivity 示例证件照片采集界面
 **/
public class SampleImageCaptureActivity extends BasicActivity implements
        OnImageCapturedEventListener {

    public static final String TAG = SampleImageCaptureActivity.class.getSimpleName();



    /**
     * 用于表示执行的是哪个类型的证件照采集
     */
    public static final String EXTRA_CAPTURE_MODE = "capture_mode";


    /**
     * 用于拍摄证件照片的fragment
     */
    private CaptureImageFragment mCaptureImageFragment;

    /**
     * 用于表示当前进行的身份证照片采集是身份证正面还是身份证反面，可能值是true/false
     */
    private boolean mbIsIdcardFront = false;

    /**
     * 身份证照片数据，base64编码后的字符串
     */
    private StringBuilder msbIdcardImageBase64 = null;
    /**
     * 身份证照片数据，JPEG压缩后的字节缓存
     */
    private ByteArrayOutputStream mbaosIdcardImageByteArray = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The package name is set only if none is set yet, and both names are in place before
        // super.onCreate and before the fragment is created.
        if (!PackageNameManager.isPackageNameSet()) {
            PackageNameManager.setPackageName(this.getPackageName());
        }

        // The camera SDK keeps its own PackageNameManager, so the detector SDK's value is copied
        // into it to keep them equal.
        com.cytalin.camerasdk.utils.PackageNameManager.setPackageName(
                PackageNameManager.getPackageName());

        super.onCreate(savedInstanceState);

        // The layout must contain imageCaptureMainLayout, the container the fragment is added to
        // below.
        setContentView(R.layout.activity_sample_image_capture);

        // 准备照片采集相关的Fragment
        attachCaptureImageFragment();

        // 初始化界面UI元素
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 销毁图片
        if (null != msbIdcardImageBase64) {
            // The builder's contents are cleared before the reference is dropped.
            msbIdcardImageBase64.setLength(0);
            msbIdcardImageBase64 = null;
        }
        if (null != mbaosIdcardImageByteArray) {
            // The finally block nulls the field whether or not close throws.
            mbaosIdcardImageByteArray.reset();
            try {
                mbaosIdcardImageByteArray.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                mbaosIdcardImageByteArray = null;
            }
        }
    }

    /**
     * 动态方式加载照片采集Fragment
     */
    private void attachCaptureImageFragment() {
        // Looking the fragment up by tag lets a fragment restored by the FragmentManager after
        // recreation be reused, instead of adding a second one.
        FragmentManager fm = getFragmentManager();
        // 查找是否已经存在照片采集Fragment
        CaptureImageFragment fragment = (CaptureImageFragment) fm
                .findFragmentByTag(CaptureImageFragment.TAG);
        // A new fragment takes its mode from the starting intent, defaulting to 0, the same value
        // OnImageCaptured reads.
        if (fragment == null) {
            // 如果不存在则新建
            int captureMode = getIntent().getExtras()
                    .getInt(EXTRA_CAPTURE_MODE, 0);
            fragment = CaptureImageFragment.newInstance(AccessInfo.getInstance(), captureMode);

            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.add(R.id.imageCaptureMainLayout, fragment,
                    CaptureImageFragment.TAG);
            fragmentTransaction.commit();
        } else {
            // A fragment found by tag is only logged; it is neither re-added nor replaced.
            if (fragment.isAdded()) {
                Log.i(TAG, "user image register fragment already attached");
            }
        }
        // 设置界面UI初始化参数
        fragment.setArgs(this, this);
        // setArgs runs for both new and reused fragments, so even a restored fragment reports back
        // to this activity.
        mCaptureImageFragment = fragment;
    }

    @Override
    public void initTitleBar() {
        TitleBar titleBar = new TitleBar(this)
                .setTitle("校验身份证")
                .showLeftArrow();
        titleBar.enableBackNavigation();
    }

    @Override
    public void OnImageCaptured(byte[] imageBytes, DetectedRect face) {
        // 判断当前拍摄的是否为身份证正面（采集模式0）
        int captureMode = getIntent().getExtras()
                .getInt(EXTRA_CAPTURE_MODE, 0);
        // Mode 0 counts as the card front; any other value counts as the back.
        mbIsIdcardFront = (captureMode == 0);

        // 将照片字节流转换成bitmap
        AppLogger.log("timeRecord0-->" + System.currentTimeMillis());

        Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0,
          imageBytes.length);
        Bitmap resizeBitmap = SizeUtils.resizeBitmap(bitmap,
          SizeUtils.dpToPx(this, 320.0F), SizeUtils.dpToPx(this, 200.0F));
        // The full-size decode is recycled after resizing, and compressBitmapWithBase64 recycles
        // the resized one, so neither bitmap may be used after this method.
        bitmap.recycle();
        // 将bitmap压缩，编码得到base64字节流，得到ByteArrayOutputStream实例
        compressBitmapWithBase64(resizeBitmap, 100);

        // 返回照片数据
        returnCapturedImage();
    }

    /**
     * 将压缩后的照片数据作为结果返回
     */
    private void setImageResultAndFinish() {
        Intent resultIntent = getIntent();
        // The result carries the raw JPEG bytes, not the base64 string, and the reused starting
        // intent still holds capture_mode.
        resultIntent.putExtra(CommonUtils.S_FLAG_RESULT_IMAGE_DATA, mbaosIdcardImageByteArray.toByteArray());
        setResult(CommonUtils.S_RESULT_CODE_TAKE_IDCARD_ABOUT, resultIntent);
        finish();
    }



    /**
     * 将bitmap压缩，编码得到base64字节流，得到ByteArrayOutputStream实例
     *
     * @param bitmap  要压缩的图片，压缩后会被回收
     * @param maxSize 压缩后的最大大小，单位kb
     */
    private void compressBitmapWithBase64(Bitmap bitmap, int maxSize) {
        int compressOption = 90;

        AppLogger.log("timeRecordA-->" + System.currentTimeMillis());
        // A non-positive limit falls back to 100 KB.
        if (maxSize <= 0) {
            maxSize = 100;
        }
        if (null == mbaosIdcardImageByteArray) {
            mbaosIdcardImageByteArray = new ByteArrayOutputStream();
        }
        // Reset so that a buffer left over from an earlier capture starts empty.
        mbaosIdcardImageByteArray.reset();
        bitmap.compress(Bitmap.CompressFormat.JPEG, compressOption, mbaosIdcardImageByteArray);

        // Because of integer division, encoding repeats while the length is at least
        // (maxSize+1)*1024 bytes. With maxSize 100, output under 103424 bytes stops the loop, so a
        // 150 KB result at quality 90 is redone at 80, then 70, and so on. Each pass re-encodes
        // the bitmap from scratch.
        while (mbaosIdcardImageByteArray.toByteArray().length / 1024 > maxSize) { // 循环判断压缩后图片是否大于maxSize kb,大于继续压缩
            mbaosIdcardImageByteArray.reset();// 重置baos即清空baos
            compressOption -= 10;// 每次都减少10
            bitmap.compress(Bitmap.CompressFormat.JPEG, compressOption, mbaosIdcardImageByteArray);// 这里压缩options%，把压缩后的数据存放到baos中
        }


        // The bitmap passed in is recycled here, so the caller must not use it afterwards.
        bitmap.recycle();
        AppLogger.log("timeRecordB-->" + System.currentTimeMillis() + ", compressOption:" + compressOption);

        // base64编码
        if (null == msbIdcardImageBase64) {
            msbIdcardImageBase64 = new StringBuilder();
        }
        // The builder is cleared so it holds only this capture's encoding; Base64.NO_WRAP asks for
        // output with no line breaks.
        msbIdcardImageBase64.setLength(0);
        msbIdcardImageBase64.append(CodecUtils.base64EncodeBytes(
                mbaosIdcardImageByteArray.toByteArray(), Base64.NO_WRAP));
        AppLogger.log("timeRecordC-->" + System.currentTimeMillis());
    }


    /**
     * 返回采集的身份证图片
     */
    public void returnCapturedImage() {
        // Public entry point that stores the JPEG result and ends the activity.
        setImageResultAndFinish();
    }
}
