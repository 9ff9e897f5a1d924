/*
 * Lets the signed-in user change their password inside a dialog hosted by a parent fragment.
 * onCreateView picks the first panel from the session's bind-phone flag. Users with a bound phone
 * first see a phone panel with a masked number, send and check an SMS code, and only then reach
 * the password panel with the old-password row hidden. Other users go straight to the password
 * panel. Taps are checked locally, then handed to the view model, and results come back through
 * the public success and failure methods. A 60-second timer, started when a code is sent and
 * cancelled in onDestroy, keeps the send-code text unclickable until it runs out.
 */
package com.sh.gamesdk.internal.usercenter.fragment;

import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.gamesdk.base.AbsFragmentController;
import com.sh.gamesdk.internal.usercenter.model.ModifyPasswordViewModel;
import com.sh.gamesdk.statistics.util.ToastUtils;
import com.sh.gamesdk.status.ShBaseInfo;
import com.sh.gamesdk.utils.SPUtils;
import com.sh.gamesdk.utils.ShUtils;
import com.sh.sdk.plugin.SDKPlugin;

/**
 * One instance listens for every clickable view and all three show-password boxes, so onClick
 * tells sources apart by reference and onCheckedChanged by view id.
 */
public class ModifyPasswordFragment extends AbsFragmentController<ModifyPasswordViewModel> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private ImageView mImageViewBack;
    private View mVerifyPhoneView;
    private RelativeLayout mRelativeLayoutModifyPassword;

    private LinearLayout mLinearLayoutOldPassword;
    private EditText mEditTextPhone;
    private EditText mEditTextVerifyCode;
    private TextView mTextViewSendCode;
    private Button mButtonVerifyPhone;
    private CheckBox mCheckBoxShowOldPassword;
    private CheckBox mCheckBoxShowNewPassword;
    private CheckBox mCheckBoxShowNewPassword2;
    private EditText mEditTextOldPassword;
    private EditText mEditTextNewPassword;
    private EditText mEditTextNewPassword2;
    private Button mButtonModifyPassword;

    /**
     * Seconds left before another code may be requested; onTick overwrites it with whole seconds
     * and onFinish puts it back to 60.
     */
    private int mSendCodeSecondsNumber = 60;
    /**
     * Built once per view in initCountDown, started by sendCodeSuccess and cancelled in onDestroy.
     */
    private CountDownTimer mCountDownTimerSendCode;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Each view is found by an id that ShUtils.addRInfo derives from a resource type and a
        // name string, so these strings must stay in step with the layout.
        View view = inflater.inflate(ShUtils.addRInfo(getActivity(), "layout", "sh_fragment_modify_password"), container, false);
        mImageViewBack = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_iv_back"));
        mVerifyPhoneView = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_view_verify_phone"));
        mRelativeLayoutModifyPassword = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_rl_modify_password"));

        mLinearLayoutOldPassword = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_ll_old_password"));
        mEditTextPhone = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_et_phone"));
        mEditTextVerifyCode = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_et_verify_code"));

        mTextViewSendCode = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_tv_get_code"));
        mButtonVerifyPhone = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_btn_ok"));

        mCheckBoxShowOldPassword = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_cb_old_password"));
        mCheckBoxShowNewPassword = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_cb_new_password"));
        mCheckBoxShowNewPassword2 = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_cb_new_password2"));

        mEditTextOldPassword = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_et_old_password"));
        mEditTextNewPassword = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_et_new_password"));
        mEditTextNewPassword2 = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_et_new_password2"));

        mButtonModifyPassword = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_btn_modify"));

        // Back, verify, send-code and modify all reach the single onClick below.
        mImageViewBack.setOnClickListener(this);
        mButtonVerifyPhone.setOnClickListener(this);
        mTextViewSendCode.setOnClickListener(this);
        mButtonModifyPassword.setOnClickListener(this);

        mCheckBoxShowOldPassword.setOnCheckedChangeListener(this);
        mCheckBoxShowNewPassword.setOnCheckedChangeListener(this);
        mCheckBoxShowNewPassword2.setOnCheckedChangeListener(this);

        // Only a bind-phone value of exactly 1 picks the SMS path. Any other value shows the
        // password panel with its old-password row left visible, so that user must type the old
        // password.
        if (ShBaseInfo.gSessionObj.getBindPhone() == 1){
            //已绑定手机号 显示手机短信页面
            mVerifyPhoneView.setVisibility(View.VISIBLE);
            // The number is shown masked and made unfocusable so it cannot be edited; the
            // send-code request uses the session user name, not this text.
            mEditTextPhone.setText(ShUtils.hideNumberForPhone(ShBaseInfo.gSessionObj.getPhone()));
            mEditTextPhone.setFocusable(false);
            mEditTextPhone.setFocusableInTouchMode(false);
        }else{
            mRelativeLayoutModifyPassword.setVisibility(View.VISIBLE);
        }

        // The timer must exist before sendCodeSuccess runs, because that method skips the start
        // when the timer is null.
        initCountDown();

        return view;
    }

    private void initCountDown() {
        // Counts down 60000 ms, ticking about once per 1000 ms.
        mCountDownTimerSendCode = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // While the fragment is hidden the label is not updated, but the timer keeps
                // running and onFinish still resets the label.
                if (isVisible()) {
                    // Integer division drops the fraction, so 59400 ms left gives 59, shown as "59
                    // s".
                    mSendCodeSecondsNumber = (int) (millisUntilFinished / 1000);
                    mTextViewSendCode.setText(mSendCodeSecondsNumber + " s");
                }
            }

            @Override
            public void onFinish() {
                // 页面不可见时也复位，回到本页可再次获取验证码
                mSendCodeSecondsNumber = 60;
                // Undoes what sendCodeSuccess set (label, clickability, colour), so the user can
                // ask for another code.
                mTextViewSendCode.setText("获取验证码");
                mTextViewSendCode.setClickable(true);
                mTextViewSendCode.setTextColor(Color.parseColor("#C30707"));
            }
        };
    }

    /**
     * Supplies the view model that onClick reaches through viewModel, passing this fragment to its
     * constructor.
     */
    @Override
    protected ModifyPasswordViewModel provide() {
        return new ModifyPasswordViewModel(this);
    }

    /**
     * Shows a toast, then starts the countdown, changes the label colour and blocks further taps
     * until the timer's onFinish re-enables them.
     */
    public void sendCodeSuccess(){
        ToastUtils.toastShow(getActivity(), "发送验证码成功");
        if (mCountDownTimerSendCode != null){
            mCountDownTimerSendCode.start();
            mTextViewSendCode.setTextColor(Color.parseColor("#999999"));
            mTextViewSendCode.setClickable(false);
        }
    }

    /**
     * Joins the code and message into one toast, e.g. code 1001 with "bad code" shows "错误码：1001
     * bad code".
     */
    public void requestFail(int code, String message){
        ToastUtils.toastShow(getActivity(), "错误码：" + code + " " + message);
    }

    /**
     * Swaps the phone panel for the password panel and hides the old-password row, since the SMS
     * check stands in for the old password on this path.
     */
    public void verifyCodeSuccess(){
        mVerifyPhoneView.setVisibility(View.GONE);
        mRelativeLayoutModifyPassword.setVisibility(View.VISIBLE);
        mLinearLayoutOldPassword.setVisibility(View.GONE);
    }

    /**
     * Clears the saved auto-login flag, closes the hosting dialog and reports a logout to the
     * game. The parent fragment must be a DialogFragment, or the cast throws.
     */
    public void modifyPasswordSuccess(){
        ToastUtils.toastShow(getActivity(), "修改密码成功");

        SPUtils.put(getActivity().getApplicationContext(), "isautologin", false);
        ((DialogFragment) getParentFragment()).dismissAllowingStateLoss();
        //第三方登录状态返回到游戏方
        SDKPlugin.getInstance().getPluginResultListener().onLogout();
    }

    @Override
    public void onClick(View v) {
        // Back pops this fragment off the fragment manager's back stack.
        if (v == mImageViewBack){
            getFragmentManager().popBackStack();
        } else if (v == mButtonVerifyPhone){
            // An empty code stops here with a toast; any non-empty text goes to the view model as
            // typed.
            if (TextUtils.isEmpty(mEditTextVerifyCode.getText().toString())){
                ToastUtils.toastShow(getActivity(), "请输入验证码。");
            }else{
                viewModel.verifyCode(mEditTextVerifyCode.getText().toString());
            }

        } else if (v == mTextViewSendCode){
            // The check runs on the session's stored phone, not on the field, and the request is
            // keyed by the session user name.
            if (ShUtils.isMobileNumber(ShBaseInfo.gSessionObj.getPhone())){
                viewModel.sendCode(ShBaseInfo.gSessionObj.getUname());
            }else{
                ToastUtils.toastShow(getActivity(), "请输入正确手机号。");
            }

        } else if (v == mButtonModifyPassword){
            // The old password is required only when the bind flag is not 1. On the SMS path it
            // may be empty and is then sent as an empty string.
            if (TextUtils.isEmpty(mEditTextOldPassword.getText().toString())
                    && ShBaseInfo.gSessionObj.getBindPhone() != 1){
                ToastUtils.toastShow(getActivity(), "请输入旧密码。");
            }else if (TextUtils.isEmpty(mEditTextNewPassword.getText().toString())){
                ToastUtils.toastShow(getActivity(), "请输入新密码。");
            }else if (!mEditTextNewPassword.getText().toString().equals(mEditTextNewPassword2.getText().toString())){
                // The two new-password fields are compared with String.equals, so any difference,
                // even in case or a trailing space, counts as a mismatch.
                ToastUtils.toastShow(getActivity(), "两次新密码输入不一致。");
            }else{
                // Reached only after every check above passes.
                viewModel.modifyPassword(ShBaseInfo.gSessionObj.getUname(),
                        mEditTextOldPassword.getText().toString(), mEditTextNewPassword.getText().toString());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls from touching this fragment's views
        // after it is destroyed.
        if (mCountDownTimerSendCode != null){
            mCountDownTimerSendCode.cancel();
        }
    }

    /**
     * The three boxes share this handler; each one switches its own field between visible and
     * masked password input.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Compares ids, so the three boxes need distinct ids in the layout.
        if (buttonView.getId() == mCheckBoxShowOldPassword.getId()){
            // After the switch, setSelection puts the cursor after the last character, e.g. at 8
            // for an 8-character password.
            if(isChecked){
                //选中显示密码
                mEditTextOldPassword.setInputType(InputType.TYPE_CLASS_TEXT |InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }else{
                //反选隐藏密码
                mEditTextOldPassword.setInputType(InputType.TYPE_CLASS_TEXT |InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            //设置edittext光标
            mEditTextOldPassword.setSelection(mEditTextOldPassword.getText().toString().length());
        } else if (buttonView.getId() == mCheckBoxShowNewPassword.getId()){
            // Same show and hide switch, for the first new-password field.
            if(isChecked){
                //选中显示密码
                mEditTextNewPassword.setInputType(InputType.TYPE_CLASS_TEXT |InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }else{
                //反选隐藏密码
                mEditTextNewPassword.setInputType(InputType.TYPE_CLASS_TEXT |InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            //设置edittext光标
            mEditTextNewPassword.setSelection(mEditTextNewPassword.getText().toString().length());
        } else if (buttonView.getId() == mCheckBoxShowNewPassword2.getId()){
            // Same switch again, for the repeated new-password field.
            if(isChecked){
                //选中显示密码
                mEditTextNewPassword2.setInputType(InputType.TYPE_CLASS_TEXT |InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }else{
                //反选隐藏密码
                mEditTextNewPassword2.setInputType(InputType.TYPE_CLASS_TEXT |InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            //设置edittext光标
            mEditTextNewPassword2.setSelection(mEditTextNewPassword2.getText().toString().length());
        }
    }
}
