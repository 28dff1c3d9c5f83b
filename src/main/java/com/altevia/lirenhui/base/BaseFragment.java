/*
 * Fragment counterpart of the activity base: it logs each resume with the subclass name and, when
 * analytics is enabled, marks a Umeng page start on resume and a page end on pause.
 */
package com.altevia.lirenhui.base;

import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.altevia.miceking.utils.common.AppLogger;
import com.altevia.miceking.utils.basic.BasicFragment;

public class BaseFragment extends BasicFragment {

	@Override
	public void initUtils(Bundle savedInstanceState) {
		super.initUtils(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();

		AppLogger.log("%s -> BaseFragment_onResume", new Object[] { getClass()
				.getSimpleName() });
		// Only page markers are sent here; unlike BaseActivity, no MobclickAgent.onResume or
		// onPause session call is made.
		if (app.isAnalyticsEnabled()) {
			MobclickAgent.onPageStart(getClass().getSimpleName());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (app.isAnalyticsEnabled()) {
			MobclickAgent.onPageEnd(getClass().getSimpleName());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
