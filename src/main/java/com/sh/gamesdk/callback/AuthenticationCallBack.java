/*
 * A single-method callback that receives the result bean of the real-name check.
 */
package com.sh.gamesdk.callback;

import com.sh.gamesdk.net.model.AuthenticationBean;

/**
 * 实名认证结果回调
 */
public interface AuthenticationCallBack {
    void onAuthenticationResult(AuthenticationBean bean);
}
