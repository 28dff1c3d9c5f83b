/*
 * Application base class that holds the single global instance, a stack of started activities and
 * the double-press exit logic. setup must run exactly once before getInstance: getInstance asserts
 * the instance is set, and setup asserts it is not. getCurrentActivity returns the most recently
 * pushed activity. exitApp finishes every tracked activity and clears the global request headers.
 */
package com.altevia.miceking.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.multidex.MultiDexApplication;

import com.altevia.miceking.utils.common.AppLogger;
import com.altevia.miceking.utils.common.DialogUtils;
import com.altevia.miceking.utils.net.request.RequestManager;

import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

import junit.framework.Assert;

/**
 * App工具类。
 */
public class UtilsApp extends MultiDexApplication
{
    /** App运行调试标志。 */
    public static boolean debugMode = false;

    /** 全局应用程序对象。 */
    private static UtilsApp instance = null;

    /** App启动Activity堆栈。 */
    private static Stack<Activity> activityStack = new Stack<Activity>();

    /**
     * Shared font set by setTypefaceFromAsset; null until that is called.
     */
    public static Typeface typeface = null;

    /** 退出应用前的等待状态标识。 */
    private static Boolean exitPending = false;

    /**
     * Read through isReady; this class never assigns it, so subclasses must set it.
     */
    protected boolean ready = false;

    public boolean isReady(){
        return ready;
    }

    public void onInitialized(){

    }

    /**
     * 是否开启统计，默认关闭。
     */
    public boolean isAnalyticsEnabled(){
        return false;
    }

    /**
     * 初始化App应用程序。
     */
    public static void setup(UtilsApp mainApp, boolean appDebugMode)
    {
        initApp(mainApp, appDebugMode);
    }


    /**
     * 获取程序实例对象。
     */
    public static UtilsApp getInstance()
    {
        Assert.assertNotNull("辅助类程序对象不能为空!", instance);
        return instance;
    }


    /**
     * 初始化App应用程序。
     */
    private static void initApp(UtilsApp mainApp, boolean appDebugMode)
    {
        // A second setup call throws AssertionFailedError, so setup is one-time per process.
        Assert.assertNull("全局Application不能重复设置!", instance);

        instance = mainApp;
        debugMode = appDebugMode;

        // Uses the fixed log tag "lirenhui"; AppLogger ignores any later init calls.
        AppLogger.init("lirenhui", appDebugMode);
    }


    /**
     * 设置新的字体文件。
     * @param fontFilePath 字体文件assets中的路径
     */
    public void setTypefaceFromAsset(String fontFilePath)
    {
        typeface = Typeface.createFromAsset(getAssets(), fontFilePath);
    }


    @Override
    protected void attachBaseContext(Context context)
    {
        super.attachBaseContext(context);
    }


    /*
     * 收集Activity，以便于完全退出
     */
    public void pushActivity(Activity activity)
    {
        // Null and already-tracked activities are skipped, so each activity appears once, at the
        // position of its first push.
        if (activity != null && !activityStack.contains(activity))
        {
            activityStack.add(activity);
        }
    }


    /*
     * 获取当前Activity
     */
    public Activity getCurrentActivity()
    {
        if (activityStack != null && activityStack.size() > 0)
        {
            // The last element is the most recently pushed activity that has not been removed.
            return activityStack.lastElement();
        }
        else
        {
            return null;
        }
    }


    /*
     * 结束指定的Activity
     */
    public void removeActivity(Activity activity)
    {
        if (activity != null)
        {
            activityStack.remove(activity);
            activity.finish();
        }
    }


    /**
     * 结束所有Activity，仅退出程序时使用。
     */
    public void finishAllActivities()
    {
        // Finishes activities in push order, oldest first, then clears the stack so no finished
        // activity stays referenced.
        for (int i = 0; i < activityStack.size(); i++)
        {
            if (activityStack.get(i) != null)
            {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }


    /**
     * 退出应用。
     */
    public void exitApp(Context context)
    {
        try
        {
            finishAllActivities();

            // Exceptions from finishing activities or clearing headers are printed, not propagated
            // to the caller.
            RequestManager.setGlobalHeaders(null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * 处理退出应用程序。
     * @return 已退出应用返回true，否则为false
     */
    public boolean handleBackPress(Activity activity)
    {
        /*
         *  连续双击退出程序
         */
        if (exitPending)
        {
            // A second press while exitPending is still true, within about two seconds of the
            // first, exits the app.
            exitApp(activity); // 连续双击触发事件，退出程序

            return true;
        }

        exitPending = true;

        DialogUtils.showToast(activity, getString(R.string.toast_info_press_again_to_quit));

        // 延时触发状态恢复
        final Timer timer = new Timer();
        // The Timer thread resets exitPending after 2000 ms, then cancels itself so that thread
        // ends.
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                exitPending = false;
                timer.cancel();
            }
        }, 2000);

        return false;
    }


    /**
     * 校验服务器返回数据的合法性，目前始终返回true。
     * @param url 请求地址
     * @param response 从服务器返回的实际字符串
     */
    public boolean verify(String url, String response)
    {
        return true;
    }
}
