/*
 * Runs the splash screen. It configures HTTP headers and checks storage and phone permissions.
 * After signature verification it resets stale user data, uploads any saved crash log and then
 * moves on. Permission requests go through LaunchPermissionHelper, and their results are passed
 * back to it from onRequestPermissionsResult. Every exit path of uploadLog sets canNavigate and
 * calls navigateAfterDelay. That schedules navigateTask so the splash stays up at least
 * splashDelay milliseconds from onCreate. navigateTask then opens the main screen or the
 * introduction and finishes this activity.
 */
package com.altevia.lirenhui.main.launch;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.altevia.lirenhui.R;
import com.altevia.lirenhui.base.BaseActivity;
import com.altevia.lirenhui.global.App;
import com.altevia.lirenhui.main.MainNavigationFragmentActivity;
import com.altevia.lirenhui.user.UserInfoEntity;
import com.altevia.lirenhui.utils.AppUtils;
import com.altevia.lirenhui.utils.url.ApiResponseHandler;
import com.altevia.miceking.utils.common.DialogUtils;
import com.altevia.miceking.utils.net.request.UploadCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.WeakHashMap;

import permissions.dispatcher.PermissionRequest;

/**
 * App启动界面
 */
public class LaunchActivity extends BaseActivity {

    /**
     * Minimum time in milliseconds the splash stays visible, measured from startTime.
     */
    final long splashDelay = 2000L;
    /**
     * Set in onCreate before any other work, so permission dialogs and the upload all count toward
     * the splash delay.
     */
    private long startTime;
    private Handler handler = null;
    /**
     * Gate for navigateAfterDelay. It becomes true only inside uploadLog, once the upload has
     * finished, failed or been skipped.
     */
    private boolean canNavigate = false;
    // region Life Cycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startTime = System.currentTimeMillis();

        initAppSettings();

