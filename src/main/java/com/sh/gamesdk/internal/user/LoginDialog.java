/*
 * A default login screen that switches between three panels inside one dialog: account and
 * password login, account registration, and a phone-code login view built in code. Each action
 * first shows a loading dialog, then calls AccessRepository and finishes in its callback. A login
 * can succeed yet still need verification, which opens LoginErrorHandleDialog. Other successful
 * logins, including one right after quick registration, go through loginSuccess, which sets the
 * auto-login flag, stores the session and hands off to ShLoginControl. Plain registration instead
 * ends in ShControlCenter.registerSuccess.
 */
package com.sh.gamesdk.internal.user;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.gamesdk.base.dialog.BaseDialogFragment;
import com.sh.gamesdk.data.source.access.AccessRepository;
import com.sh.gamesdk.data.source.access.Contract;
import com.sh.gamesdk.dialog.ShAuthenticationNoticeDialog;
import com.sh.gamesdk.dialog.ShRegisterQuickDialog;
import com.sh.gamesdk.login.ShLoginByPhoneNunView;
import com.sh.gamesdk.net.model.FastRegisterBean;
import com.sh.gamesdk.net.model.LoginInfoBean;
import com.sh.gamesdk.net.model.RegisterBean;
import com.sh.gamesdk.statistics.util.ToastUtils;
import com.sh.gamesdk.status.ShBaseInfo;
import com.sh.gamesdk.utils.SPUtils;
import com.sh.gamesdk.utils.ShUtils;
import com.sh.gamesdk.widget.ShLoadingDialog;

/**
 * 默认登录界面（未配置第三方登录时）：账号密码登录、注册、一键注册、手机验证码登录。
 * 账号需验证（返回 data.dialog）时打开 LoginErrorHandleDialog。
 */
