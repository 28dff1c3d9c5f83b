/*
 * Encodes a bitmap as a single Base64 string of its JPEG bytes.
 */
package com.altevia.miceking.utils.common;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片工具类。
 */
public class ImageUtils
{
    /**
     * 将图片以JPEG格式编码为Base64字符串。
     */
    public static String bitmapToBase64(Bitmap bitmap)
    {
        if (bitmap == null)
        {
            // A null bitmap yields an empty string rather than an exception.
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG quality, and the NO_WRAP flag asks for Base64 output
        // without line breaks.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return CodecUtils.base64EncodeBytes(out.toByteArray(), Base64.NO_WRAP);
    }
}
