/*
 * Reports whether the device's active network is connected, and whether that active network is
 * WiFi, using ConnectivityManager's active NetworkInfo.
 */
package com.altevia.miceking.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具类。
 */
public class NetworkUtil
{
    /**
     * Returns null when the connectivity service is unavailable or no network is active; both
     * public checks treat null as not connected.
     */
    private static NetworkInfo getActiveNetwork(Context context)
    {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * 是否已连接网络。
     */
    public static boolean isConnected(Context context)
    {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * 是否通过WiFi连接网络。
     */
    public static boolean isWifiConnected(Context context)
    {
        NetworkInfo info = getActiveNetwork(context);
        // Only the active network is examined, so WiFi counts only when it is the active
        // connection.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
