/*
 * Generic envelope for server replies: parse reads a JSON string into an envelope whose data is
 * typed as the given class, and isResCodeOk passes the code string to
 * ApiResponseHandler.isSuccessCode.
 */
package com.altevia.lirenhui.entities.response;

import com.altevia.lirenhui.utils.url.ApiResponseHandler;
import com.altevia.miceking.utils.common.JsonUtils;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;

/**
 * 服务器返回报文的统一结构：code、message、data、errorType
 */
public class ResBaseModelEntity<T> implements Serializable {
    private String code;
    private String message;
    private T data;
    private int errorType;

    /**
     * 解析报文，data解析为指定类型
     */
    public static <T> ResBaseModelEntity<T> parse(String json, Class<T> cls) {
        // TypeToken.getParameterized builds ResBaseModelEntity<cls> at run time; with a plain
        // class literal, T would be erased and Gson would read data as a generic map.
        return JsonUtils.getGson().fromJson(json,
                TypeToken.getParameterized(ResBaseModelEntity.class, cls).getType());
    }

    public boolean isResCodeOk() {
        return ApiResponseHandler.isSuccessCode(code);
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public int getErrorType() {
        return errorType;
    }
}
