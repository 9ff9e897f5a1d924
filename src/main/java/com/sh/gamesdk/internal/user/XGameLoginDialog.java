/*
 * Shows a login dialog that offers phone-number login with an SMS code and WeChat login, and can
 * prefill the phone field from saved accounts. initView looks up the widgets by resource name,
 * wires clicks to onClick and reads cached init config to hide disabled login icons. onClick
 * checks the input and starts requests through the view model, then shows a loading dialog. The
 * public result methods (sendCodeSuccess, sendCodeFail, phoneLoginSuccess, phoneLoginFail) are
 * where each outcome arrives, and each one closes that loading dialog first. The verify-code
 * session id and the countdown state are kept in fields so they survive between the send and login
 * steps.
 */
package com.sh.gamesdk.internal.user;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.gamesdk.base.AbsDialogFragmentViewController;
import com.sh.gamesdk.base.dialog.ShCommomDialog;
import com.sh.gamesdk.internal.user.model.login.XGameLoginViewModel;
import com.sh.gamesdk.logreport.LogReportUtils;
import com.sh.gamesdk.net.model.BaseDataV2;
import com.sh.gamesdk.net.model.InitBean;
import com.sh.gamesdk.net.model.LoginInfo;
import com.sh.gamesdk.net.model.LoginInfoBean;
import com.sh.gamesdk.popwindows.AccountPopupWindow;
import com.sh.gamesdk.statistics.util.ToastUtils;
import com.sh.gamesdk.status.ShBaseInfo;
import com.sh.gamesdk.utils.JsonUtils;
import com.sh.gamesdk.utils.LoginInfoUtils;
import com.sh.gamesdk.utils.SPUtils;
import com.sh.gamesdk.utils.ShUtils;
import com.sh.gamesdk.utils.UserGuidanceUtils;
import com.sh.gamesdk.widget.ShLoadingDialog;
import com.sh.sdk.connect.ShConnectSDK;
import com.sh.sdk.plugin.AbstractThirdLoginHelper;

import java.util.List;

public class XGameLoginDialog extends AbsDialogFragmentViewController<XGameLoginViewModel> implements View.OnClickListener {

    private EditText mEditTextPhone;
    private EditText mEditTextVerifyCode;
    private TextView mTextViewSendCode;
    private Button mButtonPhoneLogin;
    private ImageView mImageViewMoreAccount;
    private LinearLayout mLinearLayoutPhoneInput;
    private LinearLayout mLinearLayoutContentPhone;
    private LinearLayout mLinearLayoutContentWechat;
    private ImageView mImageViewOtherWechat;
    private ImageView mImageViewOtherPhone;
    private ImageView mImageViewOtherDouyin;
    private CheckBox mCheckBoxAcceptAgreement;
    private TextView mTextViewAgreementText;
    private View mViewSpace1;
    private View mViewSpace2;

    /**
     * View-type keys for selectContent; only the phone and WeChat values have a case there, so any
     * other value leaves the visible content as it is.
     */
    private final int CONTENT_SHOW_TYPE_PHONE = 1001;
    private final int CONTENT_SHOW_TYPE_WECHAT = 1002;
    private final int CONTENT_SHOW_TYPE_DOUYIN = 1003;

    //验证码倒计时
    private int mCountDownTime = 60;

    private CountDownTimer mCountDownTimer;
    /**
     * Session id returned by a successful code send and passed with the code to
     * verifyCodeAndLogin; it stays null if no send has succeeded yet.
     */
    private String mVerifyCodeSessionId;
    private List<LoginInfo> mHistoryLoginInfos;
    private AccountPopupWindow mAccountPopupWindow;
    /**
     * Feature switches read from the cached init config in initView; 0 hides the matching
     * third-party login icon, and any other value keeps the default visibility.
     */
    private int mSwitchWXLogin = 0;
    private int mSwitchDYLogin = 0;

    @Override
    public String getLayoutId() {
        return "layout_dialog_xgame_login";
    }

