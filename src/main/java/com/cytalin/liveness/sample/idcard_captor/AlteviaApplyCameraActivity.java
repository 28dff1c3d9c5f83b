/*
 * Runs a camera screen that shows a live preview behind an ID card overlay and takes one JPEG. The
 * user can then retake or accept it, and on accept the frame area is cropped, recompressed as WEBP
 * and returned as the activity result. The request type from the launching intent picks the
 * overlay and, for the handheld type, the starting camera. Cameras are opened through onResume and
 * switchCamera, which toggle between front and back using bIsCurDefaultBackCamera. surfaceChanged
 * restarts the preview on the new surface, and surfaceDestroyed releases the camera and flips the
 * flag so the next onResume reopens the same one; pictureTaken, bundle and the flag are shared by
 * the click handlers, the key handler and the picture callback.
 */
package com.cytalin.liveness.sample.idcard_captor;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytalin.liveness.sample.CommonUtils;
import com.cytalin.liveness.sample.R;
import com.altevia.miceking.utils.common.SizeUtils;
import com.altevia.miceking.utils.common.DialogUtils;
import com.altevia.miceking.utils.basic.BasicActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

public class AlteviaApplyCameraActivity extends BasicActivity
        implements SurfaceHolder.Callback, View.OnClickListener {

    private SurfaceView surfaceView;
    private Intent intent;
    private TextView txtEnter;
    private ImageView imgTakepicture;
    private TextView txtCancel;
    private ImageView imgStyle;
    private SurfaceHolder mHolder;
    private Camera mcamera;
    private ImageView imgCameraTrans;
    /**
     * Holds 0 while previewing and 1 after a capture; the shutter, accept, retake and back-key
     * paths all branch on it.
     */
    private int pictureTaken = 0;
    private Camera.Parameters parameters = null;
    /**
     * Holds the last captured JPEG under the key "bytes". It is created on the first shot and
     * cleared and refilled, not replaced, on later shots.
     */
    private Bundle bundle = null;
    /**
     * Holds the request type from the launching intent; it is compared with the handheld code to
     * choose the crop offset and rotation.
     */
    private int mCurTakeTypeRequestData = 0;
    /**
     * True while the back camera is open. switchCamera reads it as the camera to leave, so it
     * opens the other facing and then updates the flag.
     */
    private boolean bIsCurDefaultBackCamera = false;

    /**
     * Intent extra key through which the caller passes the request type read by setPreviewHintImg.
     */
    public final static String S_FLAG_REQUEST_IMAGE_TYPE       = "s_flag_request_image_type";

    private int miCurDefaultCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;

    private DialogInterface.OnClickListener cameraExceptionListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.altevia_apply_camera_activity);
        initView();
    }

    /**
     * Registers this activity as the surface callback, so surfaceChanged can restart the preview
     * once the surface has a size. setPreviewHintImg may set the camera flag, which decides the
     * camera that switchCamera opens.
     */
    @Override
    public void initData() {
        surfaceView = (SurfaceView) findViewById(R.id.camera_surfaceView);
        txtEnter = (TextView) findViewById(R.id.camera_txt_enter);
        imgTakepicture = (ImageView) findViewById(R.id.camera_img_takepicture);
        txtCancel = (TextView) findViewById(R.id.camera_txt_cancel);
        imgStyle = (ImageView) findViewById(R.id.camera_img_style);
        imgCameraTrans = (ImageView) findViewById(R.id.camera_img_cameraTrans);

        intent = getIntent();

        mHolder = surfaceView.getHolder();
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mHolder.setKeepScreenOn(true);
        mHolder.addCallback(this);

        setPreviewHintImg(intent);

        // The accept button stays hidden until a picture has been taken.
        txtEnter.setVisibility(View.INVISIBLE);
    }

    @Override
    public void dataBind() {
        txtEnter.setOnClickListener(this);
        imgTakepicture.setOnClickListener(this);
        txtCancel.setOnClickListener(this);
        imgCameraTrans.setOnClickListener(this);
    }

    /**
     * Opens a camera only when the device reports one and none is open, as on first start or after
     * surfaceDestroyed released it. The holder is fetched again because surfaceDestroyed nulls it
     * and removes the callback.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (checkCameraHardware(this) && null == mcamera) {
            if (null == mHolder) {
                mHolder = surfaceView.getHolder();
                mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                mHolder.setKeepScreenOn(true);
                mHolder.addCallback(this);
            }
            // switchCamera toggles facing, so the current flag decides which camera opens here:
            // false opens the back camera.
            switchCamera(mHolder);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.camera_img_takepicture) {//拍照
            // pictureTaken is 0 while previewing and 1 once a shot is taken. It is set right after
            // takePicture so a second tap cannot start another capture before the callback runs.
            if ((pictureTaken == 0) && (null != mcamera)) {
                mcamera.takePicture(null, null, new MyPictureCallback());
                pictureTaken = 1;
            }
        } else if (id == R.id.camera_txt_enter) {//保存
            // Accept acts only after a shot. It decodes, crops and returns the stored bytes and
            // finishes; an IOException is only printed and leaves the screen open.
            if (pictureTaken == 1) {
                if (null == bundle) {
                    Toast.makeText(getApplicationContext(), "bundle null", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    try {
                        byte[] bytes = bundle.getByteArray("bytes");
                        transformBitmap(bytes);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (id == R.id.camera_txt_cancel) {//取消
            // Cancel first restores the preview layout. If a shot exists it becomes a retake that
            // restarts the preview with the same rotation and focus rules as setStartPreview;
            // otherwise it closes the screen.
            imgStyle.setVisibility(View.VISIBLE);
            imgTakepicture.setVisibility(View.VISIBLE);
            txtEnter.setVisibility(View.INVISIBLE);
            if (pictureTaken == 1) {//重拍
                if (null != mcamera) {
                    pictureTaken = 0;
                    // MyPictureCallback stopped the preview, so it has to be started again before
                    // the parameters are reapplied.
                    mcamera.startPreview();
                    mcamera.cancelAutoFocus();
                    parameters = mcamera.getParameters();
                    parameters.setRotation(getPreviewDegree(this));
                    if( bIsCurDefaultBackCamera ){
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);//设置聚焦
                    }
                    mcamera.setParameters(parameters);

                    //改变文字和显示内容
                    txtCancel.setText("取消");
                    imgCameraTrans.setVisibility(View.VISIBLE);
                }
            } else {
                finish();
            }
        } else if (id == R.id.camera_img_cameraTrans) {
            // Toggles to the other camera; this also drops any pending shot and returns the screen
            // to preview mode.
            switchCamera(mHolder);
        }
    }

    /**
     * Configures and starts the preview. It sets the rotation for saved pictures, the picture size
     * closest to the screen and continuous focus for the back camera, then sets the display, the
     * orientation and starts, in that order. A null camera or a failing setPreviewDisplay shows a
     * permission hint and closes the activity.
     */
    private void setStartPreview(Camera camera, SurfaceHolder holder) {
        try {
            if (null != camera) {
                parameters = camera.getParameters();
                parameters.setRotation(getPreviewDegree(this));
                // getBestSupportedSize reads the first entry, so the camera must report at least
                // one picture size.
                Camera.Size size = getBestSupportedSize(parameters.getSupportedPictureSizes());
                parameters.setPictureSize(size.width, size.height);//照片设置
                if( bIsCurDefaultBackCamera ){
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);//设置聚焦
                }
                camera.setParameters(parameters);
                camera.setPreviewDisplay(holder);

                //setDisplayOrientation在setPreviewDisplay()之后才有效，在startPreview()调用之前调用。
                camera.setDisplayOrientation(getPreviewDegree(this));
                camera.startPreview();
                camera.cancelAutoFocus();
            } else {
                DialogUtils.showLongToastNoCancel(this, "无法打开摄像头，请检查是否开启了拍照相关权限");
                finish();
            }
        } catch (IOException e) {
            DialogUtils.showLongToastNoCancel(this, "无法打开摄像头，请检查是否开启了拍照相关权限");
            finish();
        }
    }

    /**
     * Reports only whether the device declares the camera feature; it does not test whether a
     * camera can actually be opened.
     */
    private boolean checkCameraHardware(Context context) {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            // 此设备具备照相机
            return true;
        } else {
            // 此设备不具备照相机
            return false;
        }
    }

    /**
     * The hardware camera key takes a picture under the same guard as the shutter button, ignores
     * auto-repeat events and is always consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_CAMERA:
                if (pictureTaken == 0 && mcamera != null && event.getRepeatCount() == 0) {
                    // 按下拍照按钮
                    mcamera.takePicture(null, null,
                            new MyPictureCallback());
                    pictureTaken = 1;
                }
                return true;
            // Back with a pending shot acts as a retake through the cancel button and returns
            // false without calling super. With no shot it finishes and still passes the key on to
            // super.
            case KeyEvent.KEYCODE_BACK:
                if (pictureTaken != 0) {
                    imgTakepicture.setVisibility(View.VISIBLE);
                    txtCancel.setVisibility(View.VISIBLE);
                    txtCancel.performClick();
                    return false;
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Decodes the stored JPEG, crops it to the overlay frame and compresses it as WEBP at quality
     * 90. It then sets the result code CommonUtils.S_RESULT_CODE_TAKE_IDCARD_ABOUT with the bytes
     * under S_FLAG_RESULT_IMAGE_DATA and finishes. The cropped bitmap is recycled once it has been
     * compressed.
     */
    public void transformBitmap(byte[] bytes) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        Bitmap bitmapNew = cropIdcardToFrame(bitmap, bIsCurDefaultBackCamera, (mCurTakeTypeRequestData == CommonUtils.S_REQUEST_CODE_TAKE_POSITIVE_PHOTO_FRONT_SHOUCHI));

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmapNew.compress(Bitmap.CompressFormat.WEBP, 90, baos);
        bitmapNew.recycle();

        Intent intentResult = new Intent();
        intentResult.putExtra(CommonUtils.S_FLAG_RESULT_IMAGE_DATA, baos.toByteArray());
        setResult(CommonUtils.S_RESULT_CODE_TAKE_IDCARD_ABOUT, intentResult);

        baos.flush();
        baos.close();

        finish();
    }



    /**
     * 按取景框裁剪身份证图片
     * @param bitmap 拍到的原图
     * @param bIsCurDefaultBackCamera 是否为后置摄像头
     * @param idcardShouchi 是否为手持身份证照片
     */
    public Bitmap cropIdcardToFrame(Bitmap bitmap, boolean bIsCurDefaultBackCamera, boolean idcardShouchi) {
        //先放缩图片,放缩之前再根据当前屏幕的像素尺寸和默认的像素尺寸比较,最后根据比例,求出相应的放缩比例

        //获取屏幕尺寸
        WindowManager wm = getWindowManager();
        // Works in landscape image coordinates, where the image width runs along the screen
        // height. The screen size is read in pixels, and the card frame is 392x248 dp, shifted up
        // from the centre.
        Point outSize = new Point();
        Display display = wm.getDefaultDisplay();
        display.getSize(outSize);

        int iScreenH = outSize.y;
        int iScreenW = outSize.x;

        //照相机在设备上的方向
        int iBitmapW = bitmap.getWidth();
        int iBitmapH = bitmap.getHeight();

        // A portrait bitmap has its width and height swapped here so the code can assume width >=
        // height; the swaps below turn the crop rectangle back to portrait.
        boolean bBitmapIsPortrait = (iBitmapW < iBitmapH);
        if( bBitmapIsPortrait ){
            iBitmapW = bitmap.getHeight();
            iBitmapH = bitmap.getWidth();
        }
        Bitmap bitmapRet = bitmap;
        // Downscales only when the image exceeds the screen on both axes, so that offsets computed
        // from screen pixels line up with the image. Example: on a 1080x1920 screen, a 4000x3000
        // capture becomes 1920x1080 and a 3000x4000 capture becomes 1080x1920.
        if( iBitmapW > iScreenH && iBitmapH > iScreenW ){
            //图片尺寸超过屏幕时,缩放到屏幕尺寸
            bitmapRet = Bitmap.createScaledBitmap(bitmap, bBitmapIsPortrait ? iScreenW : iScreenH, bBitmapIsPortrait ? iScreenH : iScreenW, true);
        }

        // Sets the target output size; the matrix scale below maps the frame to about 480x300.
        int iDefaultImageW = 480;                                   //默认宽度480
        int iDefaultImageH = 300;                                   //默认高度300

        int iDefaultW = SizeUtils.dpToPx(this, 392);                //当前默认的正对身份证的取景框宽度392
        int iDefaultH = SizeUtils.dpToPx(this, 248);                //当前默认的正对身份证的取景框高度248

        //取景框相对屏幕中心的上移距离
        int iDefaultUpOffset = 0;
        // Puts the frame 1 dp above centre for the handheld photo, matching the bottom margin
        // setPreviewHintImg gives that overlay, and 30 dp above centre for the other types.
        if( idcardShouchi ){
            iDefaultUpOffset = SizeUtils.dpToPx(this,  0.5f + 0.5f);
        } else {
            iDefaultUpOffset = SizeUtils.dpToPx(this, 29.0f + 1.0f);
        }
        // Example: a 1920x1080 image on a 1080x1920 screen, with a 1176x744 px frame and a 90 px
        // offset, gives top = (1920 - 1176) / 2 - 90 = 282 and left = (1080 - 744) / 2 = 168, so
        // the crop spans x 282..1458 and y 168..912.
        int iDefaultTop = ( iScreenH - iDefaultW ) / 2 - iDefaultUpOffset;
        int iDefaultLeft = ( iScreenW - iDefaultH ) / 2;
        //旋转转换
        if( bBitmapIsPortrait ){
            int iTemp = iDefaultImageW;
            iDefaultImageW = iDefaultImageH;
            iDefaultImageH = iTemp;

            iTemp = iDefaultTop;
            iDefaultTop = iDefaultLeft;
            iDefaultLeft = iTemp;

            iTemp = iDefaultW;
            iDefaultW = iDefaultH;
            iDefaultH = iTemp;
        }

        //求出取景框尺寸相对默认的比例,这个是一个固定的比例,用于先计算相应的摄像头的取景框尺寸
        float fScaleW = (float) iDefaultImageW / iDefaultW;
        float fScaleH = (float) iDefaultImageH / iDefaultH;

        // create matrix for the manipulation
        Matrix matrix = new Matrix();
        // resize the bit map
        matrix.postScale(fScaleW, fScaleH);

        //竖拍的图片旋转270度
        if (bBitmapIsPortrait) {
            matrix.postRotate(270);
        }

        //后置摄像头拍摄手持身份证时旋转180度
        if( bIsCurDefaultBackCamera && idcardShouchi ){
            matrix.postRotate(180);
        }

        //计算裁剪出的图片在原图中的左顶点
        int iRealW = bitmapRet.getWidth();
        int iRealH = bitmapRet.getHeight();

        // If the rectangle runs past the right or bottom edge, its start moves to 0 and its size
        // is capped at the image size.
        if( iDefaultTop + iDefaultW > iRealW ){
            //超出原图宽度,从左边开始裁剪
            iDefaultTop = 0;

            if( iDefaultW > iRealW ){
                iDefaultW = iRealW;
            }
        }
        if( iDefaultLeft + iDefaultH > iRealH ){
            //超出原图高度,从顶部开始裁剪
            iDefaultLeft = 0;
            if( iDefaultH > iRealH ){
                iDefaultH = iRealH;
            }
        }

        // x comes from iDefaultTop and y from iDefaultLeft because those names follow the portrait
        // screen while the image is landscape.
        Bitmap reBitmap = Bitmap.createBitmap(
                bitmapRet,                  //来源
                iDefaultTop,                //左偏移量
                iDefaultLeft,               //顶偏移量
                iDefaultW,                  //被选取的宽度
                iDefaultH,                  //被选取的高度
                matrix,
                true);

        //回收
        bitmapRet.recycle();

        return reBitmap;
    }



    /**
     * Camera setup is left to surfaceChanged, which also runs after creation once the surface has
     * its size.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        //不在这里初始化相机,在surfaceChanged创建预览
    }

    /**
     * Restarts the preview on each surface change, stopping it first so setStartPreview can
     * reconfigure it. With no camera open the stop throws, which shows the permission hint and
     * finishes; setStartPreview then sees null and does the same.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        this.mHolder = holder;
        if (this.mHolder.getSurface() == null) {
            return;
        }
        try {
            mcamera.stopPreview();
        } catch (Exception e) {
            DialogUtils.showLongToastNoCancel(this, "无法打开摄像头，请检查是否开启了拍照相关权限");
            finish();
        }

        setStartPreview(mcamera, this.mHolder);
    }

    /**
     * Releases the camera as soon as the surface is gone and unregisters the callback; onResume
     * registers it again.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
        this.mHolder.removeCallback(this);
        mHolder = null;
        // switchCamera toggles between front and back. Flipping the flag here makes the switchCamera
        // call in onResume reopen the camera that was in use before the surface went away.
        bIsCurDefaultBackCamera = !bIsCurDefaultBackCamera;//恢复时switchCamera会重新打开当前摄像头
    }

    /**
     * Opens the camera with the given id and records it. On failure it resets miCurDefaultCameraId
     * to the back id and returns null. The finally block also runs on that path, so a failed open
     * shows the permission hint and finishes the activity while the caller gets null.
     */
    private Camera getCamera(int iCameraId){
        int iCurCid = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera camera = null;
        try {
            camera = Camera.open(iCameraId);
            iCurCid = iCameraId;
        } catch (Exception e) {
            //打开摄像头失败
            miCurDefaultCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
            return null;
        } finally {
            if( null == camera ){
                DialogUtils.showLongToastNoCancel(this, "无法打开摄像头，请检查是否开启了拍照相关权限");
                finish();
            }
        }
        //记录当前打开的摄像头id
        miCurDefaultCameraId = iCurCid;
        return camera;
    }

    /**
     * Resets the UI to preview mode, then releases the current camera and opens one facing the
     * other way. With a single camera it opens id CAMERA_FACING_BACK (0) and marks it as back.
     * With several cameras it opens the first front camera when the back one was current,
     * otherwise the first back camera. If no camera has the wanted facing, nothing is released and
     * the flag stays unchanged.
     */
    private void switchCamera(SurfaceHolder holder) {
        imgStyle.setVisibility(View.VISIBLE);
        imgTakepicture.setVisibility(View.VISIBLE);
        txtEnter.setVisibility(View.INVISIBLE);
        txtCancel.setText("取消");
        imgCameraTrans.setVisibility(View.VISIBLE);

        //重置拍照状态
        pictureTaken = 0;

        // info is reused for each camera index during the search.
        Camera.CameraInfo info = new Camera.CameraInfo();
        //获取前置和/或后置摄像头的数量
        int numberOfCameras = Camera.getNumberOfCameras();
        if( numberOfCameras == 1 ){
            releaseCamera(); //釋放Camera
            mcamera = getCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
            if(null != mcamera){
                bIsCurDefaultBackCamera = true;
                setStartPreview(mcamera, holder);
            }
        } else {
            for (int i = 0; i < numberOfCameras; i++) {
                Camera.getCameraInfo( i, info );
                if( bIsCurDefaultBackCamera ){
                    if( info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ){
                        releaseCamera();
                        mcamera = getCamera(i);
                        if(null != mcamera){
                            bIsCurDefaultBackCamera = false;
                            setStartPreview(mcamera, holder);
                        }

                        break;
                    }
                } else {
                    if( info.facing == Camera.CameraInfo.CAMERA_FACING_BACK ){
                        releaseCamera();
                        mcamera = getCamera(i);
                        if(null != mcamera){
                            bIsCurDefaultBackCamera = true;
                            setStartPreview(mcamera, holder);
                        }

                        break;
                    }
                }
            }
        }
    }

    /**
     * Clears the preview callback and stops the preview before releasing the camera. Nulling the
     * field lets onResume and the null guards elsewhere see that no camera is open.
     */
    private void releaseCamera() {
        if (mcamera != null) {
            mcamera.setPreviewCallback(null);
            mcamera.stopPreview();
            mcamera.release();
            mcamera = null;
        }
    }

    /**
     * Receives the JPEG from takePicture, stores it in bundle and stops the preview. It then
     * switches to review mode: accept is shown, cancel becomes retake, and the shutter, overlay
     * and switch button are hidden.
     */
    private final class MyPictureCallback implements Camera.PictureCallback {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            if (null == bundle) {
                bundle = new Bundle();
            } else {
                bundle.clear();
            }
            bundle.putByteArray("bytes", data);
            imgTakepicture.setVisibility(View.INVISIBLE);
            txtCancel.setVisibility(View.VISIBLE);
            pictureTaken = 1;
            mcamera.stopPreview();
            imgStyle.setVisibility(View.GONE);
            txtCancel.setText("重拍");
            txtEnter.setVisibility(View.VISIBLE);
            imgCameraTrans.setVisibility(View.GONE);
        }
    }


    /**
     * Maps the display rotation to the degrees passed to setDisplayOrientation and setRotation: 0
     * gives 90, 90 gives 0, 180 gives 270 and 270 gives 180, i.e. (90 - rotation) mod 360. Any
     * other value leaves 0.
     */
    public static int getPreviewDegree(Activity activity) {
        int degree = 0;
        // 获得手机的方向
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                degree = 90;
                break;

            case Surface.ROTATION_90:
                degree = 0;
                break;

            case Surface.ROTATION_180:
                degree = 270;
                break;

            case Surface.ROTATION_270:
                degree = 180;
                break;
        }
        return degree;
    }

    /**
     * 从list中得到最接近参考值的一个尺寸
     **/
    private Camera.Size getBestSupportedSize(List<Camera.Size> sizes) {
        // Picks the picture size nearest the screen. The screen sides are first oriented like the
        // first size, then each size is scored by how far its width and height deviate, as ratios,
        // from those sides. An exact match wins at once; otherwise a size replaces the best when
        // it improves one deviation and lowers their sum.
        Camera.Size bestSize = sizes.get(0); // 默认第一个为最优值
        WindowManager wm = getWindowManager();
        Point outSize = new Point();
        Display display = wm.getDefaultDisplay();
        display.getSize(outSize);

        int screenHeight = outSize.x;
        int screenWidth = outSize.y;
        // Example: on 1080x1920 with a 4000x3000 first size, screenHeight becomes 1920 and
        // screenWidth 1080. The first size deviates by about 1.08 and 1.78, and a 1920x1080 entry
        // would match exactly and be chosen.
        if ((bestSize.width > bestSize.height && screenHeight < screenWidth)
                || (bestSize.width < bestSize.height && screenHeight > screenWidth)) {
            screenHeight = outSize.y;
            screenWidth = outSize.x;
        }

        float largestRatio = Math.abs(1 - (float) bestSize.width / screenHeight);
        float minRatio = Math.abs(1 - (float) bestSize.height / screenWidth);
        float tempLargestRatio;
        float tempMinRatio;
        for (Camera.Size tempSize : sizes) {
            if (screenHeight == tempSize.width && screenWidth == tempSize.height) {// 满足最优值
                bestSize = tempSize;
                break;
            } else {
                tempLargestRatio = Math.abs(1 - (float) tempSize.width / screenHeight);

                tempMinRatio = Math.abs(1 - (float) tempSize.height / screenWidth);
                if ((tempMinRatio < minRatio || tempLargestRatio < largestRatio) && tempMinRatio + tempLargestRatio < minRatio + largestRatio) {
                    bestSize = tempSize;
                    minRatio = tempMinRatio;
                    largestRatio = tempLargestRatio;
                }
            }
        }
        return bestSize;
    }

    /**
     * Reads the request type (0 if absent) and shows the matching overlay. The handheld type also
     * lifts the overlay by 1 dp and sets the back-camera flag, so switchCamera's toggle opens the
     * front camera. An unrecognised value only shows a toast with the value and sets no overlay
     * image.
     */
    private void setPreviewHintImg(Intent intent){
        mCurTakeTypeRequestData = intent.getIntExtra(S_FLAG_REQUEST_IMAGE_TYPE, 0);
        if( CommonUtils.S_REQUEST_CODE_TAKE_POSITIVE_PHOTO_FRONT == mCurTakeTypeRequestData ){
            imgStyle.setImageResource(R.mipmap.photo_idcard_model_front);
        } else if( CommonUtils.S_REQUEST_CODE_TAKE_POSITIVE_PHOTO_FRONT_SHOUCHI == mCurTakeTypeRequestData ){
            imgStyle.setImageResource(R.mipmap.photo_idcard_model_front_shouchi);
            //手持身份证的取景框只上移1dp,与裁剪一致
            ((FrameLayout.LayoutParams) imgStyle.getLayoutParams()).bottomMargin = SizeUtils.dpToPx(this, 1);

            //手持身份证照片:switchCamera据此切换到前置摄像头
            bIsCurDefaultBackCamera = true;
        } else if( CommonUtils.S_REQUEST_CODE_TAKE_POSITIVE_PHOTO_BACK == mCurTakeTypeRequestData ){
            imgStyle.setImageResource(R.mipmap.photo_idcard_model_back);
        } else {
            DialogUtils.showToast(this, "参数有误,请检查." + mCurTakeTypeRequestData);
        }
    }

    /**
     * Releases the camera if it is still open; the holder check is needed because surfaceDestroyed
     * may already have cleared it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        releaseCamera();
        if( null != mHolder ){
            mHolder.removeCallback(this);
            mHolder = null;
        }
    }
}
