// Stand-in for the capture SDK's ID-card captor (com.cytalin.face.idcardcaptorsdk), working on
// NV21 preview frames of android.hardware.Camera: it checks the card area of each frame for light,
// detail and steadiness, reports a status per frame and, after three good frames in a row, hands
// back the card area of the last one as a JPEG.
package com.cytalin.face.idcardcaptorsdk.captor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;

import com.cytalin.face.idcardcaptorsdk.captor.datatype.FrameData;
import com.cytalin.face.idcardcaptorsdk.captor.datatype.IDCardStatus;
import com.cytalin.face.idcardcaptorsdk.nativecode.session_manager.ImageForVerifyConf;

import java.io.ByteArrayOutputStream;

public class IDCardCaptor {
    private static final int SAMPLE_STEP = 4;
    private static final int MIN_LUMA = 40;
    private static final int MAX_LUMA = 220;
    /** Mean luma step between sampled neighbours below which the area holds no card. */
    private static final float MIN_DETAIL = 6f;
    /** Mean luma change between checked frames above which the phone is moving. */
    private static final int MAX_LUMA_CHANGE = 12;
    private static final int GOOD_FRAMES_TO_CAPTURE = 3;

    private volatile Handler mCallbackHandler;
    private volatile IDCardCaptureEventHandlerIf mEventHandler;
    private int mLastMeanLuma = -1;
    private int mGoodFrames;

    public void init(Context context, Handler callbackHandler, IDCardCaptureEventHandlerIf eventHandler) {
        if (callbackHandler == null || eventHandler == null) {
            throw new IllegalArgumentException("a callback handler and an event handler are needed");
        }
        mLastMeanLuma = -1;
        mGoodFrames = 0;
        mCallbackHandler = callbackHandler;
        mEventHandler = eventHandler;
    }

    /** Checks one NV21 frame; the results come on the callback handler. */
    public void doDetection(byte[] nv21, int width, int height) {
        final Handler handler = mCallbackHandler;
        final IDCardCaptureEventHandlerIf events = mEventHandler;
        if (handler == null || events == null) {
            throw new IllegalStateException("IDCardCaptor is not initialized");
        }
        if (nv21 == null || width <= 0 || height <= 0 || nv21.length < width * height * 3 / 2) {
            throw new IllegalArgumentException("not an NV21 frame of " + width + "x" + height);
        }
        ImageForVerifyConf conf = FrameData.sImageConfigForVerify;
        Rect card = cardArea(conf, width, height);

        long lumaSum = 0;
        long detailSum = 0;
        int samples = 0;
        for (int y = card.top; y + SAMPLE_STEP < card.bottom; y += SAMPLE_STEP) {
            for (int x = card.left; x + SAMPLE_STEP < card.right; x += SAMPLE_STEP) {
                int luma = nv21[y * width + x] & 0xFF;
                lumaSum += luma;
                detailSum += Math.abs(luma - (nv21[y * width + x + SAMPLE_STEP] & 0xFF))
                        + Math.abs(luma - (nv21[(y + SAMPLE_STEP) * width + x] & 0xFF));
                samples++;
            }
        }
        int meanLuma = samples == 0 ? 0 : (int) (lumaSum / samples);
        float detail = samples == 0 ? 0f : (float) detailSum / samples;

        int status;
        if (meanLuma < MIN_LUMA) {
            status = IDCardStatus.TOO_DARK;
        } else if (meanLuma > MAX_LUMA) {
            status = IDCardStatus.TOO_BRIGHT;
        } else if (detail < MIN_DETAIL) {
            status = IDCardStatus.NO_CARD;
        } else if (mLastMeanLuma >= 0 && Math.abs(meanLuma - mLastMeanLuma) > MAX_LUMA_CHANGE) {
            status = IDCardStatus.NOT_STEADY;
        } else {
            status = IDCardStatus.HOLD_ON;
        }
        mLastMeanLuma = meanLuma;
        mGoodFrames = (status == IDCardStatus.HOLD_ON) ? mGoodFrames + 1 : 0;

        CapturedIDCardImage image = null;
        if (mGoodFrames >= GOOD_FRAMES_TO_CAPTURE) {
            mGoodFrames = 0;
            status = IDCardStatus.CAPTURED;
            image = new CapturedIDCardImage(cutCard(nv21, width, height, card, conf));
        }

        final int frameStatus = status;
        final CapturedIDCardImage captured = image;
        handler.post(new Runnable() {
            @Override
            public void run() {
                events.onFrameResult(frameStatus);
                if (captured != null) {
                    events.onIDCardCaptured(captured);
                }
            }
        });
    }

    public void uninit() {
        mCallbackHandler = null;
        mEventHandler = null;
    }

    /**
     * The card frame, centred: its length along the frame's long side and its margins along the
     * short side come from the settings; without them the card spans 80% of the width.
     */
    private static Rect cardArea(ImageForVerifyConf conf, int width, int height) {
        float lengthRatio = 0.8f;
        if (conf.cardLengthRatio > 0f) {
            lengthRatio = Math.min(1f, conf.cardLengthRatio);
        }
        int cardW = (int) (width * lengthRatio);
        int cardH;
        if (conf.cardMarginRatio > 0f && conf.cardMarginRatio < 0.5f) {
            cardH = (int) (height * (1f - 2f * conf.cardMarginRatio));
        } else {
            cardH = (int) (cardW * ((float) conf.outputHeight / conf.outputWidth));
        }
        cardW = Math.max(1, Math.min(width, cardW));
        cardH = Math.max(1, Math.min(height, cardH));
        int left = (width - cardW) / 2;
        int top = (height - cardH) / 2;
        return new Rect(left, top, left + cardW, top + cardH);
    }

    /** Scales the card area of the frame to the output size and makes a JPEG. */
    private static byte[] cutCard(byte[] nv21, int width, int height, Rect card, ImageForVerifyConf conf) {
        int outW = conf.outputWidth;
        int outH = conf.outputHeight;
        int[] argb = new int[outW * outH];
        for (int oy = 0; oy < outH; oy++) {
            int y = card.top + oy * card.height() / outH;
            int uvRow = width * height + (y >> 1) * width;
            for (int ox = 0; ox < outW; ox++) {
                int x = card.left + ox * card.width() / outW;
                int luma = nv21[y * width + x] & 0xFF;
                int uvIndex = uvRow + (x & ~1);
                int v = (nv21[uvIndex] & 0xFF) - 128;
                int u = (nv21[uvIndex + 1] & 0xFF) - 128;
                int r = clamp(luma + (int) (1.402f * v));
                int g = clamp(luma - (int) (0.344f * u + 0.714f * v));
                int b = clamp(luma + (int) (1.772f * u));
                argb[oy * outW + ox] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(argb, outW, outH, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        bitmap.recycle();
        return jpeg.toByteArray();
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }
}
