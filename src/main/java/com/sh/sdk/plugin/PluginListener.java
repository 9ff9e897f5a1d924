package com.sh.sdk.plugin;

import android.app.Activity;

import com.sh.game.sdk.ShPayParams;
import com.sh.gamesdk.net.model.AnnouncementBean;
import com.sh.gamesdk.net.model.AntiOauthContent;
import com.sh.gamesdk.net.model.InitBeforeBean;
import com.sh.gamesdk.net.model.LoginInfoBean;
import com.sh.gamesdk.net.model.ShOrder;
import com.sh.gamesdk.net.model.ShUser;
import com.sh.gamesdk.net.model.VersionUpdateBean;

/**
 * ui 层插件
 * 通过反射注册到插件工厂
 */
public abstract class PluginListener {

    /**
     * Plugin type id that SDKPlugin.init passes to ShPluginFactory.initPlugin to build the UI
     * plugin.
     */
    public static final int PLUGIN_TYPE = 5;

    /**
     * Stays null until SDKPlugin.setPluginResultListener assigns it on the created plugin
     * instance, so code reading it earlier gets null. The abstract methods are protected, so only
     * same-package callers such as SDKPlugin can reach them. SDKPlugin widens them to public.
     */
    protected PluginResultListener pluginResultListener = null;

    /**
     * 初始化前事件
     *
     * @param activity       上下文
     * @param initBeforeBean 初始化前sdk相关参数
     */
    protected abstract void initBeforeEvent(Activity activity, InitBeforeBean initBeforeBean);


    /***
     * 申请主要权限
     * */
    protected abstract void applyPermission(Activity activity, InitBeforeBean initBeforeBean);


    /**
     * @param activity       上下文
     * @param initBeforeBean 相关初始化前信息
     */
    protected abstract void showAgreement(Activity activity, InitBeforeBean initBeforeBean);

    /**
     * 展示公告
     *
     * @param activity     Activity
     * @param announcement 公告实体
     */
    protected abstract void showAnnouncement(Activity activity, AnnouncementBean announcement);

    /**
     * 显示更新
     *
     * @param activity Activity
     * @param bean     版本更新实体
     */
    protected abstract void showUpdate(Activity activity, VersionUpdateBean bean);

    /**
     * 调用注销流程
     *
     * @param activity Activity
     */
    protected abstract void sdkDeleteAccount(Activity activity, ShUser user, InitBeforeBean initBeforeBean);


    /**
     * 第三方登录成功后的相关操作
     *
     * @param loginInfoBean 登录信息
     */
    protected abstract void thirdSDKLoginSuccessHandle(LoginInfoBean loginInfoBean);

    /**
     * 调用登录流程
     *
     * @param activity  Activity
     * @param channelId 渠道ID
     */
    protected abstract void sdkLogin(Activity activity, String channelId);

    /**
     * 调用支付流程
     *
     * @param activity  Activity
     * @param orderData 订单数据
     */
    protected abstract void sdkPay(Activity activity, ShPayParams params, ShOrder orderData);

    /**
     * 显示展示报错弹窗
     *
     * @param activity Activity
     * @param connect  弹窗内容
     */
    protected abstract void showErrorDialogTips(Activity activity, String connect);

    /**
     * 展示用户中心
     *
     * @param activity Activity
     */
    protected abstract void showUserCenterDialog(Activity activity);

    /**
     * 销毁悬浮窗
     *
     * @param activity Activity
     */
    protected abstract void destroyFloatView(Activity activity);

    /**
     * 显示悬浮窗
     *
     * @param activity Activity
     */
    protected abstract void showFloatView(Activity activity);

    /**
     * 初始化悬浮窗
     *
     * @param activity Activity
     */
    protected abstract void initFloatView(Activity activity);

    /**
     * 显示绑定手机窗口
     *
     * @param activity Activity
     */
    protected abstract void showBindPhoneDialog(Activity activity);

    /**
     * 显示防沉迷
     *
     * @param activity Activity
     */
    protected abstract void showAntiAddictionTips(Activity activity, AntiOauthContent antiOauthContent, String content);

    /**
     * 显示实名认证弹窗
     *
     * @param activity Activity
     * @param canClose 是否可关闭
     */
    protected abstract void showAuthenticationDialog(Activity activity, boolean canClose);

    /**
     * 过期登录信息进行重新登录
     */
    protected abstract void loginOverdue(Activity activity);
}
