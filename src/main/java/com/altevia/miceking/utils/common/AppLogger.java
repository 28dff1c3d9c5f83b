/*
 * Thin wrapper that configures the Logger library once and forwards debug messages to it.
 */
package com.altevia.miceking.utils.common;

import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;

/**
 * 日志辅助类。
 */
public class AppLogger
{
    private static boolean initialized = false;


    /**
     * 初始化日志，仅首次调用生效。
     * @param apkName 日志标签，如果为空字符串，则使用默认设置初始化
     */
    public static void init(String apkName, boolean isDebug)
    {
        if (!initialized)
        {
            // The flag flips first, so later calls do nothing. A null apkName throws, an empty one
            // uses Logger's default tag, and debug mode logs FULL, otherwise NONE.
            initialized = true;
            (apkName.length() > 0 ? Logger.init(apkName) : Logger.init())
                    .logLevel(isDebug ? LogLevel.FULL : LogLevel.NONE)
                    .methodCount(1)
                    .methodOffset(2);
        }
    }


    public static void log(String message, Object... args){
        Logger.d(message, args);
    }


    public static void logObject(Object obj){
        Logger.d(obj);
    }
}
