/*
 * Provides two hashing helpers: one turns raw bytes into an uppercase hex string, and one computes
 * the MD5 digest of a string's UTF-8 bytes and returns it as lowercase hex. The MD5 helper wraps
 * any failure in its own checked exception after logging it.
 */
package com.cytalin.face.livenessdetectorsdk.utilities.digest;

import android.annotation.TargetApi;
import android.os.Build;

import com.cytalin.face.livenessdetectorsdk.utilities.utils.LogUtil;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class HashUtils {
    public static class HexUtils {
        /** Hex letters */
        private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

        /**
         * Converts a byte[] to a String of hex characters.
         *
         * @param bytes the bytes to convert to a hex string
         * @return a string representation of the bytes data
         */
        public static String toHex(byte[] bytes) {
            int byteCount = bytes.length;
            char[] chars = new char[byteCount * 2];
            for (int i = 0, j = 0; i < byteCount; i++) {
                // Each byte becomes two characters, high nibble first. The byte is promoted to a
                // sign-extended int before the shift, so the mask is needed: for byte -1 (0xFF),
                // -1 >>> 4 is 0x0FFFFFFF, and masking gives 15, so the output is "FF".
                chars[j++] = HEX_DIGITS[(bytes[i] >>> 4) & 0x0F];
                chars[j++] = HEX_DIGITS[bytes[i] & 0x0F];
            }

            return new String(chars);
        }
    }

    public static class Md5Hash {
        private static final String TAG = Md5Hash.class.getSimpleName();

        /** Gets a MD5 hash string from a given string. */
        // @formatter:off
        @TargetApi(Build.VERSION_CODES.GINGERBREAD)
        public static String md5(String plainText) throws Md5Exception {
            // @formatter:on
            MessageDigest messageDigest;
            try {
                // Any exception raised inside this try is caught below and rethrown as
                // Md5Exception. That includes an unavailable algorithm or a null plainText.
                messageDigest = MessageDigest.getInstance("MD5");

            messageDigest.update(plainText.getBytes(Charset.forName("UTF-8")));
            byte[] digest = messageDigest.digest();

            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < digest.length; ++i) {
                // OR-ing with 0x100 forces exactly three hex digits, and substring(1, 3) drops the
                // leading 1. For 0x0A this gives 0x10A, then "10a", then "0a", so each byte yields
                // two lowercase digits. Unlike toHex, the letters here are lowercase.
                sb.append(Integer.toHexString((digest[i] & 0xFF) | 0x100).substring(1, 3));
            }

            return sb.toString();
            } catch (Exception e) {
                // The original exception is only logged. The thrown Md5Exception carries a message
                // but no cause.
                LogUtil.e(TAG, "md5 encoding: ", e);
                throw new Md5Exception("Cannot generate MD5 hash string.");
            }
        }
        public static class Md5Exception extends Exception {
            public Md5Exception() {
            }
            public Md5Exception(String message) {
                super(message);
            }

        }
    }
}
