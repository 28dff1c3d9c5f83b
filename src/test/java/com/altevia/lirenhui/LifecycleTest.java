/*
 * Robolectric tests of app lifecycle paths, each run against BackendTest's per-test server and its
 * cleared session. The tests cover the crash screen and the upload of its log on the next start,
 * the update screen's states and its download, the event reporter's added parameters, and an
 * upload answer that names no charset. JUnit runs the base class's @Before first, which starts the
 * server and initialises the app. This class's @Before then mounts external storage with stats and
 * installs the downloads provider package.
 */
package com.altevia.lirenhui;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.altevia.lirenhui.analytics.EventReporter;
import com.altevia.lirenhui.entities.response.ResAppVersionEntity;
import com.altevia.lirenhui.global.App;
import com.altevia.lirenhui.main.MainNavigationFragmentActivity;
import com.altevia.lirenhui.main.launch.CustomErrorActivity;
import com.altevia.lirenhui.main.launch.LaunchActivity;
import com.altevia.lirenhui.main.launch.UpdateApkActivity;
import com.altevia.lirenhui.main.mine.AboutUsActivity;
import com.altevia.lirenhui.utils.AppUtils;
import com.altevia.miceking.utils.common.JsonUtils;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest extends BackendTest {

    @Before
    public void storageAndDownloads() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 1000 total, free and available blocks for the external storage directory. Code
        // that checks free space then finds room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        PackageInfo downloads = new PackageInfo();
        // This package must be installed, because updateStates disables it through the package
        // manager to reach the no-download case.
        downloads.packageName = "com.android.providers.downloads";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(downloads);
    }

    /** The crash library ends the process after the crash screen opens and after restart. */
    @Implements(CustomActivityOnCrash.class)
    public static class ProcessKept {
        /**
         * Robolectric applies shadows only to instrumented classes, so the crash test lists the
         * library's package in instrumentedPackages next to this shadow.
         */
        @Implementation
        protected static void killCurrentProcess() {
        }
    }

    /** A record as the crash screen writes it: Base64 of the gzip bytes as ISO-8859-1 text, sent as UTF-8. */
    private static String decode(String record) throws Exception {
        // Every ISO-8859-1 character maps to exactly one byte in 0 to 255. Encoding the decoded
        // text back that way restores the gzip bytes, as long as each character is within that
        // range.
        byte[] gzip = new String(Base64.getDecoder().decode(record.trim()), UTF_8).getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
        return new String(new GZIPInputStream(new ByteArrayInputStream(gzip)).readAllBytes(), UTF_8);
    }

    @Test
    @Config(instrumentedPackages = "cat.ereza.customactivityoncrash", shadows = ProcessKept.class)
    public void crashOpensCrashScreenWhoseReportTheNextStartUploads() throws Exception {
        // Calling the default handler directly runs the crash library's handler, since BackendTest
        // cleared any earlier one before the app started. The crashed activity must finish, and
        // the crash screen is started from the application context.
        AboutUsActivity crashed = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        assertTrue(crashed.isFinishing());
        Intent crash = shadowOf(App.getAppInstance()).getNextStartedActivity();
        CustomErrorActivity screen = Robolectric.buildActivity(CustomErrorActivity.class, crash).setup().get();
        TextView details = screen.findViewById(R.id.tv_custom_error_activity_error_details);
        assertTrue(details.isShown() && details.getText().toString().contains("boom"));
        // Exactly one record is expected. Its decoded text begins with an account line, then a
        // product line, and still contains the exception message.
        File log = new File(AppUtils.getLogCachePath());
        List<String> records = Files.readAllLines(log.toPath());
        assertEquals(1, records.size());
        assertTrue(decode(records.get(0)).matches("(?s)AccountId: .*\nProduct: lirenhui\n.*boom.*"));

        screen.findViewById(R.id.btn_custom_error_activity_app_restart).performClick();
        Intent restart = shadowOf(App.getAppInstance()).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), restart.getComponent().getClassName());
        // next start, behind the signature check: the steps LaunchActivity takes once it passes
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, restart).setup().get();
        // checkUserData is private, so it is called by reflection. This stands for the step the
        // launch screen reaches once it passes its check. Afterwards the test waits until the log
        // file is gone and then compares the first upload on the server with the record.
        java.lang.reflect.Method passed = LaunchActivity.class.getDeclaredMethod("checkUserData");
        passed.setAccessible(true);
        passed.invoke(launch);
        await(() -> !log.exists());
        assertFalse(log.exists());
        // Both sides are trimmed of surrounding whitespace before comparing, so a line ending in
        // the uploaded body does not cause a mismatch.
        assertEquals(records.get(0), new String(server.uploads().get(0).content(), UTF_8).trim());
    }

    /**
     * Parses the JSON into the version entity with the app's own JSON helper and opens the update
     * screen with that entity as the "s_tag_intent" extra, just as a caller would.
     */
    private static UpdateApkActivity update(String json) {
        ResAppVersionEntity version = JsonUtils.fromJson(json, ResAppVersionEntity.class);
        Intent intent = new Intent().putExtra("s_tag_intent", version);
        return Robolectric.buildActivity(UpdateApkActivity.class, intent).setup().get();
    }

    @Test
    public void errorTypeFiveOpensUpdateScreenWhoseButtonEnqueuesTheDownload() throws Exception {
        // Once the server's app-version answer carries apiClientVersion 9, the main screen must
        // start the update screen. The test waits up to ten seconds for that start.
        server.appVersion().addProperty("apiClientVersion", 9);
        MainNavigationFragmentActivity main = Robolectric.buildActivity(MainNavigationFragmentActivity.class).setup().get();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(UpdateApkActivity.class.getName(), intent.getComponent().getClassName());
        UpdateApkActivity update = Robolectric.buildActivity(UpdateApkActivity.class, intent).setup().get();
        assertEquals("v 1.1.0", text(update, R.id.tv_update_apk_activity_version));
        assertEquals("1. 优化还款流程\n2. 修复已知问题", text(update, R.id.tv_update_apk_activity));
        assertEquals("取消", text(update, R.id.btn_update_apk_activity_msg_two_cancel));
        // Clicking ok must queue exactly one download in the download manager, with the version's
        // URL and a local file.
        update.findViewById(R.id.btn_alert_dialog_msg_two_ok).performClick();
        Cursor download = ((DownloadManager) update.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query());
        assertEquals(1, download.getCount());
        download.moveToFirst();
        assertEquals("http://127.0.0.1:18080/download/lirenhui-1.1.0.apk", download.getString(download.getColumnIndex(DownloadManager.COLUMN_URI)));
        // saved where the screen looks for an already downloaded package
        assertEquals(new File(AppUtils.getFileDirPath(), AppUtils.getApkFileName("110")),
                new File(Uri.parse(download.getString(download.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getPath()));
    }

    @Test
    public void updateStates() throws Exception {
        // bad version: the target is not above the installed one; the right button exits
        UpdateApkActivity bad = update("{\"updateTargetVersion\":\"1\",\"updateInfo\":\"x\"}");
        // Target version "1" is not above the installed one, so the screen shows its error text
        // instead of the update info.
        assertEquals("服务器返回更新信息有问题,请检查", text(bad, R.id.tv_update_apk_activity));
        bad.findViewById(R.id.btn_alert_dialog_msg_two_ok).performClick();
        assertTrue(bad.isFinishing());
        StartTest.rearmClicks();
        // download manager disabled
        App.getAppInstance().getPackageManager().setApplicationEnabledSetting("com.android.providers.downloads",
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, 0);
        UpdateApkActivity disabled = update("{\"updateTargetVersion\":\"110\",\"updateUrl\":\"http://127.0.0.1:18080/download/a.apk\"}");
        disabled.findViewById(R.id.btn_alert_dialog_msg_two_ok).performClick();
        assertTrue(text(disabled, R.id.tv_update_apk_activity).startsWith("暂时无法提供下载服务"));
        StartTest.rearmClicks();
        // forced update: the left button reads quit and exits
        UpdateApkActivity forced = update("{\"isForceUpdate\":true,\"updateTargetVersion\":\"110\"}");
        assertEquals("退出", text(forced, R.id.btn_update_apk_activity_msg_two_cancel));
        // On a forced update, the back key is ignored and only the left button finishes the
        // screen.
        forced.onBackPressed();
        assertFalse(forced.isFinishing());
        forced.findViewById(R.id.btn_update_apk_activity_msg_two_cancel).performClick();
        assertTrue(forced.isFinishing());
        // the package already downloaded: install intent, then back
        File apk = new File(AppUtils.getFileDirPath() + AppUtils.getApkFileName("120"));
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        UpdateApkActivity present = update("{\"updateTargetVersion\":\"120\"}");
        Intent install = shadowOf(App.getAppInstance()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk, new File(install.getData().getPath()));
        assertTrue(present.isFinishing());
    }

    @Test
    public void eventReporterAddsChannelAndNetworkAndSendsNothingForAnEmptyId() throws Exception {
        // The ".um" file in the files directory appears only once the analytics library has
        // recorded something. The page lifecycle calls, an empty event id and a null id must all
        // leave it absent and the parameter map empty.
        File umeng = new File(App.getAppInstance().getFilesDir(), ".um");
        Robolectric.buildActivity(AboutUsActivity.class).setup().pause().stop().destroy();
        Map<String, String> params = new HashMap<>();
        EventReporter.reportEventWithParams(App.getAppInstance(), "", null, params, 1);
        EventReporter.reportEvent(App.getAppInstance(), null);
        assertTrue(params.isEmpty());
        // analytics is off: neither the page calls nor an empty id reached Umeng
        assertFalse(umeng.exists());
        EventReporter.reportEventWithParams(App.getAppInstance(), "webview_event", null, params, 1);
        // Copying into a TreeMap sorts the keys, so the expected string is the same in every run.
        // The file is written after the call returns, which is why the test waits for it.
        assertEquals("{channel=local, isNetWifi=false}", new java.util.TreeMap<>(params).toString());
        await(umeng::exists);
        assertTrue(umeng.exists());
    }

    @Test
    public void updateScreenReopenedDuringTheDownloadInstallsWhenItCompletes() throws Exception {
        String json = "{\"updateTargetVersion\":\"130\",\"updateUrl\":\"http://127.0.0.1:18080/download/b.apk\"}";
        org.robolectric.android.controller.ActivityController<UpdateApkActivity> first = Robolectric.buildActivity(
                UpdateApkActivity.class, new Intent().putExtra("s_tag_intent", JsonUtils.fromJson(json, ResAppVersionEntity.class))).setup();
        DownloadManager manager = (DownloadManager) App.getAppInstance().getSystemService(Context.DOWNLOAD_SERVICE);
        // One request is queued and removed first, so the cursor below holds only the screen's
        // download.
        manager.remove(manager.enqueue(new DownloadManager.Request(Uri.parse("http://127.0.0.1:18080/a.apk")))); // ids from 1 on, as on a device
        first.get().findViewById(R.id.btn_alert_dialog_msg_two_ok).performClick();
        Cursor download = manager.query(new DownloadManager.Query());
        download.moveToFirst();
        // The test reads the id of the screen's download and takes its shadow request, so it can
        // set the status the reopened screen sees.
        long id = download.getLong(download.getColumnIndex(DownloadManager.COLUMN_ID));
        org.robolectric.shadows.ShadowDownloadManager.ShadowRequest request =
                shadowOf(shadowOf(manager).getRequest(id));
        request.setStatus(DownloadManager.STATUS_RUNNING);
        File apk = new File(AppUtils.getFileDirPath() + AppUtils.getApkFileName("130")); // partly written
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        // The first screen is destroyed and a new one opened from the same JSON. The status is set
        // to successful only after that, so the completion broadcast reaches the new screen.
        first.pause().stop().destroy();
        update(json); // reopened: still downloading
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        App.getAppInstance().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Idling the main looper delivers the completion broadcast carrying this id. Then the
        // install intent for the 130 file must have been started.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        Intent install = shadowOf(App.getAppInstance()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(apk, new File(install.getData().getPath()));
    }

    @Test
    public void uploadAnswerNamingNoCharsetIsReadAsUtf8() throws Exception {
        // The server's JSON answers name no charset. The Chinese message must still decode
        // correctly, which works only if the body is read as UTF-8.
        server.jsonType = "application/json"; // JSON's own encoding, UTF-8, goes without saying
        AboutUsActivity host = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        List<String> answers = new java.util.ArrayList<>();
        // A silent upload of type 1 to the file upload path. Both the success and failure
        // callbacks add to the list, so the wait ends on either, and the assertion then tells them
        // apart.
        com.altevia.miceking.utils.net.request.RequestManager.getInstance(host, host).requestSilently(1,
                com.altevia.lirenhui.utils.url.ApiResponseHandler.toAbsoluteNormalUrl("common/fileupload/android"),
                Map.of("file", "log"), new com.altevia.miceking.utils.net.request.UploadCallback() {
                    public void onSuccess(String answer) { answers.add(answer); }
                    public void onFailure(String message) { answers.add(message); }
                });
        await(() -> !answers.isEmpty());
        assertEquals("成功", new org.json.JSONObject(answers.get(0)).getString("message"));
    }
}
