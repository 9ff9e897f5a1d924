/*
 * Presents a phone-number login form where the user requests an SMS code and then submits it to
 * sign in. getVerificationCode posts the phone number and keeps the server reply in mResult.
 * doPhoneLogin sends that reply's session id with the typed code, so a code request must succeed
 * before login can proceed. When the connect SDK's check flag is on, an agreement row is shown and
 * its checkbox must be ticked before login. If the SDK asks for extra verification, login runs
 * only after VerificationCodeManager reports success, and a successful login is handed to
 * ShLoginControl with the returned user name and password.
 */
package com.sh.gamesdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sh.gamesdk.activity.ShCommonWebActivity;
import com.sh.gamesdk.internal.user.ShLoginControl;
import com.sh.gamesdk.internal.user.VerificationCodeManager;
import com.sh.gamesdk.logreport.LogReportUtils;
import com.sh.gamesdk.net.http.CallBackAdapter;
import com.sh.gamesdk.net.http.ShHttpUtils;
import com.sh.gamesdk.net.model.CommentHttpResult;
import com.sh.gamesdk.net.model.LoginReturn;
import com.sh.gamesdk.net.service.BaseService;
import com.sh.gamesdk.statistics.util.ToastUtils;
import com.sh.gamesdk.status.ShBaseInfo;
import com.sh.gamesdk.utils.ShUtils;
import com.sh.gamesdk.widget.CountDownTimerButton;
import com.sh.gamesdk.widget.ShLoadingDialog;
import com.sh.sdk.connect.ShConnectSDK;

@Deprecated
public class ShLoginByPhoneNunView extends FrameLayout implements View.OnClickListener {
    /**
     * View used for every child lookup; with the single-Context constructor the layout is attached
     * to this view, so it refers to this view itself.
     */
    private final View mView;
    private EditText mET_PhoneNumInput;
    private EditText mET_VerificationCodeInput;
    private CountDownTimerButton mBtn_GetVerificationCode;
    private Button mBtn_LoginByPhoneNum;

    /**
     * Reply from the code request, null until a request succeeds; doPhoneLogin refuses to log in
     * while it is null and sends its session id to tie the login to that code.
     */
    private CommentHttpResult mResult;
    /**
     * Set only by the single-Context constructor and used for toasts, loading dialogs and the
     * verification manager.
     */
    private Activity mActivity;
    private View ilAcceptAgreement;
    /**
     * Stays null unless the check flag is on and the layout contains the agreement row; onClick
     * treats null as nothing to accept.
     */
    private CheckBox tanwan_cb_accept_agreement;
    private TextView tanwan_tv_accept_agreement;