public class LoginDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Account, register and phone panels; showPanel keeps exactly one of the three visible.
     */
    private LinearLayout mLinearLayoutAccount;
    private LinearLayout mLinearLayoutRegister;
    private LinearLayout mLinearLayoutPhone;
    private EditText mEditTextAccount;
    private EditText mEditTextPassword;
    private EditText mEditTextRegAccount;
    private EditText mEditTextRegPassword;
    private Button mButtonLogin;
    private Button mButtonRegister;
    private TextView mTextViewRegister;
    private TextView mTextViewQuickRegister;
    private TextView mTextViewPhoneLogin;
    private TextView mTextViewBackFromRegister;
    private TextView mTextViewBackFromPhone;

    @Override
    public String getLayoutId() {
        return "sh_dialog_login";
    }

    @Override
    public void initView(View view) {
        // IDs are looked up by resource name at runtime through ShUtils.addRInfo, so each name
        // must exist in the host's layout resources or findViewById returns null and the listener
        // setup below fails.
        mLinearLayoutAccount = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "sh_ll_account"));
        mLinearLayoutRegister = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "sh_ll_register"));
        mLinearLayoutPhone = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "sh_ll_phone"));
        mEditTextAccount = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "sh_et_account"));
        mEditTextPassword = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "sh_et_password"));
        mEditTextRegAccount = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "sh_et_reg_account"));
        mEditTextRegPassword = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "sh_et_reg_password"));
        mButtonLogin = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "sh_btn_login"));
        mButtonRegister = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "sh_btn_register"));
        mTextViewRegister = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "sh_tv_register"));
        mTextViewQuickRegister = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "sh_tv_quick_register"));
        mTextViewPhoneLogin = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "sh_tv_phone_login"));
        mTextViewBackFromRegister = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "sh_tv_back_from_register"));
        mTextViewBackFromPhone = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "sh_tv_back_from_phone"));
        // The phone login UI is not in the layout: a new ShLoginByPhoneNunView is built and added
        // to this container each time initView runs.
        FrameLayout phoneContainer = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "sh_fl_phone"));
        phoneContainer.addView(new ShLoginByPhoneNunView(getActivity()));

        mButtonLogin.setOnClickListener(this);
        mButtonRegister.setOnClickListener(this);
        mTextViewRegister.setOnClickListener(this);
        mTextViewQuickRegister.setOnClickListener(this);
        mTextViewPhoneLogin.setOnClickListener(this);
        mTextViewBackFromRegister.setOnClickListener(this);
        mTextViewBackFromPhone.setOnClickListener(this);
    }

    /**
     * Compares by reference, so passing any view other than the three panels hides all of them.
     */
    private void showPanel(View panel) {
        mLinearLayoutAccount.setVisibility(panel == mLinearLayoutAccount ? View.VISIBLE : View.GONE);
        mLinearLayoutRegister.setVisibility(panel == mLinearLayoutRegister ? View.VISIBLE : View.GONE);
        mLinearLayoutPhone.setVisibility(panel == mLinearLayoutPhone ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == mButtonLogin) {
            // Only the account is trimmed; spaces in the password are kept and sent as typed.
            accountLogin(mEditTextAccount.getText().toString().trim(), mEditTextPassword.getText().toString());
        } else if (v == mButtonRegister) {
            register(mEditTextRegAccount.getText().toString().trim(), mEditTextRegPassword.getText().toString());
        } else if (v == mTextViewQuickRegister) {
            quickRegister();
        } else if (v == mTextViewRegister) {
            showPanel(mLinearLayoutRegister);
        } else if (v == mTextViewPhoneLogin) {
            showPanel(mLinearLayoutPhone);
        } else if (v == mTextViewBackFromRegister || v == mTextViewBackFromPhone) {
            showPanel(mLinearLayoutAccount);
        }
    }

    /**
     * 账号密码登录
     */
    private void accountLogin(final String account, final String password) {
        // Empty or whitespace-only account, or empty password, stops here before any loading
        // dialog or request.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            ToastUtils.toastShow(getActivity(), "请输入账号和密码。");
            return;
        }
        // The Activity is captured now so the callbacks below use it even if the fragment has been
        // detached and getActivity() would return null by then.
        final Activity activity = getActivity();
        ShLoadingDialog.showDialogForLoading(activity, "登录中...", true);
        AccessRepository.provide().loginByAccount(account, password, new Contract.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginInfoBean loginInfoBean) {
                // A success response whose data carries a dialog means the server wants extra
                // verification; account and password are passed on so the next dialog can log in
                // again with them.
                if (loginInfoBean.getData() != null && loginInfoBean.getData().getDialog() != null) {
                    // 账号需验证：短信或身份证验证后重新登录
                    ShLoadingDialog.cancelDialogForLoading();
                    LoginErrorHandleDialog errorHandleDialog = new LoginErrorHandleDialog();
                    errorHandleDialog.setData(account, password, loginInfoBean.getData().getDialog());
                    errorHandleDialog.show(activity.getFragmentManager(), "loginErrorHandleDialog");
                    return;
                }
                // On a plain success the loading dialog is not cancelled here.
                loginSuccess(activity, password, loginInfoBean);
            }

            @Override
            public void onLoginFail(int code, String msg, String url, String params) {
                ShLoadingDialog.cancelDialogForLoading();
                ToastUtils.toastShow(activity, msg);
            }
        });
    }

    /**
     * 注册后自动登录，弹出注册成功界面
     */
    private void register(final String account, final String password) {
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            ToastUtils.toastShow(getActivity(), "请输入账号和密码。");
            return;
        }
        final Activity activity = getActivity();
        ShLoadingDialog.showDialogForLoading(activity, "注册中...", true);
        AccessRepository.provide().register(account, password, new Contract.RegisterCallback() {
            @Override
            public void onRegistered(RegisterBean registerBean) {
                ShLoadingDialog.cancelDialogForLoading();
                // Auto-login is switched on before registerSuccess, in the same way as
                // loginSuccess does.
                SPUtils.put(activity, "isautologin", true);
                // Account and password are the values typed into the register panel, not values
                // returned by the server.
                ShControlCenter.getInstance().registerSuccess(activity, account, password, true, "1");
            }

            @Override
            public void onDataNotAvailable(int code, String msg) {
                ShLoadingDialog.cancelDialogForLoading();
                ToastUtils.toastShow(activity, msg);
            }
        });
    }

    /**
     * 一键注册：服务端生成账号密码，登录后弹出快速注册成功界面
     */
    private void quickRegister() {
        // Takes no input: the server returns both the username and the password.
        final Activity activity = getActivity();
        ShLoadingDialog.showDialogForLoading(activity, "注册中...", true);
        AccessRepository.provide().loadRandomAccount(new Contract.GetAccessCallback() {
            @Override
            public void onRandomAccessLoaded(FastRegisterBean fastRegisterBean) {
                final String account = fastRegisterBean.getData().getUname();
                final String password = fastRegisterBean.getData().getPwd();
                // The generated account is logged in at once with the returned credentials; a
                // failure here shows only the login message and leaves the account already
                // created.
                AccessRepository.provide().loginByAccount(account, password, new Contract.LoginCallback() {
                    @Override
                    public void onLoginSuccess(LoginInfoBean loginInfoBean) {
                        // 实名提示等快速注册界面关闭后再检查
                        ShAuthenticationNoticeDialog.isRegister = true;
                        loginSuccess(activity, password, loginInfoBean);
                        // Runs after loginSuccess, so the session is stored before the
                        // quick-register result dialog opens; the uid is turned into a String by
                        // concatenating it with "".
                        ShRegisterQuickDialog.startDialog(activity, account, password, loginInfoBean.getData().getUname(), loginInfoBean.getData().getUid() + "");
                    }

                    @Override
                    public void onLoginFail(int code, String msg, String url, String params) {
                        ShLoadingDialog.cancelDialogForLoading();
                        ToastUtils.toastShow(activity, msg);
                    }
                });
            }

            @Override
            public void onDataNotAvailable(int code, String msg) {
                ShLoadingDialog.cancelDialogForLoading();
                ToastUtils.toastShow(activity, msg);
            }
        });
    }

    /**
     * 保存会话，交给 ShLoginControl（保存账号、关闭本界面、通知登录成功）
     */
    private void loginSuccess(Activity activity, String password, LoginInfoBean loginInfoBean) {
        // Assumes getData() is non-null; callers reach this only from a success callback.
        LoginInfoBean.Data data = loginInfoBean.getData();
        SPUtils.put(activity, "isautologin", true);
        // The session is stored before ShLoginControl runs, so anything it reads from
        // ShBaseInfo.gSessionObj already sees the new login.
        ShBaseInfo.gSessionObj.setInfoBean(activity, loginInfoBean);
        // The constant true and "1" are passed through unchanged, the same as in registerSuccess,
        // together with the cancel-reset and fcm fields from the response.
        ShLoginControl.getInstance().startFloatViewService(activity, data.getUname(), password, true, "1",
                data.getCancelResetLogin(), data.getCancelResetMsg(), data.isFcm());
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists only once the dialog is started, so sizing happens here and not in
        // initView.
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The width comes from a dimen resource, converted to pixels by getDimension; the
            // height wraps the visible panel.
            int widthPix = (int) getActivity().getResources().getDimension(ShUtils.addRInfo(getActivity(), "dimen", "tw_dp_330"));
            // Touching outside does not close the dialog; it can still be closed by other means
            // such as the back key.
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().getWindow().setLayout(widthPix, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
