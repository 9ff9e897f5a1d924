/*
 * Builds a v2 form request. Fields accumulate, then build may append the app id, channel id and a
 * time in seconds, and sends them either as plain fields or as one encrypted JSON blob plus its
 * key. The plaintext JSON always goes to RequestCall for the error callbacks.
 */
package com.sh.gamesdk.net.http;

import com.sh.gamesdk.status.ShBaseInfo;
import com.sh.gamesdk.utils.DESUtils;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * v2 表单请求。setEncrypt(true) 时只发 des_data（全部参数的 JSON 经 DES 加密）和 des_key（每次新生成的密钥）。
 */
public class PostFormV2Builder {
    private final OkHttpClient client;
    private final boolean commonParams;
    private final Map<String, String> params = new LinkedHashMap<>();
    /**
     * Must be set through url() before build; it is not checked here.
     */
    private String url;
    private boolean encrypt;

    PostFormV2Builder(OkHttpClient client, boolean commonParams) {
        this.client = client;
        this.commonParams = commonParams;
    }

    public PostFormV2Builder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormV2Builder setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
        return this;
    }

    /** null 按 "" 发送 */
    public PostFormV2Builder addParams(String key, String value) {
        params.put(key, value == null ? "" : value);
        return this;
    }

    public RequestCall build() {
        // The common fields go into the same map, so calling build twice overwrites them in place
        // instead of adding them again.
        if (commonParams) {
            addParams("app_id", ShBaseInfo.gAppId);
            addParams("channel_id", ShBaseInfo.gChannelId);
            // Milliseconds are divided down to whole seconds, so 1700000000123 becomes
            // "1700000000".
            addParams("time", System.currentTimeMillis() / 1000 + "");
        }
        String json = new JSONObject(params).toString();
        if (!encrypt) {
            return new RequestCall(client, url, params, json);
        }
        // A fresh key is generated on each build and sent beside the ciphertext.
        String key = DESUtils.generateRandomKey();
        Map<String, String> form = new LinkedHashMap<>();
        form.put("des_data", DESUtils.encrypt(json, key));
        form.put("des_key", key);
        return new RequestCall(client, url, form, json);
    }
}
