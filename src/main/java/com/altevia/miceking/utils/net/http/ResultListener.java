/*
 * Result-or-error callbacks with no start or completion notice.
 */
package com.altevia.miceking.utils.net.http;

public interface ResultListener<T> {

    void onResult(T result);

    void onError(Throwable e);

}
