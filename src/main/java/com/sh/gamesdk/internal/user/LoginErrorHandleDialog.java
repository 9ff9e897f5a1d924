/*
 * Dialog shown after a login error that lets the user re-verify the account by SMS code or by the
 * last six ID-card digits, then log in again. setData must run before the view is built, because
 * initView reads the stored username, password and dialog info to fill the message and choose
 * which verify buttons to show. Clicking a verify button swaps the tips panel for the code-entry
 * panel and records mVerifyType. Once six characters are typed, the matching reset-login request
 * goes to the view model. The view model reports back through sendCodeSuccess/sendCodeFail and
 * loginSuccess/loginFail, and each of these first closes the loading spinner.
 */
package com.sh.gamesdk.internal.user;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hardy.boom.Boom;
import com.sh.gamesdk.base.AbsDialogFragmentViewController;
import com.sh.gamesdk.internal.user.model.login.LoginErrorHandleViewModel;
import com.sh.gamesdk.net.model.BaseDataV2;
import com.sh.gamesdk.net.model.LoginInfoBean;
import com.sh.gamesdk.statistics.util.ToastUtils;
import com.sh.gamesdk.status.ShBaseInfo;
import com.sh.gamesdk.utils.LoginInfoUtils;
import com.sh.gamesdk.utils.SPUtils;
import com.sh.gamesdk.utils.ShUtils;
import com.sh.gamesdk.widget.CodeEditView;
import com.sh.gamesdk.widget.ShLoadingDialog;
import com.google.gson.Gson;

/**
 * provide() hands this dialog to the view model, and results arrive through the public send-code
 * and login methods below.
 */
public class LoginErrorHandleDialog extends AbsDialogFragmentViewController<LoginErrorHandleViewModel> implements View.OnClickListener {

    private String mUsername;
    private String mPassword;
    /**
     * initView null-checks this field. When it is null, the message text stays as the layout sets
     * it and neither verify button is made visible here.
     */
    private LoginInfoBean.Data.Dialog mDialogInfo;

    private RelativeLayout mRelativeLayoutTips;
    private RelativeLayout mRelativeLayoutVerifyContent;

    private ImageView mImageViewClose;
    private TextView mTextViewContent;
    private Button mButtonPhoneVerify;
    private Button mButtonIDCardVerify;

    private ImageView mImageViewBack;

    private TextView mTextViewVerifyTitle;
    private TextView mTextViewVerifyTips;
    private TextView mTextViewSendCode;
    private CodeEditView mEditViewVerifyCode;

    /**
     * Compared with mVerifyType in afterTextChanged to pick which reset-login request to send.
     */
    public final String TYPE_VERIFY_PHONE = "verify_phone";
    public final String TYPE_VERIFY_IDCARD = "verify_idcard";

    /**
     * Empty until a verify button is clicked, so text typed before that matches neither type and
     * sends no request.
     */
    private String mVerifyType = "";
    /**
     * Filled by sendCodeSuccess from the send-code response and sent along with the SMS code. It
     * stays empty if no send has succeeded.
     */
    private String mPhoneVerifySessionId = "";
    private CountDownTimer mSendCodeCountDownTimer;
    /**
     * Seconds shown on the resend label. Each tick decrements it, and it is set back to 60 on
     * finish or when the user goes back.
     */
    private int mCountDownTime = 60;
    @Override
    public String getLayoutId() {
        return "sh_dialog_login_error_handle";
    }

