/*
 * Fragment activity base whose initComponents calls initViews, then initData, then initListeners,
 * so listeners are attached only after views and data exist.
 */
package com.altevia.lirenhui.base;

import com.altevia.miceking.utils.basic.BasicFragmentActivity;

public abstract class BaseFragmentActivity extends BasicFragmentActivity {

	/**
	 * 初始化页面组件：视图、数据和监听器
	 */
	public void initComponents() {
		initViews();
		initData();
		initListeners();
	}

	public abstract void initViews();

	public abstract void initListeners();
}
