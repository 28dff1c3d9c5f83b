/*
 * Base Activity that logs each lifecycle step under the subclass name and sets up shared services
 * in onCreate: it registers itself with the UtilsApp singleton and obtains ApiClient and
 * RequestManager handles bound to itself. onDestroy undoes this: it releases both clients,
 * dismisses every dialog DialogUtils queued for this activity and unregisters it. onPause cancels
 * the shared toast. Subclasses call initView themselves, and it runs the empty hooks initTitleBar,
 * initData and dataBind in that order.
 */
package com.altevia.miceking.utils.basic;

import android.app.Activity;
import android.os.Bundle;

import com.altevia.miceking.utils.UtilsApp;
import com.altevia.miceking.utils.common.AppLogger;
import com.altevia.miceking.utils.common.DialogUtils;
import com.altevia.miceking.utils.net.http.ApiClient;
import com.altevia.miceking.utils.net.request.RequestManager;

public class BasicActivity extends Activity {
    /**
     * Released and set to null in onDestroy, so subclass code must not use it after destruction.
     */
    protected ApiClient mHttpUtils = null;
    protected RequestManager mHttpUtils_V = null;
    protected UtilsApp app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.log("%s -> BaseActicity_onCreate", getClass().getSimpleName());
        // Runs after super.onCreate, so a subclass that calls super first already finds app and
        // both clients set.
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

    /**
     * 根据条件设置按钮可用状态
     */
    public void nextBtnState(){  } ;

    /**
     * 输入条件检验
     */
    public boolean inputCheck(){
        // Default accepts any input; subclasses override it with their own checks.
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        AppLogger.log("%s -> BaseActicity_onSaveInstanceState", getClass().getSimpleName());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLogger.log("%s -> BaseActicity_onDestroy", getClass().getSimpleName());
        if(mHttpUtils != null){
            mHttpUtils.release();
            mHttpUtils = null;
        }
        if(mHttpUtils_V != null){
            mHttpUtils_V.release();
            mHttpUtils_V = null;
        }

        // DialogUtils keys its queues by this activity's hashCode, so draining here keeps finished
        // dialogs out of the static queue map.
        DialogUtils.dismissAll(this);
        // Paired with pushActivity in initUtils. app is only set there.
        app.removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLogger.log("%s -> BaseActicity_onResume", getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLogger.log("%s -> BaseActicity_onPause", getClass().getSimpleName());
        // Hides the shared toast on leaving, unless a NoCancel toast asked to survive one pause.
        DialogUtils.cancelToast();
    }

    private  void initUtils(Bundle savedInstanceState) {
        app = UtilsApp.getInstance();
        app.pushActivity(this);

        mHttpUtils = ApiClient.getInstance(this, this);
        mHttpUtils_V = RequestManager.getInstance(this, this);
    }
}
