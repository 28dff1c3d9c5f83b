/*
 * Robolectric tests of the start path: the permission explanation and settings dialogs on
 * LaunchActivity, the signature refusal once permissions are granted, the guide's finish button,
 * and the main screen's bill tab and double back press. After each test, reflection nulls the
 * statics the app keeps, resets the main screen's static tab choice and re-arms butterknife's
 * click debounce, so the next test starts from a fresh App. The package-level helpers rearmClicks
 * and initialized are also called by StartApp, MineTest and TabsTest; initialized is called before
 * a test builds any screen beyond LaunchActivity.
 */
package com.altevia.lirenhui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.altevia.lirenhui.global.App;
import com.altevia.lirenhui.main.MainNavigationFragmentActivity;
import com.altevia.lirenhui.main.launch.LaunchActivity;
import com.altevia.lirenhui.main.launch.LaunchIntroduceActivity;
import com.altevia.lirenhui.main.login.LoginActivity;
import com.altevia.lirenhui.user.UserInfoEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Kept in this order because the denied-permission test passes it back to
     * onRequestPermissionsResult alongside three results in the same positions.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /** The app keeps itself and its network config in statics, which live on between tests. */
    @After
    public void releaseAppStatics() throws Exception {
        ShadowLooper.idleMainLooper(); // butterknife re-enables clicks through a posted task
        // Each pair names a class and one of its static fields, set to null so the next test's App
        // builds it again; if a field is renamed, getDeclaredField throws NoSuchFieldException and
        // this teardown fails.
        for (String[] field : new String[][]{{"com.altevia.miceking.utils.UtilsApp", "instance"},
                {"com.altevia.miceking.utils.net.http.ApiClient", "config"},
                {"com.altevia.miceking.utils.common.CacheStore", "instance"}}) {
            java.lang.reflect.Field f = Class.forName(field[0]).getDeclaredField(field[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        java.lang.reflect.Field tab = MainNavigationFragmentActivity.class.getDeclaredField("selectedTabId");
        tab.setAccessible(true);
        tab.setInt(null, 0); // the tab choice is static too: home first for the next test
        // A test whose last action is a click can leave the debounce off; re-arming here keeps the
        // next test's first click from being dropped.
        rearmClicks();
    }

    /** Butterknife's click debounce re-arms through a posted task that a test may not run. */
    static void rearmClicks() throws Exception {
        // enabled is one static flag shared by all butterknife click listeners, so setting it true
        // lets the next performClick through even while the re-enabling task is still queued.
        java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    /** Behind the signature check; the host gives the app its native library folder. */
    static void initialized() {
        // The folder is set before onInitialized runs, so initialization reads this path under
        // target rather than the default that Robolectric gives.
        App.getAppInstance().getApplicationInfo().nativeLibraryDir = "target/native";
        App.getAppInstance().onInitialized();
    }

    private static String message(AlertDialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    /**
     * A TextView returns its own text, a ViewGroup joins its children's texts each followed by a
     * newline, and any other view gives an empty string; callers only test for a substring, so
     * child order and blank lines don't matter.
     */
    private static String texts(android.view.View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((android.view.ViewGroup) view).getChildAt(i))).append('\n');
            }
        }
        return all.toString();
    }

    @Test
    public void permissionsDeniedExplainsThenExits() {
        // No permissions are granted here, so setup alone brings up the explanation dialog as the
        // latest one.
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        AlertDialog explain = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(message(explain).contains("存储和手机信息权限"));
        explain.findViewById(R.id.btn_alert_dialog_msg_two_ok).performClick();
        // Request code 2 and three denials, in PERMISSIONS order, are passed straight to the
        // callback; the settings dialog that follows is what the next lines check.
        activity.onRequestPermissionsResult(2, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // never asked again: the settings dialog, whose button opens the app settings and exits
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(message(settings).contains("设置路径"));
        settings.findViewById(R.id.btn_alert_dialog_msg_two_ok).performClick();
        // Running posted work lets the settings start and the finish take effect before they are
        // checked.
        ShadowLooper.idleMainLooper();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Shadows.shadowOf(App.getAppInstance()).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void grantedPermissionsEndAtSignatureRefusal() {
        Shadows.shadowOf(App.getAppInstance()).grantPermissions(PERMISSIONS);
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
        // With permissions granted, launch moves on to the signature check, which here ends in the
        // one-button refusal dialog.
        assertTrue(message(refusal).contains("非法签名"));
        refusal.findViewById(R.id.btn_alert_dialog_msg_one_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        // onInitialized was never reached, so the app reports it is not ready.
        assertFalse(App.getAppInstance().isReady());
    }

    @Test
    public void guideFinishOpensMainScreenAndMarksGuidePassed() {
        // Without this the guide and main screens would be built before the app has initialized.
        initialized();
        LaunchIntroduceActivity guide = Robolectric.buildActivity(LaunchIntroduceActivity.class).setup().get();
        guide.findViewById(R.id.btn_launch_introduce_activity_finish).performClick();
        Intent next = Shadows.shadowOf(guide).getNextStartedActivity();
        assertEquals(MainNavigationFragmentActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(UserInfoEntity.INSTANCE.getUserGuidePassed());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void billTabWhileLoggedOutAsksForLoginAndBackTwiceExits() {
        initialized();
        MainNavigationFragmentActivity main = Robolectric.buildActivity(MainNavigationFragmentActivity.class).setup().get();
        main.findViewById(R.id.ll_main_navigation_bottom_tab_bill).performClick();
        // The bill tab starts LoginActivity for a result, so the intent is read from the
        // for-result record.
        Intent login = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The first back press does not finish; only a second one does, which the two checks below
        // pin down.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
