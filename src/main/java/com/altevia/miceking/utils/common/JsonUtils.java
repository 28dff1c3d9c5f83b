/*
 * Static JSON helpers built on org.json and a shared, lazily built Gson. isJsonObject gates both
 * getJsonValue and fromJson, so either returns an empty or null result for text that is not a
 * single JSON object.
 */
package com.altevia.miceking.utils.common;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import java.lang.reflect.Modifier;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 操作Json的静态辅助类。
 */
public class JsonUtils
{
    private static Gson gson = null;


    /**
     * 从Json字符串中获取指定键对应的值。
     * @param json json字符串
     * @param key 指定的Key
     * @return 对应的value
     */
    public static String getJsonValue(String json, String key)
    {
        String value = null;
        if (isJsonObject(json))
        {
            JSONObject jo = null;
            try
            {
                jo = new JSONObject(json);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

            // A null key or unparsable text gives "". A missing key also gives "", while a key
            // mapped to JSON null gives "null", because get returns JSONObject.NULL.
            if (jo != null && key != null)
            {
                try
                {
                    Object obj = null;
                    if (jo.has(key))
                    {
                        obj = jo.get(key);
                    }
                    value = obj == null ? "" : obj.toString();
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                value = "";
            }
        }
        else
        {
            value = "";
        }

        return value;
    }


    public static <T> T fromJson(String json, Class<T> cls)
    {
        T result = null;

        if (isJsonObject(json))
        {
            try
            {
                // Any mapping failure is printed and null is returned; null is also the result for
                // text that is not an object.
                result = getGson().fromJson(json, cls);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return result;
    }


    public static Gson getGson()
    {
        if (gson == null)
        {
            GsonBuilder builder = new GsonBuilder();
            // Replaces Gson's default exclusion of transient and static fields with transient
            // only, so static fields are also serialized and deserialized.
            builder.excludeFieldsWithModifiers(Modifier.TRANSIENT);
            gson = builder.create();
        }
        return gson;
    }


    /**
     * 是否是json 文本串(即字符串类型是否是__ java script object notion。
     * @param str 被检测的字符串
     * @return 如果是json串，则返回true，否则为false
     */
    public static boolean isJsonObject(String str)
    {
        boolean returnValue = false;

        if (str == null || "".equals(str.trim()))
        {
            return returnValue;
        }

        // A cheap brace check comes first, then a full Gson parse. "[1]" fails the check, text
        // with matching braces but broken content fails the parse, and whitespace around the
        // braces is allowed.
        if (str.trim().startsWith("{") && str.trim().endsWith("}"))
        {
            try
            {
                JsonParser parser = new JsonParser();
                parser.parse(str);
                returnValue = true;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return returnValue;
    }


}
