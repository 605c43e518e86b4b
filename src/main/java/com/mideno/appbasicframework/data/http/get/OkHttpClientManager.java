/*
 * Runs GET requests on one shared OkHttpClient and returns their results through ResultCallback.
 * OkHttp runs the request on its own thread. Both the body and the failure are then posted to the
 * main thread, so callbacks can touch views.
 */
package com.mideno.appbasicframework.data.http.get;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * 共用一个OkHttpClient的异步请求；回调在主线程执行
 */
public class OkHttpClientManager {

    /**
     * One client for all calls, so connections and threads are shared.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so every post runs on the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * GETs url and hands the body text, or the failure, to callback.
     */
    public static void getAsyn(String url, final ResultCallback<String> callback) {
        // enqueue returns at once, and the callback comes later.
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(final Request request, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(request, e);
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body is read on the background thread, since reading is network I/O. Error
                // statuses also come here with their body text.
                final String body = response.body().string();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(body);
                    }
                });
            }
        });
    }

    /**
     * Callers override both methods. In this code T is always String.
     */
    public static abstract class ResultCallback<T> {

        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }
}
