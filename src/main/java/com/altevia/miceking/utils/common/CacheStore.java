/*
 * Lazily created singleton over a private SharedPreferences file. Keys are stored as MD5 hex and
 * values are DES-encrypted through CodecUtils, so reads and writes must go through the same pair
 * of methods.
 */
package com.altevia.miceking.utils.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.altevia.miceking.utils.UtilsApp;

/**
 * App缓存管理类，处理App的缓存数据，数据加密后存放在SharedPreferences里面。
 */
public class CacheStore
{
    private static CacheStore instance;
    private SharedPreferences preferences;


    /**
     * 返回CacheStore实例。
     */
    public static CacheStore getInstance()
    {
        if (instance == null)
        {
            // Needs UtilsApp.setup to have run, since getInstance asserts that the app instance
            // exists.
            instance = new CacheStore(UtilsApp.getInstance().getApplicationContext());
        }

        return instance;
    }


    private CacheStore(Context context)
    {
        preferences = context.getSharedPreferences("CACHE", Context.MODE_PRIVATE);
    }


    /**
     * 获取App缓存值。
     * @param key 缓存的键，由于存储时采用了MD5加密，所以，此键不需要分配人为规定。
     * @param defaultValue 若不存在指定键的缓存数据，则返加此缺省值
     * @return 如果存在，则返回此键对应的缓存值；若不存在指定键的缓存数据，则返回缺省值
     */
    public String getCachedValue(String key, String defaultValue)
    {
        key = CodecUtils.md5(key);

        String cache = preferences.getString(key, defaultValue);

        // Decryption is skipped when the lookup equals defaultValue, which is how a missing key
        // returns the default unchanged; defaultValue must not be null.
        if (!defaultValue.equals(cache))
        {
            cache = CodecUtils.desDecrypt("cache_seed_lirenhui", cache);
        }

        return cache;
    }


    /**
     * 设置App的缓存数据，此方法会把数据放到SharedPreferences里面。
     * @param key 缓存的键，由于存储时采用了MD5加密，所以，此键不需要分配人为规定。
     * @param value 缓存数据的值
     */
    public void putCachedValue(String key, String value)
    {
        // Null is stored as an encrypted empty string; commit writes synchronously.
        value = null == value ? "" : value;

        key = CodecUtils.md5(key);

        value = CodecUtils.desEncrypt("cache_seed_lirenhui", value);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }
}
