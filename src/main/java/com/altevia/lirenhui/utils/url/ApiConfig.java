package com.altevia.lirenhui.utils.url;

import c.b.f;
import c.b.o;

import com.altevia.lirenhui.entities.request.ReqLoginEntity;
import com.altevia.lirenhui.entities.response.ResAppVersionEntity;
import com.altevia.lirenhui.entities.response.ResAssetsUrlEntity;
import com.altevia.lirenhui.entities.response.ResBaseModelEntity;
import com.altevia.lirenhui.entities.response.ResLoginEntity;
import com.altevia.miceking.utils.net.http.ClientConfig;

import io.reactivex.d_2;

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
        return "http://203.0.113.41:9000/api/app/";
    }


    @Override
    public int getTimeoutSeconds()
    {
        return super.getTimeoutSeconds();
    }


    @Override
    public OkHttpClient.Builder createClientBuilder()
    {
        return new OkHttpClient.Builder()
                .a(this.getTimeoutSeconds(), TimeUnit.SECONDS)
                .b(
                        new HttpLoggingInterceptor()
                                .setLevel(HttpLoggingInterceptor.Level.NONE))
                .a(new Interceptor()
                {
                    @Override
                    public Response intercept(Chain chain) throws IOException
                    {
                        // 为每个请求追加公共请求头
                        return chain.proceed(chain.a()
                                .e()
                                .b("apiClientVersion", "1")
                                .b("product", "lirenhui")
                                .b("appChannel", "Test")
                                .b("charset", "UTF-8")
                                .b("Content-Type", "application/json;charset=utf-8")
                                .a()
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
        @f(a = "common/app/version")
        d_2<ResBaseModelEntity<ResAppVersionEntity>> getAppVersion();

        /**
         * 登录
         */
        @o(a = "security/login")
        d_2<ResBaseModelEntity<ResLoginEntity>> login(@c.b.a_2 ReqLoginEntity request);

        /**
         * 获取城市可使用门店列表
         */
        @f(a = "common/query/{city}/stores")
        d_2<ResBaseModelEntity<Object>> getStoresByCity(@c.b.s(a = "city") String city);

        /**
         * 意见反馈/投诉建议
         */
        @o(a = "common/complainSuggestion")
        d_2<ResBaseModelEntity> submitComplaint(@c.b.a_2 Map<String, Object> body);

        /**
         * 查询资源文件服务器配置。
         */
        @f(a = "common/assets/url")
        d_2<ResBaseModelEntity<ResAssetsUrlEntity>> getAssetsUrl();
    }
}
