/*
 * Hosts an order-application web page in a WebView and adds a JavaScript bridge, image file upload
 * and a liveness-detection round trip to the base web activity. The page calls the appControl
 * bridge to read user info, hide the loading view, close the page or start liveness detection. The
 * detection result returns through onActivityResult, is Base64-encoded into mFaceData and posted
 * to the face-recognition endpoint, and the outcome is reported back to the page through
 * callJsHandleNativeResult. File inputs reach FileChromeClient, which stores the WebView's
 * callback in one of two fields and opens an image chooser; onActivityResult later delivers the
 * chosen Uris to that callback and clears it.
 */
package com.altevia.lirenhui.main.altevia;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.cytalin.liveness.sample.CommonUtils;
import com.cytalin.liveness.sample.liveness.SampleStartActivity;
import com.altevia.lirenhui.R;
import com.altevia.lirenhui.entities.response.ResBaseModelEntity;
import com.altevia.lirenhui.main.base.BaseWebviewActivity;
import com.altevia.lirenhui.user.UserInfoEntity;
import com.altevia.lirenhui.utils.url.ApiResponseHandler;
import com.altevia.miceking.utils.common.AppLogger;
import com.altevia.miceking.utils.common.CodecUtils;
import com.altevia.miceking.utils.common.DialogUtils;
import com.altevia.miceking.utils.net.request.UploadCallback;
import com.altevia.miceking.utils.view.TitleBar;

import java.util.Map;
import java.util.WeakHashMap;

import junit.framework.Assert;

import org.json.JSONObject;

/**
 * 功能描述：申请订单webview页面，支持文件选择上传
 */
public class AlteviaApplyWebviewWithFileUploadActivity extends BaseWebviewActivity {

    /**
     * Holds the Base64 text of the latest liveness capture; it is created lazily and emptied
     * before each new capture, so an upload only ever carries the most recent result.
     */
    private StringBuilder mFaceData = null;
    /**
     * Pending single-Uri callback from the openFileChooser overloads; it is nulled once a result
     * is delivered, so it is answered at most once.
     */
    private ValueCallback<Uri> mUploadMessage = null;
    /**
     * Pending multi-Uri callback from onShowFileChooser; onActivityResult answers it in preference
     * to mUploadMessage when both are set.
     */
    private ValueCallback<Uri[]> mUploadMessageForAndroid5 = null;

    @Override
    protected void initWebViewClient() {
        webView.setWebViewClient(new FileWebViewClient());
    }

    @Override
    protected void initWebChromeClient() {
        webView.setWebChromeClient(new FileChromeClient());
    }

    @Override
    public void initTitleBar() {
        titleBar = new TitleBar(this).setLeftIcon(R.string.icon_arrow_left)
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
    }

    @Override
    public void dataBind() {
        super.dataBind();
        // Enables file: URL access on top of the settings applied by super.dataBind().
        webView.getSettings().setAllowFileAccess(true);
    }

    @Override
    protected void initJsInterface() {
        super.initJsInterface();
        // Registers the bridge so page script reaches it as appControl, alongside whatever the
        // base class registers.
        webView.addJavascriptInterface(new JsBridge(), JsBridge.JsInterfaceName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Two requests return here: the liveness activity, and the image chooser that
        // launchFileChooser starts with request code 22133.
        switch (requestCode) {
            case SampleStartActivity.S_REQUEST_CODE_LIVENESS: // 活体检测结果
                handleLivenessResult(intent);
                break;
            case 22133: {
                // With no pending WebView callback the chooser result has nowhere to go, so it is
                // dropped.
                if (mUploadMessage == null && mUploadMessageForAndroid5 == null) {
                    break;
                }
                // A cancelled pick or a missing intent yields null, which is still delivered so
                // the page learns that the pick ended.
                Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                // The array callback is preferred; its Uris are built in handleFileChooserResult.
                if (mUploadMessageForAndroid5 != null) {
                    handleFileChooserResult(requestCode, resultCode, intent); // 处理文件选择结果
                } else if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                }
            }
            break;
        }
    }

