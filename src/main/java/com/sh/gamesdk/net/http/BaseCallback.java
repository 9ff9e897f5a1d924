/*
 * Turns a raw response body into an object of the given class and routes it to onNext, or routes
 * parse and network failures to onError together with the request's url and plaintext params.
 */
package com.sh.gamesdk.net.http;

import com.sh.gamesdk.utils.JsonUtils;

/**
 * v2 回调（主线程）。解析出的对象不论 errorCode 都交给 onNext，由调用方判断；网络或解析失败交给 onError。
 */
public abstract class BaseCallback<T> extends RequestCallback {
    private final Class<T> clazz;

    public BaseCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    protected abstract void onError(int ret, String msg, String url, String params);

    protected abstract void onNext(T t);

    @Override
    public void onResponse(String response) {
        T t = JsonUtils.fromJson(response, clazz);
        if (t == null) {
            // Code 301 is produced locally, not by the server.
            onError(301, "数据解析异常", url, params);
        } else {
            onNext(t);
        }
    }

    @Override
    public void onFail(Exception exception, int errorCode) {
        onError(errorCode, exception.getMessage(), url, params);
    }
}
