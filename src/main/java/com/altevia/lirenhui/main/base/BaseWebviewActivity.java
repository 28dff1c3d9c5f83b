/*
 * Shows one web page described by a BaseWebViewConfig that arrives in the launching Intent under
 * S_TAG, framed by a title bar, an error overlay with a refresh button and a loading animation.
 * initData reads the config, dataBind applies the title, hint and WebView settings, and initView
 * installs the two clients, clears cache and history, exposes JsBridge to page scripts as
 * "appControl" and loads the target URL. PageWebViewClient and ProgressChromeClient share
 * hasError, the overlay and the title bar: main-frame errors show the overlay, and progress drives
 * a bar and a load-time analytics event. Page scripts call native code through JsBridge, and
 * native code answers through callJsHandleNativeResult.
 */
package com.altevia.lirenhui.main.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.altevia.lirenhui.R;
import com.altevia.lirenhui.analytics.EventReporter;
import com.altevia.lirenhui.base.BaseActivity;
import com.altevia.lirenhui.utils.AppUtils;
import com.altevia.miceking.utils.common.AppLogger;
import com.altevia.miceking.utils.common.CodecUtils;
import com.altevia.miceking.utils.common.SoftKeyboardResizer;
import com.altevia.miceking.utils.net.NetworkUtil;
import com.altevia.miceking.utils.view.TitleBar;

import java.io.Serializable;
import java.util.Map;
import java.util.WeakHashMap;

import junit.framework.Assert;

import org.json.JSONObject;

/**
 * WebView统一切面
 */
public class BaseWebviewActivity extends BaseActivity implements View.OnClickListener {

    public static final int S_REQUEST_CODE = 33212;
    public static final int S_RESULT_CODE = 22312;

    /**
     * Extras key under which initData expects the serialized BaseWebViewConfig.
     */
    public static final String S_TAG = "s_tag_base_webview_activity";

    @Bind(R.id.btn_base_webview_activity_refresh)
    public Button btnBaseWebviewActivityRefresh;

    @Bind(R.id.fl_base_webview_activity_custom_page)
    public FrameLayout flBaseWebviewActivityCustomPage;

    @Bind(R.id.iv_base_webview_activity_loading)
    ImageView ivBaseWebviewActivityLoading;

    @Bind(R.id.fl_base_webview_activity_loading_root)
    FrameLayout flBaseWebviewActivityLoadingRoot;

    /**
     * Set by initData; initView and dataBind dereference it, so both need initData to have run
     * first.
     */
    protected BaseWebViewConfig config = null;
    protected WebView webView;
    /**
     * Written by the client callbacks and read in onPageFinished to decide whether the error
     * overlay stays visible.
     */
    protected boolean hasError = false;

