/*
 * Sends analytics events through MobclickAgent and skips any event whose id is null or empty. The
 * plain variant forwards to the labelled one with UrlConfig.umengChannel as the label. The
 * parameter variant adds the channel and Wi-Fi state to the caller's map before sending it.
 */
package com.altevia.lirenhui.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.altevia.lirenhui.utils.url.ApiResponseHandler.UrlConfig;
import com.altevia.miceking.utils.net.NetworkUtil;

import java.util.Map;

/**
 *          事件上报器
 */
public final class EventReporter {

    /**
     *          不带参数的事件上报
     *
     * @param eventId
     */
    public static void reportEvent(Context context, String eventId) {
        // The channel string stands in as the label, so unlabelled events are still grouped by
        // channel.
        reportEventWithLabel(context, eventId, UrlConfig.umengChannel);
    }

    /**
     *          带有事件标签的统计
     *
     * @param context
     * @param eventId
     * @param label
     */
    public static void reportEventWithLabel(Context context, String eventId, String label) {
        if (eventId == null || eventId.length() == 0)
            return;
        MobclickAgent.onEvent(context, eventId, label);
    }

    /**
     *          带有参数的事件上报
     *
     * @param eventId
     * @param params
     * @param duration
     */
    public static void reportEventWithParams(Context context, String eventId,
                                             String label, Map<String, String> params, int duration) {
        if (eventId == null || eventId.length() == 0)
            return;
        // The caller's map is changed in place, overwriting any existing "channel" or "isNetWifi"
        // entry. For example, isNetWifi becomes "true" on Wi-Fi and "false" otherwise.
        if (params != null) {
            params.put("channel", UrlConfig.umengChannel);
            params.put("isNetWifi", String.valueOf(NetworkUtil.isWifiConnected(context)));
        }
        // duration is sent as the event's numeric value.
        MobclickAgent.onEventValue(context, eventId, params, duration);
    }

}
