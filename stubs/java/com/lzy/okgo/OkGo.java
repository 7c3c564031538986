// Stand-in replacement for the OkGo 3.x library (com.lzy.okgo), written for this project over okhttp 3.
package com.lzy.okgo;

import android.app.Application;
import android.content.Context;

import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

public class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    private final OkHttpClient client = new OkHttpClient();
    private Context context;

    public static OkGo getInstance() {
        return INSTANCE;
    }

    /** Keeps the application context; the client needs no other setup. */
    public OkGo init(Application app) {
        context = app.getApplicationContext();
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }
}
