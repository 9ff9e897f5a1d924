/*
 * Implements the framework lifecycle observer, but only two hooks do any work and the rest have
 * empty bodies. At application start, onApp reads the SH_ONELOGIN_APPID metadata value and, when
 * it is present, initialises the one-login manager, initialises its helper with the application
 * context and that id, and then prefetches a token. onActivityResult hands every result to
 * payActivityResult. While the pay dialog flag is set and the channel qualifies, that method maps
 * the result string in the returned intent to a pay code, reports it to the plugin result listener
 * and posts a PayResultEvent on the default EventBus.
 */
package com.sh.gamesdk.eventlistener;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sh.game.sdk.ShCode;
import com.sh.gamesdk.event.PayResultEvent;
import com.sh.gamesdk.lifecycle.FrameworkLifecycleObserver;
import com.sh.gamesdk.manager.ChannelControlManager;
import com.sh.gamesdk.model.bo.Intention;
import com.sh.gamesdk.onelogin.ShOneLoginManager;
import com.sh.gamesdk.status.ShBaseInfo;
import com.sh.gamesdk.utils.Constants;
import com.sh.gamesdk.utils.LogUtil;
import com.sh.sdk.ShSDK;
import com.sh.sdk.plugin.SDKPlugin;
import de.greenrobot.event.EventBus;

/**
 * Sh自身的生命周期
 */
public class ShLifecycleListener implements FrameworkLifecycleObserver {

    /**
     * 是否是自身
     */
    @Override
    public boolean onSelf() {
        return true;
    }

    @Override
    public void onInterceptInit(Activity context, Runnable next) {
    }

    @Override
    public void onInit(Activity context) {

    }

    /**
     * 请求登录之后
     */
    @Override
    public void onRequestLogin(Activity context) {

    }

    @Override
    public void onRegister(Intention param) {

    }

    @Override
    public void onLogin(Intention loginParam) {

    }

    @Override
    public void onGameAction(Intention gameParam) {

    }

    @Override
    public void onCheckout(Intention checkoutParam) {
    }

    @Override
    public void onRequestPurchase(Activity context, Intention payParam) {

    }

    /**
     * 支付之后
     */
    @Override
    public void onPurchase(Intention payParam) {

    }

    @Override
    public void onLogout(Activity context) {
    }

    @Override
    public void onExit(Activity context) {

    }

    @Override
    public void onIntent(Intention intention) {

    }

    @Override
    public void attachBaseContext(Context context) {

    }

    /**
     * 应用启动之时
     */
    @Override
    public void onApp(Application context) {
        // Guards against missing metadata, since getString would otherwise be called on null.
        if (ShSDK.getInstance().getMetaData() != null) {
            String oneLoginAppId = ShSDK.getInstance().getMetaData().getString(
                    "SH_ONELOGIN_APPID");
            // One-login setup runs only when the app id is non-empty; otherwise nothing is
            // initialised and no token is prefetched.
            if (!TextUtils.isEmpty(oneLoginAppId)) {
                // Calls run in this order: manager init, then helper init with the context and the
                // id, then the token prefetch.
                ShOneLoginManager.getInstance().init();
                ShOneLoginManager.getInstance().getHelper().init(context,
                        oneLoginAppId);

                //预取号
                ShOneLoginManager.getInstance().getHelper().preGetToken();
            }
        }
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onConfigurationChanged(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The request and result codes are only logged downstream; the outcome is decided from the
        // intent's extras.
        payActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    private void payActivityResult(int requestCode, int resultCode,
                                   Intent data) {
        LogUtil.e("requestCode : " + requestCode);
        LogUtil.e("resultCode : " +
                resultCode);
        // Continues only while the pay dialog flag is set and the channel id is "1" or "68" or the
        // channel-configured value is 1; for example, channel "5" with configuration 0 returns
        // here.
        if (!Constants.SHPAYDIALOGSHOWING || (!ShBaseInfo.gChannelId.equals("1") &&
                !ShBaseInfo.gChannelId.equals("68") && ChannelControlManager.getChannleConfigured
                () != 1)) {
            return;
        }

        // A null intent returns without any listener call or event post.
        if (data == null) {
            LogUtil.i("data == null");
            return;
        }


        // Default used when no branch matches: a respCode of "PENDING" posts PAYRESULTEND with an
        // empty message and never calls the listener.
        int code = Constants.PAYRESULTEND;
        String msg = "";
        String respCode = data.getStringExtra("resultCode");
        LogUtil.i("requestCode : " + requestCode);
        LogUtil.i("resultCode : " + resultCode);
        LogUtil.i("respCode : " + respCode);
        // Falls back to the pay_result extra when the resultCode extra is absent or empty.
        if (TextUtils.isEmpty(respCode)) {
            respCode = data.getStringExtra("pay_result");
        }
        // success, cancel and fail are matched case-insensitively, but NOTPAY must match exactly.
        if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("success")) {
            // 支付成功
            msg = "支付成功";
            code = ShCode.CODE_PAY_SUCCESS;
            SDKPlugin.getInstance().getPluginResultListener().onResult(code, "pay success");
        } else if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("cancel") ||
                TextUtils.isEmpty(respCode) || respCode.equals("NOTPAY")) {
            // An empty or absent result, "cancel" in any case, or exact "NOTPAY" all count as a
            // cancel; isEmpty is tested before equals, so a null respCode never reaches equals.
            SDKPlugin.getInstance().getPluginResultListener().onResult(ShCode.CODE_PAY_CANCEL, "pay cancel");
            // 支付取消
            msg = "支付取消";
            code = ShCode.CODE_PAY_CANCEL;
        } else if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("fail")) {
            // 支付失败
            msg = "支付失败";
            code = ShCode.CODE_PAY_FAIL;
            SDKPlugin.getInstance().getPluginResultListener().onResult(code, "pay fail");
        }
        // Posted for every path that passes the two early returns, including the unmatched
        // default, so subscribers get an event even when the listener was not called.
        EventBus.getDefault().post(new PayResultEvent(code, msg));
    }
}
