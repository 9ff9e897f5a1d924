/*
 * Singleton facade that forwards every PluginListener call to a UI plugin built by ShPluginFactory
 * for PLUGIN_TYPE, and makes the protected abstract methods public so callers outside the package
 * can use them. init must run first: it creates the delegate once and throws if the factory gives
 * none. Until then every other method, including the result-listener accessors, would dereference
 * a null delegate. The result listener is kept on the delegate itself, so the plugin reads it
 * through its own inherited field when it reports results.
 */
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
import com.sh.sdk.ShPluginFactory;

public class SDKPlugin extends PluginListener {

    /**
     * The factory-built implementation that receives every forwarded call; null until init
     * succeeds.
     */
    private PluginListener mPluginListener;

    public static SDKPlugin getInstance() {
        return SInstanceHolder.sInstance;
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and JVM class
     * initialization makes that creation thread-safe.
     */
    private static final class SInstanceHolder {
        static final SDKPlugin sInstance = new SDKPlugin();
    }

    /**
     * 初始化相关配置
     */
    public void init() {
        // A repeated init keeps the existing delegate instead of asking the factory again.
        if (mPluginListener == null) {
            // The cast requires the factory to return a PluginListener subclass for this type; any
            // other object throws ClassCastException here.
            mPluginListener = (PluginListener) ShPluginFactory.getInstance().initPlugin(PLUGIN_TYPE);
        }
        if (mPluginListener == null) {
            // A missing UI plugin is fatal, unlike ShAgreement and ShPay, which fall back when
            // their plugin is absent.
            throw new NullPointerException("UI插件反射生成失败");
        }
    }

    /**
     * 设置回调监听
     *
     * @param listener 插件返回时统一回调
     */
    public void setPluginResultListener(PluginResultListener listener) {
        // Stored on the delegate, not on this facade, so it must be set after init and is the
        // listener the plugin calls back.
        mPluginListener.pluginResultListener = listener;
    }

    public PluginResultListener getPluginResultListener() {
        return mPluginListener.pluginResultListener;
    }

    @Override
    public void initBeforeEvent(Activity activity, InitBeforeBean initBeforeBean) {
        // Calling the delegate's protected methods compiles only because both classes are in
        // com.sh.sdk.plugin; moving this class to another package would break every forwarder.
        mPluginListener.initBeforeEvent(activity, initBeforeBean);
    }

    @Override
    public void applyPermission(Activity activity, InitBeforeBean initBeforeBean) {
        mPluginListener.applyPermission(activity, initBeforeBean);
    }


    @Override
    public void showAgreement(Activity activity, InitBeforeBean initBeforeBean) {
        mPluginListener.showAgreement(activity, initBeforeBean);
    }


    @Override
    public void showUpdate(Activity activity, VersionUpdateBean bean) {
        mPluginListener.showUpdate(activity, bean);
    }


    @Override
    public void showAnnouncement(Activity activity, AnnouncementBean announcement) {
        mPluginListener.showAnnouncement(activity, announcement);
    }

    @Override
    public void sdkDeleteAccount(Activity activity, ShUser user, InitBeforeBean initBeforeBean) {
        mPluginListener.sdkDeleteAccount(activity, user, initBeforeBean);
    }

    @Override
    public void thirdSDKLoginSuccessHandle(LoginInfoBean loginInfoBean) {
        mPluginListener.thirdSDKLoginSuccessHandle(loginInfoBean);
    }

    @Override
    public void sdkLogin(Activity activity, String channelId) {
        mPluginListener.sdkLogin(activity, channelId);
    }

    @Override
    public void sdkPay(Activity activity, ShPayParams params, ShOrder orderData) {
        mPluginListener.sdkPay(activity, params, orderData);
    }

    @Override
    public void showErrorDialogTips(Activity activity, String connect) {
        mPluginListener.showErrorDialogTips(activity, connect);
    }

    @Override
    public void showUserCenterDialog(Activity activity) {
        mPluginListener.showUserCenterDialog(activity);
    }

    @Override
    public void initFloatView(Activity activity) {
        mPluginListener.initFloatView(activity);
    }

    @Override
    public void showFloatView(Activity activity) {
        mPluginListener.showFloatView(activity);
    }

    @Override
    public void destroyFloatView(Activity activity) {
        mPluginListener.destroyFloatView(activity);
    }

    @Override
    public void showBindPhoneDialog(Activity activity) {
        mPluginListener.showBindPhoneDialog(activity);
    }

    @Override
    public void showAntiAddictionTips(Activity activity, AntiOauthContent antiOauthContent, String content) {
        mPluginListener.showAntiAddictionTips(activity, antiOauthContent, content);
    }

    @Override
    public void showAuthenticationDialog(Activity activity, boolean canClose) {
        mPluginListener.showAuthenticationDialog(activity, canClose);
    }

    @Override
    public void loginOverdue(Activity activity) {
        mPluginListener.loginOverdue(activity);
    }
}
