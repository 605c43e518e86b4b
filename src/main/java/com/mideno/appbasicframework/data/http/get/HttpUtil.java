/*
 * Performs blocking HTTP GETs through HttpURLConnection and decodes the body to text. doWrapedHttp
 * unpacks a positional parameter array into doHttp, which calls realDo, which calls getByteArray
 * and readStream. Any failure along that path comes back as null. hasInternet separately checks
 * for an active, connected network.
 */
package com.mideno.appbasicframework.data.http.get;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {

    /**
     * Both timeouts are in milliseconds: 60 * 1000 = 60,000 ms.
     */
    private static int HTTP_CONNECTION_TIMEOUT = 60 * 1000;
    private static int SOCKET_TIMEOUT = 60 * 1000;
    /**
     * Labels for the method slot of doWrapedHttp's parameters.
     */
    public final static String HTTP_GET = "HTTP_GET";
    public final static String HTTP_POST = "HTTP_POST";

    public static final String UTF8_ENCODING = "UTF-8";
    public final static String GB2312_ENCODING = "GB2312";

    // 是否进行加密
    public static final boolean ENCRYP_AND_GZIP = false;

    /**
     * doHttp，只按GET读取url的内容，失败时返回null
     */
    public static String doHttp(int gettimeout, int readtimeout, String url,
                                String text, String httpmod, String
                                        encode, boolean gzip) {
        String result = "";
        try {
            result = realDo(gettimeout, readtimeout, url, encode);
        } catch (Exception e) {
            result = null;
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Returns the whole body for a 200 response and null for any other status; the connect and
     * read timeouts are in milliseconds.
     */
    public static byte[] getByteArray(int timeOutConnection,
                                      int timeOutRead, String path) throws IOException {
        URL url = new URL(path);
        HttpURLConnection connection = (HttpURLConnection)
                url.openConnection();
        connection.setDoOutput(false);
        connection.setConnectTimeout(timeOutConnection);//设置连接主机超时（单位：毫秒）
        connection.setReadTimeout(timeOutRead);//设置从主机读取数据超时（单位：毫秒）
        String method = "GET";
        connection.setRequestMethod(method);

        if ("POST".equalsIgnoreCase(method)) {
            connection.setDoInput(true);
            connection.setDoOutput(true);
        }

        // Prints the status code to standard output before checking it.
        System.out.println("=======" + connection.getResponseCode());
        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
            return readStream(connection.getInputStream());
        }
        return null;
    }

    /**
     * 得到流中的byte[]
     */
    public static byte[] readStream(InputStream inStream) throws IOException {
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        // Copies in 1024-byte chunks until read returns -1; an empty stream yields an empty array.
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = inStream.read(buffer)) != -1) {
            outSteam.write(buffer, 0, len);
        }
        inStream.close();
        return outSteam.toByteArray();
    }

    private static String realDo(final int timeOutConnection,
                                 final int timeOutRead,
                                 String url, String encode)
            throws Exception {
        // The bytes are decoded with the given encoding; a null array from a non-200 response
        // throws here.
        return new String(getByteArray(timeOutConnection, timeOutRead, url), encode);
    }

    public static String doWrapedHttp(Context context, String... params) {
        // Positions are url, text, encoding, method, connect timeout and read timeout; only the
        // first two are required.
        if (params.length < 2) {
            throw new IllegalArgumentException("参数不正确！");
        }
        String url = params[0].trim();
        String text = params[1];
        String encode = UTF8_ENCODING;

        String method = HTTP_GET;
        int timeOutConnection = HTTP_CONNECTION_TIMEOUT;
        int readTimeOut = SOCKET_TIMEOUT;

        // Each optional slot is read in its own try, so a missing index or a non-numeric timeout
        // keeps the default. Example: {url, "", "GBK"} gives GBK decoding, HTTP_GET and 60,000 ms
        // for both timeouts.
        try {
            encode = params[2];
        } catch (Exception e) {

        }
        try {
            method = params[3];
        } catch (Exception e) {

        }
        try {
            timeOutConnection = Integer.valueOf(params[4]);
        } catch (Exception e) {

        }
        try {
            readTimeOut = Integer.valueOf(params[5]);
        } catch (Exception e) {

        }
        return doHttp(timeOutConnection, readTimeOut, url, text, method, encode,
                false);
    }

    /**
     * 检测网络是否可用
     */
    public static boolean hasInternet(Context context) {
        // getActiveNetworkInfo returns null when no network is active, which counts as no
        // connection.
        if (context == null)
            return false;

        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return true;
        }

        return false;
    }
}
