/*
 * Eagerly created singleton that hands out request builders bound to one client. v2 builders take
 * their URL later, while v1 builders are fixed to one of two endpoints.
 */
package com.sh.gamesdk.net.http;

import com.sh.gamesdk.net.service.BaseService;

import okhttp3.OkHttpClient;

/**
 * 网络请求入口，所有请求共用一个 OkHttpClient。
 */
public class ShHttpUtils {
    private static final ShHttpUtils instance = new ShHttpUtils();

    /**
     * One OkHttp client shares its connection pool and threads across every request.
     */
    final OkHttpClient client = new OkHttpClient();

    private ShHttpUtils() {
    }

    public static ShHttpUtils getInstance() {
        return instance;
    }

    public PostFormV2Builder postV2() {
        // The default form includes the common parameters.
        return postV2(true);
    }

    /**
     * @param commonParams 是否加公共参数 app_id、channel_id、time（同意协议前的请求不加）
     */
    public PostFormV2Builder postV2(boolean commonParams) {
        return new PostFormV2Builder(client, commonParams);
    }

    public PostFormBuilder postBASE_URL() {
        return new PostFormBuilder(client, BaseService.BASE_URL);
    }

    public PostFormBuilder postDATAS_URL() {
        return new PostFormBuilder(client, BaseService.DATAS_URL);
    }
}
