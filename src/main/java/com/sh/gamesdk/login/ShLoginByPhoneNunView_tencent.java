/*
 * Shows the SMS code login form inside a ShLoginMobileBaseDialog that the constructor receives,
 * together with an SDK version label and a back control. Requesting a code stores the server reply
 * in mResult, and doPhoneLogin sends that reply's session id with the typed code. A successful
 * login hands the credentials to ShLoginControl and dismisses the dialog. The back control
 * dismisses the dialog, stores false under isautologin and starts another login flow through
 * ShLoginControl.
 */
package com.sh.gamesdk.login;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.gamesdk.ShVersion;
import com.sh.gamesdk.dialog.ShLoginMobileBaseDialog;
import com.sh.gamesdk.internal.user.ShLoginControl;
import com.sh.gamesdk.logreport.LogReportUtils;
import com.sh.gamesdk.net.http.CallBackAdapter;
import com.sh.gamesdk.net.http.ShHttpUtils;
import com.sh.gamesdk.net.model.CommentHttpResult;
import com.sh.gamesdk.net.model.LoginReturn;
import com.sh.gamesdk.statistics.util.ToastUtils;
import com.sh.gamesdk.status.ShBaseInfo;
import com.sh.gamesdk.utils.SPUtils;
import com.sh.gamesdk.utils.ShUtils;
import com.sh.gamesdk.widget.CountDownTimerButton;
import com.sh.gamesdk.widget.ShLoadingDialog;

public class ShLoginByPhoneNunView_tencent extends FrameLayout implements View.OnClickListener {
    private final View mView;
    private EditText mET_PhoneNumInput;
    private EditText mET_VerificationCodeInput;
    private CountDownTimerButton mBtn_GetVerificationCode;
    private Button mBtn_LoginByPhoneNum;

    private CommentHttpResult mResult;
    private Activity mActivity;
    /**
     * Owning dialog, set only by the two-argument constructor; both the back control and a
     * successful login dismiss it.
     */
    private ShLoginMobileBaseDialog mLoginDialog;
    private ImageView tanwan_img_backtologintype;
    private TextView tanwan_tv_backtologintype;
    private TextView tanwan_tv_sdkversion;

    public ShLoginByPhoneNunView_tencent(Context context, AttributeSet attrs) {
        super(context, attrs);
        mView = inflate(context, ShUtils.addRInfo("layout", "sh_login_phonenum_tencent"), null);
    }

    /**
     * context must be an Activity for the cast, and loginDialog must be non-null because onClick
     * and the login callback dismiss it without a null check.
     */
    public ShLoginByPhoneNunView_tencent(final Context context, ShLoginMobileBaseDialog loginDialog) {
        super(context);
        this.mLoginDialog = loginDialog;
        this.mActivity = (Activity) context;
        mView = inflate(context, ShUtils.addRInfo("layout", "sh_login_phonenum_tencent"), this);
        initView();
    }

    private void initView() {
        // Looked up through this view directly; since the layout is attached to this view, this
        // finds the same child a lookup through mView would.
        tanwan_img_backtologintype = (ImageView) findViewById(ShUtils.addRInfo("id", "tanwan_img_backtologintype"));
        tanwan_tv_backtologintype = (TextView) mView.findViewById(ShUtils.addRInfo("id", "tanwan_tv_backtologintype"));

        tanwan_tv_sdkversion = (TextView) mView.findViewById(ShUtils.addRInfo("id", "tanwan_tv_sdkversion"));
        // Shows the version code prefixed with v, so a code of 12 displays as v12.
        tanwan_tv_sdkversion.setText("v" + ShVersion.getVersionCode());

        mET_PhoneNumInput = (EditText) mView.findViewById(ShUtils.addRInfo("id", "tanwan_phonenum_input"));
        mET_VerificationCodeInput = (EditText) mView.findViewById(ShUtils.addRInfo("id", "tanwan_verificationcode_input"));
        mBtn_GetVerificationCode = (CountDownTimerButton) mView.findViewById(ShUtils.addRInfo("id", "tanwan_btn_getverificationcode"));
        mBtn_LoginByPhoneNum = (Button) mView.findViewById(ShUtils.addRInfo("id", "tanwan_btn_login_phonenum"));

        mBtn_GetVerificationCode.setOnClickListener(this);
        mBtn_LoginByPhoneNum.setOnClickListener(this);
        // The text and the image share one back action in onClick.
        tanwan_tv_backtologintype.setOnClickListener(this);
        tanwan_img_backtologintype.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mBtn_GetVerificationCode) {
            getVerificationCode();
        } else if (v == mBtn_LoginByPhoneNum) {
            doPhoneLogin();
        } else if (v == tanwan_tv_backtologintype || v == tanwan_img_backtologintype) {//回退到其他登录方式
            // The dialog is closed first, then the isautologin preference is stored as false
            // before the other login flow is started with the literal 1.
            mLoginDialog.dismissAllowingStateLoss();
            SPUtils.put(mActivity, "isautologin", false);
            ShLoginControl.getInstance().twTencentLogin(mActivity, "1");
        }
    }

    private void getVerificationCode() {
        ShLoadingDialog.showDialogForLoading(mActivity, "验证码发送中。", true);
        // Shows a loading dialog, then posts the phone number exactly as typed to
        // get_login_phone_code.
        ShHttpUtils.getInstance().postBASE_URL()
                .addDo("get_login_phone_code")
                .addParams("phone", mET_PhoneNumInput.getText().toString())
                .build()
                .execute(new CallBackAdapter<CommentHttpResult>(CommentHttpResult.class) {

                    @Override
                    protected void onNext(CommentHttpResult t) {
                        // The countdown and mResult update only on a successful reply; an error
                        // shows its message and keeps any earlier mResult.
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
        // Without a prior successful code request, nothing is sent and the user is asked to get a
        // code first.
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
                            // Uses the app-wide context from ShBaseInfo cast to Activity and
                            // passes the literal 1 as the fifth argument with the returned
                            // credentials.
                            ShLoginControl.getInstance().prepareStartFloatViewService((Activity) ShBaseInfo.gContext, results.getUname(), results
                                    .getPwd(), true, "1", results);
                            if (results.getReg() == 1) {
                                LogReportUtils.getDefault().onRegisterReport(results.getUname(),results.getUid());
                            }
                            // The dialog closes only after the login is handed off and any
                            // register report is sent; on error it stays open so the user can try
                            // again.
                            mLoginDialog.dismissAllowingStateLoss();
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
