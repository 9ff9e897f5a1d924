/*
 * Both hooks are empty by default, so a subclass overrides only the cases it needs. onErrorData is
 * the single public error path, and it dismisses the loading dialog before delegating.
 */
package com.sh.gamesdk.net.http;

import com.sh.gamesdk.net.model.BaseData;
import com.sh.gamesdk.utils.JsonUtils;
import com.sh.gamesdk.widget.ShLoadingDialog;

/**
 * v1 回调（主线程）。ret == 1 时交给 onNext，其余（含网络、解析失败）交给 onErrorData；两种情况都先关闭加载框。
 */
public class CallBackAdapter<T extends BaseData> extends RequestCallback {
    private final Class<T> clazz;

    public CallBackAdapter(Class<T> clazz) {
        this.clazz = clazz;
    }

    protected void onNext(T t) {
    }

    protected void onError(int ret, String msg) {
    }

    /**
     * The url and params arguments are accepted but not passed on, so onError receives only the
     * code and the message.
     */
    public void onErrorData(int ret, String msg, String url, String params) {
        ShLoadingDialog.cancelDialogForLoading();
        onError(ret, msg);
    }

    @Override
    public void onResponse(String response) {
        T t = JsonUtils.fromJson(response, clazz);
        if (t == null) {
            onErrorData(301, "数据解析异常", url, params);
        } else if (t.getRet() != 1) {
            // The server's own code and message go through, so ret 0 yields onError(0, msg).
            onErrorData(t.getRet(), t.getMsg(), url, params);
        } else {
            ShLoadingDialog.cancelDialogForLoading();
            onNext(t);
        }
    }

    @Override
    public void onFail(Exception exception, int errorCode) {
        onErrorData(errorCode, exception.getMessage(), url, params);
    }
}
