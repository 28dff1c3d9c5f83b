/*
 * Shows an app-update dialog and, on request, downloads the new package through the system
 * DownloadManager and hands it to the installer. launch passes the version entity in the intent,
 * and initData reads it and picks a dialogState. dataBind renders that state and, for
 * STATE_START_DOWNLOAD, starts the download; onClick changes state and calls dataBind again.
 * downloadId is set when a request is enqueued or a matching running download is found, and
 * DownloadCompleteReceiver installs only for that id. Both receivers live from onCreate to
 * onDestroy.
 */
package com.altevia.lirenhui.main.launch;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altevia.lirenhui.R;
import com.altevia.lirenhui.base.BaseActivity;
import com.altevia.lirenhui.entities.response.ResAppVersionEntity;
import com.altevia.lirenhui.global.App;
import com.altevia.lirenhui.utils.AppUtils;
import com.altevia.miceking.utils.common.ApkUtils;
import com.altevia.miceking.utils.common.AppLogger;
import com.altevia.miceking.utils.common.DialogUtils;

import java.io.File;

import junit.framework.Assert;

/**
 * 类描述：更新提示Dialog
 */
public class UpdateApkActivity extends BaseActivity {
    ///////////////////////////////////////////////////////////////////////////
    // 常量信息
    ///////////////////////////////////////////////////////////////////////////
    private final int STATE_SHOW_PROMPT = 100;            // 显示VIEW
    private final int STATE_START_DOWNLOAD = 200;         // 启动下载
    private final int STATE_DOWNLOADING = 300;            // 下载中
    private final int STATE_DOWNLOADER_DISABLED = 400;    // 下载管理器已禁用
    private final int STATE_VERSION_ERROR = 500;          // 版本号错误
    private final int STATE_APK_EXISTS = 600;             // 安装包已经存在
    ///////////////////////////////////////////////////////////////////////////
    // 控件信息
    ///////////////////////////////////////////////////////////////////////////
    @Bind(R.id.tv_update_apk_activity)
    TextView tvUpdateApkActivity;
    @Bind(R.id.tv_update_apk_activity_msg_title)
    TextView tvUpdateApkActivityMsgTitle;
    @Bind(R.id.btn_update_apk_activity_msg_two_cancel)
    Button btnUpdateApkActivityMsgTwoCancel;
    @Bind(R.id.btn_alert_dialog_msg_two_ok)
    Button btnAlertDialogMsgTwoOk;
    @Bind(R.id.ll_update_apk_activity_dialog_view_root)
    LinearLayout llUpdateApkActivityDialogViewRoot;
    @Bind(R.id.tv_update_apk_activity_info)
    TextView tvUpdateApkActivityInfo;
    @Bind(R.id.tv_update_apk_activity_version)
    TextView tvUpdateApkActivityVersion;
    @Bind(R.id.fl_update_apk_activity_in_progress_root)
    FrameLayout llUpdateApkActivityInProgressRoot;
    ///////////////////////////////////////////////////////////////////////////
    // 内部变量
    ///////////////////////////////////////////////////////////////////////////
    private ResAppVersionEntity appVersion = null;
    /**
     * Current screen state, one of the STATE_ constants. initData sets the start value; onClick
     * and enqueueDownload change it before calling dataBind again.
     */
    private int dialogState = STATE_SHOW_PROMPT;
    private DownloadManager downloadManager = null;
    /**
     * Id of the download this screen waits for. enqueueDownload and isDownloading write it, and
     * DownloadCompleteReceiver reads it; it stays 0 until one of them sets it.
     */
    private long downloadId;
    private DownloadCompleteReceiver downloadReceiver;

