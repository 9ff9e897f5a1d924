package com.sh.gamesdk.startup;

import android.app.Application;
import android.content.Context;

import com.hardy.boom.Boom;
import com.sh.gamesdk.net.http.HostSetting;
import com.sh.gamesdk.utils.LogUtil;
import com.sh.sdk.ShSDK;
import com.sh.sdk.utils.SDKBoomAdapter;

/**
 * SDK 自身的启动工作（由 ShFileProvider 经 AppInitializer 启动，manifest 中以值 "tanwan_startup" 登记）：
 * 日志配置、ShSDK 的 Application / meta-data 与生命周期观察者、Boom 事件上报。
 */
public class ShSdkInitializer implements Initializer {

    private static final String BOOM_HOST = "https://sdklog.example";

    @Override
    public void onCreate(Context context) {
        LogUtil.init(context);
        ShSDK.getInstance().onApp((Application) context.getApplicationContext());
        Boom.init(HostSetting.map(BOOM_HOST), new SDKBoomAdapter());
    }
}
