/*
 * Hosts the application web page in a WebView and bridges it to native features: the page calls
 * methods exposed as appControl to read user and location data, hide the loading indicator, start
 * camera flows and report API errors. Camera requests go through PermissionHelper and reach
 * openCamera once the permission check passes. openCamera launches a capture activity whose result
 * comes back through onActivityResult, is encoded, and is posted to the page with
 * callJsHandleNativeResult under the bridge method's name. Location permission is requested once
 * per process, after the page first hides its loading indicator. Back navigation is handed to the
 * page's jsGoBackPressed function, and the activity finishes if the page does not define it.
 */
package com.altevia.lirenhui.main.altevia;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import permissions.dispatcher.PermissionRequest;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.cytalin.liveness.sample.CommonUtils;
import com.cytalin.liveness.sample.liveness.SampleStartActivity;
import com.altevia.lirenhui.R;
import com.altevia.lirenhui.analytics.EventReporter;
import com.altevia.lirenhui.entities.response.ResBaseModelEntity;
import com.altevia.lirenhui.global.App;
import com.altevia.lirenhui.main.base.BaseWebviewActivity;
import com.altevia.lirenhui.user.UserInfoEntity;
import com.altevia.lirenhui.utils.AppUtils;
import com.altevia.lirenhui.utils.url.ApiResponseHandler;
import com.altevia.miceking.utils.common.AppLogger;
import com.altevia.miceking.utils.common.CodecUtils;
import com.altevia.miceking.utils.common.DialogUtils;
import com.altevia.miceking.utils.common.ImageUtils;
import com.altevia.miceking.utils.common.JsonUtils;
import com.altevia.miceking.utils.view.TitleBar;

import io.card.payment.CreditCard;

import java.util.Map;
import java.util.WeakHashMap;

import junit.framework.Assert;

import org.json.JSONObject;

/**
 * 申请webview页
 * 注意：当第一次UI加载完成后就不再重新初始化加载状态了{@link #requestLocationOnce()}
 */
public class AlteviaApplyWebviewActivity extends BaseWebviewActivity {

    //第一次UI加载完成后就不再重新初始化加载状态了{@link #requestLocationOnce()}
    private static boolean hasInitialized = false;

    /**
     * Reused between liveness results; handleLivenessResult creates it lazily and empties it
     * before each use, so a failed detection sends an empty string rather than the previous
     * result.
     */
    private StringBuilder livenessBuffer = null;

    @Override
    protected void initWebViewClient() {
        webView.setWebViewClient(new WebClient());
    }

    @Override
    protected void initWebChromeClient() {
        webView.setWebChromeClient(new ChromeClient());
    }

