/*
 * Collects form fields for a fixed endpoint and freezes them into a RequestCall, which also
 * receives the same fields as a JSON string for error reporting.
 */
package com.sh.gamesdk.net.http;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * v1 表单请求（BASE_URL / DATAS_URL），do 为动作，不加密。
 */
public class PostFormBuilder {
    private final OkHttpClient client;
    private final String url;
    /**
     * Keeps insertion order; adding the same key again replaces its value but keeps its first
     * position.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    PostFormBuilder(OkHttpClient client, String url) {
        this.client = client;
        this.url = url;
    }

    public PostFormBuilder addDo(String action) {
        return addParams("do", action);
    }

    /** null 按 "" 发送 */
    public PostFormBuilder addParams(String key, String value) {
        params.put(key, value == null ? "" : value);
        return this;
    }

    public RequestCall build() {
        return new RequestCall(client, url, params, new JSONObject(params).toString());
    }
}
