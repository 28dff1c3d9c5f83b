/*
 * Holds the shared request codes and intent keys for the sample app, plus helpers that launch its
 * capture screens for a result. Each helper starts an activity with startActivityForResult. The
 * result is delivered to the calling activity's onActivityResult under the request code used here.
 * The card scan helper configures the card.io scanner through intent extras.
 */
package com.cytalin.liveness.sample;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cytalin.liveness.sample.idcard_captor.AlteviaApplyCameraActivity;
import com.cytalin.liveness.sample.liveness.SampleLivenessActivity;
import com.cytalin.liveness.sample.liveness.SampleStartActivity;
import com.cytalin.liveness.sample.register.SampleImageCaptureActivity;
import com.altevia.miceking.utils.common.DialogUtils;

import io.card.payment.CardIOActivity;

public final class CommonUtils {
    /**
     * Request code for the card.io scan, checked when its result returns.
     */
    public static final int S_I_REQUEST_CODE_CARD_SCAN_FOR_RESULT = 54321;

    public static final String S_FLAG_RESULT_IMAGE_DATA = "s_flag_image_data";
    public static final String S_INTENT_FLAG_LIVENESS_DATA = "livenessDetectionData";
    public static final String S_INTENT_FLAG_IS_SUCCESS = "is_success";

    public static final int S_REQUEST_CODE_TAKE_POSITIVE_PHOTO_FRONT = 10;
    public static final int S_RESULT_CODE_TAKE_IDCARD_ABOUT = 40002;

    public static final int S_REQUEST_CODE_TAKE_POSITIVE_PHOTO_FRONT_SHOUCHI = 20;
    public static final int S_REQUEST_CODE_TAKE_POSITIVE_PHOTO_BACK = 30;

    public static void startLivenessActivityWithResult(Activity ac) {

        final Intent intent =
                new Intent(ac, SampleLivenessActivity.class);
        // The request code comes from SampleStartActivity, so that screen's onActivityResult can
        // match the liveness result.
        ac.startActivityForResult(intent, SampleStartActivity.S_REQUEST_CODE_LIVENESS);
    }

    public static void startTakeIdcardActivityWithResult(Activity ac, int requestCode) {
        Intent intent = new Intent(ac, AlteviaApplyCameraActivity.class);
        Bundle bundle = new Bundle();
        // The same request code is sent both as an extra and as the request code. The camera
        // screen learns which image type to take, and the caller gets the code back with the
        // result.
        bundle.putSerializable(AlteviaApplyCameraActivity.S_FLAG_REQUEST_IMAGE_TYPE, requestCode);
        intent.putExtras(bundle);
        // FLAG_ACTIVITY_NO_USER_ACTION stops the launch from triggering the caller's
        // onUserLeaveHint.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        ac.startActivityForResult(intent,requestCode);

    }

    public static void startTakeIdcardActivityWithResultYiTu(Activity ac, int requestCode) {
        Intent intent = new Intent(ac, SampleImageCaptureActivity.class);
        // Code 10 selects capture mode 0 and code 30 selects mode 1. Any other code, such as 20,
        // only shows a toast asking for a correct photo type, and the activity below is still
        // started without a mode extra.
        switch (requestCode) {
            case S_REQUEST_CODE_TAKE_POSITIVE_PHOTO_FRONT:
                intent.putExtra(SampleImageCaptureActivity.EXTRA_CAPTURE_MODE, 0);
                break;
            case S_REQUEST_CODE_TAKE_POSITIVE_PHOTO_BACK:
                intent.putExtra(SampleImageCaptureActivity.EXTRA_CAPTURE_MODE, 1);
                break;
            default:
                DialogUtils.showToast(ac, "请选择正确的拍照类型");
                break;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        ac.startActivityForResult(intent, requestCode);
    }

    /**
     * ac must be an Activity, because it is cast to one for the launch. Any other Context throws
     * ClassCastException.
     */
    public static void startIntentForCardScanSdkForResult(Context ac) {
        Intent intent = new Intent(ac, CardIOActivity.class);
        // Expiry, CVV, postal code, manual entry and the confirmation screen are all turned off,
        // so the scan returns directly after recognition.
        intent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, false);
        intent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, false);
        intent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);
        intent.putExtra(CardIOActivity.EXTRA_USE_CARDIO_LOGO, true);
        intent.putExtra(CardIOActivity.EXTRA_HIDE_CARDIO_LOGO, true);
        intent.putExtra(CardIOActivity.EXTRA_USE_PAYPAL_ACTIONBAR_ICON, false);
        intent.putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, true);
        intent.putExtra(CardIOActivity.EXTRA_SUPPRESS_CONFIRMATION, true);
        intent.putExtra(CardIOActivity.EXTRA_GUIDE_COLOR, ac.getResources().getColor(R.color.color_red_ff6181));
        ((Activity) ac).startActivityForResult(intent, S_I_REQUEST_CODE_CARD_SCAN_FOR_RESULT);
    }
}
