/*
 * Offers the same SMS code login form as ShLoginByPhoneNunView, but without the agreement
 * checkbox, the extra verification step or the interval reports. It passes ShBaseInfo.gChannelId
 * to ShLoginControl instead of a fixed value. The code request stores its reply in mResult, and
 * doPhoneLogin needs that reply's session id, so a code must be requested successfully before
 * login is attempted.
 */
package com.sh.gamesdk.login;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.sh.gamesdk.internal.user.ShLoginControl;
import com.sh.gamesdk.logreport.LogReportUtils;
import com.sh.gamesdk.net.http.CallBackAdapter;
import com.sh.gamesdk.net.http.ShHttpUtils;
import com.sh.gamesdk.net.model.CommentHttpResult;
import com.sh.gamesdk.net.model.LoginReturn;
import com.sh.gamesdk.statistics.util.ToastUtils;
import com.sh.gamesdk.status.ShBaseInfo;
import com.sh.gamesdk.utils.ShUtils;
import com.sh.gamesdk.widget.CountDownTimerButton;
import com.sh.gamesdk.widget.ShLoadingDialog;

public class ShLoginByPhoneNunView_qudao extends FrameLayout implements View.OnClickListener {
    private final View mView;
    private EditText mET_PhoneNumInput;
    private EditText mET_VerificationCodeInput;
    private CountDownTimerButton mBtn_GetVerificationCode;
    private Button mBtn_LoginByPhoneNum;

    /**
     * Null until a code request succeeds; each success replaces it, and its session id is sent
     * with the login check.
     */
    private CommentHttpResult mResult;
    private Activity mActivity;

    public ShLoginByPhoneNunView_qudao(Context context, AttributeSet attrs) {
        super(context, attrs);
        mView = inflate(context, ShUtils.addRInfo("layout", "sh_login_phonenum_qudao"), null);
    }

    public ShLoginByPhoneNunView_qudao(Context context) {
        super(context);
        // The context must be an Activity or the cast throws; it is kept for loading dialogs and
        // toasts.
        this.mActivity = (Activity) context;
        mView = inflate(context, ShUtils.addRInfo("layout", "sh_login_phonenum_qudao"), this);
        initView();
    }

    private void initView() {
        mET_PhoneNumInput = (EditText) mView.findViewById(ShUtils.addRInfo("id", "tanwan_phonenum_input"));
        mET_VerificationCodeInput = (EditText) mView.findViewById(ShUtils.addRInfo("id", "tanwan_verificationcode_input"));
        mBtn_GetVerificationCode = (CountDownTimerButton) mView.findViewById(ShUtils.addRInfo("id", "tanwan_btn_getverificationcode"));
        mBtn_LoginByPhoneNum = (Button) mView.findViewById(ShUtils.addRInfo("id", "tanwan_btn_login_phonenum"));

        mBtn_GetVerificationCode.setOnClickListener(this);
        mBtn_LoginByPhoneNum.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener and are told apart by reference identity.
        if (v == mBtn_GetVerificationCode) {
            getVerificationCode();
        } else if (v == mBtn_LoginByPhoneNum) {
            doPhoneLogin();
        }
    }

    private void getVerificationCode() {
        // Shows a loading dialog, then posts the phone number exactly as typed to
        // get_login_phone_code.
        ShLoadingDialog.showDialogForLoading(mActivity, "验证码发送中。", true);
        ShHttpUtils.getInstance().postBASE_URL()
                .addDo("get_login_phone_code")
                .addParams("phone", mET_PhoneNumInput.getText().toString())
                .build()
                .execute(new CallBackAdapter<CommentHttpResult>(CommentHttpResult.class) {

                    @Override
                    protected void onNext(CommentHttpResult t) {
                        // The countdown and mResult update only on a successful reply; on error
                        // only the message is shown and any earlier mResult is kept.
                        mBtn_GetVerificationCode.startTimer();
                        mResult = t;
                        String msg = "发送验证码成功";
                        ToastUtils.toastShow(mActivity, msg);

                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        ToastUtils.toastShow(mActivity, msg);
                    }
                });
    }

    private void doPhoneLogin() {
        // Without a prior successful code request, login is not attempted and the user is asked to
        // get a code first.
        if (mResult != null) {
            ShLoadingDialog.showDialogForLoading(mActivity, "登陆中。", true);
            ShHttpUtils.getInstance().postBASE_URL()
                    .addDo("check_login_phone_code")
                    .addParams("phpsessid", mResult.getSessionid())
                    .addParams("code", mET_VerificationCodeInput.getText().toString())//（验证码）
                    .build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                        @Override
                        protected void onNext(LoginReturn results) {
                            // Hands the returned credentials to ShLoginControl with the channel id
                            // from ShBaseInfo and the app-wide context cast to Activity.
                            ShLoginControl.getInstance().prepareStartFloatViewService((Activity) ShBaseInfo.gContext, results.getUname(), results
                                    .getPwd(), true, ShBaseInfo.gChannelId, results);
                            // A reg value of 1 marks a new account, so a register report is sent
                            // as well.
                            if (results.getReg() == 1) {
                                LogReportUtils.getDefault().onRegisterReport(results.getUname(),results.getUid());
                            }
                        }

                        @Override
                        protected void onError(int ret, String msg) {
                            ToastUtils.toastShow(mActivity, msg);
                        }
                    });
        } else {
            ToastUtils.toastShow(mActivity, "请先获取验证码");
        }
    }


}
