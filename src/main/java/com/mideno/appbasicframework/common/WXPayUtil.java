/*
 * Builds the WeChat Pay request values: a random nonce string, a timestamp in seconds and an MD5
 * signature. createSign turns the sorted parameters and the API key into the sign text.
 */
package com.mideno.appbasicframework.common;

import java.security.MessageDigest;
import java.util.Map;
import java.util.Random;
import java.util.SortedMap;

/**
 * 微信支付：随机串、时间戳与签名
 */
public class WXPayUtil {

    /**
     * These 62 letters and digits are the characters a random string can use.
     */
    private static final String CHARACTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    public static String getRandomStringByLength(int length) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Each character is picked with equal chance from the 62.
            sb.append(CHARACTERS.charAt(random.nextInt(CHARACTERS.length())));
        }
        return sb.toString();
    }

    /**
     * The time stamp in seconds.
     */
    public static String getPayTime() {
        // Integer division drops the milliseconds, so 1999 ms gives "1".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * Upper-case MD5 of "k1=v1&k2=v2&...&key=apiKey" over the parameters in key order, leaving out
     * empty values and "sign". An empty characterEncoding means UTF-8.
     */
    public static String createSign(String characterEncoding, SortedMap<Object, Object> parameters, String apiKey) {
        StringBuilder sb = new StringBuilder();
        // The SortedMap keeps the keys in order, and that order fixes the order of the signed
        // text.
        for (Map.Entry<Object, Object> entry : parameters.entrySet()) {
            Object value = entry.getValue();
            // For appid=wx1, body="" and nonce=ab with key K, the signed text is
            // "appid=wx1&nonce=ab&key=K".
            if (value != null && !"".equals(value) && !"sign".equals(entry.getKey())) {
                sb.append(entry.getKey()).append('=').append(value).append('&');
            }
        }
        // With no usable parameters the text is just "key=" followed by apiKey.
        sb.append("key=").append(apiKey);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(characterEncoding == null || characterEncoding.isEmpty() ? "UTF-8" : characterEncoding));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The & 0xff makes each byte unsigned, and %02X writes two upper-case hex digits,
                // giving 32 characters in all.
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // An unknown characterEncoding ends here and gives null.
            return null;
        }
    }
}
