/*
 * Package-private base class. Its two fields are written by RequestCall.execute just before
 * enqueue, so they stay null until a request is sent.
 */
package com.sh.gamesdk.net.http;

import com.sh.gamesdk.okhttp3.ShCallBack;

/**
 * BaseCallback 与 CallBackAdapter 的共同部分：RequestCall 填入的地址和明文参数，以及不用的两个失败回调。
 */
abstract class RequestCallback extends ShCallBack {
    String url;
    String params;

    @Override
    public void onFail(Exception exception) {
    }

    @Override
    protected void onFailShowOnUi(Exception exception, int errorCode) {
    }
}
