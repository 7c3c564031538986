// Stand-in replacement for the OkGo 3.x library (com.lzy.okgo), written for this project over okhttp 3.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.ResponseBody;

/**
 * Runs the call on okhttp's threads and reports to the callback on the main thread:
 * onStart, then onSuccess or onError, then onFinish.
 */
public abstract class Request<T, R extends Request> {

    protected final String url;
    protected Object tag;

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    protected abstract okhttp3.Request buildRequest();

    /**
     * Unlike OkGo, which can also answer from its cache through onCacheSuccess and report
     * progress, this stub only makes the network call and never calls onCacheSuccess,
     * uploadProgress or downloadProgress.
     */
    public void execute(final Callback<T> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onStart(this));
        okhttp3.Request request;
        try {
            request = buildRequest();
        } catch (IllegalArgumentException e) { // malformed url
            finish(callback, Response.<T>error(null, e));
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(callback, Response.<T>error(null, e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response live) {
                okhttp3.Response raw = live;
                try {
                    // Buffer the body here, off the main thread, so that the callbacks can read it.
                    ResponseBody body = live.body();
                    byte[] bytes = body == null ? new byte[0] : body.bytes();
                    raw = buffered(live, bytes);
                    if (!live.isSuccessful()) {
                        finish(callback, Response.<T>error(raw, null));
                        return;
                    }
                    // Unlike OkGo, which hands convertResponse the live response, this stub hands
                    // it a fully read copy, so the whole body is already in memory.
                    T converted = callback.convertResponse(buffered(live, bytes));
                    finish(callback, Response.success(converted, raw));
                } catch (Throwable e) {
                    finish(callback, Response.<T>error(raw, e));
                } finally {
                    live.close();
                }
            }
        });
    }

    private static okhttp3.Response buffered(okhttp3.Response live, byte[] bytes) {
        ResponseBody body = live.body();
        return live.newBuilder().body(ResponseBody.create(body == null ? null : body.contentType(), bytes)).build();
    }

    private static <T> void finish(Callback<T> callback, Response<T> response) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (response.isSuccessful()) {
                callback.onSuccess(response);
            } else {
                callback.onError(response);
            }
            callback.onFinish();
        });
    }
}
