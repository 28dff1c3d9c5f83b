/*
 * Wraps one Baidu LocationClient, which the constructor creates and gives the lazily built default
 * option set. Callers can then register listeners, swap options, and start or stop locating. The
 * latest fix and a status text are plain fields that outside code sets, and this class never reads
 * the fix back. Construction, start and stop share one lock, and start and stop check isStarted
 * before acting. applyOption stops a running client before installing the new option, so
 * startLocation must be called again afterwards.
 */
package com.altevia.lirenhui.service;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.altevia.lirenhui.utils.AppUtils;

/**
 * 百度定位服务
 *
 */
public class LocalLocationService {
    private LocationClient client = null;
    /**
     * option holds the last value passed to applyOption; defaultOption is built on first use by
     * getDefaultOption and reused from then on.
     */
    private LocationClientOption option, defaultOption;
    /**
     * Taken by the constructor, startLocation and stopLocation; the setters, registerListener and
     * applyOption run without it.
     */
    private Object lock = new Object();

    //定位类
    private BDLocation location = null;
    /**
     * Initial status text, kept until setStatus supplies a value that isEmptyValue accepts.
     */
    private String status = "定位中";

    /**
     * A new instance always has a null client here, so the client is always created and locates
     * with getDefaultOption's settings until applyOption is called.
     */
    public LocalLocationService(Context ctx) {
        synchronized (lock) {
            if (client == null) {
                client = new LocationClient(ctx);
                client.setLocOption(getDefaultOption());
            }
        }
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String str) {
        // isEmptyValue also rejects the literal texts "{}" and "null", so setStatus("null") leaves
        // the previous status in place.
        if (!AppUtils.isEmptyValue(str))
            status = str;
    }

    /***
     * 设置定位
     */
    public void setLocation(BDLocation loc) {
        this.location = loc;
    }

    /***
     * 注册监听函数
     */
    public boolean registerListener(BDLocationListener listener) {
        // A null listener returns false and registers nothing; a non-null one is handed to the
        // client with no check for an earlier registration.
        boolean isSuccess = false;

        if (listener != null) {
            client.registerLocationListener(listener);
            isSuccess = true;
        }
        return isSuccess;
    }

    /***
     * 根据option来设置client
     */
    public boolean applyOption(LocationClientOption option) {
        boolean isSuccess = false;
        if (option != null) {
            // Stopping first means the new option is installed on an idle client, and the method
            // never restarts it.
            if (client.isStarted())
                client.stop();

            this.option = option;

            client.setLocOption(option);

            isSuccess = true;
        }
        return isSuccess;
    }

    /***
     * 获取默认的定位参数
     */
    public LocationClientOption getDefaultOption() {
        // Built once and cached, so every call returns the same object and a change a caller makes
        // to it affects later uses.
        if (defaultOption == null) {
            defaultOption = new LocationClientOption();

            /**
             * LocationMode.Hight_Accuracy：高精度；
             * LocationMode. Battery_Saving：低功耗；
             * LocationMode. Device_Sensors：仅使用设备；
             */
            defaultOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

            /**
             * 设置返回的定位结果坐标系
             */
            defaultOption.setCoorType("bd09ll");

            /**
             * 设置发起连续定位请求的间隔，0即仅定位一次
             */
            defaultOption.setScanSpan(0);

            /**
             * 设置是否需要地址信息
             */
            defaultOption.setIsNeedAddress(true);

            /**
             * 设置是否需要位置语义化结果
             */
            defaultOption.setIsNeedLocationDescribe(false);

            /**
             * 设置是否需要设备方向结果
             */
            defaultOption.setNeedDeviceDirect(false);

            /**
             * 设置是否当GPS有效时按照1S/1次频率输出GPS结果
             */
            defaultOption.setLocationNotify(false);

            /**
             * 设置是否在stop的时候杀死定位SDK的进程，true即不杀死
             */
            defaultOption.setIgnoreKillProcess(true);

            /**
             * 设置是否需要位置语义化结果
             */
            defaultOption.setIsNeedLocationDescribe(false);

            /**
             * 设置是否需要POI结果，可以在BDLocation
             * .getPoiList里得到
             */
            defaultOption.setIsNeedLocationPoiList(false);

            /**
             * 设置是否忽略缓存异常
             */
            defaultOption.SetIgnoreCacheException(false);
        }

        return defaultOption;
    }

    /***
     * 开启定位
     */
    public void startLocation() {
        synchronized (lock) {
            // A client that is already running is left alone, so repeated calls start it only
            // once.
            if (client != null && !client.isStarted()) {
                client.start();
            }
        }
    }

    /***
     * 停止定位
     */
    public void stopLocation() {
        synchronized (lock) {
            // Only a running client is stopped, so calling this while idle does nothing.
            if (client != null && client.isStarted()) {
                client.stop();
            }
        }
    }
}
