package com.altevia.miceking.utils.net.request;

/**
 * Reports one upload result: a URL on success, a message on failure.
 */
public interface UploadCallback {

    void onSuccess(String url);

    void onFailure(String message);
}
