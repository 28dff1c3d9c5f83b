package com.altevia.lirenhui.base;

import com.altevia.miceking.utils.UtilsApp;

/**
 * 统计开关
 */
public final class LogSwitch {

	public static boolean isAnalyticsEnabled() {
		return UtilsApp.getInstance().isAnalyticsEnabled();
	}
}