    @Override
    public void initView(View mRootView) {
        // Each id is resolved from its type and name string through ShUtils.addRInfo before
        // findViewById.
        mRelativeLayoutTips = mRootView.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(),"id","tanwan_rl_tips"));
        mRelativeLayoutVerifyContent = mRootView.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(),"id","tanwan_rl_verify_content"));

        mImageViewClose = mRootView.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(),"id","tanwan_iv_close"));
        mTextViewContent = mRootView.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(),"id","tanwan_tv_content"));
        mButtonPhoneVerify = mRootView.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(),"id","tanwan_btn_phone_verify"));
        mButtonIDCardVerify = mRootView.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(),"id","tanwan_btn_idcard_verify"));

        mImageViewBack = mRootView.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(),"id","tanwan_iv_back"));
        mTextViewVerifyTitle = mRootView.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(),"id","tanwan_tv_title_verify"));
        mTextViewVerifyTips = mRootView.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(),"id","tanwan_tv_tips"));
        mTextViewSendCode = mRootView.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(),"id","tanwan_tv_send_code"));
        mEditViewVerifyCode = mRootView.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(),"id","tanwan_et_verify_code"));

        mImageViewClose.setOnClickListener(this);
        mImageViewBack.setOnClickListener(this);
        mButtonPhoneVerify.setOnClickListener(this);
        mButtonIDCardVerify.setOnClickListener(this);
        mTextViewSendCode.setOnClickListener(this);

        if(mDialogInfo != null){
            mTextViewContent.setText(mDialogInfo.getMessage());
            // Buttons are only ever made visible here, never hidden, so a false flag leaves the
            // layout's own visibility in place.
            if(mDialogInfo.isBindIdCard()){
                mButtonIDCardVerify.setVisibility(View.VISIBLE);
            }
            if(mDialogInfo.isBindPhone()){
                mButtonPhoneVerify.setVisibility(View.VISIBLE);
            }
        }
        // Built once from the initial 60 seconds (60,000 ms, ticking every 1,000 ms). It is
        // started again on every successful code send.
        mSendCodeCountDownTimer = new CountDownTimer(mCountDownTime*1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The label shows the counter before it is decremented: the first tick shows 60秒,
                // the next 59秒, and so on.
                mTextViewSendCode.setText(mCountDownTime +"秒");
                mCountDownTime--;
            }

            @Override
            public void onFinish() {
                // Resets the counter so a later start counts from 60 again, and makes the label
                // clickable so the user can resend.
                mCountDownTime = 60;
                mTextViewSendCode.setClickable(true);
                mTextViewSendCode.setText("重发");
                mTextViewSendCode.setTextColor(Color.parseColor("#efd200"));
            }
        };

        mEditViewVerifyCode.setOnInputEndCallBack(new CodeEditView.inputEndListener() {
            @Override
            public void input(String mCode) {

            }

            @Override
            public void afterTextChanged(String value) {
                // Runs on each text change while six or more characters are present. The code sent
                // is read from the view, not from value.
                if(value.length() >= 6){
                    if(mVerifyType.equals(TYPE_VERIFY_PHONE)){
                        // The SMS path also sends the session id that sendCodeSuccess stored.
                        viewModel.resetLoginByPhoneCode(mUsername,mPassword,mEditViewVerifyCode.getText(),mPhoneVerifySessionId);
                        ShLoadingDialog.showDialogForLoading(getActivity());
                    }else if(mVerifyType.equals(TYPE_VERIFY_IDCARD)){
                        viewModel.resetLoginByIdCard(mUsername,mPassword,mEditViewVerifyCode.getText());
                        ShLoadingDialog.showDialogForLoading(getActivity());
                    }
                }
            }
        });
    }

    /**
     * Must be called before initView, which reads these fields. The username and password are
     * reused by sendCode and by both reset-login requests.
     */
    public void setData(String mUsername, String mPassword, LoginInfoBean.Data.Dialog mDialogInfo) {
        this.mUsername = mUsername;
        this.mPassword = mPassword;
        this.mDialogInfo = mDialogInfo;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Width comes from the tw_dp_330 dimension resource, which getDimension converts to
            // pixels. Height wraps the content, and touches outside the dialog do not cancel it.
            int wid = ShUtils.addRInfo(getActivity(), "dimen", "tw_dp_330");
            int widthPix = (int) (getActivity().getResources().getDimension(wid));
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().getWindow().setLayout(widthPix, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected LoginErrorHandleViewModel provide() {
        return new LoginErrorHandleViewModel(this);
    }

    public void sendCodeSuccess(BaseDataV2 data) {
        ShLoadingDialog.cancelDialogForLoading();
        ToastUtils.toastShow(getActivity(),data.getErrorMessage());
        // Starting the timer keeps the label unclickable, as the click left it, until onFinish
        // re-enables it.
        mPhoneVerifySessionId = data.getSessionId();
        if(mSendCodeCountDownTimer != null){
            mSendCodeCountDownTimer.start();
            mTextViewSendCode.setTextColor(Color.parseColor("#999999"));
        }
    }

    public void sendCodeFail(final int code, String msg){
        ShLoadingDialog.cancelDialogForLoading();
        // Re-enables resend at once, because no countdown was started.
        mTextViewSendCode.setClickable(true);
        mTextViewSendCode.setText("重发");
        mTextViewSendCode.setTextColor(Color.parseColor("#efd200"));
        ToastUtils.toastShow(getActivity(), "错误码：[" + code + ", " + msg + "]");
    }

    public void loginSuccess(LoginInfoBean loginInfoBean){
        ShLoadingDialog.cancelDialogForLoading();
        // Saves the returned name and password, stores the bean in the session, logs it as JSON,
        // and turns on auto-login and password saving. All of this happens before the float
        // service starts.
        LoginInfoUtils.addLoginInfoToSDCard(getActivity(), loginInfoBean.getData().getUname(),loginInfoBean.getData().getPwd(), true);
        ShBaseInfo.gSessionObj.setInfoBean(getActivity(), loginInfoBean);
        Boom.create("login").message("" + new Gson().toJson(loginInfoBean)).endEvent();
        SPUtils.put(getActivity(), "isautologin", true);
        SPUtils.put(getActivity(), "savepsd", true);

        // 登录成功后，开启浮点
        ShLoginControl.getInstance().startFloatViewService(getActivity(),
                loginInfoBean.getData().getUname(), loginInfoBean.getData().getPwd(),
                true, "1",
                loginInfoBean.getData().getCancelResetLogin(), loginInfoBean.getData().getCancelResetMsg(),
                loginInfoBean.getData().isFcm());
        dismiss();
    }

    public void loginFail(int code, String msg){
        ShLoadingDialog.cancelDialogForLoading();
        ToastUtils.toastShow(getActivity(), "错误码：[" + code + ", " + msg + "]");
        // Every failure code except this one closes the dialog. For this code the dialog stays
        // open with the entered state.
        if(code != 30060034){
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if(v == mImageViewClose){
            dismiss();
        }else if(v == mImageViewBack){
            // Going back shows the tips panel again, clears the code, stops the countdown and
            // resets it to 60 so the next send counts from the start.
            mRelativeLayoutTips.setVisibility(View.VISIBLE);
            mRelativeLayoutVerifyContent.setVisibility(View.GONE);
            mEditViewVerifyCode.clearText();
            if(mSendCodeCountDownTimer != null){
                mSendCodeCountDownTimer.cancel();
                mCountDownTime = 60;
            }
        }else if(v == mButtonPhoneVerify){
            // The phone path requests a code immediately and disables the resend label. It is
            // re-enabled when the countdown finishes or by sendCodeFail.
            mRelativeLayoutTips.setVisibility(View.GONE);
            mRelativeLayoutVerifyContent.setVisibility(View.VISIBLE);
            mTextViewVerifyTitle.setText("请填写手机短信验证码。");
            mTextViewVerifyTips.setText("号码已发送至"+ mDialogInfo.getPhone());
            mTextViewSendCode.setVisibility(View.VISIBLE);
            mVerifyType = TYPE_VERIFY_PHONE;
            viewModel.sendCode(mUsername);
            mTextViewSendCode.setClickable(false);
            ShLoadingDialog.showDialogForLoading(getActivity());
        }else if(v == mButtonIDCardVerify){
            // The ID-card path sends nothing yet: its request goes out once six characters are
            // typed. The resend label is hidden for this path.
            mRelativeLayoutTips.setVisibility(View.GONE);
            mRelativeLayoutVerifyContent.setVisibility(View.VISIBLE);
            mTextViewVerifyTitle.setText("实名验证");
            mTextViewVerifyTips.setText("请输入身份证后6位进行验证。");
            mTextViewSendCode.setVisibility(View.GONE);
            mVerifyType = TYPE_VERIFY_IDCARD;
        }else if(v == mTextViewSendCode){
            viewModel.sendCode(mUsername);
            mTextViewSendCode.setClickable(false);
            ShLoadingDialog.showDialogForLoading(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops the timer callbacks from touching views after the fragment is
        // destroyed.
        if(mSendCodeCountDownTimer != null){
            mSendCodeCountDownTimer.cancel();
        }
    }
}
