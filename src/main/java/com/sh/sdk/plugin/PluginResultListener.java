package com.sh.sdk.plugin;

import com.sh.game.sdk.ShPayParams;

/**
 * UI插件返回结果接口
 */
public interface PluginResultListener {
    /**
     * General result callback; the methods below cover specific outcomes.
     */
    void onResult(int stateCode, String resultMsg);

    /**
     * 登录成功
     *
     * @param loginParamJson 登录参数 JSON
     * @param channelId      渠道号
     */
    void onLoginSuccess(String loginParamJson, String channelId);

    /**
     * 注销
     */
    void onLogout();

    /**
     * 协议，申请权限成功
     */
    void onAgreementAndPermissionSuccess();

    /**
     * 账户删除成功
     */
    void onDeleteAccountSuccess();

    /**
     * 订单检查结果
     *
     * @param code 返回码
     * @param msg  回调消息
     */
    void checkOrderResult(int code, String msg);

    /**
     * 删除数据库的订单
     *
     * @param params SDK扩展参数
     */
    void deleteDatabaseOrder(ShPayParams params);

    /**
     * 更新登录信息
     */
    void onUpdateLoginInfo();

    /**
     * 实名认证结果回调
     *
     * @param status 实名认证结果
     * @param age    年龄
     */
    void onRealNameSuccess(int status, int age);
}
