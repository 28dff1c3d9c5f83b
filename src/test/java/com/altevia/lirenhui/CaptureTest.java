/*
 * Robolectric tests of the camera capture screens: liveness detection, ID card capture, the
 * hand-held shot screen, the card auto-scan and the sample launcher screens. The JpegCamera
 * shadow, registered for the whole class through @Config, stores the camera that was opened last
 * in a static field and makes shots return a real JPEG. The frames helper feeds preview frames
 * into that stored camera, so it only works after an activity has opened one. Before each test,
 * setup registers camera 0 as facing 0 with orientation 90 and camera 1 as facing 1 with
 * orientation 270, and reports the camera feature. After each test, teardown clears those camera
 * infos and the app statics.
 */
package com.altevia.lirenhui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.altevia.lirenhui.global.App;
import com.cytalin.face.livenessdetectionviewsdk.imagecapturer.CaptureImageFragment;
import com.cytalin.liveness.sample.SampleLaunchActivity;
import com.cytalin.liveness.sample.idcard_captor.AlteviaApplyCameraActivity;
import com.cytalin.liveness.sample.idcard_captor.SampleIdcardCaptorActivity;
import com.cytalin.liveness.sample.liveness.SampleLivenessActivity;
import com.cytalin.liveness.sample.liveness.SampleResultActivity;
import com.cytalin.liveness.sample.liveness.SampleStartActivity;
import com.cytalin.liveness.sample.register.SampleChooseCameraActivity;
import com.cytalin.liveness.sample.register.SampleImageCaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.util.Random;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CaptureTest.JpegCamera.class)
public class CaptureTest {

    /** Robolectric's camera hands over an empty picture; this one a JPEG of the picture size, turned as set. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * Static, so it keeps its value from the previous test until the next open call replaces
         * it. Both frames and the jpeg callback read it, which is why an activity must open a
         * camera before either is used.
         */
        static Camera last;

