/*
 * Process-wide singleton that holds the SDK's Application, its manifest meta-data, the logged-in
 * ShUser and the FrameworkLifecycleObserver list that ShConnectSDK notifies. Meta-data is
 * available only after onApp has run. setUser stores the user and, when the user is not null,
 * passes it on to a registered LoginForResultListern.
 */
package com.sh.sdk;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.sh.gamesdk.callback.LoginForResultListern;
import com.sh.gamesdk.eventlistener.ShLifecycleListener;
import com.sh.gamesdk.lifecycle.FrameworkLifecycleObserver;
import com.sh.gamesdk.net.model.ShUser;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK 全局状态：Application、meta-data、当前用户，以及生命周期观察者列表（ShLifecycleListener 为自身的观察者）。
 */
public class ShSDK {
    private static ShSDK instance;

    private Application application;
    private Bundle metaData;
    private ShUser user;
    private LoginForResultListern loginForResultListern;
    /**
     * Starts with one ShLifecycleListener; getObservers returns this same list, so callers iterate
     * over it live and can change it.
     */
    private final List<FrameworkLifecycleObserver> observers = new ArrayList<>();

    private ShSDK() {
        observers.add(new ShLifecycleListener());
    }

    public static synchronized ShSDK getInstance() {
        if (instance == null) {
            instance = new ShSDK();
        }
        return instance;
    }

    /**
     * 应用启动入口：保存 Application，读取 meta-data，通知观察者 attachBaseContext / onApp
     */
    public void onApp(Application app) {
        application = app;
        try {
            // Stays null if the package lookup fails or the manifest has no meta-data;
            // ShConnectSDK.metaString treats null as empty.
            metaData = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // In list order, each observer gets attachBaseContext and then onApp before the next
        // observer is called.
        for (FrameworkLifecycleObserver observer : observers) {
            observer.attachBaseContext(app);
            observer.onApp(app);
        }
    }

    public Bundle getMetaData() {
        return metaData;
    }

    public Context getApplication() {
        return application;
    }

    public ShUser getUser() {
        return user;
    }

    /**
     * 登录成功时设置（旧的登录监听也在此得到结果），登出时置 null
     */
    public void setUser(ShUser user) {
        this.user = user;
        // A null user, as on logout, is stored without calling the listener.
        if (user != null && loginForResultListern != null) {
            loginForResultListern.onLoginResult(user);
        }
    }

    public void setLoginForResultListern(LoginForResultListern listener) {
        this.loginForResultListern = listener;
    }

    public List<FrameworkLifecycleObserver> getObservers() {
        return observers;
    }
}
