/*
 * Robolectric tests that drive account flows through real activities against the server from
 * BackendTest. They cover password checks, login storing the session and client header, logout,
 * expired tokens, debug base URLs, registration and password reset, and server error types. They
 * also cover offline retry, Volley parsing and error text, the Retrofit client, the password eye
 * toggle, loading dialogs and logging level. Most tests click a view, then wait with await for a
 * condition such as the login flag, a dialog or the latest toast before asserting.
 */
package com.altevia.lirenhui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.altevia.lirenhui.main.login.LoginActivity;
import com.altevia.lirenhui.user.UserInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric supplies the Android framework, so activities, toasts and dialogs run on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends BackendTest {
    @Test
    public void wrongLengthPasswordShowsMessageAndSendsNothing() throws Exception {
        // A three-character password must leave the correct-password hint as the latest toast and
        // no logged-in user.
        login("13800138000", "123");
        assertEquals(appString(R.string.hint_input_correct_pwd), ShadowToast.getTextOfLatestToast());
        assertFalse(UserInfoEntity.INSTANCE.getIsUserLogin());
    }

    @Test
    public void loginStoresSession() throws Exception {
        // After loggedIn completes for this number, the session must hold it as the account
        // mobile.
        loggedIn("13800138000");
        assertEquals("13800138000", UserInfoEntity.INSTANCE.getUserAccountMobile());
        // The clientHeader global header is Base64 of a UTF-8 JSON object; once decoded, its token
        // must match the stored access token and its deviceType and apiClientVersion must have
        // fixed values.
        String header = com.altevia.miceking.utils.net.request.RequestManager.getGlobalHeaders().get("clientHeader");
        org.json.JSONObject client = new org.json.JSONObject(new String(java.util.Base64.getDecoder().decode(header), "UTF-8"));
        assertEquals(UserInfoEntity.INSTANCE.getUserAccessToken(), client.getString("accessToken"));
        assertEquals("android", client.getString("deviceType"));
        assertEquals("8", client.getString("apiClientVersion"));
    }

    @Test
    public void logoutFromSettingsClearsSession() throws Exception {
        loggedIn("13800138000");
        // The guide is marked as passed before logout, to check that logout leaves this flag set.
        UserInfoEntity.INSTANCE.setUserGuidePassed();
        com.altevia.lirenhui.main.mine.SettingActivity settings =
                Robolectric.buildActivity(com.altevia.lirenhui.main.mine.SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_main_mine_setting_activity_log_off).performClick();
        await(() -> !UserInfoEntity.INSTANCE.getIsUserLogin());
        assertFalse(UserInfoEntity.INSTANCE.getIsUserLogin());
        assertTrue(UserInfoEntity.INSTANCE.getUserGuidePassed()); // the guide is not shown again
        // Logging off must also close the settings screen.
        assertTrue(settings.isFinishing());
    }

    @Test
    public void expiredTokenClearsSessionAndOffersLogin() throws Exception {
        loggedIn("13800138000");
        // After the server expires its sessions, tapping the bill tab must end with the login flag
        // cleared and a dialog showing.
        server.expireSessions();
        com.altevia.lirenhui.main.MainNavigationFragmentActivity main = Robolectric.buildActivity(
                com.altevia.lirenhui.main.MainNavigationFragmentActivity.class).setup().get();
        main.findViewById(R.id.ll_main_navigation_bottom_tab_bill).performClick();
        await(() -> !UserInfoEntity.INSTANCE.getIsUserLogin());
        assertFalse(UserInfoEntity.INSTANCE.getIsUserLogin());
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void savedDebugUrlsAreTheOnesRequestsGoTo() throws Exception {
        // Both base URLs are typed in with a wrong password first; after that click, the API base
        // must still resolve to port 18080.
        com.altevia.lirenhui.main.mine.ChangeServerBaseUrlActivity debug = Robolectric.buildActivity(
                com.altevia.lirenhui.main.mine.ChangeServerBaseUrlActivity.class).setup().get();
        ((EditText) debug.findViewById(R.id.et_change_server_baseurl)).setText("http://127.0.0.1:18081/api/");
        ((EditText) debug.findViewById(R.id.et_change_server_webview_baseurl)).setText("http://127.0.0.1:18081/h5/");
        ((EditText) debug.findViewById(R.id.et_change_server_baseurl_pwd)).setText("wrong");
        debug.findViewById(R.id.btn_change_server_baseurl).performClick();
        // Runs work posted on the main looper by the rejected click before the URL is checked.
        ShadowLooper.idleMainLooper();
        assertEquals("http://127.0.0.1:18080/api/auth/login",
                com.altevia.lirenhui.utils.url.ApiResponseHandler.toAbsoluteNormalUrl("auth/login"));
        ((EditText) debug.findViewById(R.id.et_change_server_baseurl_pwd)).setText("YOUR_DEBUG_PASSWORD");
        // With the accepted password, the click saves both bases: API and web view paths then
        // resolve against port 18081, and the screen finishes.
        debug.findViewById(R.id.btn_change_server_baseurl).performClick();
        assertEquals("http://127.0.0.1:18081/api/auth/login",
                com.altevia.lirenhui.utils.url.ApiResponseHandler.toAbsoluteNormalUrl("auth/login"));
        assertEquals("http://127.0.0.1:18081/h5/helpCenter",
                com.altevia.lirenhui.utils.url.ApiResponseHandler.toAbsoluteWebviewUrl("helpCenter"));
        assertTrue(debug.isFinishing());
    }

    /**
     * Drives RegisterActivity in the given s_tag_intent mode: enters the mobile, requests an SMS
     * code, types the code from the server, enters the password twice, accepts the agreement and
     * submits.
     */
    private void fillAccountPage(int mode, String mobile, String password) throws Exception {
        android.content.Intent intent = new android.content.Intent().putExtra("s_tag_intent", mode);
        com.altevia.lirenhui.main.login.RegisterActivity page = Robolectric.buildActivity(
                com.altevia.lirenhui.main.login.RegisterActivity.class, intent).setup().get();
        // In both modes used here, the invite code field must be hidden.
        assertEquals(android.view.View.GONE, page.findViewById(R.id.et_register_activity_invite_code).getVisibility());
        ((EditText) page.findViewById(R.id.et_register_activity_mobile)).setText(mobile);
        StartTest.rearmClicks();
        page.findViewById(R.id.btn_register_activity_get_sms_code).performClick();
        // The code is read back from the test server, so the test waits until the server has
        // stored one for this mobile.
        await(() -> server.smsCode(mobile) != null);
        // Runs queued main-thread work from the SMS request before the rest of the form is filled
        // in.
        ShadowLooper.idleMainLooper();
        ((EditText) page.findViewById(R.id.et_register_activity_sms_code)).setText(server.smsCode(mobile));
        ((EditText) page.findViewById(R.id.et_register_activity_pwd)).setText(password);
        ((EditText) page.findViewById(R.id.et_register_activity_forgot_pwd_again)).setText(password);
        ((android.widget.CheckBox) page.findViewById(R.id.cb_register_actviity_user_agreement)).setChecked(true);
        StartTest.rearmClicks();
        page.findViewById(R.id.btn_register_activity_register).performClick();
        // Both success toasts end in 成功, so one wait serves both modes; the callers then check the
        // exact text.
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("成功"));
    }

    @Test
    public void registerThenLoginWithTheNewAccount() throws Exception {
        // Mode 12345 must end with the registration toast, after which the new mobile and password
        // must log in.
        fillAccountPage(12345, "13900139000", "abc12345");
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        loggedIn("13900139000", "abc12345");
    }

    @Test
    public void resetPasswordThenLoginWithTheNewOne() throws Exception {
        // Mode 54321 must end with the password-changed toast, and the new password must then log
        // in.
        fillAccountPage(54321, "13800138001", "newpass88");
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        loggedIn("13800138001", "newpass88");
    }

    @Test
    public void serverErrorTypesTwoShowDialogAndFourShowToast() throws Exception {
        // A wrong password for an existing number must show an alert dialog with the message and
        // leave no session.
        login("13800138000", "654321");
        await(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("手机号或密码错误", ((android.widget.TextView) dialog.findViewById(R.id.tv_alert_dialog_msg_msg)).getText().toString());
        assertFalse(UserInfoEntity.INSTANCE.getIsUserLogin());
        com.altevia.lirenhui.main.login.RegisterActivity page = Robolectric.buildActivity(
                com.altevia.lirenhui.main.login.RegisterActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.et_register_activity_mobile)).setText("13800138000");
        // Requesting an SMS code for the already registered number must show a toast instead of
        // sending a code.
        page.findViewById(R.id.btn_register_activity_get_sms_code).performClick();
        await(() -> "该手机号已注册，请直接登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("该手机号已注册，请直接登录", ShadowToast.getTextOfLatestToast());
        // The server must hold no SMS code for that number.
        assertEquals(null, server.smsCode("13800138000"));
    }

    @Test
    public void offlineRequestOffersRetryThatSendsItOnceOnline() throws Exception {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) com.altevia.lirenhui.global.App
                .getAppInstance().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // The active network is saved so it can be restored, then cleared to look like no
        // connection.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        login("13800138000", "123456");
        android.app.Dialog retry = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // With no active network, the login must show a dialog whose message begins with 網絡错误 text
        // 网络错误.
        assertTrue(((android.widget.TextView) retry.findViewById(R.id.tv_alert_dialog_msg_msg)).getText().toString().startsWith("网络错误"));
        // The network is restored before the dialog's OK button is pressed, so the resent login
        // succeeds.
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(online);
        retry.findViewById(R.id.btn_alert_dialog_msg_two_ok).performClick();
        await(UserInfoEntity.INSTANCE::getIsUserLogin);
        assertTrue(UserInfoEntity.INSTANCE.getIsUserLogin());
    }

    @Test
    public void responseBodiesAndErrorsReachCallers() throws Exception {
        // A JsonRequest with no-op listeners is built only so its protected parseNetworkResponse
        // can be called through reflection.
        com.altevia.miceking.utils.net.request.JsonRequest request = new com.altevia.miceking.utils.net.request.JsonRequest(
                0, "http://127.0.0.1/", null, r -> { }, e -> { });
        java.lang.reflect.Method parse = com.altevia.miceking.utils.net.request.JsonRequest.class
                .getDeclaredMethod("parseNetworkResponse", com.android.volley.NetworkResponse.class);
        parse.setAccessible(true);
        // A JSON body with a UTF-8 charset header must parse into a JSONObject whose message keeps
        // the Chinese text.
        byte[] plain = "{\"code\":\"200\",\"message\":\"好\"}".getBytes("UTF-8");
        com.android.volley.Response<?> response = (com.android.volley.Response<?>) parse.invoke(request, new com.android.volley
                .NetworkResponse(200, plain, java.util.Map.of("Content-Type", "application/json;charset=UTF-8"), false));
        assertEquals("好", ((org.json.JSONObject) response.result).getString("message"));
        java.util.List<String> messages = new java.util.ArrayList<>();
        com.altevia.miceking.utils.net.request.VolleyErrorListener listener = new com.altevia.miceking.utils.net.request
                .VolleyErrorListener(new com.altevia.miceking.utils.net.request.RequestCallback() {
                    public void onSuccess(String response, long startTime, String url) { }
                    public void onFailure(String msg, long startTime, String url) { messages.add(msg); }
                }, 0, "u");
        // TimeoutError, NoConnectionError and ServerError must reach onFailure, in that order, as
        // the timeout, no-connection and unknown-error messages.
        listener.onErrorResponse(new com.android.volley.TimeoutError());
        listener.onErrorResponse(new com.android.volley.NoConnectionError());
        listener.onErrorResponse(new com.android.volley.ServerError());
        assertEquals(java.util.List.of("网络连接超时", "网络未连接", "未知错误"), messages);
    }

    @Test
    public void retrofitServiceReachesTheConfiguredServer() throws Exception {
        // LoginActivity hosts the client; the app-version call's first result or error is
        // collected in results.
        LoginActivity host = Robolectric.buildActivity(LoginActivity.class).setup().get();
        java.util.List<Object> results = new java.util.ArrayList<>();
        com.altevia.miceking.utils.net.http.ApiClient.getInstance(host, host).subscribeSilently(
                com.altevia.miceking.utils.net.http.ApiClient.createService(
                        com.altevia.lirenhui.utils.url.ApiConfig.ApiService.class).getAppVersion(),
                new com.altevia.miceking.utils.net.http.ResultListener<Object>() {
                    public void onResult(Object result) { results.add(result); }
                    public void onError(Throwable e) { results.add(e); }
                });
        await(() -> !results.isEmpty());
        com.altevia.lirenhui.entities.response.ResBaseModelEntity<?> version =
                (com.altevia.lirenhui.entities.response.ResBaseModelEntity<?>) results.get(0);
        // The reply must be a success envelope whose data is a ResAppVersionEntity carrying the
        // server's target version.
        assertTrue(version.isResCodeOk());
        assertEquals(server.appVersion().get("updateTargetVersion").getAsString(),
                ((com.altevia.lirenhui.entities.response.ResAppVersionEntity) version.getData()).getUpdateTargetVersion());
    }

    private static String appString(int id) {
        return com.altevia.lirenhui.global.App.getAppInstance().getString(id);
    }

    @Test
    public void showPasswordEyeWithItsListenerClearedStillToggles() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        com.altevia.miceking.utils.view.CheckableImageView eye = login.findViewById(R.id.civ_login_activity_show_pwd);
        // With the eye's click listener removed, a click must still toggle it to checked.
        eye.setOnClickListener(null);
        eye.performClick();
        assertTrue(eye.isChecked());
    }

    @Test
    @org.robolectric.annotation.Config(instrumentedPackages = "com.altevia.miceking.utils.net.http") // on Robolectric's still clock
    public void loadingStaysUpWhileARequestStartedWithASilentOneRuns() throws Exception {
        LoginActivity host = Robolectric.buildActivity(LoginActivity.class).setup().get();
        com.altevia.miceking.utils.net.http.ApiClient client = com.altevia.miceking.utils.net.http.ApiClient.getInstance(host, host);
        java.util.List<Object> results = new java.util.ArrayList<>();
        client.subscribeSilently(com.altevia.miceking.utils.net.http.ApiClient.createService(
                        com.altevia.lirenhui.utils.url.ApiConfig.ApiService.class).getAppVersion(),
                new com.altevia.miceking.utils.net.http.ResultListener<Object>() {
                    public void onResult(Object result) { results.add(result); }
                    public void onError(Throwable e) { results.add(e); }
                });
        client.subscribeWithLoading(io.reactivex.Flowable.never(), null); // started in the same millisecond, still running
        // Once the silent request's result arrives, the dialog for the request that never ends
        // must still be showing.
        await(() -> !results.isEmpty());
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void baseClientConfigLogsNoBodiesOutsideDebugMode() {
        // A ClientConfig subclass with no overrides must put an HttpLoggingInterceptor first, with
        // level NONE.
        okhttp3.OkHttpClient.Builder builder = new com.altevia.miceking.utils.net.http.ClientConfig() { }.createClientBuilder();
        assertEquals(okhttp3.logging.HttpLoggingInterceptor.Level.NONE,
                ((okhttp3.logging.HttpLoggingInterceptor) builder.interceptors().get(0)).getLevel());
    }
}
