package com.sh.gamesdk.onelogin;

/**
 * description: 运营商一键登录监听
 */

public abstract class AbstractTwOneLoginListener {

    /**
     * Event ids passed to onOperationEvent, numbered 1 to 5. All callbacks in this class are empty
     * by default, so subclasses override only the ones they need.
     */
    public static final int EVENT_ACCOUNT_LOGIN = 1;//账号密码登录
    public static final int EVENT_REGISTER = 2;//手机号码注册
    public static final int EVENT_ORDER_PHONE = 3;//手机号码认证
    public static final int EVENT_BACK = 4;//运营商认证界面返回键
    public static final int EVENT_ClOSE = 5;//运营商认证界面关闭返回键

    /**
     * 预获取token成功回调
     *
     * @param phone
     * @param isRequestToken
     */
    public void onPreGetTokenSuccess(String phone,boolean isRequestToken) {
    }

    /**
     * 预获取token失败回调
     *
     * @param errCode
     * @param errMsg
     */
    public void onPreGetTokenFail(int errCode, String errMsg) {
    }

    /**
     * 认证页面被创建回调
     */
    public void onAuthActivityCreate() {
    }

    /**
     * 获取token成功回调
     *
     * @param processId
     * @param token
     * @param authcode
     */
    public void onRequestTokenSuccess(String processId, String token, String authcode) {
    }

    /**
     * token失败回调
     *
     * @param errCode
     * @param errMsg
     */
    public void onRequestTokenFail(int errCode, String errMsg) {
    }

    /**
     * 运营点击事件
     *
     * @param eventId 见 EVENT_ 常量
     */
    public void onOperationEvent(int eventId) {
    }


}
