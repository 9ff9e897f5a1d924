/*
 * A view model for the verification step after a login that the server flagged. It can request an
 * SMS code for the username, then retry the same account login with extra request parameters:
 * either the SMS code with its session id, or the last six digits of an ID card. The result is
 * passed back to LoginErrorHandleDialog through sendCode*, loginSuccess or loginFail.
 */
package com.sh.gamesdk.internal.user.model.login;

import com.sh.gamesdk.base.AbsViewModel;
import com.sh.gamesdk.data.source.access.AccessRepository;
import com.sh.gamesdk.data.source.access.Contract;
import com.sh.gamesdk.internal.user.LoginErrorHandleDialog;
import com.sh.gamesdk.net.model.BaseDataV2;
import com.sh.gamesdk.net.model.LoginInfoBean;

import java.util.HashMap;

/**
 * 登录异常（账号需验证）：发送短信验证码，带短信验证码或身份证后6位重新登录。
 */
public class LoginErrorHandleViewModel extends AbsViewModel<LoginErrorHandleDialog> {

    public LoginErrorHandleViewModel(LoginErrorHandleDialog view) {
        super(view);
    }

    public void sendCode(String username) {
        AccessRepository.provide().loginErrorSendVerifyCode(username, new Contract.OnCommonCallback() {
            @Override
            public void onRequestSuccess(BaseDataV2 dataV2) {
                view.sendCodeSuccess(dataV2);
            }

            @Override
            public void onDataNotAvailable(int code, String msg) {
                view.sendCodeFail(code, msg);
            }
        });
    }

    /**
     * Sends the code under "code" and the session from the send-code step under "sessionid".
     */
    public void resetLoginByPhoneCode(String username, String password, String code, String sessionId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("sessionid", sessionId);
        resetLogin(username, password, params);
    }

    /**
     * Sends only "id_card"; the SMS fields are left out.
     */
    public void resetLoginByIdCard(String username, String password, String idCardLast6) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id_card", idCardLast6);
        resetLogin(username, password, params);
    }

    /**
     * Shared retry: the same username and password as the first attempt, plus the verification
     * fields in params.
     */
    private void resetLogin(String username, String password, HashMap<String, String> params) {
        AccessRepository.provide().loginByAccount(username, password, params, new Contract.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginInfoBean loginInfoBean) {
                // 30050020 也会走到这里：仍需验证，按失败处理
                if (loginInfoBean.getErrorCode() == 0) {
                    view.loginSuccess(loginInfoBean);
                } else {
                    // A success callback with a non-zero errorCode is reported as a failure, using
                    // the bean's own code and message.
                    view.loginFail(loginInfoBean.getErrorCode(), loginInfoBean.getErrorMessage());
                }
            }

            @Override
            public void onLoginFail(int code, String msg, String url, String params) {
                view.loginFail(code, msg);
            }
        });
    }
}
