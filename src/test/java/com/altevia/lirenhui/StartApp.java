/*
 * Starts StubServer on its default port, grants the app its phone-state and storage permissions,
 * then builds the activity named by the start.activity system property, LaunchActivity by default,
 * first marking the app initialized when another screen is named. The main looper then runs in 30
 * rounds so that posted, delayed and background work settles before the screen is read. Visible
 * texts of the activity window, and of a showing dialog, are printed depth first, and the last
 * printed root is drawn to target/screen.png. The server is stopped in a finally block even when a
 * step throws.
 */
package com.altevia.lirenhui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altevia.lirenhui.global.App;
import com.altevia.lirenhui.main.launch.LaunchActivity;
import com.altevia.stubs.server.StubServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The host's part of a start under Robolectric: starts the backend stand-in, creates the app,
 * launches LaunchActivity (or the activity named by -Dstart.activity), prints the texts on screen
 * and writes target/screen.png. Run through the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Started before the try so that the finally block can stop it and free the port whatever
        // fails afterwards.
        StubServer server = new StubServer().start(StubServer.DEFAULT_PORT);
        try {
            App app = App.getAppInstance();
            // Without these grants LaunchActivity stops at its permission explanation dialog, as
            // StartTest's denied-permission test shows.
            Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            String name = System.getProperty("start.activity", LaunchActivity.class.getName());
            if (!name.equals(LaunchActivity.class.getName())) {
                // any other screen is started behind the signature check, as the tests are
                StartTest.initialized();
            }
            // Class.forName throws for a mistyped name, and asSubclass throws ClassCastException
            // when the named class is not an Activity, so a bad property ends the run before
            // anything is drawn.
            Intent intent = new Intent(app, Class.forName(name));
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup();
            // Each round moves the looper clock 100 ms, about 3 seconds in all, and the real sleep
            // gives work off the main thread time to answer and post back.
            for (int i = 0; i < 30; i++) {
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS); // delayed loads run too
                Thread.sleep(100);
            }
            Activity activity = controller.get();
            System.out.println("== " + activity.getClass().getSimpleName());
            View root = activity.getWindow().getDecorView();
            print(root);
            // Only the latest dialog is checked; when it is showing, its window replaces the
            // activity's as root, so the PNG holds the dialog alone.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== dialog");
                root = dialog.getWindow().getDecorView();
                print(root);
            }
            // Math.max keeps both sizes at least 1 for a root that was never laid out, since
            // createBitmap rejects a zero width or height.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                    Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The target directory has to exist already, or FileOutputStream throws before
            // anything is written.
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screen written to target/screen.png");
        } finally {
            server.stop();
        }
    }

    /**
     * The walk stops at the first view that is not VISIBLE, so nothing inside an INVISIBLE or GONE
     * container is printed; an empty TextView prints no blank line.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