    ///////////////////////////////////////////////////////////////////////////
    // 覆写方法
    ///////////////////////////////////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_apk_activity);
        // Lets the dialog-style layout fill the whole window.
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        downloadReceiver = new DownloadCompleteReceiver();
        // Both receivers stay registered until onDestroy. The completion broadcast arrives for
        // every DownloadManager download, so the receiver filters by id itself.
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        registerReceiver(notificationReceiver, new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED));
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void onBackPressed() {
        // With a forced update the back key is ignored, so the dialog can only be left through its
        // buttons. appVersion is null before initData runs, and back then works normally.
        if (appVersion == null || !appVersion.isForceUpdate()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(downloadReceiver);
        unregisterReceiver(notificationReceiver);
        super.onDestroy();
        // Unbinding after super nulls the view fields, so nothing may touch them once this
        // returns.
        ButterKnife.unbind(this);

    }

    ///////////////////////////////////////////////////////////////////////////
    // 父类方法
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        // Assert throws AssertionFailedError when the intent or the extra is missing, so the
        // screen cannot run without a version entity from launch.
        Assert.assertNotNull("初始化更新配置信息不能为空:intent为空!", intent);
        appVersion = (ResAppVersionEntity) intent.getSerializableExtra("s_tag_intent");
        Assert.assertNotNull("初始化更新配置信息不能为空:ResAppVersionEntity类为空!", appVersion);
        AppLogger.logObject(appVersion.toString());
        // parseInt throws NumberFormatException on a non-numeric version. A target not above the
        // installed version code, for example 120 against an installed 120, is treated as bad
        // server data.
        if (Integer.parseInt(appVersion.getUpdateTargetVersion()) <= AppUtils.getVersionCode(UpdateApkActivity.this)) {
            // 版本号错误
            dialogState = STATE_VERSION_ERROR;
        } else {
            String filePath = AppUtils.getFileDirPath();
            String fileName = AppUtils.getApkFileName(appVersion.getUpdateTargetVersion());
            appVersion.setFilePathWithSeparator(filePath);
            appVersion.setTargetFileName(fileName);
            String fileNamePath = filePath + fileName ;
            File apkFile = new File(fileNamePath);
            // An existing file may be a partial download. A running download of the same URL means
            // progress keeps showing; otherwise the file is taken as complete and installed
            // directly.
            if(apkFile.exists()){
                // 安装包已经存在.判断是否下载中.即使文件存在但是文件还没未下载完成
                if (isDownloading(appVersion.getUpdateUrl())) {
                    dialogState = STATE_DOWNLOADING;
                } else {
                    dialogState = STATE_APK_EXISTS;
                }
            }else {
                // With no file yet, the whole parent directory is removed, taking older packages
                // with it; enqueueDownload later writes into the directory from getFileDirPath.
                dialogState = STATE_SHOW_PROMPT;
                // 保持目录干净,首先删除之前的目录信息
                AppUtils.deleteRecursively(apkFile.getParentFile());
            }
        }
    }

    @Override
    public void dataBind() {
        super.dataBind();
        // Both roots are hidden first, so each state shows at most one of them, also when dataBind
        // runs again after a state change.
        llUpdateApkActivityDialogViewRoot.setVisibility(View.INVISIBLE);
        llUpdateApkActivityInProgressRoot.setVisibility(View.INVISIBLE);
        int targetVersion = Integer.parseInt(appVersion.getUpdateTargetVersion());
        // Splits the integer version into three parts. For example, 123 gives "v 1.2.3" and 1045
        // gives "v 10.4.5", since only the last two digits are taken singly.
        tvUpdateApkActivityVersion.setText(String.format("v %s.%s.%s",
                targetVersion / 100, targetVersion / 10 % 10, targetVersion % 10));
        tvUpdateApkActivity.setText(appVersion.getUpdateInfo());
        tvUpdateApkActivityInfo.setText(appVersion.getUpdateInfo());
        // With a forced update the left button reads as quit, matching onClick, which exits the
        // app in that case.
        btnUpdateApkActivityMsgTwoCancel.setText(appVersion.isForceUpdate() ?
                R.string.dialog_btn_quit : R.string.dialog_btn_cancel);
        switch (dialogState) {
            case STATE_SHOW_PROMPT:    // 初始化
                llUpdateApkActivityDialogViewRoot.setVisibility(View.VISIBLE);
                break;
            case STATE_START_DOWNLOAD:    // 启动下载
                llUpdateApkActivityInProgressRoot.setVisibility(View.VISIBLE);
                // 10 is the expected size in megabytes, checked as 10240 KB of free storage before
                // enqueueing.
                checkStorageAndDownload(UpdateApkActivity.this, appVersion.getUpdateUrl(),
                        appVersion.getFilePathWithSeparator(), appVersion.getTargetFileName(), 10);
                break;
            case STATE_DOWNLOADING:    // 正在下载
                llUpdateApkActivityInProgressRoot.setVisibility(View.VISIBLE);
                break;
            case STATE_DOWNLOADER_DISABLED:    // 默认下载功能已关闭
                tvUpdateApkActivity.setText("暂时无法提供下载服务,请检查已开启下载管理器,或您可以从各大应用市场下载安装");
                llUpdateApkActivityDialogViewRoot.setVisibility(View.VISIBLE);
                break;
            case STATE_VERSION_ERROR:    // 版本号错误
                tvUpdateApkActivity.setText("服务器返回更新信息有问题,请检查");
                llUpdateApkActivityDialogViewRoot.setVisibility(View.VISIBLE);
                break;
            case STATE_APK_EXISTS:    // 安装包已经存在
                llUpdateApkActivityInProgressRoot.setVisibility(View.VISIBLE);
                // The package is already on disk, so install starts at once. The app then exits
                // for a forced update; otherwise the screen finishes, since back is not blocked
                // for an optional update.
                ApkUtils.installApk(UpdateApkActivity.this,appVersion.getFilePathWithSeparator() + appVersion.getTargetFileName());
                // 强制更新则退出应用,否则返回
                if (appVersion.isForceUpdate()) {
                    App.getAppInstance().exitApp(UpdateApkActivity.this);
                } else {
                    onBackPressed();
                }
                break;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 其他方法
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 检查存储卡是否存在及容量并开始下载
     */
    public void checkStorageAndDownload(Context context, final String url, String filePath, final String fileName, int fileSizeM) {
        // The size is converted to KB for hasEnoughStorage, so 10 MB becomes 10240.0. When the
        // card is missing or full, only a toast is shown; dialogState stays STATE_START_DOWNLOAD
        // and the progress view stays visible.
        Float fileSizeKb = fileSizeM * 1024f;
        if (AppUtils.isSdCardMounted()) { // 存在SD卡
            if (AppUtils.hasEnoughStorage(fileSizeKb)) { // 空间足够
                enqueueDownload(url, fileName);
            } else {
                DialogUtils.showToast((Activity) context, "存储卡空间不足");
            }
        } else {
            DialogUtils.showToast((Activity) context, "请检查存储卡是否安装");
        }
    }

    private void enqueueDownload(String url, String fileName) {
        // Skips enqueueing when the same URL is already running, which also picks up that
        // download's id through isDownloading, so a second start creates no duplicate.
        if (!isDownloading(url)) { // 区分是否点击过下载
            Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            // 设置下载网络环境
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            // 设置是否允许漫游
            request.setAllowedOverRoaming(true);
            // 设置文件后缀
            String mimeString = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase());
            // mimeString comes from the text after the last dot, for example "apk" for a name
            // ending in .apk. With no dot, lastIndexOf gives -1 and the whole name is used.
            request.setMimeType(mimeString);
            // 在通知栏中显示
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setTitle(fileName);
            request.addRequestHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            request.setDescription("更新下载");
            // The destination comes from getFileDirPath, the same directory initData stored in
            // appVersion. The completion handler therefore finds the file at filePathWithSeparator
            // plus targetFileName.
            request.setDestinationUri(Uri.fromFile(new File(AppUtils.getFileDirPath(), fileName)));
            // If the system downloads provider package is disabled in any of three ways, nothing
            // is enqueued. The screen instead re-renders with the downloader-disabled message.
            int state = getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
            if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                dialogState = STATE_DOWNLOADER_DISABLED;
                dataBind();
            } else {
                downloadId = downloadManager.enqueue(request);
            }
        }
    }

    private boolean isDownloading(String url) {
        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // Only downloads in STATUS_RUNNING are queried, and only the first row is compared with
        // the URL, so a matching download further down the list is not found.
        Cursor cursor = manager.query(new DownloadManager.Query().setFilterByStatus(DownloadManager.STATUS_RUNNING));
        // 如果有下载任务,取出第一条数据的url
        if (cursor.moveToFirst() && cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI)).equals(url)) {
            // 记下该任务的ID,下载完成时据此安装
            downloadId = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    /**
     * Opens the system downloads list when the user taps a download notification while this screen
     * exists.
     */
    BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            openDownloadsPage();
        }
    };

    private void openDownloadsPage() {
        Intent i = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    private class DownloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 is used when the broadcast carries no download id.
            long downloadId = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    // Installs only when the broadcast id is the one this screen started or found
                    // running and the status is successful. Other outcomes change nothing, so the
                    // progress view stays shown.
                    if (downloadId == UpdateApkActivity.this.downloadId && cursor.getInt(columnIndex) == DownloadManager.STATUS_SUCCESSFUL) {
                        // 下载完成安装APK
                        String fileNamePath = appVersion.getFilePathWithSeparator() + appVersion.getTargetFileName();
                        ApkUtils.installApk(UpdateApkActivity.this, fileNamePath);
                        // The app exits right after handing the file to the installer, for forced
                        // and optional updates alike.
                        App.getAppInstance().exitApp(UpdateApkActivity.this);
                    }
                }
                cursor.close();
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 点击事件
    ///////////////////////////////////////////////////////////////////////////
    @OnClick({R.id.btn_alert_dialog_msg_two_ok, R.id.btn_update_apk_activity_msg_two_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_update_apk_activity_msg_two_cancel: // 左侧
                if (appVersion.isForceUpdate()) { // 强制更新则推出应用
                    App.getAppInstance().exitApp(UpdateApkActivity.this);
                } else { // 否则返回
                    onBackPressed();
                }
                break;
            case R.id.btn_alert_dialog_msg_two_ok:      // 右侧:开始下载或退出应用
                // The right button acts only in the prompt and error states; while downloading or
                // installing it does nothing.
                switch (dialogState) {
                    case STATE_SHOW_PROMPT:        // 初始化
                        // Re-rendering with STATE_START_DOWNLOAD hides the prompt, shows progress
                        // and starts the download from dataBind.
                        dialogState = STATE_START_DOWNLOAD;
                        dataBind();
                        break;
                    case STATE_DOWNLOADER_DISABLED:        // 下载管理器已禁用
                    case STATE_VERSION_ERROR:        // 版本号错误
                        App.getAppInstance().exitApp(UpdateApkActivity.this);
                        break;

                }
                break;
        }
    }

    /**
     * The entity travels as a Serializable extra under "s_tag_intent", the key initData reads
     * back. NO_USER_ACTION keeps the caller's onUserLeaveHint from firing for this switch.
     */
    public static void launch(Activity activity, ResAppVersionEntity appVersion) {
        Intent intent = new Intent(activity, UpdateApkActivity.class);
        intent.putExtra("s_tag_intent", appVersion);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        activity.startActivity(intent);
    }
}
