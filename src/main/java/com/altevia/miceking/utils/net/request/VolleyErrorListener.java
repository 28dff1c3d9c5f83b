/*
 * Reports a Volley error to RequestCallback.onFailure with a fixed message chosen by error type.
 */
package com.altevia.miceking.utils.net.request;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.altevia.miceking.utils.common.AppLogger;

public class VolleyErrorListener implements Response.ErrorListener {

    private RequestCallback callback;
    private long startTime;
    private String url;

    public VolleyErrorListener(RequestCallback requestCallback, long startTime, String url){
        this.callback = requestCallback;
        this.startTime = startTime;
        this.url = url;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AppLogger.logObject("onErrorResponse arg0=" + error.toString()
                + "; errorMsg=" + error.getMessage());
        // TimeoutError and NoConnectionError each get their own message. Every other VolleyError
        // subclass, including server error responses, gets the generic one.
        if (error instanceof TimeoutError) {
            callback.onFailure("网络连接超时", startTime, url);
        } else if (error instanceof NoConnectionError) {
            callback.onFailure("网络未连接", startTime, url);
        } else {
            callback.onFailure("未知错误", startTime, url);
        }
    }

}
