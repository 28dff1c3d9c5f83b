package com.altevia.lirenhui;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.altevia.lirenhui.main.login.LoginActivity;
import com.altevia.lirenhui.user.UserInfoEntity;
import com.altevia.stubs.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** Tests of jobs that talk to the backend: a fresh stand-in per test, the app started behind the signature check. */
public abstract class BackendTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer().start(StubServer.DEFAULT_PORT);
        // the crash handler an earlier test installed belongs to that test's app
        Thread.setDefaultUncaughtExceptionHandler(null);
        StartTest.initialized();
        UserInfoEntity.INSTANCE.clearAllData();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        new StartTest().releaseAppStatics();
    }

    /** Runs the main looper until the condition holds: Volley answers on its own threads. */
    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    /** Logs in through the login screen (seed password unless given) from logged out; the session must follow. */
    static LoginActivity loggedIn(String mobile) throws Exception {
        return loggedIn(mobile, "123456");
    }

    static LoginActivity loggedIn(String mobile, String password) throws Exception {
        UserInfoEntity.INSTANCE.clearAllData();
        LoginActivity activity = login(mobile, password);
        await(UserInfoEntity.INSTANCE::getIsUserLogin);
        org.junit.Assert.assertTrue(UserInfoEntity.INSTANCE.getIsUserLogin());
        return activity;
    }

    static LoginActivity login(String mobile, String password) throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_login_activity_mobile)).setText(mobile);
        ((EditText) activity.findViewById(R.id.et_login_activity_pwd)).setText(password);
        StartTest.rearmClicks();
        activity.findViewById(R.id.btn_login_activity_login).performClick();
        return activity;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }
}
