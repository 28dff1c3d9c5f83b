/*
 * Success or failure report carrying the request's start-time key and URL.
 */
package com.altevia.miceking.utils.net.request;

public interface RequestCallback {

    void onSuccess(String result, long startTime, String url);

    void onFailure(String msg, long startTime, String url);

}
