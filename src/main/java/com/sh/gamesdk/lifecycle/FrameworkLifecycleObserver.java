/*
 * Callbacks an observer receives at each SDK step: init (with a hook that can hold it until next
 * runs), login request, register, login, game actions, checkout, purchase request and purchase,
 * logout, exit and generic intents. It also has the application hooks attachBaseContext and onApp,
 * and inherits the plugin's activity lifecycle callbacks.
 */
package com.sh.gamesdk.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.sh.gamesdk.model.bo.Intention;
import com.sh.sdk.plugin.IPluginActivityLifecycleListener;

/**
 * SDK 流程与 Activity 生命周期的观察者，列表在 ShSDK.getObservers()
 */
public interface FrameworkLifecycleObserver extends IPluginActivityLifecycleListener {
    /** 是否是 SDK 自身的观察者（自身的不参与初始化拦截） */
    boolean onSelf();

    /** 初始化前拦截，处理完调用 next 继续 */
    void onInterceptInit(Activity context, Runnable next);

    void onInit(Activity context);

    void onRequestLogin(Activity context);

    /**
     * Steps that carry data receive it as an Intention; the steps that act on a screen receive the
     * Activity.
     */
    void onRegister(Intention param);

    void onLogin(Intention loginParam);

    void onGameAction(Intention gameParam);

    void onCheckout(Intention checkoutParam);

    void onRequestPurchase(Activity context, Intention payParam);

    void onPurchase(Intention payParam);

    void onLogout(Activity context);

    void onExit(Activity context);

    void onIntent(Intention intention);

    void attachBaseContext(Context context);

    void onApp(Application context);
}
