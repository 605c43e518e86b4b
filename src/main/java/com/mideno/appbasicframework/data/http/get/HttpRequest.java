/*
 * Sends HTTP requests asynchronously through one lazily built OkHttpClient per instance and hands
 * the resulting JSON text to an HttpClientHandler. Each request method first shows the progress
 * dialog, then sets timeouts and the optional shared disk cache, then enqueues the call. On
 * success the callback passes the body on; for the GET and the JSON POST it also saves the body in
 * shared preferences, keyed by the url (plus the body text for the POST). On failure it passes the
 * saved text, or a built error JSON with resultCode "0". Both callback paths close the dialog
 * afterwards.
 */
package com.mideno.appbasicframework.data.http.get;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.github.lzyzsd.jsbridge.util.BridgeUtil;
import com.mideno.appbasicframework.common.Utility;
import com.mideno.appbasicframework.interfac.HttpClientHandler;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest {
    protected Context context;
    protected String prompt;
    protected boolean alertResultNull = false;
    protected boolean showProgressDialog = true;
    protected boolean stopped = false;
    public String networkType = "";
    public Dialog progressDialog;
    /**
     * Created on first use by initOkHttpClient and reused by every later request and by
     * setCertificates, so timeouts, cache and SSL settings put on it carry over to later calls on
     * this instance.
     */
    protected OkHttpClient mOkHttpClient;
    // One cache for every request: a second Cache on the same folder deletes the files the first is writing.
    private static Cache cache;

    public HttpRequest(Context context) {
        this.context = context;
    }

    public HttpRequest(Context context, boolean alertResultNull) {
        this.context = context;
        this.alertResultNull = alertResultNull;
    }

    public HttpRequest(Context context, String prompt) {
        this.context = context;
        this.prompt = prompt;
    }

    public HttpRequest(Context context, Dialog progressDialog) {
        this.context = context;
        this.progressDialog = progressDialog;
    }

    /**
     * 初始化OkHttpClient
     */
    private void initOkHttpClient() {
        if (mOkHttpClient == null) {
            // Cookies live in this client's in-memory CookieManager, so separate HttpRequest
            // instances don't share them; the policy keeps only cookies from the host that sent
            // them.
            mOkHttpClient = new OkHttpClient();
            //cookie enabled
            mOkHttpClient.setCookieHandler(new CookieManager(null, CookiePolicy.ACCEPT_ORIGINAL_SERVER));
        }
    }

    /**
     * Get请求，useCache是否使用缓存
     */
    public void getRequest(final String url, final Boolean useCache, final HttpClientHandler clientHandler) {
        showProgressBar();
        //创建一个Request
        initOkHttpClient();
        final Request request = new Request.Builder().get().url(url).build();
        // Connect 20 s, read 120 s, write 35 s, set on the shared client each time rather than per
        // call.
        mOkHttpClient.setConnectTimeout(20, TimeUnit.SECONDS);
        mOkHttpClient.setReadTimeout(120, TimeUnit.SECONDS);
        mOkHttpClient.setWriteTimeout(35, TimeUnit.SECONDS);
        //启动缓存
        if (useCache == true) {
            // 5 * 1024 * 1024 = 5,242,880 bytes. The static cache is created by the first request
            // that asks for caching and then stays on this client, so later calls on the same
            // instance with useCache false still go through it.
            int cacheSize = 5 * 1024 * 1024;
            if (cache == null) cache = new Cache(new File("data/data/com.mideno.appbasicframework/xintai/data"), cacheSize);
            mOkHttpClient.setCache(cache);
        }
        // Only the GET path calls this; it sets the process-wide default SSL socket factory used
        // by HttpsURLConnection.
        this.installDefaultTlsSocketFactory();
        Call call = mOkHttpClient.newCall(request);
        //new call
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // Falls back to the last body saved for this url, and with none builds an error
                // JSON. Example: the message a "b" becomes errorMessage "a  b ", since quotes turn
                // to spaces, and a null message becomes the text null.
                String responseJson = Utility.getSharedPreferences(context, url);
                if (responseJson == null || responseJson.equals("")) {
                    responseJson = "{\"errorMessage\": \"" + String.valueOf(e.getMessage()).replace("\"", " ") + "\",\"responseObject\": {},\"resultCode\": \"0\"}";
                }
                clientHandler.onResponse(responseJson);
                dismissProgress();
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String responseJson = disposeResponseData(response);
                // An error status or an unreadable body fails as a lost connection does.
                if (!response.isSuccessful() || responseJson.equals("")) {
                    onFailure(request, new IOException("网络数据Response返回异常"));
                    return;
                }
                //更新
                Utility.addSharedPreferences(context, url, responseJson);
                clientHandler.onResponse(responseJson);
                Utility.outPutLog(url, responseJson);
                dismissProgress();
            }
        });
    }

    public void postRequest(final String url, final String requestJson, final Boolean useCache, final HttpClientHandler clientHandler) {
        // The JSON text is sent UTF-8 encoded under this content type.
        final MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/x-markdown;charset=utf-8");
        showProgressBar();
        final RequestBody body = RequestBody.create(MEDIA_TYPE_MARKDOWN, requestJson);
        initOkHttpClient();
        final Request request = new Request.Builder().url(url).post(body).build();
        mOkHttpClient.setConnectTimeout(20, TimeUnit.SECONDS);
        mOkHttpClient.setReadTimeout(120, TimeUnit.SECONDS);
        mOkHttpClient.setWriteTimeout(35, TimeUnit.SECONDS);
        if (useCache == true) {
            int cacheSize = 5 * 1024 * 1024;
            if (cache == null) cache = new Cache(new File("data/data/com.mideno.appbasicframework/xintai/data"), cacheSize);
            mOkHttpClient.setCache(cache);
        }
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // The fallback key is url concatenated with the request text, so the same url with
                // a different body has its own saved response.
                String responseJson = Utility.getSharedPreferences(context, url + requestJson);
                if (responseJson == null || responseJson.equals("")) {
                    responseJson = "{\"errorMessage\": \"" + String.valueOf(e.getMessage()).replace("\"", " ") + "\",\"responseObject\": {},\"resultCode\": \"0\"}";
                }
                clientHandler.onResponse(responseJson);
                dismissProgress();
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String responseJson = disposeResponseData(response);
                // An error status or an unreadable body fails as a lost connection does.
                if (!response.isSuccessful() || responseJson.equals("")) {
                    onFailure(request, new IOException("网络数据Response返回异常"));
                    return;
                }
                //更新
                Utility.addSharedPreferences(context, url + requestJson, responseJson);
                clientHandler.onResponse(responseJson);
                dismissProgress();
            }
        });
    }

    /**
     * name and value are paired by index, so value must be at least as long as name. This variant
     * neither saves the response nor falls back to a saved one on failure.
     */
    public void postRequest(String url, String[] name, String[] value, final Boolean useCache, final HttpClientHandler clientHandler) {
        showProgressBar();
        FormEncodingBuilder builder = new FormEncodingBuilder();
        for (int i = 0; i < name.length; i++) {
            builder.add(name[i], value[i]);
        }
        initOkHttpClient();
        RequestBody body = builder.build();
        final Request request = new Request.Builder().url(url).post(body).build();
        mOkHttpClient.setConnectTimeout(20, TimeUnit.SECONDS);
        mOkHttpClient.setReadTimeout(120, TimeUnit.SECONDS);
        mOkHttpClient.setWriteTimeout(35, TimeUnit.SECONDS);
        if (useCache == true) {
            int cacheSize = 5 * 1024 * 1024;
            if (cache == null) cache = new Cache(new File("data/data/com.mideno.appbasicframework/xintai/data"), cacheSize);
            mOkHttpClient.setCache(cache);
        }
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // No saved fallback here: the error JSON is built straight from the exception
                // message.
                String responseJson = "{\"errorMessage\": \"" + String.valueOf(e.getMessage()).replace("\"", " ") + "\",\"responseObject\": {},\"resultCode\": \"0\"}";
                clientHandler.onResponse(responseJson);
                dismissProgress();
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String responseJson = disposeResponseData(response);
                // An error status or an unreadable body fails as a lost connection does.
                if (!response.isSuccessful() || responseJson.equals("")) {
                    onFailure(request, new IOException("网络数据Response返回异常"));
                    return;
                }
                clientHandler.onResponse(responseJson);
                dismissProgress();
            }
        });
    }

    /**
     * Reads the body once and returns its raw text, or "" when reading throws. The JSON parsing
     * inside does not change what is returned, so a body with resultCode "0", or one that is not
     * JSON, is still handed back.
     */
    private String disposeResponseData(Response response) {
        String error = "";
        String resultJson = "";
        try {
            resultJson = response.body().string();
            if (resultJson == null || resultJson.equals("")) {
                error = "网络返回数据为空";
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(resultJson);
                    if (jsonObject.getString("resultCode").equals("0")) {
                        error = jsonObject.getString("errorMessage").replace("\"", " ");
                    }
                } catch (JSONException e) {
                    error = "返回json数据格式错误";
                    e.printStackTrace();
                }
            }
        } catch (IOException e1) {
            error = "网络数据Response返回异常";
            e1.printStackTrace();
        }
        if (null != error && !error.equals("")) {
            String errorJson = "{\"errorMessage\": " + error + ",\"responseObject\": {},\"resultCode\": \"0\"}";
        }
        return resultJson;
    }

    /**
     * Creates a dialog only when none is held, alertResultNull is false and showProgressDialog is
     * true; a dialog passed to the constructor is kept and gets no key listener.
     */
    public void showProgressBar() {
        if (!(this.alertResultNull) && showProgressDialog && progressDialog == null) {
            progressDialog = new BridgeUtil().showProgressBar(this.context, prompt);
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        stopped = true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Setting the field to null lets a later request on this instance show a fresh dialog through
     * showProgressBar.
     */
    public void dismissProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog.cancel();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void installDefaultTlsSocketFactory() {
        // Install an SSL context backed by the platform's default trust managers
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new java.security.SecureRandom());
            HttpsURLConnection
                    .setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Installs the certificates on this instance's client, creating it first if no request has yet.
     */
    public void setCertificates(InputStream... certificates) {
        // Every stream becomes a trusted certificate under alias "0", "1" and so on, in argument
        // order, and is closed after parsing. The client then trusts only these certificates, for
        // calls made after this returns. Any exception is printed and leaves the client's earlier
        // SSL setting unchanged.
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null) starts an empty key store to hold just the given certificates.
            keyStore.load(null);
            int index = 0;
            for (InputStream certificate : certificates) {
                String certificateAlias = Integer.toString(index++);
                keyStore.setCertificateEntry(certificateAlias, certificateFactory.generateCertificate(certificate));
                try {
                    if (certificate != null) {
                        certificate.close();
                    }
                } catch (IOException e) {
                }
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            initOkHttpClient();
            mOkHttpClient.setSslSocketFactory(sslContext.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
