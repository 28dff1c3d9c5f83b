package com.altevia.miceking.utils.net.request;

/**
 * Reports one request's result: the response body on success, a message on failure.
 */
public interface UploadCallback {

    void onSuccess(String response);

    void onFailure(String message);
}
