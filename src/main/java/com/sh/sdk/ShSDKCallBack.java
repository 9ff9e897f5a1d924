package com.sh.sdk;

import com.sh.gamesdk.net.model.ExtensionBean;
import com.sh.gamesdk.net.model.ShUser;

/**
 * 游戏接收SDK结果的回调，结果码见 ShCode。由 ShConnectSDK 在UI线程调用。
 */
public interface ShSDKCallBack {
    /** 初始化结果：0 没有网络，1 成功，2 失败 */
    void onInitResult(int code);

    /** 登录成功 */
    void onLoginResult(ShUser user);

    /** 登出结果：8 成功，9 失败 */
    void onLogoutResult(int code);

    /** 支付结果：10 成功，11 失败，33 取消 */
    void onPayResult(int code);

    /** 账号注销结果 */
    void onDeleteAccountResult(boolean isSuccess);

    /** 扩展数据 */
    void onExtension(ExtensionBean bean);

    /** 退出结果 */
    void onExitResult(boolean isExit);
}
