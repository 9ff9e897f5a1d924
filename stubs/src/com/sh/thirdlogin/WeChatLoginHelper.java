// Stand-in for the WeChat sign-in plugin (WeChat OpenSDK SendAuth plus its WXEntryActivity, which
// no registry serves): there is no WeChat app here, so the sign-in always succeeds at once and hands
// back a fixed authorization code. Like the real plugin, it passes the code to
// AccessRepository.weChatLogin and gives the login to SDKPlugin.thirdSDKLoginSuccessHandle.
package com.sh.thirdlogin;

import android.content.Context;

import com.sh.gamesdk.data.source.access.AccessRepository;
import com.sh.gamesdk.data.source.access.Contract;
import com.sh.gamesdk.net.model.LoginInfoBean;
import com.sh.gamesdk.statistics.util.ToastUtils;
import com.sh.gamesdk.status.ShBaseInfo;
import com.sh.sdk.plugin.AbstractThirdLoginHelper;
import com.sh.sdk.plugin.SDKPlugin;

public class WeChatLoginHelper extends AbstractThirdLoginHelper {

    /** the code the stand-in "user" authorizes with */
    public static final String AUTH_CODE = "wx_auth_code_demo";

    @Override
    public void init(Context context) {
    }

    @Override
    public void login(final Context context) {
        AccessRepository.provide().weChatLogin(ShBaseInfo.gWXAppId, AUTH_CODE, new Contract.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginInfoBean loginInfoBean) {
                SDKPlugin.getInstance().thirdSDKLoginSuccessHandle(loginInfoBean);
            }

            @Override
            public void onLoginFail(int code, String msg, String url, String params) {
                ToastUtils.toastShow(context, msg);
            }
        });
    }
}
