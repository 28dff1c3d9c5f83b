/*
 * Base activity that reports each screen to Umeng analytics, opening a page named after the
 * concrete subclass on resume and closing it on pause.
 */
package com.altevia.lirenhui.base;

import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.altevia.miceking.utils.basic.BasicActivity;

public class BaseActivity extends BasicActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}


	@Override
	protected void onResume() {
		super.onResume();
		// Start and end calls sit behind the same flag check, so page timing stays paired unless
		// the flag changes between resume and pause.
		if (app.isAnalyticsEnabled()) {
			MobclickAgent.onPageStart(getClass().getSimpleName());
			MobclickAgent.onResume(this);
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
		if (app.isAnalyticsEnabled()) {
			MobclickAgent.onPageEnd(getClass().getSimpleName());
			MobclickAgent.onPause(this);

		}
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
