/*
 * Three requests run in order: sendCode asks for an SMS code and keeps the server's session id,
 * then bindPhone checks the typed code against that session and, on success, calls bingPhone for
 * the logged-in user name with the phone. The loading dialog stays up across the check and the
 * bind and is cancelled by whichever callback ends the chain; every failure toasts the server
 * message and leaves the dialog open.
 */
package com.sh.gamesdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.sh.gamesdk.base.dialog.BaseDialogFragment;
import com.sh.gamesdk.data.source.access.AccessRepository;
import com.sh.gamesdk.data.source.access.Contract;
import com.sh.gamesdk.net.model.BaseDataV2;
import com.sh.gamesdk.source.business.BusinessService;
import com.sh.gamesdk.statistics.util.ToastUtils;
import com.sh.gamesdk.status.ShBaseInfo;
import com.sh.gamesdk.utils.ShUtils;
import com.sh.gamesdk.widget.CountDownTimerButton;
import com.sh.gamesdk.widget.ShLoadingDialog;

import java.util.HashMap;

/**
 * 绑定手机：发送短信验证码（get_sms_code），核对验证码（check_sms_code）后绑定到当前账号（bind_phone）。
 */
public class ShBindingPhoneDialog extends BaseDialogFragment implements View.OnClickListener {

    // 短信验证码类型：绑定手机
    public static final String SMS_TYPE_BIND = "2";

    private EditText mEditTextPhone;
    private EditText mEditTextVerifyCode;
    private CountDownTimerButton mButtonSendCode;
    private Button mButtonBind;
    private ImageView mImageViewClose;
    /**
     * Session id from the latest successful send; it stays "" until then and bindPhone sends
     * whatever it holds.
     */
    private String mVerifyCodeSessionId = "";

    @Override
    public String getLayoutId() {
        return "sh_dialog_binding_phone";
    }

    @Override
    public void initView(View view) {
        mEditTextPhone = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_et_phone"));
        mEditTextVerifyCode = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_et_verify_code"));
        mButtonSendCode = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "sh_btn_send_code"));
        mButtonBind = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "sh_btn_bind"));
        mImageViewClose = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_iv_close_dia"));
        mButtonSendCode.setOnClickListener(this);
        mButtonBind.setOnClickListener(this);
        mImageViewClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read before branching, so the phone check guards both send and bind; close is tested
        // first and skips it.
        final String phone = mEditTextPhone.getText().toString().trim();
        if (v == mImageViewClose) {
            dismissAllowingStateLoss();
        } else if (!ShUtils.isMobileNumber(phone)) {
            ToastUtils.toastShow(getActivity(), "请输入正确的手机号码。");
        } else if (v == mButtonSendCode) {
            sendCode(phone);
        } else if (v == mButtonBind) {
            // Only the bind path needs the code, so only it is checked for emptiness.
            String code = mEditTextVerifyCode.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastUtils.toastShow(getActivity(), "请输入验证码。");
            } else {
                bindPhone(phone, code);
            }
        }
    }

    private void sendCode(String phone) {
        ShLoadingDialog.showDialogForLoading(getActivity());
        new BusinessService().sendVerifyCode(phone, SMS_TYPE_BIND, null, new com.sh.gamesdk.data.source.business.Contract.GetDataCommonCallBack() {
            @Override
            public void onSuccess(BaseDataV2 dataV2) {
                ShLoadingDialog.cancelDialogForLoading();
                // Each resend overwrites the id, so only the latest code's session is checked.
                mVerifyCodeSessionId = dataV2.getSessionId();
                // The countdown starts only after the server accepted the send.
                mButtonSendCode.startTimer();
                // The server's message is shown even on success.
                ToastUtils.toastShow(getActivity(), dataV2.getErrorMessage());
            }

            @Override
            public void onDataNotAvailable(int code, String msg) {
                ShLoadingDialog.cancelDialogForLoading();
                ToastUtils.toastShow(getActivity(), msg);
            }
        });
    }

    private void bindPhone(final String phone, String code) {
        ShLoadingDialog.showDialogForLoading(getActivity());
        HashMap<String, String> params = new HashMap<>();
        // The phone goes out under the key username, with the session id from sendCode.
        params.put("username", phone);
        params.put("sessionid", mVerifyCodeSessionId);
        new BusinessService().checkVerifyCode(code, SMS_TYPE_BIND, params, new com.sh.gamesdk.data.source.business.Contract.GetDataCommonCallBack() {
            @Override
            public void onSuccess(BaseDataV2 dataV2) {
                // The account bound is the session's user name; the phone is the new binding. The
                // loading dialog opened for the check is still showing here.
                AccessRepository.provide().bingPhone(ShBaseInfo.gSessionObj.getUname(), phone, new Contract.OnBindPhoneCallback() {
                    @Override
                    public void onBindPhoneSuccess(BaseDataV2 dataV2) {
                        ShLoadingDialog.cancelDialogForLoading();
                        // Updates the local session so later code reading it sees the phone as
                        // bound.
                        ShBaseInfo.gSessionObj.setBindPhone(1);
                        ToastUtils.toastShow(getActivity(), "绑定成功");
                        dismissAllowingStateLoss();
                    }

                    @Override
                    public void onDataNotAvailable(int code, String msg) {
                        ShLoadingDialog.cancelDialogForLoading();
                        ToastUtils.toastShow(getActivity(), msg);
                    }
                });
            }

            @Override
            public void onDataNotAvailable(int code, String msg) {
                // A rejected code ends here; the outer request never reaches bingPhone.
                ShLoadingDialog.cancelDialogForLoading();
                ToastUtils.toastShow(getActivity(), msg);
            }
        });
    }
}
