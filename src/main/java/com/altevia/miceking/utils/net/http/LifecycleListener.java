/*
 * Callbacks for a request's whole lifecycle: start, items, error, completion.
 */
package com.altevia.miceking.utils.net.http;

public interface LifecycleListener<T> {

    void onStart();

    void onNext(T result);

    void onError(Throwable e);

    void onComplete();

}
