/*
 * Turns OkHttp's background-thread callbacks into main-thread callbacks. onFailure and
 * onResponse(Call, Response) each pack the outcome into a Message and post it to a Handler on the
 * main Looper, which dispatches by arg1. An arg1 of 1 carries the body text to onResponse(String).
 * Any other arg1 is an error code: 0 for a transport failure, the HTTP status for a non-200 reply,
 * 301 for a 200 with no usable body, and 303 for an exception while reading. Failures reach both
 * onFail overloads and, except for 301 and 303, onFailShowOnUi.
 */
package com.sh.gamesdk.okhttp3;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

import okhttp3.Call;
import okhttp3.Response;
import com.sh.gamesdk.utils.LogUtil;

import java.io.IOException;

/**
 * description：okhttp3 回调接口
 */

public abstract class ShCallBack implements okhttp3.Callback {

    /**
     * Bound to the main Looper, so handleMessage, and with it every abstract callback, runs on the
     * UI thread whichever OkHttp thread posted the message.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 1) {
                //成功
                onResponse((String) msg.obj);
            } else {
                //失败
                onFail(new Exception((String)msg.obj));
                onFail(new Exception((String)msg.obj),msg.arg1);
                // Codes 301 and 303 skip onFailShowOnUi, while 0 and HTTP statuses such as 500
                // reach it.
                if (msg.arg1!=301&&msg.arg1!=303){
                    onFailShowOnUi(new Exception((String)msg.obj),msg.arg1);
                }
            }
        }
    };

    @MainThread
    public abstract void onResponse(String response);

    @MainThread
    public abstract void onFail(Exception exception);

    //返回ERROR CODE
    @MainThread
    public abstract void onFail(Exception exception, int errorCode);

    @MainThread
    protected abstract void onFailShowOnUi(Exception exception, int errorCode);

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        //在主线程回调
        Message message = Message.obtain();
        message.obj = e.getMessage();
        // Code 0 marks a network-level failure; obj is the exception message, which can be null.
        message.arg1 = 0;
        handler.sendMessage(message);
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        //在主线程回调
        Message message = Message.obtain();
        try {
            if (response.code() == 200) {
                if (response.body() != null && response.isSuccessful()) {
                    // string() reads the whole body, so a read error here falls into the catch and
                    // becomes code 303.
                    message.obj = response.body().string();
                    message.arg1 = 1;
                } else {//200 body 异常
                    message.arg1 = 301;
                    message.obj = "response.body 异常";
                }
            } else {//非 200，返回 HTTP 状态码
                // Falls back to the literal default when no such header is sent, giving text like
                // "HostAddress:HostAddress is null\nMessage:" followed by the status reason
                // phrase.
                String HostAddress = response.header("HostAddress", "HostAddress is null");
                if (response!=null&&response.body()!=null) {
                    message.obj = "HostAddress:" + HostAddress + "\n" + "Message:" + response.message();
                } else {
                    message.obj = "网络异常";
                }
                message.arg1 = response.code();
                response.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.i(e.getMessage());
            message.obj = e.getMessage();
            message.arg1 = 303;
        }
        handler.sendMessage(message);
    }
}
