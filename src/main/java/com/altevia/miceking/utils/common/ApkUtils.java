/*
 * Opens the system package installer for an APK file on disk through an ACTION_VIEW intent with
 * the APK MIME type.
 */
package com.altevia.miceking.utils.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 安装包工具类。
 */
public class ApkUtils
{
    /**
     * 打开系统安装界面安装指定路径的APK。
     */
    public static void installApk(Context context, String filePath)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
        // FLAG_ACTIVITY_NEW_TASK lets the call work from a non-activity context, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
