package com.mideno.appbasicframework.common;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加密
 */
public class DesUtil {

    /**
     * DES/ECB/PKCS5Padding with the first 8 bytes of the key (UTF-8); the result is URL-safe Base64
     * without line breaks, so it can go into a query.
     */
    public static String encrypt(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
        return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
