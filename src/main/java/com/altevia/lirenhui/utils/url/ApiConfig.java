/*
 * Configures the HTTP client for the app's server API and declares the Retrofit endpoints.
 * getBaseUrl picks the server root. createClientBuilder builds an OkHttp client with a connect
 * timeout and an interceptor that stamps fixed headers onto every request. ApiService lists the
 * relative paths that Retrofit resolves against that root, and each endpoint returns a Flowable
 * wrapping ResBaseModelEntity, whose error types ApiResponseHandler interprets.
 */
package com.altevia.lirenhui.utils.url;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import com.altevia.lirenhui.entities.request.ReqLoginEntity;
import com.altevia.lirenhui.entities.response.ResAppVersionEntity;
import com.altevia.lirenhui.entities.response.ResAssetsUrlEntity;
import com.altevia.lirenhui.entities.response.ResBaseModelEntity;
import com.altevia.lirenhui.entities.response.ResLoginEntity;
import com.altevia.miceking.utils.net.http.ClientConfig;

import io.reactivex.Flowable;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 网络相关配置
 */
public final class ApiConfig extends ClientConfig
{
    @Override
    public String getBaseUrl()
    {
        // 调试与测试时由meta-data指向本机
        String url = ApiResponseHandler.UrlConfig.vapplyBaseUrl;
        // The built-in server address is used only when vapplyBaseUrl is null; an empty string is
        // returned as it is, not replaced.
        return url != null ? url : "http://203.0.113.41:9000/api/app/";
    }


    @Override
    public int getTimeoutSeconds()
    {
        // Keeps the parent's timeout value, which feeds only connectTimeout below, so read and
        // write timeouts stay at OkHttp's defaults.
        return super.getTimeoutSeconds();
    }


    @Override
    public OkHttpClient.Builder createClientBuilder()
    {
        // Level NONE makes the logging interceptor pass requests through without logging anything;
        // raise the level to inspect traffic.
        return new OkHttpClient.Builder()
                .connectTimeout(this.getTimeoutSeconds(), TimeUnit.SECONDS)
                .addInterceptor(
                        new HttpLoggingInterceptor()
                                .setLevel(HttpLoggingInterceptor.Level.NONE))
                .addInterceptor(new Interceptor()
                {
                    @Override
                    public Response intercept(Chain chain) throws IOException
                    {
                        // 为每个请求追加公共请求头
                        return chain.proceed(chain.request()
                                .newBuilder()
                                .header("apiClientVersion", "1")
                                .header("product", "lirenhui")
                                .header("appChannel", "Test")
                                .header("charset", "UTF-8")
                                .header("Content-Type", "application/json;charset=utf-8")
                                .build()
                        );
                    }
                });
    }


    /**
     * 获取远端数据接口配置
     */
    public interface ApiService
    {
        /**
         * 获取App升级信息。
         */
        @GET("common/app/version")
        Flowable<ResBaseModelEntity<ResAppVersionEntity>> getAppVersion();

        /**
         * 登录
         */
        @POST("security/login")
        Flowable<ResBaseModelEntity<ResLoginEntity>> login(@Body ReqLoginEntity request);

        /**
         * 获取城市可使用门店列表
         */
        @GET("common/query/{city}/stores")
        Flowable<ResBaseModelEntity<Object>> getStoresByCity(@Path("city") String city);

        /**
         * 意见反馈/投诉建议
         */
        @POST("common/complainSuggestion")
        Flowable<ResBaseModelEntity> submitComplaint(@Body Map<String, Object> body);

        /**
         * 查询资源文件服务器配置。
         */
        @GET("common/assets/url")
        Flowable<ResBaseModelEntity<ResAssetsUrlEntity>> getAssetsUrl();
    }
}