        /**
         * Delegates to the stock shadow's open and then lists two picture sizes on the new
         * camera's parameters, so a screen that picks a picture size has real sizes to choose
         * from.
         */
        @Implementation
        protected static Camera open(int id) {
            last = ShadowCamera.open(id);
            last.getParameters().set("picture-size-values", "1600x1200,640x480");
            return last;
        }

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback s, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // The bitmap takes the picture size the screen set and swaps its sides when the
            // "rotation" parameter is 90 or 270. For example, 1600x1200 at rotation 90 becomes a
            // 1200x1600 image. It is compressed at quality 90 and handed only to the jpeg
            // callback; the shutter and raw callbacks are never called.
            Camera.Size size = getParameters().getPictureSize();
            boolean turned = getParameters().getInt("rotation") % 180 != 0;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Bitmap.createBitmap(turned ? size.height : size.width, turned ? size.width : size.height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), last);
        }
    }

    @Before
    public void cameras() {
        StartTest.initialized();
        // Ids 0 and 1 double as the facing values, which are the platform's back (0) and front (1)
        // constants. Each is given the orientation a device of that kind usually reports.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            info.orientation = id == 0 ? 90 : 270;
            ShadowCamera.addCameraInfo(id, info);
        }
        // The app's package manager reports the camera system feature for the whole test.
        shadowOf(App.getAppInstance().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
    }

    @After
    public void release() throws Exception {
        // ShadowCamera keeps camera infos in static state, so they must be cleared here or the
        // next test's setup would add to the old ones.
        ShadowCamera.clearCameraInfo();
        new StartTest().releaseAppStatics();
    }

    /** NV21 frames of the preview size: a steady checkerboard, which the card scan takes for a card. */
    private static void frames(int count) {
        // The frame follows the preview size the screen set. NV21 is a luma plane of width*height
        // bytes followed by half as many interleaved chroma bytes; at 640x480 that is 307200 +
        // 153600 = 460800 bytes. Filling with 128 makes the chroma neutral grey.
        Camera.Size size = JpegCamera.last.getParameters().getPreviewSize();
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(nv21, (byte) 128);
        // The luma makes 4x4-pixel squares that alternate between 60 and 180. For example, pixel
        // x=5, y=2 gives 5/4 + 2/4 = 1, which is odd, so it gets 180.
        for (int i = 0; i < size.width * size.height; i++) {
            nv21[i] = (byte) (((i % size.width) / 4 + (i / size.width) / 4) % 2 == 0 ? 60 : 180);
        }
        for (int i = 0; i < count; i++) {
            // Each callback gets its own copy of the buffer, so code that keeps or changes a frame
            // cannot affect later frames. Idling the main looper after each frame runs whatever
            // the screen posted before the next frame arrives.
            shadowOf(JpegCamera.last).invokePreviewCallback(nv21.clone());
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Checks that the activity is finishing with exactly this result code, then returns the intent
     * it set as its result.
     */
    private static Intent result(Activity activity, int code) {
        assertTrue(activity.isFinishing());
        assertEquals(code, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    @Test
    public void livenessPassesWithFramesAndFailsWithout() {
        // Idling once lets the start-up posts run before any frames arrive. After 15 frames, two
        // seconds of looper time give detection time to finish and set the result.
        SampleLivenessActivity pass = Robolectric.buildActivity(SampleLivenessActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        frames(15);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent data = result(pass, 11244);
        assertTrue(data.getBooleanExtra("is_success", false));
        assertTrue(data.getByteArrayExtra("livenessDetectionData").length > 0);

        // This screen gets no frames at all, only ten seconds and then two more of main-looper
        // time. It still finishes with the same code, but with is_success false and no detection
        // data.
        SampleLivenessActivity fail = Robolectric.buildActivity(SampleLivenessActivity.class).setup().get();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        data = result(fail, 11244);
        assertFalse(data.getBooleanExtra("is_success", true));
        assertNull(data.getByteArrayExtra("livenessDetectionData"));
    }

    @Test
    public void idCardFrontReturnsSmallJpeg() {
        // With capture_mode 0, the shutter is reached as the fragment view's third child (index
        // 2), so this depends on the fragment's child order. The size limit uses integer division,
        // so up to 102399 bytes still passes. FF D8 is the JPEG start-of-image marker.
        Intent start = new Intent(App.getAppInstance(), SampleImageCaptureActivity.class).putExtra("capture_mode", 0);
        SampleImageCaptureActivity activity = Robolectric.buildActivity(SampleImageCaptureActivity.class, start).setup().get();
        ViewGroup fragment = (ViewGroup) activity.getFragmentManager().findFragmentByTag(CaptureImageFragment.TAG).getView();
        fragment.getChildAt(2).performClick();
        byte[] jpeg = result(activity, 40002).getByteArrayExtra("s_flag_image_data");
        assertTrue(jpeg.length / 1024 <= 100);
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, java.util.Arrays.copyOf(jpeg, 2));
    }

    @Test
    public void handHeldShotRetakeAndConfirm() {
        // With image type 20 the screen opens camera 1, which setup made the front camera. After
        // the first shot the cancel button shows the retake label. Clicking it must keep the
        // screen open and start the preview again before the camera key takes the second shot.
        Intent start = new Intent(App.getAppInstance(), AlteviaApplyCameraActivity.class).putExtra("s_flag_request_image_type", 20);
        AlteviaApplyCameraActivity activity = Robolectric.buildActivity(AlteviaApplyCameraActivity.class, start).setup().get();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId()); // front camera
        activity.findViewById(R.id.camera_img_takepicture).performClick();
        TextView cancel = activity.findViewById(R.id.camera_txt_cancel);
        assertEquals("重拍", cancel.getText().toString());
        cancel.performClick();
        assertFalse(activity.isFinishing());
        assertTrue(shadowOf(JpegCamera.last).isPreviewing());
        activity.onKeyDown(KeyEvent.KEYCODE_CAMERA, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CAMERA));
        activity.findViewById(R.id.camera_txt_enter).performClick();
        byte[] image = result(activity, 40002).getByteArrayExtra("s_flag_image_data");
        Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
        // The confirmed image is decoded and must be exactly 480x300, whatever the picture size.
        assertEquals(480, bitmap.getWidth());
        assertEquals(300, bitmap.getHeight());
        // A card in the guide box of a screen-sized picture is the region cut (legacy graphics records it, keeping no pixels).
        android.util.DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        org.robolectric.shadows.ShadowBitmap cut = shadowOf(activity.cropIdcardToFrame(
                Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888), false, true));
        // The guide's global visible rect is in screen pixels, and the bitmap passed in is exactly
        // screen-sized. So the recorded source region can be compared with it one to one.
        android.graphics.Rect guide = new android.graphics.Rect();
        activity.findViewById(R.id.camera_img_style).getGlobalVisibleRect(guide);
        assertEquals(guide, new android.graphics.Rect(cut.getCreatedFromX(), cut.getCreatedFromY(),
                cut.getCreatedFromX() + cut.getCreatedFromWidth(), cut.getCreatedFromY() + cut.getCreatedFromHeight()));
    }

    @Test
    public void sampleStartShowsLivenessResult() {
        // The test walks launcher, then start screen, then liveness. The liveness result is
        // injected with receiveResult instead of running that screen. A result of 11244 with
        // is_success true must make the start screen open the result screen, which shows the pass
        // text.
        SampleLaunchActivity launch = Robolectric.buildActivity(SampleLaunchActivity.class).setup().get();
        launch.findViewById(R.id.livenessButton).performClick();
        Intent next = shadowOf(launch).getNextStartedActivity();
        SampleStartActivity start = Robolectric.buildActivity(SampleStartActivity.class, next).setup().get();
        start.findViewById(R.id.sample_start_liveness_button).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult liveness = shadowOf(start).getNextStartedActivityForResult();
        assertEquals(SampleLivenessActivity.class.getName(), liveness.intent.getComponent().getClassName());
        shadowOf(start).receiveResult(liveness.intent, 11244, new Intent().putExtra("is_success", true));
        SampleResultActivity shown = Robolectric.buildActivity(SampleResultActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        assertEquals("活体检测通过", ((TextView) shown.findViewById(R.id.sample_result_text)).getText().toString());
    }

    @Test
    public void chooseCameraPassesCaptureMode() {
        // The choose screen's back-camera button must start the image capture screen with
        // capture_mode 1.
        SampleLaunchActivity launch = Robolectric.buildActivity(SampleLaunchActivity.class).setup().get();
        launch.findViewById(R.id.startButton).performClick();
        SampleChooseCameraActivity choose = Robolectric.buildActivity(SampleChooseCameraActivity.class, shadowOf(launch).getNextStartedActivity()).setup().get();
        choose.findViewById(R.id.sample_choose_back_button).performClick();
        Intent capture = shadowOf(choose).getNextStartedActivity();
        assertEquals(SampleImageCaptureActivity.class.getName(), capture.getComponent().getClassName());
        assertEquals(1, capture.getIntExtra("capture_mode", -1));
    }

    @Test
    public void autoScanShowsCapturedCardAndPauses() throws Exception {
        // The camera is saved in a local before the frames are sent, so the release check looks at
        // the camera this screen opened. After 20 checkerboard frames the test waits up to ten
        // seconds (200 polls of 50 ms) for the release. The skeleton view then holds a
        // 90-pixel-wide bitmap, and the screen stays open.
        SampleIdcardCaptorActivity activity = Robolectric.buildActivity(SampleIdcardCaptorActivity.class).setup().get();
        Camera camera = JpegCamera.last;
        frames(20);
        ImageView card = activity.findViewById(R.id.cytalin_face_idcardSkeletonImageView);
        BackendTest.await(() -> shadowOf(camera).isReleased());
        assertEquals(90, ((BitmapDrawable) card.getDrawable()).getBitmap().getWidth());
        assertTrue(shadowOf(camera).isReleased());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void rules() {
        // The 400x400 random opaque pixels use seed 1, so every run is the same. Noise compresses
        // badly: at quality 90 it is over 100 KB. With a second argument of 0,
        // compressBitmapToByte must still come in at or under 100 KB.
        int[] pixels = new int[400 * 400];
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xFF000000 | random.nextInt();
        }
        Bitmap noise = Bitmap.createBitmap(pixels, 400, 400, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream q90 = new ByteArrayOutputStream();
        noise.compress(Bitmap.CompressFormat.JPEG, 90, q90);
        assertTrue(q90.size() / 1024 > 100);
        assertTrue(SampleIdcardCaptorActivity.compressBitmapToByte(noise, 0).length / 1024 <= 100);

        Intent start = new Intent(App.getAppInstance(), AlteviaApplyCameraActivity.class).putExtra("s_flag_request_image_type", 10);
        AlteviaApplyCameraActivity activity = Robolectric.buildActivity(AlteviaApplyCameraActivity.class, start).setup().get();
        // This table holds the expected preview degrees for display rotations 0 to 3: 90, 0, 270
        // and 180. Surface.ROTATION_0 through ROTATION_270 are the ints 0 to 3, so the loop
        // variable indexes the table directly.
        int[] degrees = {90, 0, 270, 180};
        for (int rotation = Surface.ROTATION_0; rotation <= Surface.ROTATION_270; rotation++) {
            shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(rotation);
            assertEquals(degrees[rotation], AlteviaApplyCameraActivity.getPreviewDegree(activity));
        }
        // The display is put back to rotation 0 before its size is read. The test bitmap swaps the
        // screen's sides and doubles them, for example 1080x1920 becomes 3840x2160. Even so, the
        // crop must come out at the same 480x300.
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_0);
        android.graphics.Point screen = new android.graphics.Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screen);
        // a landscape picture twice the screen's size is scaled down before the crop
        Bitmap crop = activity.cropIdcardToFrame(Bitmap.createBitmap(screen.y * 2, screen.x * 2, Bitmap.Config.ARGB_8888), true, true);
        assertEquals(480, crop.getWidth());
        assertEquals(300, crop.getHeight());
    }

    @Test
    public void bigNoisyCardStopsAtQualityZero() {
        // About three million noisy pixels at a starting argument of 100. The test only checks
        // that a JPEG still comes back (FF D8), even when no quality meets the size limit.
        int[] pixels = new int[2048 * 1536];
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xFF000000 | random.nextInt();
        }
        byte[] jpeg = SampleIdcardCaptorActivity.compressBitmapToByte(Bitmap.createBitmap(pixels, 2048, 1536, Bitmap.Config.ARGB_8888), 100);
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, java.util.Arrays.copyOf(jpeg, 2));
    }

    @Test
    public void scanOpenedAndClosedTenTimesLeavesNoThread() throws Exception {
        // The test snapshots the live threads first. After ten set-up-and-destroyed scan screens,
        // it waits up to ten seconds until no new thread named CameraHandlerThread is left.
        java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
        java.util.List<SampleIdcardCaptorActivity> closed = new java.util.ArrayList<>();
        for (int i = 0; i < 10; i++) {
            closed.add(Robolectric.buildActivity(SampleIdcardCaptorActivity.class).setup().destroy().get());
        }
        java.util.function.BooleanSupplier noThread = () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> !before.contains(t) && t.getName().equals("CameraHandlerThread"));
        BackendTest.await(noThread);
        assertTrue(noThread.getAsBoolean());
    }
}