    @Override
    public void initTitleBar() {
        // The left arrow goes through onBackPressed, so it follows the same page-first back
        // handling as the hardware back key.
        titleBar = new TitleBar(this).setLeftIcon(R.string.icon_arrow_left)
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlteviaApplyWebviewActivity.this.onBackPressed();
                    }
                });
    }

    @Override
    public void initData() {
        super.initData();
        // Reported after the base setup, marking the start of page loading; loadUrl turns on the
        // loading indicator separately.
        EventReporter.reportEvent(this, "webview_loading_begin");
    }

    @Override
    protected void initJsInterface() {
        // Exposed to page script under the name appControl; only methods annotated with
        // JavascriptInterface can be called from the page.
        webView.addJavascriptInterface(new JsBridge(), "appControl");
    }


    /**
     * Page script calls these methods on a WebView background thread, not the main thread, which
     * is why the camera methods hop onto the UI thread with runOnUiThread before touching
     * permissions or dialogs.
     */
    private class JsBridge extends BaseWebviewActivity.JsBridge {
        /**
         * Returns a JSON object with the requested key wrapping a nested object: for example
         * userLocation gives {"userLocation":{"cityName":...}}, userInfo adds account, token and
         * channel, and an unrecognised key maps to an empty object.
         */
        @JavascriptInterface
        public String nativeGetValue(String keyName) {
            AppLogger.log(AlteviaApplyWebviewActivity.this.getClass().getSimpleName() + ":getNavValue->" + keyName);
            Map<String, Object> map = new WeakHashMap<String, Object>();
            Map<String, Object> data = new WeakHashMap<String, Object>();
            if ("userInfo".equals(keyName)) {
                data.put("accountId", UserInfoEntity.INSTANCE.getUserAccountMobile());
                data.put("accessToken", UserInfoEntity.INSTANCE.getUserAccessToken());
                data.put("appChannel", ApiResponseHandler.UrlConfig.umengChannel);
            } else if ("userLocation".equals(keyName)) {
                //cityName(String):城市名称
                String cityName = App.getAppInstance().locationService.getStatus();
                // The location service status doubles as the city name; the failure and
                // in-progress markers are replaced with an empty string so the page never shows
                // them as a city.
                if (!isValidCity(cityName)) {
                    cityName = "";
                }
                data.put("cityName", cityName);
            }
            // The result is nested under the requested key itself, so the page reads back the same
            // name it asked for.
            map.put(keyName, data);
            JSONObject jsonObject = new JSONObject(map);
            // the user info holds the access token, so it is not logged
            if (!"userInfo".equals(keyName)) {
                AppLogger.log(AlteviaApplyWebviewActivity.this.getClass().getSimpleName() + ":getNavValue->" + jsonObject.toString());
            }
            return jsonObject.toString();
        }

        @JavascriptInterface
        public void nativeHideLoading() {
            AppLogger.log(AlteviaApplyWebviewActivity.this.getClass().getSimpleName() + ":nativeHideLoading->");
            // Called by the page once it has rendered; hides the indicator shown by loadUrl and
            // then triggers the one-time location permission request.
            setLoadingVisible(false);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //首次显示后初始化加载状态
                    requestLocationOnce();
                }
            });
        }

        @JavascriptInterface
        public void nativeStartLivenessDetection(String type) {
            AppLogger.log(AlteviaApplyWebviewActivity.this.getClass().getSimpleName() + ":nativeStartLivenessDetection->");
            // An empty type falls back to livenessDetection, the openCamera case that starts the
            // liveness activity.
            if (AppUtils.isEmptyValue(type)) {
                type = "livenessDetection";
            }
            // Copied into a final local because the reassigned parameter cannot be captured by the
            // anonymous Runnable.
            final String type_ = type;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PermissionHelper.requestCamera(AlteviaApplyWebviewActivity.this, type_);
                }
            });
        }

        @JavascriptInterface
        public void nativeStartTakeIdcard(String type) {
            AppLogger.log(AlteviaApplyWebviewActivity.this.getClass().getSimpleName() + ":nativeStartTakeIdcard->" + type);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Unlike the other camera methods, the type is passed through unchanged;
                    // openCamera expects cardFront, cardBack or cardHandHold here and shows a
                    // toast for anything else.
                    PermissionHelper.requestCamera(AlteviaApplyWebviewActivity.this, type);
                }
            });
        }

        @JavascriptInterface
        public void nativeStartScanBankCard(String type) {
            AppLogger.log(AlteviaApplyWebviewActivity.this.getClass().getSimpleName() + ":nativeStartScanBankCard->");
            // Defaults to scanBankcard, which openCamera maps to the card scanning SDK.
            if (AppUtils.isEmptyValue(type)) {
                type = "scanBankcard";
            }
            final String type_ = type;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PermissionHelper.requestCamera(AlteviaApplyWebviewActivity.this, type_);
                }
            });
        }

        @JavascriptInterface
        public void nativeHandleErrorMsg(String response) {
            AppLogger.log(AlteviaApplyWebviewActivity.this.getClass().getSimpleName() + ":nativeHandleErrorMsg->" + response);
            // The page's raw response JSON is parsed into the shared response entity so the native
            // error handling used for app requests applies to it too.
            ResBaseModelEntity resBaseModelEntity = JsonUtils.fromJson(response, ResBaseModelEntity.class);
            ApiResponseHandler.handleErrorResponse(AlteviaApplyWebviewActivity.this, resBaseModelEntity);
        }
    }


    /**
     * Ignores null fixes and server errors; otherwise it only logs the city status held by the
     * location service.
     */
    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation == null || bdLocation.getLocType() == BDLocation.TypeServerError) {
                return;
            }
            AppLogger.log("curCity=" + App.getAppInstance().locationService.getStatus());
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
        }
    };

    @Override
    protected void loadUrl(String url) {
        super.loadUrl(url);
        // The indicator is shown after each load request and stays until the page calls
        // nativeHideLoading or WebClient sees a load error.
        setLoadingVisible(true);
    }

    @Override
    public void onBackPressed() {
        // While the custom page overlay is visible the activity closes directly; otherwise back is
        // handed to the page script, and ChromeClient finishes the activity if that function is
        // missing.
        if (flBaseWebviewActivityCustomPage.getVisibility() == View.VISIBLE) {
            //显示自定义页面时回退页面直接关闭
            super.onBackPressed();
        } else {
            webView.loadUrl("javascript:jsGoBackPressed()");
        }
    }

    /**
     * 请求定位权限在网页加载完成后请求
     */
    private void requestLocationOnce() {
        // The flag is static, so it outlives this activity instance: the location permission is
        // requested at most once per process, not once per screen.
        if (!hasInitialized) {
            PermissionHelper.requestLocation(this);
            hasInitialized = true;
        }
    }

    /**
     * Entered with the type chosen by the page; each type picks a capture flow and a request code
     * that onActivityResult later routes back. Without camera permission, a dialog offers to run
     * the permission request again for the same type.
     */
    public void openCamera(String type) {
        if (AppUtils.checkPermission(this, Manifest.permission.CAMERA)) {
            //cardFront(10 身份证正面)/cardBack(30 身份证反面)/cardHandHold(20 手持身份证)
            switch (type) {
                case "scanBankcard":
                    CommonUtils.startIntentForCardScanSdkForResult(this);
                    break;
                case "livenessDetection":
                    CommonUtils.startLivenessActivityWithResult(this);
                    break;
                case "cardFront":
                    // Front and back ID photos use the YiTu capture starter, with distinct request
                    // codes so cameraBack can tell which side was taken.
                    CommonUtils.startTakeIdcardActivityWithResultYiTu(this, CommonUtils.S_REQUEST_CODE_TAKE_POSITIVE_PHOTO_FRONT);
                    break;
                case "cardBack":
                    CommonUtils.startTakeIdcardActivityWithResultYiTu(this, CommonUtils.S_REQUEST_CODE_TAKE_POSITIVE_PHOTO_BACK);
                    break;
                case "cardHandHold":
                    // Inside this case the type is always cardHandHold, so the chain resolves to
                    // the hand-held request code.
                    int requestCode = 0;
                    if ("cardFront".equals(type)) {
                        requestCode = CommonUtils.S_REQUEST_CODE_TAKE_POSITIVE_PHOTO_FRONT;
                    } else if ("cardBack".equals(type)) {
                        requestCode = CommonUtils.S_REQUEST_CODE_TAKE_POSITIVE_PHOTO_BACK;
                    } else if ("cardHandHold".equals(type)) {
                        requestCode = CommonUtils.S_REQUEST_CODE_TAKE_POSITIVE_PHOTO_FRONT_SHOUCHI;
                    }
                    CommonUtils.startTakeIdcardActivityWithResult(this, requestCode);
                    break;
                default:
                    // Unknown types, including any passed straight through from
                    // nativeStartTakeIdcard, end with a toast naming the type.
                    DialogUtils.showToast(this, "暂未找到匹配的处理逻辑:" + type);
                    break;
            }

        } else {
            DialogUtils.showDialog(AlteviaApplyWebviewActivity.this,
                    getString(R.string.dialog_info_title_hint),
                    "无法打开摄像头，请检查是否开启了拍照相关权限",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PermissionHelper.requestCamera(AlteviaApplyWebviewActivity.this, type);
                        }
                    },
                    null,
                    getString(R.string.dialog_btn_ok),
                    getString(R.string.dialog_btn_cancel),
                    false,
                    false);
        }

    }

    /**
     * 这里是向请求拍照权限
     */
    void requestCameraPermission(final PermissionRequest permissionCallback) {
        // Explains the need for the camera before the system prompt; proceed continues the pending
        // PermissionsDispatcher request and cancel abandons it.
        DialogUtils.showDialog(AlteviaApplyWebviewActivity.this,
                null,
                getString(R.string.toast_take_pic_request),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        permissionCallback.proceed();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        permissionCallback.cancel();
                    }
                },
                "授权",
                getString(R.string.dialog_btn_cancel),
                false,
                false
        );
    }

    void showTakePicError() {
        DialogUtils.showToast(AlteviaApplyWebviewActivity.this, getString(R.string.toast_take_pic_error));
    }

    void showCameraSettingDialog() {
        // OK opens the app's system settings screen, where the camera permission can be changed by
        // hand.
        DialogUtils.showDialog(AlteviaApplyWebviewActivity.this,
                null,
                getString(R.string.toast_take_pic_setting),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppUtils.openAppSettings(AlteviaApplyWebviewActivity.this);
                    }
                },
                null,
                getString(R.string.dialog_btn_ok),
                getString(R.string.dialog_btn_cancel),
                false,
                true);
    }

    void restartLocating() {
        // Stopping before starting restarts the application-wide location service even if it was
        // already running.
        App.getAppInstance().locationService.stopLocation();
        App.getAppInstance().locationService.startLocation();
    }

    void requestLocationPermission(final PermissionRequest permissionCallback) {
        // Built on the app's current foreground activity rather than this one; like the camera
        // dialog, it resolves the pending request through proceed or cancel.
        new AlertDialog.Builder(App.getAppInstance().getCurrentActivity())
                .setMessage("我们需要定位权限,为您提供更好的服务")
                .setPositiveButton("授权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        permissionCallback.proceed();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        permissionCallback.cancel();
                    }
                })
                .show();
    }

    void onLocationFailed() {
        DialogUtils.showToast(App.getAppInstance().getCurrentActivity(), "无法定位,请检查是否开启了定位相关权限");
        // Writing the failure marker into the status makes isValidCity reject it, so
        // nativeGetValue reports an empty cityName to the page.
        App.getAppInstance().locationService.setStatus("定位失败");
    }

    void showLocationSettingDialog() {
        // Sets the same failure marker before offering the settings screen, so the page sees no
        // city while location is denied.
        App.getAppInstance().locationService.setStatus("定位失败");
        DialogUtils.showDialog(AlteviaApplyWebviewActivity.this,
                null,
                "无法定位,请检查是否开启了定位相关权限",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppUtils.openAppSettings(AlteviaApplyWebviewActivity.this);
                    }
                },
                null,
                getString(R.string.dialog_btn_ok),
                getString(R.string.dialog_btn_cancel),
                false,
                true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Routes each capture result by the request code openCamera used; codes from other flows
        // are left to the super call above.
        switch (requestCode) {
            case CommonUtils.S_REQUEST_CODE_TAKE_POSITIVE_PHOTO_FRONT:
            case CommonUtils.S_REQUEST_CODE_TAKE_POSITIVE_PHOTO_FRONT_SHOUCHI:
            case CommonUtils.S_REQUEST_CODE_TAKE_POSITIVE_PHOTO_BACK:
                cameraBack(requestCode, data);
                break;
            case SampleStartActivity.S_REQUEST_CODE_LIVENESS: {
                handleLivenessResult(data);
                break;
            }
            case CommonUtils.S_I_REQUEST_CODE_CARD_SCAN_FOR_RESULT: {
                String card = "";
                // A cancelled or failed scan leaves card empty, and the page still receives a
                // result, with bankCardData set to an empty string.
                if (data != null && data.hasExtra("io.card.payment.scanResult")) {
                    CreditCard scanResult = data.getParcelableExtra("io.card.payment.scanResult");
                    card = scanResult.cardNumber;
                }
                Map<String, Object> map = new WeakHashMap<String, Object>();
                map.put("bankCardData", card);
                callJsHandleNativeResult("nativeStartScanBankCard", map);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 拍照共用获取照片及base64,调用了拍照回调
     *
     * @param requestCode 10身份证正面，30身份证反面，20手持身份证
     * @param data        拍照结果
     */
    public void cameraBack(final int requestCode, final Intent data) {
        String idcardString = "";
        // A missing image extra leaves idcardString empty; otherwise the raw bytes are decoded
        // into a Bitmap and re-encoded as Base64 for the page.
        if (data != null && data.hasExtra("s_flag_image_data")) {

            byte[] buf = data.getByteArrayExtra("s_flag_image_data");
            Bitmap bitmap = BitmapFactory.decodeByteArray(buf, 0, buf.length);
            idcardString = ImageUtils.bitmapToBase64(bitmap);
        }
        Map<String, Object> map = new WeakHashMap<String, Object>();
        String idCardType = "";
        // Maps the request code back to the type string the page used, for example the front-photo
        // code gives cardType cardFront; any other code yields an empty cardType.
        if (requestCode == CommonUtils.S_REQUEST_CODE_TAKE_POSITIVE_PHOTO_FRONT) {
            idCardType = "cardFront";
        } else if (requestCode == CommonUtils.S_REQUEST_CODE_TAKE_POSITIVE_PHOTO_BACK) {
            idCardType = "cardBack";
        } else if (requestCode == CommonUtils.S_REQUEST_CODE_TAKE_POSITIVE_PHOTO_FRONT_SHOUCHI) {
            idCardType = "cardHandHold";
        }
        map.put("cardType", idCardType);
        map.put("idcardData", idcardString);
        callJsHandleNativeResult("nativeStartTakeIdcard", map);
    }

    private void handleLivenessResult(Intent data) {
        boolean success = false;
        // A null intent counts as a failed detection.
        if (data != null)
            success = data.getBooleanExtra("is_success", false);

        if (livenessBuffer == null) {
            livenessBuffer = new StringBuilder();
        }
        // clear the appending buffer
        livenessBuffer.setLength(0);

        if (success) {
            byte[] livenessBinaryData = data.getByteArrayExtra("livenessDetectionData");
            // On success the payload must be present and non-empty; otherwise the JUnit assertion
            // throws an AssertionFailedError.
            Assert.assertTrue("活体检测结果不能为空", livenessBinaryData != null && livenessBinaryData.length > 0);
            String base64Data = CodecUtils.base64EncodeBytes(livenessBinaryData, 2);
            livenessBuffer.append(base64Data);
        }

        Map<String, Object> map = new WeakHashMap<String, Object>();
        map.put("livenessDetectData", livenessBuffer.toString());
        // The page receives livenessDetectData as either the Base64 payload or, after a failure,
        // an empty string.
        callJsHandleNativeResult("nativeStartLivenessDetection", map);
    }

    private boolean isValidCity(String cityName) {
        // Rejects an empty status as well as the failure and in-progress markers the location
        // service stores in place of a city name.
        return !TextUtils.isEmpty(cityName) && !cityName.equals("定位失败") && !cityName.equals("定位中");
    }

    private class WebClient extends BaseWebviewActivity.PageWebViewClient {
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Hides the loading indicator on a load error, since the page will not get to call
            // nativeHideLoading.
            setLoadingVisible(false);
            super.onReceivedError(view, request, error);
        }
    }

    private class ChromeClient extends BaseWebviewActivity.ProgressChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Mirrors the page's document title into the native title bar.
            titleBar.setTitle(title);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Catches the error raised when onBackPressed calls jsGoBackPressed on a page that
            // does not define it, and closes the activity so back still works.
            if (consoleMessage.message() != null && consoleMessage.message().contains("jsGoBackPressed is not defined")) {
                AlteviaApplyWebviewActivity.this.finish();
            }
            return super.onConsoleMessage(consoleMessage);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the grant results on so PermissionHelper can resolve the camera or location
        // request it started.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

}
