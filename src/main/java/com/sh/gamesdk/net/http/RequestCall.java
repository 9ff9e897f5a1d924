/*
 * Holds a finished form and sends it asynchronously on the shared client, rewriting the host
 * through HostSetting at send time. One overload discards the result. The other first stamps the
 * callback with the url and plaintext params so that its error path can report them.
 */
package com.sh.gamesdk.net.http;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 已构建的请求，execute 时异步发出（地址经 HostSetting.map），结果回到主线程。
 */
public class RequestCall {
    private final OkHttpClient client;
    private final String url;
    private final Map<String, String> form;
    /** 明文参数，出错时交给回调 */
    private final String params;

    RequestCall(OkHttpClient client, String url, Map<String, String> form, String params) {
        this.client = client;
        this.url = url;
        this.form = form;
        this.params = params;
    }

    /**
     * A new Call is built on each execute, so the same RequestCall can be sent more than once.
     */
    private Call newCall() {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            body.add(entry.getKey(), entry.getValue());
        }
        return client.newCall(new Request.Builder().url(HostSetting.map(url)).post(body.build()).build());
    }

    /** 不关心结果 */
    public void execute() {
        newCall().enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing the response releases its connection even though the body is never read.
                response.close();
            }
        });
    }

    public void execute(RequestCallback callback) {
        callback.url = url;
        callback.params = params;
        newCall().enqueue(callback);
    }
}
