/*
 * A single-method listener given the logged-in ShUser. The annotation makes any remaining use
 * produce a deprecation warning.
 */
package com.sh.gamesdk.callback;

import com.sh.gamesdk.net.model.ShUser;

/**
 * 旧的登录结果监听（已废弃，改用 ShSDKCallBack.onLoginResult）
 */
@Deprecated
public interface LoginForResultListern {
    void onLoginResult(ShUser user);
}
