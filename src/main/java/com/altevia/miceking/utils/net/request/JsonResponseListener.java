/*
 * Turns a Volley success into a RequestCallback call tagged with the request's start time and URL.
 * Empty text or any thrown exception is routed to onFailure.
 */
package com.altevia.miceking.utils.net.request;

import com.android.volley.Response;
import com.altevia.miceking.utils.common.AppLogger;

import org.json.JSONObject;

public class JsonResponseListener implements Response.Listener {

    private RequestCallback callback;
    private long startTime;
    private String url;

    @Override
    public void onResponse(Object response) {
        // The cast is outside handleResponse's try, so a response of another type throws
        // ClassCastException here.
        handleResponse((JSONObject) response);
    }

    public JsonResponseListener(RequestCallback requestCallback, long startTime, String url) {
        this.callback = requestCallback;
        this.startTime = startTime;
        this.url = url;
    }

    public void handleResponse(JSONObject response) {
        try {
            String data = response.toString();
            AppLogger.logObject(data);
            if (data == null || data.length() == 0) {
                callback.onFailure("未知错误", startTime, url);
                return;
            }
            // An exception thrown by onSuccess itself is caught below and reported as a failure
            // for the same key.
            callback.onSuccess(data, startTime, url);
        } catch (Exception e) {
            callback.onFailure("未知错误", startTime, url);
            AppLogger.logObject("IMJsonListener:" + e.toString());
        }
    }

}
