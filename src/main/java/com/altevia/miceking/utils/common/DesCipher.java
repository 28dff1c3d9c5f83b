/*
 * DES in CBC mode with PKCS5 padding, turning strings into Base64 ciphertext and back. Both
 * directions build the key from the seed's bytes and use the same IV, so only a matching seed
 * decrypts.
 */
package com.altevia.miceking.utils.common;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

class DesCipher
{
    static String encrypt(String seedKey, String source)
    {
        return encryptBytes(seedKey, source.getBytes());
    }


    private static String encryptBytes(String seedKey, byte[] source)
    {
        try
        {
            // DESKeySpec takes the first 8 bytes of the seed and throws for a shorter seed; that
            // and any cipher error end in the catch, which returns "".
            DESKeySpec dks = new DESKeySpec(seedKey.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec("89392345".getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            byte[] encryptedData = cipher.doFinal(source);
            // DEFAULT Base64 inserts line breaks into long output; decrypt decodes with the same
            // flag.
            return Base64.encodeToString(encryptedData, android.util.Base64.DEFAULT);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return "";
        }
    }


    private static byte[] decryptBytes(String seedKey, byte[] source)
    {
        try
        {
            DESKeySpec dks = new DESKeySpec(seedKey.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec("89392345".getBytes());
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            return cipher.doFinal(source);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // null signals failure, and decrypt maps it to "".
            return null;
        }
    }


    static String decrypt(String seedKey, String source)
    {
        try
        {
            byte[] result;
            if (System.getProperty("os.name") != null
                    && (System.getProperty("os.name").equalsIgnoreCase("sunos") || System
                    .getProperty("os.name").equalsIgnoreCase("linux")))
            {
                result = decryptBytes(seedKey, Base64.decode(source, android.util.Base64.DEFAULT));
            }
            else
            {

                result = decryptBytes(seedKey, Base64.decode(source, android.util.Base64.DEFAULT));
            }
            if (result != null)
            {
                // Bytes become text with the platform default charset, matching getBytes in
                // encrypt.
                return new String(result);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Bad Base64, a wrong seed and padding errors all end here with an empty result.
        return "";
    }
}
