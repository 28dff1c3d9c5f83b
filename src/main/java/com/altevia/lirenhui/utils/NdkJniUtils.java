/*
 * Loads native-lib and exposes its signature-prefix lookup.
 */
package com.altevia.lirenhui.utils;

public class NdkJniUtils {

    static {
        System.loadLibrary("native-lib");
    }
    /**
     * 获取MD5验签前缀key
     */
    public native String getJNIEncryptMd5PrefixString();
}
