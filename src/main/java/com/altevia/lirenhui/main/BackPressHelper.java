package com.altevia.lirenhui.main;

import android.app.Activity;

import com.altevia.miceking.utils.UtilsApp;

/**
 * 连续按两次返回键退出程序
 */
public final class BackPressHelper {

    public static boolean handleBackPress(Activity activity) {
        return UtilsApp.getInstance().handleBackPress(activity);
    }
}