        initView();
    }

    private void initAppSettings() {
        // Runs in onCreate, before initView and before any request this screen sends, such as the
        // log upload.
        App.getAppInstance().configureHttpHeaders(true);
    }

    @Override
    public void initData() {
        checkStoragePermissions();
    }

    private void checkUserData(){
        // When the encrypt-type flag is unset, all stored user data is cleared and the flag is
        // set, so later launches skip the reset while the flag stays set.
        if (!UserInfoEntity.INSTANCE.getUserEncryptTypeOk()) {
            UserInfoEntity.INSTANCE.clearAllData();
            UserInfoEntity.INSTANCE.setUserEncryptTypeOk();
        }

        //上传崩溃日志
        uploadLog();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void checkStoragePermissions() {
        final boolean hasStoragePermission = AppUtils.checkPermission(LaunchActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final boolean hasReadStoragePermission = AppUtils.checkPermission(LaunchActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        final boolean hasPhonePermission = AppUtils.checkPermission(LaunchActivity.this, Manifest.permission.READ_PHONE_STATE);

        // If any of the three permissions is missing, an explanation dialog comes first: OK
        // requests the permissions and the other button exits the app. If all three are held, the
        // request goes straight to the helper.
        if (!hasStoragePermission || !hasReadStoragePermission || !hasPhonePermission) {
            DialogUtils.showDialog(this,
                    getString(R.string.dialog_info_title_hint),
                    "为了软件能正常使用，需要获取存储和手机信息权限，否则软件无法使用",
                    (dialog, which) -> {
                        LaunchPermissionHelper.requestPermissions(LaunchActivity.this);
                    },
                    (dialog, which) -> {
                        App.getAppInstance().exitApp(LaunchActivity.this);
                    },
                    getString(R.string.dialog_btn_ok),
                    getString(R.string.dialog_title_quit_app),
                    false,
                    false);
        } else {
            LaunchPermissionHelper.requestPermissions(LaunchActivity.this);
        }
    }

    // endregion

    /**
     * Schedules navigation once the remaining splash delay has elapsed
     */
    private void navigateAfterDelay() {
        // Calls made before the upload has settled are ignored.
        if (!canNavigate) return;

        // Subtracts the elapsed time from the delay and clamps the result at zero. For example,
        // 500 ms elapsed gives a 1500 ms wait, and 3000 ms elapsed gives 0.
        final long timer = splashDelay - (System.currentTimeMillis() - startTime);
        final long launchDelayTime = (timer >= 0) ? timer : 0;

        // The handler is created on first use and reused after that.
        if (handler == null) handler = new Handler();
        handler.postDelayed(navigateTask, launchDelayTime);
    }

    @Override
    protected void onDestroy() {
        // Removing the callback keeps navigateTask from starting another activity after this one
        // is destroyed.
        if (handler != null) {
            handler.removeCallbacks(navigateTask);
            handler = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        App.getAppInstance().handleBackPress(this);
    }

    private void uploadLog() {
        // With no SD card or no log file there is nothing to send, so navigation proceeds right
        // away.
        if (!AppUtils.isSdCardMounted() || !AppUtils.fileExists(AppUtils.getLogCachePath())) {
            canNavigate = true;
            navigateAfterDelay();
            return;
        }
        final Map<String, Object> param = new WeakHashMap<>();
        try {
            InputStream inputStream = new FileInputStream(AppUtils.getLogCachePath());
            // The whole log file is read into the "file" parameter. Any read error abandons the
            // upload but still allows navigation.
            param.put("file", AppUtils.readStream(inputStream));
        } catch (Exception e) {
            e.printStackTrace();
            canNavigate = true;
            navigateAfterDelay();
            return;
        }
        // Both callbacks end by allowing navigation, so startup continues whether or not the
        // upload succeeds.
        mHttpUtils_V.requestSilently(1, ApiResponseHandler.toAbsoluteNormalUrl("common/fileupload/android")
                , param,
                new UploadCallback() {
                    @Override
                    public void onSuccess(String result) {
                        String folderPath = AppUtils.getLogCachePath();
                        if (AppUtils.isSdCardMounted() && AppUtils.fileExists(folderPath)) {
                            // The log file is deleted only after a successful upload. After a
                            // failure it stays on disk and is read and sent again on the next
                            // launch.
                            AppUtils.deleteRecursively(new File(folderPath));
                        }
                        canNavigate = true;
                        navigateAfterDelay();
                    }

                    @Override
                    public void onFailure(String error) {
                        canNavigate = true;
                        navigateAfterDelay();
                    }
                });
    }

    public void verifySignature() {
        // A valid signature marks the app initialized and continues to the user-data check and log
        // upload. An invalid one shows a dialog whose only button exits the app.
        if (AppUtils.verifySignature(this)) {

            App.getAppInstance().onInitialized();

            checkUserData();
        } else {
            DialogUtils.showDialog(this,
                    null,
                    "您安装的软件存在非法签名,请从各大应用市场下载本软件!",
                    (dialog, which) -> {
                        App.getAppInstance().exitApp(LaunchActivity.this);
                    },
                    null,
                    getString(R.string.dialog_btn_ok),
                    null,
                    false,
                    false);
        }
    }

    // region Activity Events

    /**
     * Navigation after delay timer completed
     */
    private Runnable navigateTask = new Runnable() {
        @Override
        public void run() {
            // The guide flag decides the destination: the main screen once the guide has been
            // passed, otherwise the introduction pages.
            if (UserInfoEntity.INSTANCE.getUserGuidePassed()) {
                MainNavigationFragmentActivity.start(LaunchActivity.this);
            } else {
                AppUtils.openActivity(LaunchActivity.this, LaunchIntroduceActivity.class);
            }

            // Finishing takes the splash off the back stack, so pressing back from the next screen
            // does not return here.
            LaunchActivity.this.finish();
        }
    };

    // endregion

    // region Permission Request Callback Methods

    void showPermissionRationale(PermissionRequest callback) {
        // The positive button resumes the pending permission request with proceed, and the
        // negative button aborts it with cancel.
        DialogUtils.showDialog(LaunchActivity.this,
                null,
                "我们需要存储，手机信息权限，给用户提供更好的服务",
                (dialog, which) -> {
                    callback.proceed();
                },
                (dialog, which) -> {
                    callback.cancel();
                },
                "授权",
                getString(R.string.dialog_btn_cancel),
                false,
                false);
    }

    void showStorageError() {
        // Shows a toast, then exits the app.
        DialogUtils.showToast(LaunchActivity.this, "无法打开软件，请检查是否开启了存储，手机信息等相关权限");

        App.getAppInstance().exitApp(LaunchActivity.this);
    }

    void showStoragePathError() {
        // The positive button opens this app's settings page and then exits, so the user can grant
        // the permissions and relaunch; the negative button only exits.
        DialogUtils.showDialog(LaunchActivity.this,
                null,
                "无法打开软件，请检查是否开启了存储，手机信息等相关权限。\r\n\r\n设置路径:点击确定-->权限-->存储空间，手机信息",
                (dialog, which) -> {
                    AppUtils.openAppSettings(LaunchActivity.this);
                    App.getAppInstance().exitApp(LaunchActivity.this);
                },
                (dialog, which) -> {
                    App.getAppInstance().exitApp(LaunchActivity.this);
                },
                getString(R.string.dialog_btn_ok),
                getString(R.string.dialog_btn_cancel),
                false,
                false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code and grant results are handed to LaunchPermissionHelper.
        LaunchPermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    // endregion
}
