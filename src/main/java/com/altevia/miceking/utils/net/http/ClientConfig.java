package com.altevia.miceking.utils.net.http;

import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.OkHttpClient;

import com.altevia.miceking.utils.UtilsApp;

/**
 * Subclasses override the getters. The base URL is empty unless overridden.
 */
public abstract class ClientConfig {

    private String baseUrl = "";
    private int timeoutSeconds = 6;

    public String getBaseUrl() {
        return baseUrl;
    }

    public int getTimeoutSeconds(){
        return timeoutSeconds;
    }

    /**
     * Reads getTimeoutSeconds() instead of the field, so an overridden value reaches the builder.
     * HttpLoggingInterceptor logs full request and response bodies only in debug mode.
     */
    public OkHttpClient.Builder createClientBuilder() {
        return new OkHttpClient.Builder()
                .connectTimeout(getTimeoutSeconds(), TimeUnit.SECONDS)
                .addInterceptor(new HttpLoggingInterceptor().setLevel(UtilsApp.debugMode
                        ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE));
    }

}