    /**
     * Converts a chooser result into the Uri array for mUploadMessageForAndroid5 and then clears
     * that field. Each ClipData item becomes one entry, so picking three images gives a
     * three-element array; when the intent also has a data string, that single parsed Uri replaces
     * the clip array. A non-OK result code or a null intent delivers null.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case SampleStartActivity.S_REQUEST_CODE_LIVENESS: // 活体检测结果
                handleLivenessResult(intent);
                break;
            case 22133: {
                if (mUploadMessageForAndroid5 != null) {
                    Uri[] results = null;
                    // Check that the response is a good one
                    if (resultCode == RESULT_OK) {
                        if (intent != null) {
                            String dataString = intent.getDataString();
                            ClipData clipData = intent.getClipData();
                            if (clipData != null) {
                                results = new Uri[clipData.getItemCount()];
                                for (int i = 0; i < clipData.getItemCount(); i++) {
                                    ClipData.Item item = clipData.getItemAt(i);
                                    results[i] = item.getUri();
                                }
                            }
                            if (dataString != null)
                                results = new Uri[] {Uri.parse(dataString)};
                        }
                    }
                    mUploadMessageForAndroid5.onReceiveValue(results);
                    mUploadMessageForAndroid5 = null;
                }
            }
            break;
        }
    }


    /**
     * Reads the liveness activity's is_success flag, and a missing intent counts as failure. On
     * success the detection bytes are Base64-encoded into mFaceData, replacing any earlier value,
     * and uploaded; otherwise a retry dialog is shown.
     */
    private void handleLivenessResult(Intent intent) {
        boolean detectionIsOk = false;
        if (intent != null) {
            detectionIsOk = intent.getBooleanExtra("is_success", false);
        }
        if (detectionIsOk) {
            if (null == mFaceData) {
                mFaceData = new StringBuilder();
            }
            byte[] data = intent.getByteArrayExtra("livenessDetectionData");
            // The JUnit assertion throws when a successful detection carries no bytes, so an empty
            // capture never reaches the upload.
            Assert.assertTrue("活体检测结果不能为空", data != null && data.length > 0);
            mFaceData.setLength(0);
            mFaceData.append(CodecUtils.base64EncodeBytes(data, 2));
            uploadFaceData();
        } else {
            showLivenessDialog("活体检测失败,请重新尝试!");
        }
    }

