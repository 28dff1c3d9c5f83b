/*
 * Base FragmentActivity with the same lifecycle wiring as BasicActivity, and it also logs onStop.
 * onCreate registers the activity with the UtilsApp singleton and obtains ApiClient and
 * RequestManager handles bound to it. onDestroy releases both, drains this activity's DialogUtils
 * queue and unregisters it. onPause cancels the shared toast, and initView runs initTitleBar,
 * initData and dataBind in order.
 */
package com.altevia.miceking.utils.basic;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.altevia.miceking.utils.UtilsApp;
import com.altevia.miceking.utils.common.AppLogger;
import com.altevia.miceking.utils.common.DialogUtils;
import com.altevia.miceking.utils.net.http.ApiClient;
import com.altevia.miceking.utils.net.request.RequestManager;

public class BasicFragmentActivity extends FragmentActivity {
    /**
     * Released and nulled in onDestroy; do not use it after destruction.
     */
    protected ApiClient httpUtils = null;
    protected RequestManager httpUtilsV = null;
    protected UtilsApp app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.log("%s -> BaseFragmentActivity_onCreate", getClass().getSimpleName());
        // Runs after super.onCreate, so subclass code placed after its own super call sees app and
        // both clients already set.
        initUtils(savedInstanceState);
    }

    /**
     * 初始化页面
     * 其中包括initTitleBar()、initData()和dataBind()
     */
    public void initView() {
        initTitleBar();
        initData();
        dataBind();
    }

    /**
     * 初始化Title栏
     */
    public void initTitleBar(){}

    /**
     * 初始化本Activity需要使用的数据
     */
    public void initData(){}

    /**
     * 数据绑定
     */
    public void dataBind(){}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLogger.log("%s -> BaseFragmentActivity_onDestroy", getClass().getSimpleName());
        if(httpUtils != null){
            httpUtils.release();
            httpUtils = null;
        }
        if(httpUtilsV != null){
            httpUtilsV.release();
            httpUtilsV = null;
        }

        // Dialogs are queued under this activity's hashCode; draining here dismisses both the
        // visible dialog and any hidden ones still waiting.
        DialogUtils.dismissAll(this);
        // Pairs with pushActivity in initUtils, the only place app is assigned.
        app.removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLogger.log("%s -> BaseFragmentActivity_onResume", getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        AppLogger.log("%s -> BaseFragmentActivity_onStop", getClass().getSimpleName());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        AppLogger.log("%s -> BaseFragmentActivity_onSaveInstanceState", getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLogger.log("%s -> BaseFragmentActivity_onPause", getClass().getSimpleName());
        // Leaves a NoCancel toast up for this one pause and cancels any other toast.
        DialogUtils.cancelToast();
    }

    private void initUtils(Bundle savedInstanceState) {
        app = UtilsApp.getInstance();
        app.pushActivity(this);
        httpUtils = ApiClient.getInstance(this, this);
        httpUtilsV = RequestManager.getInstance(this, this);
    }
}
