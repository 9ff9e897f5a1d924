/*
 * Declares only the failure path: an int error code plus a message string.
 */
package com.sh.gamesdk.data.source;

/**
 * 数据源回调的公共失败方法：网络错误或服务端返回非 0 错误码。
 */
public interface DataSourceCallback {
    void onDataNotAvailable(int code, String msg);
}
