/*
 * Handles an ID card capture delivered by the base scanning activity. Scanning is paused, and an
 * empty capture ends in a failure dialog. Otherwise the image is recompressed to a JPEG of about
 * 100 KB, kept as a Base64 string and shown as a thumbnail, followed by a call to
 * scanIdcardInfoCmd. compressBitmapToByte is the static helper that runs the size loop.
 */
package com.cytalin.liveness.sample.idcard_captor;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.widget.ImageView;

import com.cytalin.face.idcardcaptorsdk.captor.CapturedIDCardImage;
import com.cytalin.liveness.sample.R;
import com.cytalin.liveness.sample.idcard_captor.view_controller.SampleIdcardCaptorMainActivity;
import com.altevia.miceking.utils.common.SizeUtils;
import com.altevia.miceking.utils.common.CodecUtils;
import com.altevia.miceking.utils.common.DialogUtils;

import java.io.ByteArrayOutputStream;

public class SampleIdcardCaptorActivity extends SampleIdcardCaptorMainActivity {

    public final static String S_TAG_INTENT       = "s_tag_intent";
    public final static int S_REQUEST_CODE_SCAN_IDCARD = 12332;

    /**
     * Holds the Base64 text of the latest compressed front image; it is reset and refilled on each
     * capture, so only the most recent one is kept.
     */
    private StringBuilder msbIdcardFrontImageBase64 = new StringBuilder();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onFrameResult(int status) {
        super.onFrameResult(status);
    }


    @Override
    public void onIDCardCaptured(final CapturedIDCardImage capturedIDCardImage) {
        super.onIDCardCaptured(capturedIDCardImage);
        // 暂停扫描
        cameraScanPause();

        // A null capture, null data or zero-length data each lead to the default failure dialog,
        // which closes the screen on OK.
        if(null == capturedIDCardImage || null == capturedIDCardImage.idcardImageData || 0 == capturedIDCardImage.idcardImageData.length){
            showFinishDialog( null );
            return ;
        }

        Bitmap idcardFrontBitmap = BitmapFactory.decodeByteArray(capturedIDCardImage.idcardImageData, 0, capturedIDCardImage.idcardImageData.length);
        // Aimed at 100 KB: the JPEG loop below runs from quality 90 down to 0 at most; the whole Base64
        // string is built from this recompressed JPEG, not the raw capture bytes.
        byte[] idcardFrontCompressBytes = SampleIdcardCaptorActivity.compressBitmapToByte(idcardFrontBitmap, 100);
        msbIdcardFrontImageBase64.setLength(0);
        msbIdcardFrontImageBase64.append(CodecUtils.base64EncodeBytes(idcardFrontCompressBytes, Base64.NO_WRAP));

        //设置骨架缩略图
        ImageView idcardSkeletonImageView = (ImageView) findViewById(R.id.cytalin_face_idcardSkeletonImageView);
        idcardSkeletonImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        idcardSkeletonImageView.setImageBitmap(SizeUtils.resizeBitmap(idcardFrontBitmap, 90));

        // 开始获取用户信息
        scanIdcardInfoCmd();
    }

    public void scanIdcardInfoCmd(){
    }


    /**
     * Lowers JPEG quality from 90 in steps of 10 until the size in whole KiB is at most kb or
     * quality reaches 0; a kb of 0 or less means 100. The size uses integer division, so with kb
     * 100 anything up to 103,423 bytes passes (103,423 / 1024 = 100). At most ten compressions
     * run, and the quality-0 result is returned even if it is still too large.
     */
    public static byte[] compressBitmapToByte(Bitmap bitmap, int kb) {
        int quality = 90;

        kb = (kb <= 0) ? 100 : kb;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        //第一次设置了压缩比率
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.toByteArray().length / 1024 > kb && quality > 0) { // 循环判断压缩后图片是否大于kb,大于继续压缩
            baos.reset();// 重置baos即清空baos
            quality -= 10;// 每次都减少10
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);// 按quality%压缩，把压缩后的数据存放到baos中
        }
        return baos.toByteArray();
    }

    /**
     * 弹出提示框,并关闭
     *
     * @param msg 提示内容,为空时显示默认提示
     */
    private void showFinishDialog(String msg) {
        // Null or empty text falls back to the default parse-failure message, and the OK button
        // finishes the activity.
        if( null == msg || 0 == msg.length() ){
            msg = "身份证解析失败,您可以选择手动输入";
        }

        DialogUtils.showDialog(SampleIdcardCaptorActivity.this, null, msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                //直接关闭页面
                finish();

            }
        }, null, getString(R.string.dialog_btn_ok), null, false, false);
    }

}