    public ShLoginByPhoneNunView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mView = inflate(context, ShUtils.addRInfo("layout", "sh_login_phonenum"), null);
    }

    public ShLoginByPhoneNunView(Context context) {
        super(context);
        // The cast throws ClassCastException unless the context is an Activity.
        this.mActivity = (Activity) context;
        mView = inflate(context, ShUtils.addRInfo("layout", "sh_login_phonenum"), this);
        initView();
    }

    private void initView() {
        ilAcceptAgreement = mView.findViewById(ShUtils.addRInfo("id", "ilAcceptAgreement"));
        mET_PhoneNumInput = (EditText) mView.findViewById(ShUtils.addRInfo("id", "tanwan_phonenum_input"));
        mET_VerificationCodeInput = (EditText) mView.findViewById(ShUtils.addRInfo("id", "tanwan_verificationcode_input"));
        mBtn_GetVerificationCode = (CountDownTimerButton) mView.findViewById(ShUtils.addRInfo("id", "tanwan_btn_getverificationcode"));
        mBtn_LoginByPhoneNum = (Button) mView.findViewById(ShUtils.addRInfo("id", "tanwan_btn_login_phonenum"));

        mBtn_GetVerificationCode.setOnClickListener(this);
        mBtn_LoginByPhoneNum.setOnClickListener(this);

        // The agreement row is revealed only when the SDK check flag is set and the row exists;
        // otherwise the checkbox field stays null and login skips the agreement check.
        if (ShConnectSDK.getInstance().isCheck()) {
            if (ilAcceptAgreement != null) {
                tanwan_cb_accept_agreement = (CheckBox) mView.findViewById(ShUtils.addRInfo("id", "tanwan_cb_accept_agreement"));
                tanwan_tv_accept_agreement = (TextView) mView.findViewById(ShUtils.addRInfo("id", "tanwan_tv_accept_agreement"));
                if (tanwan_tv_accept_agreement != null) {
                    // setFlags replaces all paint flags with underline alone, which is why
                    // anti-aliasing has to be switched on again right after.
                    tanwan_tv_accept_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    //下划线
                    tanwan_tv_accept_agreement.getPaint().setAntiAlias(true);//抗锯齿
                    tanwan_tv_accept_agreement.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the agreement page in the SDK's web activity, passing its
                            // address under the extra key url.
                            getContext().startActivity(new Intent(getContext(), ShCommonWebActivity.class).putExtra("url", BaseService.XIEYIHTML));
                        }
                    });
                }
                ilAcceptAgreement.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBtn_GetVerificationCode) {//获取验证码
            LogReportUtils.getDefault().onIntervalReport("80");
            getVerificationCode();
        } else if (v == mBtn_LoginByPhoneNum) {// 手机号码登录
            // The agreement check comes first, so an unticked box blocks both the extra
            // verification and the login request.
            if (tanwan_cb_accept_agreement != null && !tanwan_cb_accept_agreement.isChecked()) {
                ToastUtils.toastShow(mActivity, "请先阅读并同意用户及隐私协议。");
            } else if (ShConnectSDK.getInstance().isNeedVerification()) {
                initVerification();
            } else {
                doPhoneLogin();
            }
        }

    }

    /**
     * Builds a new VerificationCodeManager on each login tap and starts it with initLoad; only
     * verifySuccessfully continues to doPhoneLogin, and the failure callback takes no action.
     */
    private void initVerification() {
        VerificationCodeManager mVerificationCode = new VerificationCodeManager(mActivity, new VerificationCodeManager.VerifyAfterListern() {
            @Override
            public void verificationFailed() {

            }

            @Override
            public void verifySuccessfully() {
                doPhoneLogin();
            }
        });
        mVerificationCode.initLoad();
    }

    /**
     * Shows a loading dialog, then posts the phone number exactly as typed to get_login_phone_code
     * with no local check.
     */
    private void getVerificationCode() {
        ShLoadingDialog.showDialogForLoading(mActivity, "验证码发送中。", true);
        ShHttpUtils.getInstance().postBASE_URL()
                .addDo("get_login_phone_code")
                .addParams("phone", mET_PhoneNumInput.getText().toString())
                .build()
                .execute(new CallBackAdapter<CommentHttpResult>(CommentHttpResult.class) {

                    @Override
                    protected void onNext(CommentHttpResult t) {
                        // The countdown starts only after a successful reply, so a failed send
                        // does not start it.
                        mBtn_GetVerificationCode.startTimer();
                        // Each success overwrites mResult, so login always uses the session of the
                        // latest successful code request.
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
        // Without a prior successful code request only a toast asking for a code is shown and no
        // request is sent.
        if (mResult != null) {
            LogReportUtils.getDefault().onIntervalReport("90");
            ShLoadingDialog.showDialogForLoading(mActivity, "登陆中。", true);
            ShHttpUtils.getInstance().postBASE_URL()
                    .addDo("check_login_phone_code")
                    .addParams("phpsessid", mResult.getSessionid())
                    .addParams("code", mET_VerificationCodeInput.getText().toString())//（验证码）
                    .build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                        @Override
                        protected void onNext(LoginReturn results) {
                            // Uses the app-wide context from ShBaseInfo cast to Activity, not
                            // mActivity, and passes the literal 1 as the fifth argument along with
                            // the returned credentials.
                            ShLoginControl.getInstance().prepareStartFloatViewService((Activity) ShBaseInfo.gContext, results.getUname(), results
                                    .getPwd(), true, "1", results);
                            // A reg value of 1 in the reply triggers a register report in addition
                            // to the login.
                            if (results.getReg() == 1) {
                                LogReportUtils.getDefault().onRegisterReport(results.getUname(),results.getUid());
                            }
                        }

                        @Override
                        protected void onError(int ret, String msg) {
                            ToastUtils.toastShow(mActivity, msg);
                        }

                        @Override
                        public void onErrorData(int ret, String msg, String url, String params) {
                            // Keeps the adapter's default handling, then sends the failed
                            // request's url and params to the login error report.
                            super.onErrorData(ret, msg, url, params);
                            LogReportUtils.getDefault().onLoginErrorReport(1,ret,msg,url, params);
                        }
                    });
        } else {
            ToastUtils.toastShow(mActivity, "请先获取验证码");
        }
    }
}
