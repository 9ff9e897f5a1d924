/*
 * Singleton that forwards SDK calls: it reads the session account name, opens pay dialogs, starts
 * auto-login through ShLoginControl, reports the version and handles deeplink intents. A deeplink
 * with os=1 and type=1 posts two delayed handler messages: one shows a deeplink float and the
 * other removes it thirty minutes later.
 */
package com.sh.gamesdk.internal.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sh.game.sdk.ShPayParams;
import com.sh.gamesdk.ShVersion;
import com.sh.gamesdk.deeplink.floatlink.ShDeeplinkFloat;
import com.sh.gamesdk.dialog.ShPayNewDialog;
import com.sh.gamesdk.internal.pay.dialog.PayDialog;
import com.sh.gamesdk.status.ShBaseInfo;

public class ShControlCenter {

    private static final String TAG = "TwControlCenter";
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static ShControlCenter instance;

    /**
     * Defaults to true and is read and written only through isContinue/setContinue here.
     */
    private boolean isContinue = true;
    private final int showDeeplinkFloatTime = 1800000;//显示时间30分钟

    /**
     * Message 0 creates the float over ShBaseInfo.gContext, which must be an Activity for the
     * cast; message 1 destroys the float. The no-argument Handler binds to the looper of the
     * thread that creates this object.
     */
    private final Handler popupHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                ShDeeplinkFloat.getInstance().createFloat((Activity) ShBaseInfo.gContext);
            } else if (msg.what == 1) {
                ShDeeplinkFloat.getInstance().destroyLinkFloat();
            }

        }
    };

    public static ShControlCenter getInstance() {
        if (instance == null) {
            instance = new ShControlCenter();
        }
        return instance;
    }

    public boolean isContinue() {
        return isContinue;
    }

    public void setContinue(boolean aContinue) {
        isContinue = aContinue;

    }

    /**
     * Returns the session user name, or "" when there is no session or reading the name throws.
     */
    public String getAccount(Context ctx) {
        try {
            if (ShBaseInfo.gSessionObj != null) {
                return ShBaseInfo.gSessionObj.getUname();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("examplesdk", "getAccount:LoginReturn is null");
        }
        return "";
    }

    public void pay(Context ctx, ShPayParams twPayParams) {
        // The parameters reach the dialog as a Serializable argument under the key TWPayParams,
        // and the dialog is added with the tag twPayDialog. ctx must be an Activity for the cast.
        PayDialog dialog = new PayDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("TWPayParams", twPayParams);
        dialog.setArguments(bundle);
        if (!dialog.isAdded() && !dialog.isVisible() && !dialog.isRemoving()) {
            ((Activity) ctx).getFragmentManager().beginTransaction().add(dialog, "twPayDialog").commitAllowingStateLoss();
        } else {
            ((Activity) ctx).getFragmentManager().beginTransaction().show(dialog).commitAllowingStateLoss();
        }
    }

    /**
     * 新支付方式
     */
    @Deprecated
    public void newPay(Context ctx, ShPayParams twPayParams) {
        // Same flow as pay but with ShPayNewDialog and the tag twPayNewDialog.
        ShPayNewDialog dialog = new ShPayNewDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("TWPayParams", twPayParams);
        dialog.setArguments(bundle);
        if (!dialog.isAdded() && !dialog.isVisible() && !dialog.isRemoving()) {
            ((Activity) ctx).getFragmentManager().beginTransaction().add(dialog, "twPayNewDialog").commitAllowingStateLoss();
        } else {
            ((Activity) ctx).getFragmentManager().beginTransaction().show(dialog).commitAllowingStateLoss();
        }
    }

    /**
     * 注册成功自动登录
     */
    public void autoLogin(Context context, String account, String password, boolean isInput, String channelId) {
        // Passes every argument through unchanged to ShLoginControl's auto-login.
        ShLoginControl.getInstance().startAutoLogin(context, account, password, isInput, channelId);
    }

    /**
     * 获取SDK版本号
     */
    public String getVersion() {

        // Concatenating with "" turns the numeric version code into a String.
        return ShVersion.getVersionCode() + "";
    }

    /**
     * 注册成功后走自动登录
     */
    public void registerSuccess(Context context, String account, String password, boolean isInput, String channelId) {

        autoLogin( context, account, password, isInput, channelId);

    }

    /**
     * 解析deeplink参数，符合条件时延时显示悬浮窗，30分钟后移除
     */
    public void setDeeplink(Intent intent) {
        Uri data = intent.getData();
        if (data != null) {
            String host = data.getHost();
            Log.i("twDeeplink", data.toString() + ":" + host);
            try {
                // A missing or non-numeric os or type makes Integer.valueOf throw. The exception
                // is caught and only logged, so nothing is scheduled.
                int os = Integer.valueOf(data.getQueryParameter("os"));
                int type = Integer.valueOf(data.getQueryParameter("type"));
                Log.i("twDeeplink", "dispatchUri"+ "os:" + os + "type:" + type);
                if (os == 1 && type == 1) {
                    // The float appears 1,000 ms after this call and is removed 1,800,000 ms (30
                    // minutes) after it; both delays are measured from this call.
                    popupHandler.sendEmptyMessageDelayed(0, 1000);
                    popupHandler.sendEmptyMessageDelayed(1, showDeeplinkFloatTime);

                }
            } catch (Exception e) {
                Log.e(TAG, "Uri Parse Error");
            }
        }
    }


}
