/*
 * Static encoding helpers: MD5 to uppercase hex, Base64 wrappers over android.util.Base64, DES
 * delegated to DesCipher, and GZIP into a byte-preserving string.
 */
package com.altevia.miceking.utils.common;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.GZIPOutputStream;

/**
 * 编码辅助类。
 */
public class CodecUtils
{
    /** 十六进制数字表。 */
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};


    /**
     * 对字符串进行md5编码。
     */
    public static String md5(String text)
    {
        // If MD5 is unavailable, the input itself is returned, so callers get a string rather than
        // an exception.
        String digest = text;
        try
        {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so hashes of non-ASCII text depend on
            // it.
            md5.update(text.getBytes());
            digest = toHexString(md5.digest());
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }

        return digest;
    }


    /**
     * Base64编码。
     */
    public static String base64Encode(String text)
    {
        // NO_WRAP keeps the output on one line with no trailing newline.
        return base64EncodeWithFlags(text, Base64.NO_WRAP);
    }


    /**
     * 使用指定flags进行Base64编码。
     */
    public static String base64EncodeWithFlags(String text, int flags)
    {
        return base64EncodeBytes(text.getBytes(), flags);
    }


    /**
     * 对指定字节进行Base64编码。
     * @param flags 编码标识：{@link android.util.Base64#DEFAULT},{@link android.util.Base64#NO_PADDING},{@link android.util.Base64#NO_WRAP},{@link android.util.Base64#CRLF},{@link android.util.Base64#URL_SAFE}
     */
    public static String base64EncodeBytes(byte[] bytes, int flags)
    {
        return Base64.encodeToString(bytes, flags);
    }


    /**
     * 将字节转换成十六进制字符串。
     * @param bytes 指定字节
     * @return 十六进制字符串
     */
    private static String toHexString(byte[] bytes)
    {
        int bytesLen = bytes.length;
        StringBuilder hexStr = new StringBuilder(bytesLen * 2);
        for (int i = 0; i < bytesLen; i++)
        {
            // Each byte yields two digits, high nibble first: 0xAB gives a then b, so a 16-byte
            // MD5 digest becomes 32 characters.
            hexStr.append(HEX_DIGITS[(bytes[i] & 0xF0) >>> 4]);
            hexStr.append(HEX_DIGITS[bytes[i] & 0x0F]);
        }

        // The table is lowercase but the result is upper-cased, so md5 returns digits such as
        // "AB".
        return hexStr.toString().toUpperCase();
    }


    /**
     * DES加密。
     * @param seedKey 加密密钥
     * @param text 原始字符串
     * @return 加密后的字符串，如果加密失败，则返加空串
     */
    public static String desEncrypt(String seedKey, String text)
    {
        return DesCipher.encrypt(seedKey, text);
    }


    /**
     * DES解密。
     * @param seedKey 加密时的密钥
     * @param text 加密字符串
     * @return 解密后的原始字符串，如果失败，则返加空串
     */
    public static String desDecrypt(String seedKey, String text)
    {
        return DesCipher.decrypt(seedKey, text);
    }


    /**
     * GZIP压缩。
     */
    public static String gzipCompress(String text)
    {
        String gzipStr = text;

        if (text != null && text.length() > 0)
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            try
            {
                GZIPOutputStream gzipos = new GZIPOutputStream(baos);

                gzipos.write(text.getBytes());

                gzipos.close();

                // ISO-8859-1 maps each byte to exactly one char, so getBytes("ISO-8859-1")
                // recovers the compressed bytes. The stream is closed first so the GZIP trailer is
                // written before reading.
                gzipStr = baos.toString("ISO-8859-1");

                baos.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            // Null and empty input both yield ""; on IOException the original text is returned.
            gzipStr = "";
        }

        return gzipStr;
    }
}
