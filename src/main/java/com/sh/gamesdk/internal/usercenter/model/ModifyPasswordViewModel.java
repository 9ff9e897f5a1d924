/*
 * A view model for changing the password. It can send a reset code for a username, check a code
 * against the current session's username, and submit old and new passwords. Any failure from the
 * three requests goes to the same requestFail(code, msg) on ModifyPasswordFragment.
 */
package com.sh.gamesdk.internal.usercenter.model;

import com.sh.gamesdk.base.AbsViewModel;
import com.sh.gamesdk.data.source.access.AccessRepository;
import com.sh.gamesdk.data.source.access.Contract;
import com.sh.gamesdk.internal.usercenter.fragment.ModifyPasswordFragment;
import com.sh.gamesdk.net.model.BaseDataV2;
import com.sh.gamesdk.status.ShBaseInfo;

/**
 * 修改密码：给绑定的手机发验证码、核对验证码（核对后可不填旧密码），提交新密码。
 */
public class ModifyPasswordViewModel extends AbsViewModel<ModifyPasswordFragment> {

    public ModifyPasswordViewModel(ModifyPasswordFragment view) {
        super(view);
    }

    public void sendCode(String username) {
        // The response data is dropped; the fragment is only told that sending succeeded.
        AccessRepository.provide().resetSendCode(username, new Contract.OnCommonCallback() {
            @Override
            public void onRequestSuccess(BaseDataV2 dataV2) {
                view.sendCodeSuccess();
            }

            @Override
            public void onDataNotAvailable(int code, String msg) {
                view.requestFail(code, msg);
            }
        });
    }

    public void verifyCode(String code) {
        // The username comes from ShBaseInfo.gSessionObj, not from a parameter, so the code is
        // checked for the account that is logged in now.
        AccessRepository.provide().resetVerifyCode(code, ShBaseInfo.gSessionObj.getUname(), new Contract.OnCommonCallback() {
            @Override
            public void onRequestSuccess(BaseDataV2 dataV2) {
                view.verifyCodeSuccess();
            }

            @Override
            public void onDataNotAvailable(int code, String msg) {
                view.requestFail(code, msg);
            }
        });
    }

    public void modifyPassword(String username, String oldPwd, String newPwd) {
        // oldPwd is passed through as given; this method does no checks of its own on it.
        AccessRepository.provide().modifyPassword(username, oldPwd, newPwd, new Contract.OnCommonCallback() {
            @Override
            public void onRequestSuccess(BaseDataV2 dataV2) {
                view.modifyPasswordSuccess();
            }

            @Override
            public void onDataNotAvailable(int code, String msg) {
                view.requestFail(code, msg);
            }
        });
    }
}
