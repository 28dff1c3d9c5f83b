/*
 * Sets up the application once at start: it records itself as a static instance, then in
 * onInitialized installs crash and leak tooling, the HTTP client config, image loading, a default
 * font, global request headers and a location service. The location listener turns each result
 * into a status text and stored location, then stops locating. configureHttpHeaders packs device
 * and session fields into one encoded header that RequestManager adds to requests. verify checks
 * responses from the normal base URL through ApiResponseHandler.
 */
package com.altevia.lirenhui.global;


import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import com.squareup.leakcanary.LeakCanary;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.umeng.analytics.MobclickAgent;
import com.altevia.lirenhui.entities.response.ResBaseModelEntity;
import com.altevia.lirenhui.service.LocalLocationService;
import com.altevia.lirenhui.user.UserInfoEntity;
import com.altevia.lirenhui.utils.AppUtils;
import com.altevia.lirenhui.utils.url.ApiConfig;
import com.altevia.lirenhui.utils.url.ApiResponseHandler;
import com.altevia.miceking.utils.UtilsApp;
import com.altevia.miceking.utils.common.CodecUtils;
import com.altevia.miceking.utils.common.JsonUtils;
import com.altevia.miceking.utils.net.http.ApiClient;
import com.altevia.miceking.utils.net.request.RequestManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class App extends UtilsApp {

    /**
     * Stays null until onInitialized runs; the listener below dereferences it, which holds because
     * the listener is registered only after this object is created.
     */
    public LocalLocationService locationService = null;

    /**
     * Assigned in onCreate before setup is called, so getAppInstance returns null until the
     * application's onCreate has run.
     */
    private static App appInstance;


    public static App getAppInstance() {
        return appInstance;
    }
    /**
     * 定位监听器
     */
    private BDLocationListener locationListener = new BDLocationListener() {

        // Handles one callback: a fix yields the city name, and a server, network or criteria
        // error yields the failure text. A null location keeps the in-progress text and stores
        // null. stopLocation runs after every callback, whatever the outcome.
        @Override
        public void onReceiveLocation(BDLocation location) {
            String status = "定位中";
            // 判断是否定位成功
            if (location != null && location.getLocType() != BDLocation.TypeServerError) {
                status = location.getCity();
            }
            // 如果没有定位成功
            if (location != null) {
                if (location.getLocType() == BDLocation.TypeServerError) {
                    status = "定位失败";
                } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                    status = "定位失败";
                } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                    status = "定位失败";
                }
            }
            locationService.setStatus(status);
            locationService.setLocation(location);

            locationService.stopLocation();
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
        }
    };


    @Override
    public void onCreate() {
        super.onCreate();
        appInstance = this;
        setup(appInstance, false);
    }

    @Override
    public void onInitialized() {
        // ready is set before the LeakCanary check, so when that check returns true everything below is
        // skipped and later calls do not retry it.
        if (!ready) {
            ready = true;

            if (LeakCanary.isInAnalyzerProcess(this)) {
                return;
            }
            // Everything from here runs once per process, and never in LeakCanary's analyzer
            // process. The header setup below passes true, so it reads the stored user access
            // token at start-up.
            LeakCanary.install(this);

            // 配置应用崩溃异常捕获工具
            CustomActivityOnCrash.install(this);

            // 配置网络请求工具
            ApiClient.initDefaultConfig(new ApiConfig());

            // 初始化Facebook图片缓存及加载框架
            Fresco.initialize(getApplicationContext());

            //配置默认字体
            setTypefaceFromAsset("iconfont/iconfont.ttf");

            // 配置global header
            configureHttpHeaders(true);

            // 百度定位
            locationService = new LocalLocationService(getApplicationContext());
            locationService.registerListener(locationListener);
            locationService.applyOption(locationService.getDefaultOption());

            // Umeng
            disableUmengAnalytics();

        }
    }

    /**
     * 关闭友盟统计相关功能
     */
    private void disableUmengAnalytics() {
        // Turns off debug logging, Umeng's own uncaught exception capture and automatic activity
        // duration tracking.
        MobclickAgent.setDebugMode(false);
        MobclickAgent.setCatchUncaughtExceptions(false);
        MobclickAgent.openActivityDurationTrack(false);
    }

    /**
     * 配置http请求相关头信息
     *
     * @param isLogin 是否已经登录
     */
    public void configureHttpHeaders(boolean isLogin) {
        // Fields are read once per call, so the access token and timestamp stay fixed in the
        // global headers until this method runs again; passing false sends an empty token.
        Map<String, String> clientHeaders = new HashMap<>();
        clientHeaders.put("apiClientVersion", "8");
        clientHeaders.put("product", "lirenhui");
        clientHeaders.put("deviceType", "android");
        clientHeaders.put("deviceId", AppUtils.getDeviceToken());
        clientHeaders.put("appChannel", ApiResponseHandler.UrlConfig.umengChannel);
        clientHeaders.put("accessToken", isLogin ? UserInfoEntity.INSTANCE.getUserAccessToken() : "");
        clientHeaders.put("brand", AppUtils.getDeviceInfo());
        clientHeaders.put("timestamp", System.currentTimeMillis() + "");
        Map<String, String> globalHeaders = new HashMap<>();
        // All fields go into one JSON object, which is Base64-encoded and handed to RequestManager
        // as the only entry of the global header map.
        globalHeaders.put("clientHeader", CodecUtils.base64Encode(new JSONObject(clientHeaders).toString()));
        RequestManager.setGlobalHeaders(globalHeaders);
    }

    @Override
    public boolean verify(final String url, final String response) {
        // Only responses from the normal base URL are parsed as ResBaseModelEntity; anything else goes
        // to the parent check. Returns false, meaning the response is intercepted, when
        // handleErrorResponse returns true.
        if (!url.startsWith(ApiResponseHandler.getNormalBaseUrl())) {
            return super.verify(url, response);
        }
        ResBaseModelEntity result = JsonUtils.fromJson(response, ResBaseModelEntity.class);
        //是否拦截
        return !ApiResponseHandler.handleErrorResponse(getAppInstance().getCurrentActivity(), result);
    }
}
