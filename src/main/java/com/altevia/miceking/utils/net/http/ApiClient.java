/*
 * Builds Retrofit services from a process-wide ClientConfig and runs their Flowables against a
 * shared loading dialog, with one client per host hash. subscribe wraps each call in a
 * ProgressSubscriber and records it under its start time. It runs the call on the io scheduler and
 * delivers results on the Android main thread, and the subscriber calls showLoading and
 * hideLoading with that same key. initDefaultConfig must run once before createService. release()
 * detaches every subscriber and dismisses the dialog.
 */
package com.altevia.miceking.utils.net.http;

import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.util.SparseArray;


import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import com.altevia.miceking.utils.net.HttpLoadingDialog;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import junit.framework.Assert;

public final class ApiClient {

    /**
     * Keyed by host.hashCode(), so two hosts with equal hash codes get the same client.
     */
    private static SparseArray<ApiClient> instances = null;

    /**
     * Set once by initDefaultConfig; a second call fails its assertion.
     */
    private static ClientConfig config = null;

    private Context context = null;
    private Object host = null;

    private LongSparseArray<ProgressSubscriber> subscribers = null;

    private HttpLoadingDialog loadingDialog = null;

    private ApiClient(Context context, Object host){
        this.context = context;
        this.host = host;
    }

    public static <T> T createService(Class<T> serviceClass) {
        Assert.assertTrue("\u672a\u8bbe\u7f6e\u9ed8\u8ba4\u7f51\u7edc\u8bf7\u6c42\u914d\u7f6e\u4fe1\u606f,\u8bf7\u5148\u8c03\u7528initDefaultHttpAPIConfig()\u65b9\u6cd5!",
                config != null);
        return createServiceWithConfig(config, serviceClass);
    }

    /**
     * Builds a new Retrofit and OkHttp client on every call. Gson converts bodies, and the RxJava2
     * adapter lets service methods return Flowable.
     */
    public static <T> T createServiceWithConfig(ClientConfig config, Class<T> serviceClass) {
        return new Retrofit.Builder()
                .baseUrl(config.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(config.createClientBuilder().build())
                .build()
                .create(serviceClass);
    }

    public static void initDefaultConfig(ClientConfig config) {
        Assert.assertTrue("\u7f51\u7edc\u8bf7\u6c42\u914d\u7f6e\u4fe1\u606f\u4e0d\u80fd\u4e3a\u7a7a!", config != null);
        Assert.assertTrue("\u8bf7\u52ff\u91cd\u590d\u8bbe\u7f6e\u7f51\u7edc\u8bf7\u6c42\u914d\u7f6e\u4fe1\u606f!", ApiClient.config == null);
        ApiClient.config = config;
    }

    public static ApiClient getInstance(Context context, Object host){
        if (instances == null){
            instances = new SparseArray<>();
        }
        ApiClient instance = instances.get(host.hashCode());
        if (instance == null){
            instance = new ApiClient(context, host);
            instances.put(host.hashCode(), instance);
        }
        return instance;
    }

    public Flowable<?> subscribeWithLoading(Flowable<?> observable,
                                           ResultListener listener){
        // showDialog true is the only path that makes the dialog visible. The two other variants
        // still register their key, as false.
        return subscribe(observable, listener, null, true);
    }

    public Flowable<?> subscribeSilently(Flowable<?> observable,
                                        ResultListener listener){
        return subscribe(observable, listener, null, false);
    }

    public Flowable<?> subscribeWithLifecycle(Flowable<?> observable,
                                             LifecycleListener listener){
        // Passes no ResultListener, so only the LifecycleListener hears about start, items, errors
        // and completion.
        return subscribe(observable, null, listener, false);
    }

    private Flowable<?> subscribe(Flowable<?> observable,
                                 ResultListener resultListener,
                                 LifecycleListener lifecycleListener,
                                 boolean showDialog){

        ProgressSubscriber subscriber = new ProgressSubscriber(this, resultListener, lifecycleListener, showDialog);

        if (subscribers == null){
            subscribers = new LongSparseArray<>();
        }
        // Keyed by start time, the same key the dialog uses; no two subscribers share one.
        subscribers.put(subscriber.getStartTime(), subscriber);

        observable
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        // Returns the argument itself, not the scheduled chain. Subscribing to the result again
        // runs the source again without a ProgressSubscriber or the schedulers.
        return observable;
    }

    void showLoading(long startTime, boolean showDialog) {
        // Created lazily with the stored context, so a client that only runs silent requests still
        // builds one.
        if (loadingDialog == null) {
            loadingDialog = new HttpLoadingDialog(context);
        }
        // Cancelable is always false here, so the back key cannot dismiss the dialog while
        // requests run.
        loadingDialog.showLoading(false, startTime, showDialog);
    }

    void hideLoading(long startTime) {
        if (loadingDialog != null) {
            loadingDialog.finishRequest(startTime);
        }
    }

    public void release(){
        // A released client has null context and host, so a second release() returns here.
        if (context == null || host == null){
            return;
        }

        if (instances != null) {
            instances.remove(host.hashCode());
        }

        if (subscribers != null) {
            int size = subscribers.size();
            for (int i = 0; i < size; i++){
                // Detaches rather than cancels: each subscriber drops its listeners and client, so
                // events that still arrive reach neither callbacks nor the dialog.
                subscribers.valueAt(i).release();
            }
            subscribers.clear();
            subscribers = null;
        }

        if (loadingDialog != null) {
            loadingDialog.clear();
            loadingDialog = null;
        }

        context = null;
        host = null;
    }

}
