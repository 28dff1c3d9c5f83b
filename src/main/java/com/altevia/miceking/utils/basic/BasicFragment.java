/*
 * Base support Fragment that logs lifecycle steps, caches its host activity in onCreate and
 * obtains ApiClient and RequestManager handles bound to that activity and this fragment; onDestroy
 * releases both. Unlike the activity bases, it neither registers with UtilsApp nor drains queued
 * dialogs. initView runs the empty hooks initTitleBar, initData and dataBind in order, and
 * removeFromParent detaches a view so it can be attached again.
 */
package com.altevia.miceking.utils.basic;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.altevia.miceking.utils.UtilsApp;
import com.altevia.miceking.utils.common.AppLogger;
import com.altevia.miceking.utils.common.DialogUtils;
import com.altevia.miceking.utils.net.http.ApiClient;
import com.altevia.miceking.utils.net.request.RequestManager;

public class BasicFragment extends Fragment {
    protected Activity activity;
    protected UtilsApp app;
    protected ApiClient httpUtils = null;
    protected RequestManager httpUtilsV = null;
    /**
     * BasicViewPagerFragment treats a non-null value as the layout being ready, so subclasses must
     * assign it when they inflate.
     */
    protected View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initUtils, which hands this field to both clients; calling initUtils before
        // this line would pass them null.
        activity = getActivity();
        AppLogger.log("%s -> BaseFragment_onCreate", getClass().getSimpleName());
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
     * 初始化本Fragment需要使用的数据
     */
    public void initData(){}

    /**
     * 数据绑定
     */
    public void dataBind(){}

    /**
     * 更新显示数据的UI
     */
    public void updateUi(){}

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.log("%s -> BaseFragment_onResume", getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLogger.log("%s -> BaseFragment_onPause", getClass().getSimpleName());
        // Same toast handling as the activity bases, so a fragment that pauses on its own also
        // hides the shared toast.
        DialogUtils.cancelToast();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger.log("%s -> BaseFragment_onDestroy", getClass().getSimpleName());
        if(httpUtils != null){
            httpUtils.release();
            httpUtils = null;
        }
        if(httpUtilsV != null){
            httpUtilsV.release();
            httpUtilsV = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        AppLogger.log("%s -> BaseFragment_onSaveInstanceState", getClass().getSimpleName());
    }

    /**
     * Public but depends on the cached activity field, so it only binds the clients to the host
     * once onCreate has set that field.
     */
    public void initUtils(Bundle savedInstanceState) {
        app = UtilsApp.getInstance();
        httpUtils = ApiClient.getInstance(activity, this);
        httpUtilsV = RequestManager.getInstance(activity, this);
    }

    /**
     * 解决已经被rootView持有的view，不能再次被当前rootView持有的问题
     * @param view 要从父布局移除的view
     */
    public static void removeFromParent(View view){
        // Does nothing for a null view or one without a parent; otherwise the view is detached so
        // it can be added to another container, such as a recreated root.
        if(view != null && view.getParent() != null)
            ((ViewGroup)view.getParent()).removeView(view);
    }
}
