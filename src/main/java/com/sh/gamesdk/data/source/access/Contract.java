/*
 * Callback interfaces through which the access data source returns results. Eight of the ten
 * extend DataSourceCallback, so besides their one success method carrying a parsed response model
 * they also receive the shared failure call onDataNotAvailable(code, msg), as the dialogs that
 * implement them show. LoginCallback and OnLoginConfirmCallback do not extend it and declare their
 * own four-argument failure method instead.
 */
package com.sh.gamesdk.data.source.access;

import com.sh.gamesdk.data.source.DataSourceCallback;
import com.sh.gamesdk.net.model.AccountFilterBean;
import com.sh.gamesdk.net.model.BaseDataV2;
import com.sh.gamesdk.net.model.CheckAccountHasPhoneBean;
import com.sh.gamesdk.net.model.FastRegisterBean;
import com.sh.gamesdk.net.model.FcmBean;
import com.sh.gamesdk.net.model.GetTokenResult;
import com.sh.gamesdk.net.model.LoginInfoBean;
import com.sh.gamesdk.net.model.RegisterBean;

public final class Contract {

    public interface GetAccessCallback extends DataSourceCallback {
        void onRandomAccessLoaded(FastRegisterBean fastRegisterBean);
    }

    /**
     * Adds no method, so implementers see only what DataSourceCallback declares.
     */
    public interface GetDeviceAccountCallback extends DataSourceCallback {
    }

    public interface RegisterCallback extends DataSourceCallback {
        void onRegistered(RegisterBean registerBean);
    }

    /**
     * 登录回调。服务端拒绝时 url、params 为 ""；网络或解析失败时为请求地址和参数。
     */
    public interface LoginCallback {
        void onLoginSuccess(LoginInfoBean loginInfoBean);

        void onLoginFail(int code, String msg, String url, String params);
    }

    public interface OnLoginConfirmCallback {
        void onLoginSuccess(GetTokenResult getTokenResult);

        /**
         * Same failure signature as LoginCallback.onLoginFail; only the success payload differs, a
         * GetTokenResult instead of a LoginInfoBean.
         */
        void onLoginFail(int code, String msg, String url, String params);
    }

    public interface OnCommonCallback extends DataSourceCallback {
        void onRequestSuccess(BaseDataV2 dataV2);
    }

    public interface OnFcmCallback extends DataSourceCallback {
        void onFcmSuccess(FcmBean fcmBean);
    }

    public interface OnBindPhoneCallback extends DataSourceCallback {
        void onBindPhoneSuccess(BaseDataV2 dataV2);
    }

    public interface OnCheckAccountHasPhone extends DataSourceCallback {
        void onCheckResult(CheckAccountHasPhoneBean bean);
    }

    public interface OnAccountFilterCallback extends DataSourceCallback {
        void onFilterSuccess(AccountFilterBean bean);
    }
}
