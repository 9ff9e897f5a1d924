/*
 * Deprecated pay plugin contract: a method-support check and a pay call.
 */
package com.sh.sdk;

import com.sh.game.sdk.ShPayParams;

/**
 * 支付插件接口（插件类型 2）
 */
@Deprecated
public interface ShPay {
    boolean isSupportMethod(String methodName);

    void pay(ShPayParams data);
}
