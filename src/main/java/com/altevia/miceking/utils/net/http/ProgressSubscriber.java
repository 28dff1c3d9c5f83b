/*
 * Bridges a Flowable to the two listener interfaces and to ApiClient's loading dialog. onSubscribe
 * shows the dialog under this subscriber's start time and asks for a single item. onComplete and
 * onError hide it with that same key and cancel the subscription. After release() events are still
 * accepted, but they reach no listener or dialog; errors are still logged.
 */
package com.altevia.miceking.utils.net.http;

import android.util.Log;

public class ProgressSubscriber<T> implements org.reactivestreams.Subscriber<T> {

    private ApiClient client = null;
    private ResultListener<T> resultListener = null;
    private LifecycleListener<T> lifecycleListener = null;
    private org.reactivestreams.Subscription subscription = null;
    /**
     * The last start time handed out, so that no two subscribers share one.
     */
    private static long lastStartTime = 0;
    /**
     * Doubles as the request key in ApiClient and in the loading dialog. A subscriber created in
     * the same millisecond as the last one takes the next millisecond, so keys never collide.
     */
    private long startTime = nextStartTime();
    private boolean showDialog = false;

    public ProgressSubscriber(ApiClient client,
                              ResultListener<T> resultListener,
                              LifecycleListener<T> lifecycleListener,
                              boolean showDialog){
        this.client = client;
        this.resultListener = resultListener;
        this.lifecycleListener = lifecycleListener;
        this.showDialog = showDialog;
    }

    public long getStartTime() {
        return startTime;
    }

    private static synchronized long nextStartTime() {
        // Example: with lastStartTime 1000 and the clock at 1000, max(1000, 1001) gives 1001; a
        // later clock of 1500 gives 1500. The method is synchronized so that concurrent
        // subscribers cannot read the same last value.
        lastStartTime = Math.max(System.currentTimeMillis(), lastStartTime + 1);
        return lastStartTime;
    }

    public void release(){
        if (resultListener != null) {
            resultListener = null;
        }
        if (lifecycleListener != null){
            lifecycleListener = null;
        }
        if (client != null){
            client = null;
        }
    }

    @Override
    public void onSubscribe(org.reactivestreams.Subscription s) {
        subscription = s;
        showLoadingDialog();
        if (lifecycleListener != null) {
            lifecycleListener.onStart();
        }
        // Only one item is requested and no more are asked for, which fits a single-response HTTP
        // call.
        subscription.request(1);
    }

    @Override
    public void onNext(T result) {
        if (resultListener != null){
            resultListener.onResult(result);
        }
        if (lifecycleListener != null){
            lifecycleListener.onNext(result);
        }
    }

    @Override
    public void onComplete() {
        dismissLoadingDialog();
        // ResultListener has no completion hook, so only the LifecycleListener hears of it.
        if (lifecycleListener != null){
            lifecycleListener.onComplete();
        }
        subscription.cancel();
    }

    @Override
    public void onError(Throwable e) {
        if (resultListener != null){
            resultListener.onError(e);
        }
        if (lifecycleListener != null){
            lifecycleListener.onError(e);
        }
        // Listeners run before the dialog is hidden here, the reverse of onComplete.
        dismissLoadingDialog();
        Log.e("HttpProgressSubscriber", "网络请求错误:" + e.getMessage(), e);
        subscription.cancel();
    }

    private void showLoadingDialog() {
        if (client != null) {
            client.showLoading(startTime, showDialog);
        }
    }

    private void dismissLoadingDialog(){
        if (client != null) {
            client.hideLoading(startTime);
        }
    }

}
