/*
 * Robolectric tests that open the app's web view screens with a config intent and check how each
 * screen answers its page and the system. Each test builds a screen through open, then plays the
 * page's part by calling the appControl bridge through js. It plays the platform's part by firing
 * the shadow WebView's client callbacks, permission results and activity results. What a screen
 * hands back to the page is read from the last javascript: URL it loaded, decoded by result. Tests
 * share process-wide state: UserInfoEntity.INSTANCE, the static flag reset before each test, and
 * the location service's client, whose geocoder a test feeds.
 */
package com.altevia.lirenhui;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.altevia.lirenhui.entities.response.ResGetOrderByAccessTokenEntity;
import com.altevia.lirenhui.global.App;
import com.altevia.lirenhui.main.altevia.AlteviaApplyWebviewActivity;
import com.altevia.lirenhui.main.altevia.AlteviaApplyWebviewWithFileUploadActivity;
import com.altevia.lirenhui.main.base.BaseWebviewActivity;
import com.altevia.lirenhui.main.mine.HelpCenterActivity;
import com.altevia.lirenhui.user.UserInfoEntity;
import com.altevia.lirenhui.utils.url.ApiResponseHandler;
import com.cytalin.liveness.sample.idcard_captor.AlteviaApplyCameraActivity;
import com.cytalin.liveness.sample.liveness.SampleLivenessActivity;
import com.cytalin.liveness.sample.register.SampleImageCaptureActivity;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Base64;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebTest extends BackendTest {
    private static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Sets the static flag back to false before every test, so each test's screen asks for
     * location again; locationDeniedGivesNoCity and the dialog test depend on that request (code
     * 1) being made.
     */
    @Before
    public void forgetLocationAsked() throws Exception {
        // the location permission is asked once per process
        Field asked = AlteviaApplyWebviewActivity.class.getDeclaredField("hasInitialized");
        asked.setAccessible(true);
        // The null owner works because the field is static; setAccessible is needed because it is
        // declared private to the activity.
        asked.set(null, false);
    }

    /** Opens a screen on a page under SERVER_URL_WEBVIEW as the app's callers do. */
    private static <T extends Activity> T open(Class<T> screen, String page, String hint) {
        // The screen reads title, hint and URL from this config, passed as a single extra under
        // BaseWebviewActivity.S_TAG.
        BaseWebviewActivity.BaseWebViewConfig config = new BaseWebviewActivity.BaseWebViewConfig();
        config.setTargetTitle("");
        config.setShowMsg(hint);
        config.setTargetUrl(ApiResponseHandler.toAbsoluteWebviewUrl(page));
        Intent intent = new Intent(App.getAppInstance(), screen).putExtra(BaseWebviewActivity.S_TAG, config);
        // setup() runs create, start and resume, so the first page load and any permission request
        // have already happened when the screen is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static ShadowWebView web(Activity a) {
        // The shadow records loaded URLs, reload counts, the registered clients, listeners and
        // JavaScript interfaces that the tests inspect.
        return Shadows.shadowOf((WebView) a.findViewById(R.id.wv_base_webview_activity));
    }

    /** Calls the page-facing method of the activity's appControl object, as the page's script would. */
    private static Object js(Activity a, String method, Object... args) throws Exception {
        Object bridge = web(a).getJavascriptInterface("appControl");
        // Picks the first public method whose name, argument count and @JavascriptInterface all
        // match; overloads are told apart only by count, so nativeStartLivenessDetection is
        // reached with one argument in one test and none in another.
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length
                    && m.isAnnotationPresent(JavascriptInterface.class)) {
                // Needed when the bridge's class is not public, since invoking even a public
                // method of such a class from this package is otherwise refused.
                m.setAccessible(true);
                return m.invoke(bridge, args);
            }
        }
        // Reached when no annotated method fits, so a misspelled or wrong-arity call fails the
        // test instead of passing silently.
        throw new NoSuchMethodException(method);
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField only sees fields of the object's own class, not inherited ones.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * Checks the URL and hint set through the config, then page-driven title changes, the progress
     * bar, hiding the title bar and an APK download.
     */
    @Test
    public void pageTitleAndHint() throws Exception {
        BaseWebviewActivity a = open(BaseWebviewActivity.class, "shopping", "您的账户已同步");
        assertEquals("http://127.0.0.1:18080/h5/shopping", web(a).getLastLoadedUrl());
        assertEquals("您的账户已同步", text(a, R.id.tv_base_webview_activity_hint_msg));
        assertTrue(a.findViewById(R.id.tv_base_webview_activity_hint_msg).isShown());
        js(a, "nativeTitle", "分期商城");
        assertEquals("分期商城", text(a, R.id.tv_titlebar_middle_textview));
        View progress = a.findViewById(R.id.pb_titlebar_bottom_progressbar);
        // A progress of 40 is still loading, so the bar under the title must be visible.
        web(a).getWebChromeClient().onProgressChanged(null, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        js(a, "nativeHandleOperation", "hideNavigationBar");
        // The bridge call runs off the UI path; idling lets whatever it posted to the main thread
        // apply before the title bar is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, a.findViewById(R.id.rl_titlebar_relative_layout_container).getVisibility());
        web(a).getDownloadListener().onDownloadStart("http://127.0.0.1:18080/download/app.apk", "", "", "application/vnd.android.package-archive", 12);
        // A download offered to the listener leaves the app through an ACTION_VIEW intent rather
        // than being fetched in the web view.
        assertEquals(Intent.ACTION_VIEW, Shadows.shadowOf(a).getNextStartedActivity().getAction());
    }

    /**
     * The help screen uses its own string resource as title; after a main-frame load error it
     * shows the custom error page, and refresh reloads only when a network is active.
     */
    @Test
    public void errorPageStaysThenRefreshReloads() throws Exception {
        BaseWebviewActivity a = open(HelpCenterActivity.class, "helpCenter", null);
        assertEquals("http://127.0.0.1:18080/h5/helpCenter", web(a).getLastLoadedUrl());
        assertEquals(a.getString(R.string.help_center), text(a, R.id.tv_titlebar_middle_textview));
        WebView view = (WebView) a.findViewById(R.id.wv_base_webview_activity);
        WebViewClient client = web(a).getWebViewClient();
        client.onPageStarted(view, web(a).getLastLoadedUrl(), null);
        // The proxy answers true for isForMainFrame and null for every other method, so the error
        // counts as the whole page failing, not a sub-resource.
        client.onReceivedError(view, (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (p, m, args) -> m.getName().equals("isForMainFrame") ? true : null), new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_CONNECT; }
            public CharSequence getDescription() { return "net::ERR_CONNECTION_REFUSED"; }
        });
        // The error page is applied once the page finishes, hence the finish call and the idle
        // before checking it.
        client.onPageFinished(view, web(a).getLastLoadedUrl());
        ShadowLooper.idleMainLooper();
        View errorPage = a.findViewById(R.id.fl_base_webview_activity_custom_page);
        assertEquals(View.VISIBLE, errorPage.getVisibility());
        // With the error page up, the title falls back to the app name.
        assertEquals(a.getString(R.string.app_name), text(a, R.id.tv_titlebar_middle_textview));
        // offline: refresh does nothing
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the test makes the device look offline.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        a.findViewById(R.id.btn_base_webview_activity_refresh).performClick();
        assertEquals(0, web(a).getReloadInvocations());
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        a.findViewById(R.id.btn_base_webview_activity_refresh).performClick();
        // Exactly one reload after the click on a connected Wi-Fi network.
        assertEquals(1, web(a).getReloadInvocations());
        // A clean start and finish with no error in between hides the error page again.
        client.onPageStarted(view, web(a).getLastLoadedUrl(), null);
        client.onPageFinished(view, web(a).getLastLoadedUrl());
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, errorPage.getVisibility());
    }

    /**
     * nativeGetValue returns JSON keyed by the requested name, such as
     * {"userInfo":{"accountId":...}}, so the same key selects the inner object.
     */
    private static String value(Activity a, String key, String field) throws Exception {
        return new JSONObject((String) js(a, "nativeGetValue", key)).getJSONObject(key).getString(field);
    }

    /**
     * Location is granted and a GPS fix is set before the screen opens, because the location
     * client reads the last known fix when started and would otherwise report no city.
     */
    @Test
    public void userInfoAndLocationWhenGranted() throws Exception {
        UserInfoEntity.INSTANCE.setUserAccountMobile("13800138000");
        UserInfoEntity.INSTANCE.setUserAccessToken("token-1");
        // Without this grant, getLastKnownLocation throws SecurityException, which the client
        // swallows, leaving no fix.
        Shadows.shadowOf(App.getAppInstance()).grantPermissions(LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(114.06);
        // The simulated fix becomes the GPS provider's last known location, so the client reports
        // it as a GPS result.
        Shadows.shadowOf((LocationManager) App.getAppInstance().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        Address city = new Address(Locale.CHINA);
        city.setLocality("深圳市");
        // the Baidu stand-in's client turns the fix into a city through its Geocoder
        Object client = field(App.getAppInstance().locationService, "client");
        // The client's private geocoder returns this one address, whose locality becomes the city
        // handed to the page.
        Shadows.shadowOf((Geocoder) field(client, "geocoder")).setFromLocation(Collections.singletonList(city));
        AlteviaApplyWebviewActivity a = open(AlteviaApplyWebviewActivity.class, "loading", null);
        View loading = a.findViewById(R.id.fl_base_webview_activity_loading_root);
        // The loading overlay stays up until the page itself calls nativeHideLoading.
        assertEquals(View.VISIBLE, loading.getVisibility());
        js(a, "nativeHideLoading");
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals("13800138000", value(a, "userInfo", "accountId"));
        assertEquals("token-1", value(a, "userInfo", "accessToken"));
        assertEquals("深圳市", value(a, "userLocation", "cityName"));
        // a page's call answered "session gone" ends the session
        js(a, "nativeHandleErrorMsg", "{\"code\":\"401\",\"message\":\"登录已失效\",\"errorType\":1}");
        assertFalse(UserInfoEntity.INSTANCE.getIsUserLogin());
    }

    /**
     * No location grant here, so hiding the loading view leads to a permission request with code
     * 1.
     */
    @Test
    public void locationDeniedGivesNoCity() throws Exception {
        AlteviaApplyWebviewActivity a = open(AlteviaApplyWebviewActivity.class, "loading", null);
        js(a, "nativeHideLoading");
        ShadowLooper.idleMainLooper();
        assertEquals(1, Shadows.shadowOf(a).getLastRequestedPermission().requestCode);
        a.onRequestPermissionsResult(1, LOCATION, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // A denied request still yields a cityName, the empty string, and a dialog about the
        // permission.
        assertEquals("", value(a, "userLocation", "cityName"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** What the activity last handed to the page: jsHandleNativeResult's Base64 JSON. */
    private static JSONObject result(Activity a) throws Exception {
        // The activity answers the page by loading javascript:jsHandleNativeResult('<Base64
        // JSON>'), so the last loaded URL holds the latest answer.
        String call = web(a).getLastLoadedUrl();
        // The URL is the assertion message, so a failing match shows what was actually loaded.
        assertTrue(call, call.matches("javascript:jsHandleNativeResult\\('.*'\\)"));
        // Offset 33 is the length of "javascript:jsHandleNativeResult('" (11 + 20 + 2), and length
        // minus 2 drops the closing "')".
        return new JSONObject(new String(Base64.getDecoder().decode(call.substring(33, call.length() - 2)), UTF_8));
    }

    /** The screen the activity started for a result. */
    private static Intent started(Activity a, Class<?> screen) {
        // Idling first lets a posted startActivityForResult run; getNextStartedActivityForResult
        // then consumes that record.
        ShadowLooper.idleMainLooper();
        Intent started = Shadows.shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    /** The capture screen the activity started returns its result; what the page gets back. */
    private static JSONObject capture(Activity a, Class<?> screen, int resultCode, Intent data) throws Exception {
        // Feeds the result back to the intent the screen actually started, so onActivityResult
        // sees the request code it used.
        Shadows.shadowOf(a).receiveResult(started(a, screen), resultCode, data);
        return result(a);
    }

    /**
     * Liveness first needs the camera permission (request code 0); once granted, the liveness
     * screen starts and its bytes reach the page as Base64.
     */
    @Test
    public void cameraResultsReachThePage() throws Exception {
        AlteviaApplyWebviewActivity a = open(AlteviaApplyWebviewActivity.class, "loading", null);
        js(a, "nativeStartLivenessDetection", "livenessDetection");
        ShadowLooper.idleMainLooper();
        assertEquals(0, Shadows.shadowOf(a).getLastRequestedPermission().requestCode);
        Shadows.shadowOf(App.getAppInstance()).grantPermissions(Manifest.permission.CAMERA);
        a.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        JSONObject r = capture(a, SampleLivenessActivity.class, 11244,
                new Intent().putExtra("is_success", true).putExtra("livenessDetectionData", new byte[]{1, 2, 3}));
        assertEquals("nativeStartLivenessDetection", r.getString("type"));
        // The bytes {1, 2, 3} encode to Base64 as "AQID".
        assertEquals("AQID", r.getJSONObject("data").getString("livenessDetectData"));
        js(a, "nativeStartLivenessDetection", "");
        // A failed liveness run still answers the page, with an empty livenessDetectData.
        r = capture(a, SampleLivenessActivity.class, 11244, new Intent().putExtra("is_success", false));
        assertEquals("", r.getJSONObject("data").getString("livenessDetectData"));

        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // An 8x8 bitmap compressed to JPEG gives real image bytes for the ID card screens.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // Each card type the page asks for maps to the capture screen that must be started for it.
        Object[][] cards = {{"cardFront", SampleImageCaptureActivity.class}, {"cardHandHold", AlteviaApplyCameraActivity.class}};
        for (Object[] card : cards) {
            js(a, "nativeStartTakeIdcard", card[0]);
            r = capture(a, (Class<?>) card[1], 40002, new Intent().putExtra("s_flag_image_data", jpeg.toByteArray()));
            assertEquals("nativeStartTakeIdcard", r.getString("type"));
            assertEquals(card[0], r.getJSONObject("data").getString("cardType"));
            // Only non-emptiness is checked, since the encoded image bytes are not fixed.
            assertFalse(r.getJSONObject("data").getString("idcardData").isEmpty());
        }
    }

    /**
     * Camera is granted before opening, so the card scan starts directly with request code 54321
     * and the options checked below.
     */
    @Test
    public void bankCardNumberReachesThePage() throws Exception {
        Shadows.shadowOf(App.getAppInstance()).grantPermissions(Manifest.permission.CAMERA);
        AlteviaApplyWebviewActivity a = open(AlteviaApplyWebviewActivity.class, "loading", null);
        js(a, "nativeStartScanBankCard", "scanBankcard");
        ShadowLooper.idleMainLooper();
        // peek leaves the record in place so capture can still consume it through started.
        var scan = Shadows.shadowOf(a).peekNextStartedActivityForResult();
        assertEquals(54321, scan.requestCode);
        assertTrue(scan.intent.getBooleanExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, false));
        assertFalse(scan.intent.getBooleanExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true));
        assertEquals(a.getColor(R.color.color_red_ff6181), scan.intent.getIntExtra(CardIOActivity.EXTRA_GUIDE_COLOR, 0));
        JSONObject r = capture(a, CardIOActivity.class, 13274384 /* RESULT_CARD_INFO */, new Intent().putExtra(
                CardIOActivity.EXTRA_SCAN_RESULT, new CreditCard("6222020200112233445", 0, 0, null, null, null)));
        assertEquals("nativeStartScanBankCard", r.getString("type"));
        assertEquals("6222020200112233445", r.getJSONObject("data").getString("bankCardData"));
    }

    /**
     * Back is first offered to the page through jsGoBackPressed; the screen closes when the page
     * calls nativeFinishWebView or when the console reports that function undefined.
     */
    @Test
    public void backGoesToThePageOrClosesWhenItHasNoHandler() throws Exception {
        AlteviaApplyWebviewActivity a = open(AlteviaApplyWebviewActivity.class, "loading", null);
        a.onBackPressed();
        assertEquals("javascript:jsGoBackPressed()", web(a).getLastLoadedUrl());
        // Back alone must not finish the screen while the page handles it.
        assertFalse(a.isFinishing());
        js(a, "nativeFinishWebView"); // the page's jsGoBackPressed
        assertTrue(a.isFinishing());
        AlteviaApplyWebviewActivity b = open(AlteviaApplyWebviewActivity.class, "shopping", null);
        b.onBackPressed();
        // The console error naming jsGoBackPressed is how a page without a back handler is
        // detected.
        web(b).getWebChromeClient().onConsoleMessage(new ConsoleMessage("Uncaught ReferenceError: jsGoBackPressed is not defined",
                "", 1, ConsoleMessage.MessageLevel.ERROR));
        assertTrue(b.isFinishing());
    }

    @Test
    public void fileChooserResultReachesThePage() throws Exception {
        AlteviaApplyWebviewWithFileUploadActivity a = open(AlteviaApplyWebviewWithFileUploadActivity.class, "loading", null);
        WebView view = (WebView) a.findViewById(R.id.wv_base_webview_activity);
        // A one-element array lets the lambda store the chosen files for the test to read.
        Uri[][] chosen = {null};
        web(a).getWebChromeClient().onShowFileChooser(view, files -> chosen[0] = files, null);
        Intent chooser = Shadows.shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        Shadows.shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));
        assertArrayEquals(new Uri[]{photo}, chosen[0]);
        // cancelled: the page still gets an answer, none
        chosen[0] = new Uri[0];
        web(a).getWebChromeClient().onShowFileChooser(view, files -> chosen[0] = files, null);
        Shadows.shadowOf(a).receiveResult(Shadows.shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(chosen[0]);
    }

    /**
     * A face image from liveness is uploaded for the current order; a refused upload shows a retry
     * dialog, and cancelling it tells the page the check failed.
     */
    @Test
    public void faceUploadSuccessAndFailure() throws Exception {
        loggedIn("13800138000");
        ResGetOrderByAccessTokenEntity.LrhOrderBean order = new ResGetOrderByAccessTokenEntity.LrhOrderBean();
        order.setOrderId("LRH2017070100001");
        UserInfoEntity.INSTANCE.setOrderEntity(order);
        AlteviaApplyWebviewWithFileUploadActivity a = open(AlteviaApplyWebviewWithFileUploadActivity.class, "loading", null);
        Intent face = new Intent().putExtra("is_success", true).putExtra("livenessDetectionData", new byte[]{1, 2, 3});
        js(a, "nativeStartLivenessDetection");
        Shadows.shadowOf(a).receiveResult(started(a, SampleLivenessActivity.class), 11244, face);
        // The test server is expected to hold the liveness bytes as Base64 under the order id.
        await(() -> server.faceImage("LRH2017070100001") != null);
        assertEquals("AQID", server.faceImage("LRH2017070100001"));
        // The page's answer comes after the upload, so the test waits for a javascript: load
        // before decoding it.
        await(() -> web(a).getLastLoadedUrl().startsWith("javascript:"));
        assertTrue(result(a).getJSONObject("data").getBoolean("isLivenessDetectOk"));

        // The same face with another order id is refused, and the server's message is expected in
        // the dialog.
        order.setOrderId("LRH2017050200002"); // another account's order: refused
        js(a, "nativeStartLivenessDetection");
        Shadows.shadowOf(a).receiveResult(started(a, SampleLivenessActivity.class), 11244, face);
        await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_dialog_msg_msg) != null);
        Dialog retry = ShadowDialog.getLatestDialog();
        assertEquals("申请单不存在或不属于当前用户", ((TextView) retry.findViewById(R.id.tv_alert_dialog_msg_msg)).getText().toString());
        // The dialog's OK starts the liveness screen again, which started() then picks up.
        retry.findViewById(R.id.btn_alert_dialog_msg_two_ok).performClick();
        // the retried liveness check itself fails: the dialog again, and cancel tells the page
        Shadows.shadowOf(a).receiveResult(started(a, SampleLivenessActivity.class), 11244, new Intent().putExtra("is_success", false));
        ShadowLooper.idleMainLooper();
        StartTest.rearmClicks();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_dialog_msg_two_cancel).performClick();
        // Cancelling the retry dialog still sends the page an answer, with isLivenessDetectOk
        // false.
        assertFalse(result(a).getJSONObject("data").getBoolean("isLivenessDetectOk"));
    }

    /**
     * A permission dialog dismissed with back must not block a later one; after a second denial a
     * new dialog, not the first, must be showing.
     */
    @Test
    public void settingDialogClosedByBackLetsTheNextDialogShow() throws Exception {
        AlteviaApplyWebviewActivity a = open(AlteviaApplyWebviewActivity.class, "loading", null);
        js(a, "nativeHideLoading");
        ShadowLooper.idleMainLooper();
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        a.onRequestPermissionsResult(1, LOCATION, denied);
        Dialog first = ShadowDialog.getLatestDialog();
        // Back dismisses the dialog rather than pressing either of its buttons.
        first.onBackPressed();
        ShadowLooper.idleMainLooper();
        a.onRequestPermissionsResult(1, LOCATION, denied); // asked again and denied again
        ShadowLooper.idleMainLooper();
        // Both conditions matter: a different dialog object, and one that is actually showing.
        assertTrue(ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
    }
}
