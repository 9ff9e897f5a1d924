/*
 * A view model for phone-number login. It lists the phone-number accounts saved on the device,
 * asks BusinessService to send a login SMS code, and then logs in with the phone and code through
 * AccessRepository. Results are sent back to XGameLoginDialog through its sendCode* and
 * phoneLogin* methods.
 */
package com.sh.gamesdk.internal.user.model.login;

import android.app.Activity;

import com.sh.gamesdk.base.AbsViewModel;
import com.sh.gamesdk.data.source.access.AccessRepository;
import com.sh.gamesdk.data.source.access.Contract;
import com.sh.gamesdk.internal.user.XGameLoginDialog;
import com.sh.gamesdk.net.model.BaseDataV2;
import com.sh.gamesdk.net.model.LoginInfo;
import com.sh.gamesdk.net.model.LoginInfoBean;
import com.sh.gamesdk.source.business.BusinessService;
import com.sh.gamesdk.utils.LoginInfoUtils;
import com.sh.gamesdk.utils.ShUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机验证码登录：发送短信验证码（get_sms_code），手机号 + 验证码登录（check_login_phone_code）。
 */
public class XGameLoginViewModel extends AbsViewModel<XGameLoginDialog> {

    // 短信验证码类型：登录
    public static final String SMS_TYPE_LOGIN = "1";

    public XGameLoginViewModel(XGameLoginDialog view) {
        super(view);
    }

    /**
     * 本地保存的手机号账号（最近登录的在前）
     */
    public List<LoginInfo> getInnerLoginPhoneAccount(Activity activity) {
        // Filters the saved login records and keeps those whose username passes
        // ShUtils.isMobileNumber. Their original order is kept, and the list is empty when none
        // match.
        List<LoginInfo> phoneAccounts = new ArrayList<>();
        for (LoginInfo loginInfo : LoginInfoUtils.getLoginInfoFromSDCard(activity)) {
            if (ShUtils.isMobileNumber(loginInfo.getU())) {
                phoneAccounts.add(loginInfo);
            }
        }
        return phoneAccounts;
    }

    public void sendCode(String phone) {
        // The third argument is passed as null; this uses the business-side Contract, not the
        // access Contract imported above.
        new BusinessService().sendVerifyCode(phone, SMS_TYPE_LOGIN, null, new com.sh.gamesdk.data.source.business.Contract.GetDataCommonCallBack() {
            @Override
            public void onSuccess(BaseDataV2 dataV2) {
                view.sendCodeSuccess(dataV2);
            }

            @Override
            public void onDataNotAvailable(int code, String msg) {
                view.sendCodeFail(code, msg);
            }
        });
    }

    /**
     * 服务端按手机号核对验证码，sessionId 只是发送验证码时返回的会话，登录接口不需要。
     */
    public void verifyCodeAndLogin(String phone, String code, String sessionId) {
        // Only phone and code are sent; the bean returned on success is passed to the dialog as it
        // is.
        AccessRepository.provide().loginByPhone(phone, code, new Contract.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginInfoBean loginInfoBean) {
                view.phoneLoginSuccess(loginInfoBean);
            }

            @Override
            public void onLoginFail(int code, String msg, String url, String params) {
                view.phoneLoginFail(code, msg);
            }
        });
    }
}
