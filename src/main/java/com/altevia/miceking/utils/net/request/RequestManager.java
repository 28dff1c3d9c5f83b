/*
 * Runs Volley JSON requests for one host, each keyed by a unique start time that ties it to its
 * UploadCallback, its pending entry and its slot in the loading dialog. Each request method builds
 * listeners that report into responseCallback and registers the callback. addRequest then queues
 * the request and shows the dialog, or offers a retry dialog when offline. responseCallback
 * removes the callback, delivers the result and lowers the dialog; successes are delivered only if
 * UtilsApp verify accepts them. The queue and global headers are process-wide, and release()
 * cancels the host's requests and drops all per-host state.
 */
package com.altevia.miceking.utils.net.request;

import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseArray;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.altevia.miceking.utils.R;
import com.altevia.miceking.utils.UtilsApp;
import com.altevia.miceking.utils.common.AppLogger;
import com.altevia.miceking.utils.common.DialogUtils;
import com.altevia.miceking.utils.net.HttpLoadingDialog;
import com.altevia.miceking.utils.net.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class RequestManager {

    /**
     * One queue for the process, built with the application context on the first getInstance.
     */
    private static RequestQueue requestQueue = null;

    private static SparseArray<RequestManager> instances = null;

    /**
     * A live map read by every JsonRequest and GetJsonRequest when they build their headers.
     */
    private static Map<String, String> globalHeaders = null;

    /**
     * The last start time handed out, so that no two requests share one.
     */
    private static long lastStartTime = 0;

    private Context context = null;
    private Object host = null;
    private HttpLoadingDialog loadingDialog = null;

    private Map<String, UploadCallback> callbacks = null;
    private Map<String, Request> pendingRequests = null;

    /**
     * Gates request logging together with UtilsApp.debugMode; both must be true.
     */
    public boolean logEnabled = true;

    /**
     * Shared by every listener this manager creates. Each listener keeps its own reference, so
     * nulling this field in release() does not affect listeners already built.
     */
    private RequestCallback responseCallback = new RequestCallback() {

        @Override
        public void onSuccess(String response, long startTime, String url) {
            String requestKey = String.valueOf(startTime);
            // callbacks is null only before the first registerCallback or after release(). Then
            // nobody is notified, and only the bookkeeping and dialog are updated.
            if (callbacks == null) {
                if (pendingRequests != null){
                    pendingRequests.remove(requestKey);
                }
                hideLoading(startTime);
                return;
            }
            // remove makes each callback one-shot. A key registered with a null callback finds
            // nothing here, and its response is dropped.
            UploadCallback callback = callbacks.remove(requestKey);
            boolean hasCallback = true;
            if (callback != null){
                logResult(requestKey, url, response, true);
            }else {
                hasCallback = false;
            }
            if (pendingRequests != null) {
                pendingRequests.remove(requestKey);
            }
            // A response that UtilsApp's verify turns down is not passed on, and onFailure is not
            // called either.
            if (hasCallback && UtilsApp.getInstance().verify(url, response)){
                callback.onSuccess(response);
            }
            // Reached on both branches above, so this key's dialog entry is lowered whatever the
            // outcome.
            hideLoading(startTime);
        }

        @Override
        public void onFailure(String msg, long startTime, String url) {
            String requestKey = String.valueOf(startTime);
            if (callbacks == null) {
                if (pendingRequests != null){
                    pendingRequests.remove(requestKey);
                }
                hideLoading(startTime);
                return;
            }
            UploadCallback callback = callbacks.remove(requestKey);
            // Failures skip the verify step that successes go through.
            if (callback != null) {
                logResult(requestKey, url, msg, false);
                callback.onFailure(msg);
            }
            if (pendingRequests != null){
                pendingRequests.remove(requestKey);
            }
            hideLoading(startTime);
        }
    };

    private RequestManager(Context context, Object host){
        // host holds the Integer hash, not the object. Integer.hashCode() returns the value
        // itself, so release() removes the same instances key, and the same Integer is the request
        // tag that cancelAll(host) matches.
        this.host = host.hashCode();
        this.context = context;
    }

    public static RequestManager getInstance(Context context, Object host){
        if (requestQueue == null){
            requestQueue = Volley.newRequestQueue(UtilsApp.getInstance().getApplicationContext());
        }
        if (instances == null) {
            instances = new SparseArray<>();
        }
        // Keyed by host.hashCode(), so two hosts with equal hashes share one manager and its
        // dialog.
        RequestManager instance = instances.get(host.hashCode());
        if (instance == null) {
            instance = new RequestManager(context, host);
            instances.put(host.hashCode(), instance);
        }
        return instance;
    }

    public static void setGlobalHeaders(Map<String, String> headers) {
        if (globalHeaders == null) {
            globalHeaders = new HashMap<>();
        }
        // Replaces the whole set; null leaves it empty.
        globalHeaders.clear();
        if (headers != null) {
            globalHeaders.putAll(headers);
        }
    }

    public static Map<String, String> getGlobalHeaders() {
        if (globalHeaders == null) {
            globalHeaders = new HashMap<>();
        }
        return globalHeaders;
    }

    // method: 1:post; 0:get
    public Request<JSONObject> postJson(String url, Map<String,Object> params,
                                           UploadCallback callback) {
        // Always shows the loading dialog; params go through new JSONObject(Map).
        return request(Request.Method.POST, url, new JSONObject(params), callback);
    }

    public Request<JSONObject> request(int method, String url, JSONObject json,
                                           UploadCallback callback){

        return requestWithLoading(method, url, true, json, callback);
    }

    public Request<JSONObject> getJson(String url,
                                           UploadCallback callback){

        return getJsonWithLoading(url, true, callback);
    }

    public Request<JSONObject> getJsonWithLoading(String url,
                                                      boolean showLoading,
                                                      UploadCallback callback){

        // Also the key for callbacks, pending requests and the dialog. A request started in the
        // same millisecond as the last one takes the next millisecond, so keys never collide.
        long startTime = nextStartTime();
        // Sends an empty JSONObject as the body of the GET.
        Request<JSONObject> request =
                new GetJsonRequest(url, new JSONObject(),
                        new JsonResponseListener(responseCallback, startTime, url),
                        new VolleyErrorListener(responseCallback, startTime, url));
        request.setTag(host);
        // Registered before addRequest, so the callback exists even if the network check sends the
        // request to the retry dialog.
        registerCallback(startTime, callback, request);

        return addRequest(request, startTime, showLoading);
    }

    public Request<JSONObject> requestSilently(int method, String url,
                                                          Map<String, Object> params,
                                                          UploadCallback callback) {

        long startTime = nextStartTime();
        JSONObject json = new JSONObject(params);
        Request<JSONObject> request =
                new MultipartRequest(method, url, json,
                        new JsonResponseListener(responseCallback, startTime, url),
                        new VolleyErrorListener(responseCallback, startTime, url));
        request.setTag(host);
        registerCallback(startTime, callback, request);

        // Passes false, so the dialog records the key without showing.
        return addRequest(request, startTime, false);
    }

    public Request<JSONObject> requestWithLoading(int method, String url,
                                                         boolean showLoading,
                                                         JSONObject json,
                                                         UploadCallback callback){

        long startTime = nextStartTime();
        Request<JSONObject> request =
                new JsonRequest(method, url, json,
                        new JsonResponseListener(responseCallback, startTime, url),
                        new VolleyErrorListener(responseCallback, startTime, url));
        request.setTag(host);
        registerCallback(startTime, callback, request);

        return addRequest(request, startTime, showLoading);
    }

    public void release(){
        // host is null after a first release(), so repeated calls return here.
        if (requestQueue == null || host == null){
            return;
        }

        if (instances != null){
            instances.remove(host.hashCode());
        }
        // Cancels every request carrying this manager's tag.
        requestQueue.cancelAll(host);

        responseCallback = null;

        if (callbacks != null){
            callbacks.clear();
        }
        callbacks = null;

        if (pendingRequests != null) {
            pendingRequests.clear();
        }
        pendingRequests = null;

        if (loadingDialog != null){
            loadingDialog.clear();
            loadingDialog = null;
        }

        context = null;
        host = null;
    }

    private Request addRequest(final Request request, final long startTime, boolean showLoading) {
        // When offline, the request is not queued and null is returned. Its callback stays
        // registered under the same key for the retry.
        if(!NetworkUtil.isConnected(context)){
            showRetryDialog(request, startTime, showLoading);
            return null;
        }

        // Also called with showLoading false: the dialog is still created and the key recorded as
        // false.
        showLoading(startTime, showLoading);

        if (UtilsApp.debugMode && logEnabled) {
            AppLogger.logObject("urlString = " + request.getUrl());
            try {
                // getBody may return null, which is logged as an empty string.
                AppLogger.logObject("params = " + (request.getBody() ==null ? "" : new String(request.getBody())));
            } catch (AuthFailureError e) {
                e.printStackTrace();
            }
        }

        // RequestQueue.add returns the same request it was given.
        return requestQueue.add(request);
    }

    private void showRetryDialog(final Request request, final long startTime, final boolean showLoading){

        DialogInterface.OnClickListener retry = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Retries with the same request and key, so the response still finds its
                // registered callback; if the device is still offline, another retry dialog
                // appears.
                addRequest(request, startTime, showLoading);
            }
        };

        DialogInterface.OnClickListener quit = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The only other choice exits the app through UtilsApp.
                UtilsApp.getInstance().exitApp(context);
            }
        };

        DialogUtils.showDialog(context, null, "网络错误\n请检查您的网络",
                retry, quit, context.getString(R.string.dialog_btn_retry),
                context.getString(R.string.dialog_btn_quit), false, false);
    }

    private void showLoading(long startTime, boolean showLoading) {
        if (loadingDialog == null){
            loadingDialog = new HttpLoadingDialog(context);
            // Cancelling the dialog releases the whole manager. The call below always makes the
            // dialog non-cancelable, so this runs only when cancel() is called on it directly.
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    release();
                }
            });
        }

        loadingDialog.showLoading(false, startTime, showLoading);
    }

    private void hideLoading(long startTime){
        if (loadingDialog != null){
            loadingDialog.finishRequest(startTime);
        }
    }

    private static synchronized long nextStartTime() {
        // Example: lastStartTime 2000 with the clock at 2000 yields 2001. Static and synchronized,
        // so every manager draws from one sequence.
        lastStartTime = Math.max(System.currentTimeMillis(), lastStartTime + 1);
        return lastStartTime;
    }

    public static int getTimeoutMillis(String url) {
        // A fixed 50000 ms; the url argument is not read.
        return 50000;
    }

    private void logResult(String requestKey, String url, String data, boolean success) {
    }

    public void registerCallback(long startTime, UploadCallback requestCallback, Request request) {
        // The string form of startTime is the key that responseCallback rebuilds on each reply.
        String requestKey = String.valueOf(startTime);
        if (callbacks == null) {
            callbacks = new HashMap<>();
        }
        // A null callback is not stored, so that key's response reaches no caller but still lowers
        // the dialog.
        if (requestCallback != null) {
            callbacks.put(requestKey, requestCallback);
        }
        if (pendingRequests == null) {
            pendingRequests = new HashMap<>();
        }
        if (request != null){
            pendingRequests.put(requestKey, request);
        }
    }

}