    /**
     * Created lazily, once per activity, by registerKeyboardResizer.
     */
    private SoftKeyboardResizer keyboardResizer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_webview_activity);
        // Must come before any use of the bound fields below, which stay null until bind runs.
        ButterKnife.bind(this);

        webView = (WebView) findViewById(R.id.wv_base_webview_activity);

        btnBaseWebviewActivityRefresh.setOnClickListener(this);
        // The error overlay starts hidden; PageWebViewClient shows it only after a main-frame
        // error.
        flBaseWebviewActivityCustomPage.setVisibility(View.GONE);
        btnBaseWebviewActivityRefresh.setVisibility(View.VISIBLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // flush writes the cookie store to persistent storage so the page starts from the
            // saved cookies.
            CookieManager.getInstance().flush();
        }

        initView();
    }

    @Override
    public void initView() {
        super.initView();
        initWebViewClient();
        initWebChromeClient();
        initCache();
        initJsInterface();
        // Loading needs config, so a null config here throws NullPointerException.
        loadUrl(config.getTargetUrl());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the WebView's own pause state in step with the activity's lifecycle.
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //释放Webiview资源
        if (webView != null) {
            // Child views are removed before destroy, and the field is nulled so later callbacks
            // see no WebView.
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        if (config != null) {
            config = null;
        }
        ButterKnife.unbind(this);
        // Flushes cookies again so any set during this session are persisted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().flush();
        }
    }

    protected TitleBar titleBar;

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // The left arrow goes through onBackPressed, so it steps back in web history before
        // closing.
        titleBar = new TitleBar(this).setLeftIcon(R.string.icon_arrow_left)
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // While the error overlay is visible, back leaves the activity instead of going back in
        // the page history underneath it.
        if (flBaseWebviewActivityCustomPage.getVisibility() != View.VISIBLE
                && webView != null
                && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    protected void registerKeyboardResizer() {
        // Later calls reuse the same resizer and only call register again.
        if (keyboardResizer == null) {
            keyboardResizer = new SoftKeyboardResizer(this);
        }
        keyboardResizer.register();
    }

    @Override
    public void initData() {
        registerKeyboardResizer();
        Bundle bundle = getIntent().getExtras();
        // Both assertions throw if the extras or the config are missing, so the screen never runs
        // without a config.
        Assert.assertTrue("传递Webview展示数据不能为空!", bundle != null);
        config = (BaseWebViewConfig) bundle.get(S_TAG);
        Assert.assertTrue("传递Webview展示数据不能为空,数据转换有误!", config != null);
    }

    @Override
    public void dataBind() {
        super.dataBind();
        titleBar.setTitle(config.getTargetTitle());
        titleBar.setBarVisible(config.isTargetActionbarVisible());

        // The hint text view is shown only when the config carries a non-empty message.
        if (!AppUtils.isEmptyValue(config.getShowMsg())) {
            TextView targetPageLoadingHint = (TextView) findViewById(R.id.tv_base_webview_activity_hint_msg);
            targetPageLoadingHint.setText(config.getShowMsg());
            targetPageLoadingHint.setVisibility(View.VISIBLE);
        }

        WebSettings settings = webView.getSettings();
        // JavaScript must be on for the appControl bridge and callJsHandleNativeResult to work;
        // DOM storage is needed by pages that use localStorage.
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are handed to another app through an ACTION_VIEW Intent; startActivity
                // throws ActivityNotFoundException if no app handles the URL.
                Uri targetUri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, targetUri);
                startActivity(intent);
            }
        });
    }

    protected void initWebViewClient() {
        webView.setWebViewClient(new PageWebViewClient());
    }

    protected void initWebChromeClient() {
        webView.setWebChromeClient(new ProgressChromeClient());
    }

    protected void initCache() {
        webView.setDrawingCacheEnabled(true);
        // Passing true also deletes disk files, so every open of this screen fetches fresh
        // content; history is cleared so back starts empty.
        webView.clearCache(true);
        webView.clearHistory();
    }

    protected void initJsInterface() {
        // Pages reach the JsBridge methods as window.appControl.
        webView.addJavascriptInterface(new JsBridge(), "appControl");
    }

    protected void loadUrl(String targetUrl) {
        webView.loadUrl(targetUrl);
    }

    /**
     * Posted to the UI thread so callers on any thread can use it; the loading image's background
     * must be an AnimationDrawable or the cast fails.
     */
    protected void setLoadingVisible(final boolean visible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                flBaseWebviewActivityLoadingRoot.setVisibility(visible ? View.VISIBLE : View.GONE);
                final AnimationDrawable background = (AnimationDrawable) ivBaseWebviewActivityLoading.getBackground();
                // Stopping first makes a later start replay from the first frame, since start does
                // nothing on an animation that is already running.
                background.stop();
                if (visible) {
                    background.start();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Without a connection the tap does nothing; otherwise the button hides while reloading
        // and onPageFinished shows it again.
        if (NetworkUtil.isConnected(this)) {
            webView.reload();
            btnBaseWebviewActivityRefresh.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Wraps the arguments as a JSON object with keys "type" and "data" and passes it to the page
     * function jsHandleNativeResult. For example, type "login" with an empty map becomes JSON with
     * "type":"login" and "data":{}, which is then Base64-encoded.
     */
    public void callJsHandleNativeResult(String type, Map<String, Object> data) {
        Map<String, Object> options = new WeakHashMap<>();
        options.put("type", type);
        options.put("data", data);
        final JSONObject json = new JSONObject(options);
        AppLogger.log("callJsHandleNativeResult->" + json.toString());
        // Base64 text contains no quotes or backslashes, so the payload cannot break out of the
        // single-quoted JavaScript literal below.
        final String targetText = CodecUtils.base64Encode(json.toString());
        AppLogger.log("callJsHandleNativeResult-base64->" + targetText);

        webView.loadUrl(String.format("javascript:jsHandleNativeResult('%s')", targetText));
    }

    /**
     * Changing the bar's visibility changes the space the WebView gets, so the keyboard resizer is
     * registered again afterwards.
     */
    private void setTitleBarVisible(final boolean visible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (titleBar != null) {
                    titleBar.setBarVisible(visible);
                    registerKeyboardResizer();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public class JsBridge {

        @JavascriptInterface
        public void nativeFinishWebView() {
            AppLogger.log(BaseWebviewActivity.this.getClass().getSimpleName() + ":" + "nativeFinishWebView->");
            finish();
        }

        @JavascriptInterface
        public void nativeTitle(final String title) {
            AppLogger.log(BaseWebviewActivity.this.getClass().getSimpleName() + ":" + "nativeTitle->" + title);
            // The title is ignored if the title bar has not been created yet.
            if (titleBar != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        titleBar.setTitle(title);
                    }
                });
            }
        }

        @JavascriptInterface
        public void nativeCollectStatsEvent(String eventName) {
            AppLogger.log(BaseWebviewActivity.this.getClass().getSimpleName() + ":"
                    + "nativeCollectStatsEvent->" + eventName);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    EventReporter.reportEvent(BaseWebviewActivity.this, eventName);
                }
            });
        }

        @JavascriptInterface
        public void nativeHideKeyboard() {
            AppLogger.log(BaseWebviewActivity.this.getClass().getSimpleName() + ":"
                    + "nativeHideKeyboard->");
            // The manager is checked once here to skip the UI post, and again on the UI thread
            // before hiding.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Climbs three parents from the WebView and casts the result to
                        // LinearLayout, so the layout must nest the WebView exactly that deep.
                        // Giving that layout focus takes focus from the page's input field before
                        // the keyboard is hidden.
                        LinearLayout parent = (LinearLayout) webView.getParent().getParent().getParent();
                        parent.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(
                                    getWindow().getDecorView().getWindowToken(), 0);
                        }
                    }
                });

            }
        }

        @JavascriptInterface
        public void nativeHandleOperation(String operation) {
            AppLogger.log(BaseWebviewActivity.this.getClass().getSimpleName() + ":"
                    + "nativeHandleOperation->" + operation);
            // Switching on a null String throws NullPointerException, and any operation other than
            // the two below is ignored.
            switch (operation) {
                case "hideNavigationBar":
                    setTitleBarVisible(false);
                    break;
                case "showNavigationBar":
                    setTitleBarVisible(true);
                    break;
            }
        }

    }

    /**
     * Serializable so it can travel as an Intent extra under S_TAG. Only the action bar flag has a
     * default, true; the strings stay null until set.
     */
    public static class BaseWebViewConfig implements Serializable{
        private String showMsg;
        private String targetUrl;
        private String targetTitle;
        private boolean btargetActionbarVisible = true;

        public String getShowMsg() {
            return showMsg;
        }

        public void setShowMsg(String showMsg) {
            this.showMsg = showMsg;
        }

        public String getTargetUrl() {
            return targetUrl;
        }

        public void setTargetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
        }

        public String getTargetTitle() {
            return targetTitle;
        }

        public void setTargetTitle(String targetTitle) {
            this.targetTitle = targetTitle;
        }

        public boolean isTargetActionbarVisible() {
            return btargetActionbarVisible;
        }

        public void setTargetActionbarVisible(boolean btargetActionbarVisible) {
            this.btargetActionbarVisible = btargetActionbarVisible;
        }
    }

    public class ProgressChromeClient extends WebChromeClient {

        /**
         * Marks the start of the current load; it begins at client creation and is reset whenever
         * progress is low.
         */
        private long pageStartTime = System.currentTimeMillis();


        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            titleBar.setTitle(title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            ProgressBar progressBar = titleBar.getProgressBar();
            if (progressBar.getVisibility() != View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            AppLogger.log("curProgress:" + newProgress);
            progressBar.setProgress(newProgress);

            // Progress below 15 is taken as a new page starting, so the start time keeps moving
            // until the load passes that point.
            if (newProgress < 15) {
                pageStartTime = System.currentTimeMillis();
            }

            // At 100 the elapsed time is reported and the bar is hidden. For example, a start at
            // 1,000 ms and an end at 3,500 ms reports 2,500; any value over 300,000 ms (5 minutes)
            // is reported as 300,000.
            if (newProgress == 100) {
                long pageEndTime = System.currentTimeMillis();
                // A clock that has not advanced, or has gone backwards, skips the report but still
                // hides the bar.
                if (pageEndTime > pageStartTime) {
                    //Report load time
                    long loadTime =  pageEndTime - pageStartTime;
                    if (loadTime > 5 * 60 * 1000) {
                        //单个页面加载超过5Min 按照5Min计算
                        loadTime = 5 * 60 * 1000;
                    }
                    reportLoadTime(view.getUrl(), view.getTitle(), (int) loadTime);
                }

                progressBar.setVisibility(View.GONE);
            }
        }

        /**
         * Reports the time only for http or https page URLs. Image URLs, empty URLs and zero times
         * are dropped, and an empty title becomes "暂无标题".
         */
        private void reportLoadTime(String url, String title, int loadTime) {
            if (AppUtils.isEmptyValue(url) || loadTime == 0) {
                return;
            }

            if (url.contains(".png") || url.contains(".jpg")) {
                //资源请求不做统计
                return;
            }

            if (!url.startsWith("http")) {
                //无效URL
                return;
            }

            String targetTitle = title;
            String targetUrl = url;
            if (AppUtils.isEmptyValue(targetTitle)) {
                targetTitle = "暂无标题";
            }

            //去除URL中参数
            if (targetUrl.indexOf("?") > 0) {
                targetUrl = targetUrl.substring(0, targetUrl.indexOf("?"));
            }
            //去除URL中的数字和中文字符
            String regEx="[0-9一-龥]";
            targetUrl = targetUrl.replaceAll(regEx, "");

            Map<String, String> paramsMap = new WeakHashMap<>();
            paramsMap.put("targetUrl", targetUrl);
            paramsMap.put("targetTitle", targetTitle);
            EventReporter.reportEventWithParams(BaseWebviewActivity.this,
                    "webview_total_loading_time", null, paramsMap, loadTime);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            AppLogger.log("onConsoleMessage->" + consoleMessage.message());
            return super.onConsoleMessage(consoleMessage);
        }

    }

    public class PageWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation loads in this same WebView, and returning true keeps the system
            // from opening the URL in another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only a failure of the main page sets hasError and shows the overlay.
            if (!request.isForMainFrame()) { // 图片、脚本等子资源失败不显示错误页
                return;
            }
            hasError = true;
            StringBuilder sb = new StringBuilder();
            sb.append("onReceivedError->").append(error.toString()).append("\n");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                sb.append("onReceivedErrorDetails->").append(request.getUrl())
                        .append(request.getMethod()).append("\n");
                // The URL and method are logged from Lollipop on, and the error code and
                // description from Marshmallow on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    sb.append("onReceivedErrorDetails->").append(error.getErrorCode())
                            .append(error.getDescription());
                }
            }
            AppLogger.log(sb.toString());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The page's title is replaced with the app name while the error overlay is
                    // shown.
                    titleBar.setTitle(R.string.app_name);
                    flBaseWebviewActivityCustomPage.setVisibility(View.VISIBLE);
                    btnBaseWebviewActivityRefresh.setVisibility(View.VISIBLE);
                }
            });
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            AppLogger.log("onReceivedSslError->" + error.toString());
            // cancel stops loading a page whose certificate failed, so such pages end up blank.
            handler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            AppLogger.log("onPageStarted->" + url);
            // Each new load clears the previous error. This callback comes before onReceivedError
            // and onPageFinished, so hasError reflects only the current load.
            hasError = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            AppLogger.log("onPageFinished->" + url);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 加载失败时保留错误页
                    if (!hasError) {
                        flBaseWebviewActivityCustomPage.setVisibility(View.GONE);
                    }
                    btnBaseWebviewActivityRefresh.setVisibility(View.VISIBLE);
                }
            });
        }

    }

}