    @Override
    public void initView(View view) {
        // Each view id is resolved at runtime from its type and name through ShUtils.addRInfo
        // rather than from a generated R constant, so these names must match the ids in the layout
        // named by getLayoutId.
        mEditTextPhone = view.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(),"id","tanwan_et_phone"));
        mEditTextVerifyCode = view.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(),"id","tanwan_et_verify_code"));
        mTextViewSendCode = view.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(),"id","tanwan_tv_send_code"));
        mButtonPhoneLogin = view.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(),"id","tanwan_btn_phone_login"));
        mImageViewMoreAccount = view.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(),"id","tanwan_iv_more_account"));
        mLinearLayoutPhoneInput = view.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(),"id","tanwan_ll_phone_input"));
        mLinearLayoutContentPhone = view.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(),"id","tanwan_ll_content_phone"));
        mLinearLayoutContentWechat = view.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(),"id","tanwan_ll_content_wechat"));
        mImageViewOtherWechat = view.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(),"id","tanwan_iv_other_wechat"));
        mImageViewOtherPhone = view.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(),"id","tanwan_iv_other_phone"));
        mImageViewOtherDouyin = view.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(),"id","tanwan_iv_other_douyin"));
        mViewSpace1 = view.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(),"id","tanwan_space_1"));
        mViewSpace2 = view.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(),"id","tanwan_space_2"));
        mCheckBoxAcceptAgreement = view.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(),
                "id",
                "tanwan_cb_accept_agreement"));
        mTextViewAgreementText = view.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(), "id", "tanwan_tv_agreement_text"));
        UserGuidanceUtils.handlerAgreementOnUserGuidance(getActivity(), mTextViewAgreementText);
        // 初始化监听器
        mImageViewOtherWechat.setOnClickListener(this);
        mImageViewOtherPhone.setOnClickListener(this);
        mImageViewOtherDouyin.setOnClickListener(this);
        mTextViewSendCode.setOnClickListener(this);
        mButtonPhoneLogin.setOnClickListener(this);
        mImageViewMoreAccount.setOnClickListener(this);
        mLinearLayoutContentWechat.setOnClickListener(this);
        // 默认登录方式
        selectContent(CONTENT_SHOW_TYPE_PHONE);
        // 初始化倒计时
        mCountDownTimer = new CountDownTimer(mCountDownTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTextViewSendCode.setText(mCountDownTime + " s");
                mCountDownTime--;
            }

            @Override
            public void onFinish() {
                // Restores the full count and re-enables sending so a new code can be requested.
                mCountDownTime = 60;
                mTextViewSendCode.setText("获取验证码");
                mTextViewSendCode.setClickable(true);
                mTextViewSendCode.setTextColor(Color.parseColor("#C30707"));
            }
        };
        // The init response is read back as JSON from shared preferences; an empty value skips the
        // switch handling and all login icons keep the state selectContent gave them.
        String initJson = (String) SPUtils.get(getActivity(), "INITLOGINDATA", "");
        if (!TextUtils.isEmpty(initJson)) {
            InitBean initBean = JsonUtils.fromJson(initJson, InitBean.class);
            if (initBean != null && initBean.getData() != null) {
                mSwitchWXLogin = initBean.getData().getUiConfig().getSwitchWxLogin();
                mSwitchDYLogin = initBean.getData().getUiConfig().getSwitchDyLogin();

                // Hiding either third-party icon also hides both spacer views.
                if (mSwitchWXLogin == 0) {
                    mImageViewOtherWechat.setVisibility(View.GONE);
                    mViewSpace1.setVisibility(View.GONE);
                    mViewSpace2.setVisibility(View.GONE);
                }

                if (mSwitchDYLogin == 0) {
                    mImageViewOtherDouyin.setVisibility(View.GONE);
                    mViewSpace1.setVisibility(View.GONE);
                    mViewSpace2.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initHistoryAccount();
    }

    /**
     * 初始化本地账号信息，布局完成后创建更多帐号弹窗
     */
    private void initHistoryAccount() {
        // Saved phone accounts come from the view model; the first entry prefills the phone field,
        // with the cursor moved to the end of the text.
        mHistoryLoginInfos = viewModel.getInnerLoginPhoneAccount(getActivity());
        if (mHistoryLoginInfos != null && mHistoryLoginInfos.size() > 0) {
            // 如果有登录存储信息，那么显示内容
            mEditTextPhone.setText(mHistoryLoginInfos.get(0).getU());
            mEditTextPhone.setSelection(mEditTextPhone.getText().length());
        }
        // 创建popupwindow的菜单布局
        mLinearLayoutPhoneInput.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mLinearLayoutPhoneInput.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                initAccountListPopupWindow();
            }
        });
    }

    /**
     * 初始化更多信息弹窗菜单
     */
    private void initAccountListPopupWindow() {
        // Popup size comes from the laid-out input row: a 400x80 px row gives a 360x200 px popup
        // (90% of the width, 2.5 times the height).
        mAccountPopupWindow = new AccountPopupWindow(getActivity(), mHistoryLoginInfos, new AccountPopupWindow.AccountPopupWindowCallback() {
            @Override
            public void onDelItem(String name) {
                // The list size is read at callback time. An empty list closes the popup and
                // clears the phone field; otherwise the first remaining account is put into the
                // field.
                if (mHistoryLoginInfos.size() == 0) {
                    // 隐藏帐号选择悬浮框
                    mAccountPopupWindow.dismiss();
                    mEditTextPhone.getText().clear();
                } else {
                    // 隐藏帐号选择悬浮框
                    mAccountPopupWindow.dismiss();
                    // 设置帐号
                    LoginInfo loginInfo = mHistoryLoginInfos.get(0);
                    mEditTextPhone.setText(loginInfo.getU());
                    mEditTextPhone.setSelection(mEditTextPhone.getText().length());
                }
            }

            @Override
            public void onSelected(String name, String pwd) {
                // 隐藏帐号选择悬浮框
                mAccountPopupWindow.dismiss();
                // 设置帐号
                mEditTextPhone.setText(name);
                mEditTextPhone.setSelection(mEditTextPhone.getText().length());
            }
        }, mEditTextPhone.getText().toString(), (int) (mLinearLayoutPhoneInput.getWidth() * 0.9), (int) (mLinearLayoutPhoneInput.getHeight() * 2.5));
    }

    /**
     * 更新切换界面
     */
    private void selectContent(int type) {
        // Each case sets every content panel, switch icon and spacer explicitly, so the result
        // does not depend on which view was shown before.
        switch (type) {
            case CONTENT_SHOW_TYPE_PHONE:
                mLinearLayoutContentPhone.setVisibility(View.VISIBLE);
                mLinearLayoutContentWechat.setVisibility(View.GONE);
                mImageViewOtherPhone.setVisibility(View.GONE);
                mImageViewOtherWechat.setVisibility(View.VISIBLE);
                mImageViewOtherDouyin.setVisibility(View.GONE);
                mViewSpace1.setVisibility(View.GONE);
                mViewSpace2.setVisibility(View.GONE);
                break;

            case CONTENT_SHOW_TYPE_WECHAT:
                mLinearLayoutContentPhone.setVisibility(View.GONE);
                mLinearLayoutContentWechat.setVisibility(View.VISIBLE);
                mImageViewOtherPhone.setVisibility(View.VISIBLE);
                mImageViewOtherWechat.setVisibility(View.GONE);
                mImageViewOtherDouyin.setVisibility(View.GONE);
                mViewSpace1.setVisibility(View.GONE);
                mViewSpace2.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mImageViewOtherWechat) {
            // 切换到微信登录界面
            selectContent(CONTENT_SHOW_TYPE_WECHAT);
        } else if (v == mImageViewOtherPhone) {
            // 切换到手机登录界面
            selectContent(CONTENT_SHOW_TYPE_PHONE);
        } else if (v == mImageViewOtherDouyin) {
            // 切换到抖音登录界面
            selectContent(CONTENT_SHOW_TYPE_DOUYIN);
        } else if (v == mTextViewSendCode) {
            // 发送验证码
            if (TextUtils.isEmpty(mEditTextPhone.getText().toString())) {
                ToastUtils.toastShow(getActivity(), "请输入手机号码。");
            } else {
                mTextViewSendCode.setClickable(false);
                viewModel.sendCode(mEditTextPhone.getText().toString());
                ShLoadingDialog.showDialogForLoading(getActivity());
            }
        } else if (v == mButtonPhoneLogin) {
            // 手机登录
            if (!mCheckBoxAcceptAgreement.isChecked()) {
                ToastUtils.toastShow(getActivity(), "请先阅读并同意用户及隐私协议。");
            } else if (TextUtils.isEmpty(mEditTextPhone.getText().toString()) || TextUtils.isEmpty(mEditTextVerifyCode.getText().toString())) {
                ToastUtils.toastShow(getActivity(), "请输入手机号码和验证码。");
            } else {
                viewModel.verifyCodeAndLogin(mEditTextPhone.getText().toString(), mEditTextVerifyCode.getText().toString(), mVerifyCodeSessionId);
                ShLoadingDialog.showDialogForLoading(getActivity());
            }
        } else if (v == mImageViewMoreAccount) {
            // 显示更多帐号
            if (mAccountPopupWindow != null && mHistoryLoginInfos.size() > 0) {
                mAccountPopupWindow.showAsDropDown(mLinearLayoutPhoneInput, (int) (mLinearLayoutPhoneInput.getWidth() * 0.05), 0);
            }
        } else if (v == mLinearLayoutContentWechat) {
            // 微信登录
            if (!mCheckBoxAcceptAgreement.isChecked()) {
                ToastUtils.toastShow(getActivity(), "请先阅读并同意用户及隐私协议");
            } else {
                // WeChat login goes straight to the connect SDK's third-party helper rather than
                // through the view model, and no loading dialog is shown for it.
                ShConnectSDK.getInstance().getThirdLoginHelper(AbstractThirdLoginHelper.TYPE_WECHAT).login(getActivity());
            }
        }

    }

    @Override
    protected XGameLoginViewModel provide() {
        // The view model is given this dialog so it can reach the dialog while handling requests.
        return new XGameLoginViewModel(this);
    }

    /**
     * 发送验证码成功
     */
    public void sendCodeSuccess(BaseDataV2 dataV2) {
        // Closes the loading dialog opened in onClick, shows the server message and keeps the
        // session id for the login request.
        ShLoadingDialog.cancelDialogForLoading();
        ToastUtils.toastShow(getActivity(), dataV2.getErrorMessage());
        mVerifyCodeSessionId = dataV2.getSessionId();
        // The timer exists only after initView. The first label is set here so the count shows at
        // once, and the link stays unclickable until onFinish.
        if (mCountDownTimer != null) {
            mTextViewSendCode.setText(mCountDownTime + " s");
            mTextViewSendCode.setTextColor(Color.parseColor("#C30707"));
            mTextViewSendCode.setClickable(false);
            mCountDownTimer.start();
        }
    }

    /**
     * 发送验证码失败
     */
    public void sendCodeFail(int code, String message) {
        ShLoadingDialog.cancelDialogForLoading();
        // The failure toast shows the code and message in brackets, for example [1001:timeout],
        // and the send link is enabled again so the user can retry.
        ToastUtils.toastShow(getActivity(), "发送验证码失败：[" + code + ":" + message + "]");
        mTextViewSendCode.setClickable(true);
    }

    /**
     * 手机登录成功
     */
    public void phoneLoginSuccess(LoginInfoBean loginInfoBean) {
        ShLoadingDialog.cancelDialogForLoading();
        // The auto-login flag is stored before the data check, so it is set even when the response
        // carries no data.
        SPUtils.put(getActivity(), "isautologin", true);
        if (loginInfoBean.getData() != null) {
            //保存用户名和密码
            LoginInfoUtils.addLoginInfoToSDCard(getActivity(), loginInfoBean.getData().getUname(), loginInfoBean.getData().getPwd(), true);
            //赋值并存储
            ShBaseInfo.gSessionObj.setInfoBean(getActivity(), loginInfoBean);
            //账号登录成功后，启动浮标
            ShLoginControl.getInstance().startFloatViewService(getActivity(), loginInfoBean.getData().getUname(), loginInfoBean.getData().getPwd(), true, "1", loginInfoBean.getData().getCancelResetLogin(), loginInfoBean.getData().getCancelResetMsg(), loginInfoBean.getData().isFcm());
            // A reg value of 1 marks a newly created account, which also sends a registration
            // report with the name and uid.
            if (loginInfoBean.getData().getReg() == 1) {//获取用户返回数据注册状态
                //注册成功
                LogReportUtils.getDefault().onRegisterReport(loginInfoBean.getData().getUname(), loginInfoBean.getData().getUid() + "");
            }
        }
    }

    /**
     * 手机登录失败
     */
    public void phoneLoginFail(int code, String message) {
        ShLoadingDialog.cancelDialogForLoading();
        // Builds one message from the fixed text, the error code and the server message; it is
        // used by both the dialog and the fallback toast.
        String shoeMsg = "亲爱的玩家，您好！登录异常，如有需要请联系客服\n错误码：" + code + "\n" + message;
        //讲错误展示弹窗
        try {
            ShCommomDialog.getDefault().setContent(shoeMsg).setDiaCancelable(true).setShowOneBtn(true).setLiftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        ShCommomDialog.getDefault().dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).show(getActivity().getFragmentManager(), "onAuthResult");
        } catch (Exception e) {
            // If showing the shared common dialog throws, the same text is shown as a toast so the
            // error is not lost.
            ToastUtils.toastShow(getActivity(), shoeMsg);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        int wid;
        DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dmDisplayMetrics);
        // Sets the window width from the tw_dp_330 dimension resource with wrap-content height;
        // this runs in onStart because the dialog window exists by then. Touching outside the
        // dialog does not close it.
        if (getDialog() != null && getDialog().getWindow() != null) {
            wid = ShUtils.addRInfo(getActivity(), "dimen", "tw_dp_330");
            int widthPix = (int) getActivity().getResources().getDimension(wid);
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().getWindow().setLayout(widthPix, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the timer and clears the field so no tick updates the label after the dialog is
        // destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }

        // Closes the accounts popup if it was built, since it is a separate window from the
        // dialog.
        if (mAccountPopupWindow != null) {
            mAccountPopupWindow.dismiss();
        }
    }
}