    /**
     * Offers two outcomes: retry relaunches liveness detection, and cancel reports
     * isLivenessDetectOk false to the page through the same nativeStartLivenessDetection handler
     * that receives success.
     */
    private void showLivenessDialog(String message) {
        DialogUtils.showDialog(this, getString(R.string.dialog_info_title_hint), message,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CommonUtils.startLivenessActivityWithResult(AlteviaApplyWebviewWithFileUploadActivity.this);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Map<String, Object> configData = new WeakHashMap<>();
                        configData.put("isLivenessDetectOk", false);
                        callJsHandleNativeResult("nativeStartLivenessDetection", configData);
                    }
                }, getString(R.string.dialog_btn_retry), getString(R.string.dialog_btn_cancel)
                , false, false);
    }

    /**
     * Exposed to page script as appControl; only the methods annotated with JavascriptInterface
     * are reachable from JavaScript.
     */
    private class JsBridge {
        public static final String JsInterfaceName = "appControl";

        /**
         * 根据key获取相关数据
         */
        @JavascriptInterface
        public String nativeGetValue(String key) {
            AppLogger.log(AlteviaApplyWebviewWithFileUploadActivity.this.getClass().getSimpleName() +
                    ":getNavValue->" + key);
            // For key userInfo the result is JSON shaped as
            // {"userInfo":{"accountId":...,"accessToken":...}}, built from the UserInfoEntity
            // singleton; every other key gets a fixed string.
            String result;
            if ("userInfo".equals(key)) {//获取用户信息
                Map<String, String> nestedData = new WeakHashMap<>();
                nestedData.put("accountId", UserInfoEntity.INSTANCE.getUserAccountMobile());
                nestedData.put("accessToken", UserInfoEntity.INSTANCE.getUserAccessToken());

                Map data = new WeakHashMap<>();
                data.put(key, nestedData);
                JSONObject jo = new JSONObject(data);
                result = jo.toString();
            } else {
                result = "I am android return values";
            }
            return result;

        }

        /**
         * 主动关闭当前页面
         */
        @JavascriptInterface
        public void nativeFinishWebView() {
            AppLogger.log(AlteviaApplyWebviewWithFileUploadActivity.this.getClass().getSimpleName() +
                    ":nativeFinishWebView->");
            finish();
        }

        /**
         * 隐藏Loading
         */
        @JavascriptInterface
        public void nativeHideLoading(){
            AppLogger.log(AlteviaApplyWebviewWithFileUploadActivity.this.getClass().getSimpleName() +
                    ":nativeHideLoading->");
            // Lets the page end the loading state that loadUrl starts.
            setLoadingVisible(false);
        }

        /**
         * 开启活体检测流程
         */
        @JavascriptInterface
        public void nativeStartLivenessDetection(){
            AppLogger.log(AlteviaApplyWebviewWithFileUploadActivity.this.getClass().getSimpleName() +
                    ":nativeStartLivenessDetection->");
            // The detection result arrives in onActivityResult under
            // SampleStartActivity.S_REQUEST_CODE_LIVENESS.
            CommonUtils.startLivenessActivityWithResult(AlteviaApplyWebviewWithFileUploadActivity.this);
        }
    }


    /**
     * Posts the order id and mFaceData as JSON to core/applyOrder/face/recognition, so mFaceData
     * must already be filled by handleLivenessResult. A response with an OK code reports
     * isLivenessDetectOk true to the page; a non-OK code or a request failure shows the retry
     * dialog with the server message or the failure text.
     */
    private void uploadFaceData() {
        Map<String, Object> upLoadData = new WeakHashMap<>();
        upLoadData.put("orderId", UserInfoEntity.INSTANCE.getOrderId());
        upLoadData.put("facebase64", mFaceData.toString());
        mHttpUtils_V.postJson(ApiResponseHandler.toAbsoluteNormalUrl("core/applyOrder/face/recognition"),
                upLoadData, new UploadCallback() {
                    @Override
                    public void onSuccess(String data) {
                        ResBaseModelEntity resEntity =
                                ResBaseModelEntity.parse(data, ResBaseModelEntity.class);
                        if (resEntity.isResCodeOk()) {
                            Map<String, Object> configData = new WeakHashMap<>();
                            configData.put("isLivenessDetectOk", true);
                            callJsHandleNativeResult("nativeStartLivenessDetection", configData);
                        } else {
                            showLivenessDialog(resEntity.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String data) {
                        showLivenessDialog(data);
                    }
                });
    }

    @Override
    protected void loadUrl(String url) {
        super.loadUrl(url);
        // Shows the loading view on each load; the page hides it through nativeHideLoading, or
        // FileWebViewClient hides it when a load fails.
        setLoadingVisible(true);
    }

    @Override
    public void onBackPressed() {
        // When the custom page overlay is visible, normal back handling applies. Otherwise the
        // page decides by running its jsGoBackPressed function, and FileChromeClient closes the
        // activity if that function is not defined.
        if (flBaseWebviewActivityCustomPage.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else {
            webView.loadUrl("javascript:jsGoBackPressed()");
        }
    }

    private void launchFileChooser() {
        // Opens an image-only GET_CONTENT chooser; request code 22133 is what onActivityResult
        // matches to route the pick back to the stored callback.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"),
                22133);
    }


    class FileWebViewClient extends PageWebViewClient {
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Clears the loading view so that a failed load does not leave it showing.
            setLoadingVisible(false);
            super.onReceivedError(view, request, error);
        }
    }

    class FileChromeClient extends ProgressChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            titleBar.setTitle(title);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // A missing jsGoBackPressed shows up only as a console error, so this message is the
            // signal that the page cannot handle back and the activity should close.
            if(consoleMessage.message() != null && consoleMessage.message().contains("jsGoBackPressed is not defined")){
                finish();
            }
            return super.onConsoleMessage(consoleMessage);
        }

        /**
         * The three openFileChooser overloads cover the signatures that older WebViews call; each
         * stores the single-Uri callback and opens the same chooser.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            launchFileChooser();
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            launchFileChooser();
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            launchFileChooser();

        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Returning true commits to calling filePathCallback later, which onActivityResult
            // does through handleFileChooserResult.
            mUploadMessageForAndroid5 = filePathCallback;
            launchFileChooser();
            return true;
        }

    }
}
