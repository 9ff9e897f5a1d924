/*
 * Drives the SDK login flow. login, twTencentLogin and qudao_login either start a
 * stored-credential auto-login through ShSwiAccountLoadingPop or add a login dialog fragment under
 * the tag "logindialog". Every successful path shown ends in startFloatViewService, which reads
 * the session in ShBaseInfo.gSessionObj, so callers must set that session first, as
 * prepareStartFloatViewService and the login callbacks do. startFloatViewService then closes the
 * loading and login dialogs, may save credentials, shows a welcome toast and hands a JSON login
 * payload to the plugin result listener. One lazily built instance keeps the auto-login popup
 * between calls.
 */
package com.sh.gamesdk.internal.user;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sh.gamesdk.base.dialog.BaseDialogFragment;
import com.sh.gamesdk.base.dialog.ShCommomDialog;
import com.sh.gamesdk.data.source.access.AccessRepository;
import com.sh.gamesdk.dialog.ShAuthenticationNoticeDialog;
import com.sh.gamesdk.dialog.ShLoginDialog_qudao;
import com.sh.gamesdk.dialog.ShLoginDialog_tencent;
import com.sh.gamesdk.dialog.callback.TwSwiAccountCallBack;
import com.sh.gamesdk.floatView.ShFloatView;
import com.sh.gamesdk.manager.ChannelControlManager;
import com.sh.gamesdk.net.model.DialogDataTipsBean;
import com.sh.gamesdk.net.model.InitBean;
import com.sh.gamesdk.net.model.LoginInfoBean;
import com.sh.gamesdk.net.model.LoginReturn;
import com.sh.gamesdk.popwindows.ShSwiAccountLoadingPop;
import com.sh.gamesdk.statistics.util.ToastUtils;
import com.sh.gamesdk.statistics.util.Util;
import com.sh.gamesdk.status.ShBaseInfo;
import com.sh.gamesdk.utils.CommonFunctionUtils;
import com.sh.gamesdk.utils.JsonUtils;
import com.sh.gamesdk.utils.LogUtil;
import com.sh.gamesdk.utils.LoginInfoUtils;
import com.sh.gamesdk.utils.SPUtils;
import com.sh.gamesdk.utils.ShHttpUtils;
import com.sh.gamesdk.utils.ShUtils;
import com.sh.gamesdk.widget.ShLoadingDialog;
import com.sh.sdk.connect.ShConnectSDK;
import com.sh.sdk.plugin.SDKPlugin;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ShLoginControl {

    /**
     * Created on the first getInstance call and returned to every later caller; creation is not
     * synchronized.
     */
    private static ShLoginControl mLoginControl = null;
    /**
     * Kept across initAutoLogin calls and rebuilt only when it is bound to a different activity.
     */
    private ShSwiAccountLoadingPop mShSwiAccountLoadingPop;


    public static ShLoginControl getInstance() {
        if (mLoginControl == null) {
            mLoginControl = new ShLoginControl();
        }
        return mLoginControl;
    }

    /**
     * Turns a phone-number login response into the session. The maps mirror the JSON shape
     * LoginInfoBean reads (sessionId plus a data object), and the JSON round trip converts them
     * into that bean. fcm is forced to true and isAdult is passed as true, so this path never
     * opens the authentication dialog.
     */
    public void prepareStartFloatViewService(final Activity activity, final String account, final String password, final boolean isSave, final String channelId, LoginReturn loginReturn) {
        // v1 手机号登录：先把返回存为当前会话，再走登录成功流程
        Map<String, Object> data = new HashMap<>();
        data.put("uid", loginReturn.getUid());
        data.put("uname", loginReturn.getUname());
        data.put("fcm", true);
        data.put("reg", loginReturn.getReg());
        Map<String, Object> bean = new HashMap<>();
        bean.put("sessionId", loginReturn.getSessionid());
        bean.put("data", data);
        // Must run before startFloatViewService, which reads uname and sessionid from gSessionObj
        // to build the login payload.
        ShBaseInfo.gSessionObj.setInfoBean(activity, JsonUtils.fromJson(JsonUtils.toJson(bean), LoginInfoBean.class));
        startFloatViewService(activity, account, password, isSave, channelId, loginReturn.getCancel_reset_login(), loginReturn.getCancel_reset_msg(), true);
    }

    /**
     * Shows a one-button notice with the server's message; the left button text and click listener
     * are set, and clicking only dismisses the dialog.
     */
    public void showDataTipsDialog(final Activity activity, DialogDataTipsBean dataTips) {
        final ShCommomDialog shCommomDialog = new ShCommomDialog();
        shCommomDialog.setShowOneBtn(true);
        //设置直接退出
        shCommomDialog.setDisplayType(1);
        shCommomDialog.setContentTextSize(12);
        shCommomDialog.setContent(dataTips.getMsge());
        //取消文字
        shCommomDialog.setLeftBtnText(dataTips.getButton().getUser_back());
        shCommomDialog.setLiftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //取消
                shCommomDialog.dismiss();
            }
        });
        shCommomDialog.show(activity.getFragmentManager(), "loginCommonDialog");

    }

    /**
     * isAdult false adds the authentication dialog after the login result has been delivered to
     * the plugin listener.
     */
    public void startFloatViewService(Activity activity, String account, String password, boolean isSave, String channelId, int cancel_reset_login, String cancel_reset_msg, boolean isAdult) {
        // Stops silently when the activity is gone, since every later step shows UI or uses its
        // fragment manager; isDestroyed is only consulted above API 17 because && binds tighter
        // than ||.
        if ((activity == null) || activity.isFinishing() || Build.VERSION.SDK_INT > 17 && activity.isDestroyed()) {
            return;
        }
        //个人信息认证
        if (ShBaseInfo.gSessionObj != null) {
            // fcm is held as a string: an empty value maps to code 0, otherwise it is parsed, e.g.
            // "1" gives 1, and a non-numeric value throws NumberFormatException out of this
            // method.
            ShConnectSDK.getInstance().getAuthenticationBean().setCode(TextUtils.isEmpty(ShBaseInfo.gSessionObj.getFcm()) ? 0 : Integer.parseInt(ShBaseInfo.gSessionObj.getFcm()));
            ShConnectSDK.getInstance().getAuthenticationBean().setAge(ShBaseInfo.gSessionObj.getAge());
        }
        final String mAgentId = CommonFunctionUtils.getAgentId(activity);
        final String mSiteId = CommonFunctionUtils.getSiteId(activity);

        ShAuthenticationNoticeDialog.checkAuthenticationAfterLogin(activity);

        LogUtil.i("mAgentId = " + mAgentId);
        LogUtil.i("mSiteId = " + mSiteId);
        final String mDeviceId = Util.getDeviceParams(activity);
        ShLoadingDialog.cancelDialogForLoading();
        // Closes any login dialog registered under "logindialog"; dismissAllowingStateLoss avoids
        // an exception if the activity has already saved its state.
        BaseDialogFragment loginDialog = (BaseDialogFragment) activity.getFragmentManager().findFragmentByTag("logindialog");
        if (loginDialog != null) {
            loginDialog.dismissAllowingStateLoss();
        }
        //判断如果是渠道服的话则保存登录状态
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password) && (channelId.equals("1") || channelId.equals("68") || ChannelControlManager.getChannleConfigured() == 1)) {
            LogUtil.e("save account");
            LoginInfoUtils.addLoginInfoToSDCard(activity, account, password, isSave);
        }

        // The layout and view id are looked up by resource name at runtime, so both names must
        // exist in the packaged resources.
        View view = LayoutInflater.from(activity).inflate(ShUtils.addRInfo(activity, "layout", "sh_dialog_swiaccountloading"), null);
        TextView tanwan_tv_loading_text = (TextView) view.findViewById(ShUtils.addRInfo(activity, "id", "tanwan_tv_loading_text"));
        tanwan_tv_loading_text.setText("亲爱的" + account + ",欢迎回来。");
        Toast toast = new Toast(activity);
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
        // Reads the session the caller stored, so gSessionObj must already hold the new login; the
        // listener receives this JSON together with the channel id.
        String result = getTanwanLoginParam(ShBaseInfo.gSessionObj.getUname(), ShBaseInfo.gSessionObj.getSessionid(), mDeviceId, mAgentId, mSiteId);
        SDKPlugin.getInstance().getPluginResultListener().onLoginSuccess(result, channelId);
        //「未实名」认证弹窗
        if (!isAdult) {
            AuthenticationDialog authenticationDialog = AuthenticationDialog.newInstance("");
            authenticationDialog.show(activity.getFragmentManager(), "authenticationDialog");
        }
    }


    /**
     * Builds a flat JSON object, e.g.
     * {"openid":"user1","sessionid":"abc","uuid":...,"agent_id":...,"site_id":...,"platflag":"1"}.
     * The catch covers the checked JSONException from put; on failure the keys added so far are
     * still returned.
     */
    private String getTanwanLoginParam(String userName, String sessionId, String deviceid, String agentId, String siteId) {
        JSONObject ext = new JSONObject();
        try {
            ext.put("openid", userName);
            ext.put("sessionid", sessionId);
            ext.put("uuid", deviceid);
            ext.put("agent_id", agentId);
            ext.put("site_id", siteId);
            ext.put("platflag", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ext.toString();
    }


    /**
     * Logs in with the given credentials through AccessRepository; context must be an Activity
     * because the success path casts it. isInput marks a typed login: it sets the registration
     * flag before the session is stored and shows RegisterSuccessDialog afterwards. Failures only
     * toast the server message.
     */
    public void startAutoLogin(final Context context, final String account, final String password, final boolean isInput, final String channelId) {
        String s = SPUtils.get(ShBaseInfo.gContext, "sessionid", "") + "";
        try {
            AccessRepository.provide().loginByAccount(account, password, new com.sh.gamesdk.data.source.access.Contract.LoginCallback() {
                @Override
                public void onLoginSuccess(LoginInfoBean response) {
                    if (isInput) {
                        //	登录，注册，自动转换绑定-》判断认证设置弹框
                        ShAuthenticationNoticeDialog.isRegister = true;
                    }
                    // The session is stored before startFloatViewService, which reads it to build
                    // the login payload.
                    ShBaseInfo.gSessionObj.setInfoBean(context, response);
                    startFloatViewService((Activity) context, account, password, true, channelId, response.getData().getCancelResetLogin(), response.getData().getCancelResetMsg(), response.getData().isFcm());
                    if (isInput) {
                        RegisterSuccessDialog.startDialog((Activity) context, account, password, response.getData().getUname(), response.getData().getUid() + "");
                    }
                }

                @Override
                public void onLoginFail(int ret_status, String ret_msg, String act, String pack) {
                    ToastUtils.toastShow(ShBaseInfo.gContext, ret_msg);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Auto-login runs only when the isautologin flag is true and both the stored account and
     * password are non-empty; e.g. a cleared password falls back to the dialog. The float view is
     * torn down first in either case.
     */
    public void login(final Activity activity, String channelId) {

        LogUtil.e("twlogincontrol  login");
        ShFloatView.getInstance().onDestroyFloatView();
        if ((Boolean) SPUtils.get(activity, "isautologin", false)
                && !TextUtils.isEmpty(ShUtils.getStringKeyForValue(activity, "sh_account")) && !TextUtils.isEmpty(ShUtils.getStringKeyForValue(activity, "sh_password"))) {

            initAutoLogin(activity, channelId);

        } else {
            FragmentManager fragmentManager = activity.getFragmentManager();
            BaseDialogFragment loginDialog = ObtainTwLoginDialog(fragmentManager, activity);
            showLoginDialog(fragmentManager, loginDialog);

            // Reads the cached init response after the dialog is shown; parse or missing-field
            // errors are caught and printed, so they never stop the dialog.
            String logindata = (String) SPUtils.get(activity, "INITLOGINDATA", "");
            try {
                if (!TextUtils.isEmpty(logindata)) {
                    InitBean initBean = JsonUtils.fromJson(logindata, InitBean.class);
                    //判断用户是否隐藏该功能
                    boolean RegHidden = initBean != null && initBean.getData().getUiConfig().getRegHidden() == 1;

                    //判断是否选中了一键登录
                    boolean isOneClickLog = initBean != null && initBean.getData().getUiConfig().getOnceLoginData().getOnceLoginStatus() == 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Reuses a dialog already registered under "logindialog" so repeated calls do not stack
     * dialogs. A new one is XGameLoginDialog when third-party login is enabled, otherwise
     * LoginDialog, and is cancelable unless the SH_LOGIN_UNCANCELABLE metadata is true; a reused
     * dialog keeps its earlier setting.
     */
    private BaseDialogFragment ObtainTwLoginDialog(FragmentManager fragmentManager, Activity activity) {
        BaseDialogFragment loginDialog = (BaseDialogFragment) fragmentManager.findFragmentByTag("logindialog");
        if (loginDialog == null) {
            if (ShConnectSDK.getInstance().isHasThirdLogin()) {
                loginDialog = new XGameLoginDialog();
            } else {
                loginDialog = new LoginDialog();
            }
            boolean unCancelable = ShHttpUtils.getBooleanFromMateData(activity, "SH_LOGIN_UNCANCELABLE");
            loginDialog.setCancelable(!unCancelable);
        }

        return loginDialog;
    }

    public void showDeviceAuthDialog(final Activity activity, String account, String password, boolean isSave, String channelId, int cancel_reset_login, String cancel_reset_msg) {
    }


    /**
     * Same decision as login, but the dialog is always ShLoginDialog_tencent and no init data is
     * read.
     */
    public void twTencentLogin(final Activity activity, final String channelId) {

        ShFloatView.getInstance().onDestroyFloatView();
        if ((Boolean) SPUtils.get(activity, "isautologin", false)
                && !TextUtils.isEmpty(ShUtils.getStringKeyForValue(activity, "sh_account")) && !TextUtils.isEmpty(ShUtils.getStringKeyForValue(activity, "sh_password"))) {
            initAutoLogin(activity, channelId);
        } else {
            FragmentManager fragmentManager = activity.getFragmentManager();
            BaseDialogFragment loginDialog = (BaseDialogFragment) fragmentManager.findFragmentByTag("logindialog");
            if (loginDialog == null) {
                loginDialog = new ShLoginDialog_tencent();
                boolean unCancelable = ShHttpUtils.getBooleanFromMateData(activity, "SH_LOGIN_UNCANCELABLE");
                loginDialog.setCancelable(!unCancelable);
            }
            showLoginDialog(fragmentManager, loginDialog);
        }
    }


    /**
     * Same decision as twTencentLogin, using ShLoginDialog_qudao instead.
     */
    public void qudao_login(final Activity activity, final String channelId) {
        ShFloatView.getInstance().onDestroyFloatView();  //首先隐藏浮标
        LogUtil.i(SPUtils.get(activity, "isautologin", false) + "----" + ShUtils.getStringKeyForValue(activity, "sh_account"));
        if ((Boolean) SPUtils.get(activity, "isautologin", false)
                && !TextUtils.isEmpty(ShUtils.getStringKeyForValue(activity, "sh_account")) && !TextUtils.isEmpty(ShUtils.getStringKeyForValue(activity, "sh_password"))) {
            initAutoLogin(activity, channelId);
        } else {
            FragmentManager fragmentManager = activity.getFragmentManager();
            BaseDialogFragment loginDialog = (BaseDialogFragment) fragmentManager.findFragmentByTag("logindialog");
            if (loginDialog == null) {
                loginDialog = new ShLoginDialog_qudao();
                boolean unCancelable = ShHttpUtils.getBooleanFromMateData(activity, "SH_LOGIN_UNCANCELABLE");
                loginDialog.setCancelable(!unCancelable);
            }
            showLoginDialog(fragmentManager, loginDialog);
        }
    }

    /**
     * Adds the dialog only if it is not already added, visible or being removed, which prevents a
     * second add under the same tag. Both branches attach it synchronously:
     * commitNowAllowingStateLoss on API 24 and up, otherwise a commit followed by
     * executePendingTransactions, so a later findFragmentByTag sees it.
     */
    private void showLoginDialog(FragmentManager fragmentManager, BaseDialogFragment loginDialog) {
        if (loginDialog != null && !loginDialog.isAdded() && !loginDialog.isVisible() && !loginDialog.isRemoving()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fragmentManager.beginTransaction().add(loginDialog, "logindialog").commitNowAllowingStateLoss();
            } else {
                fragmentManager.beginTransaction().add(loginDialog, "logindialog").commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }
        }
    }

    /**
     * Shows the auto-login popup, which settles the outcome through two callbacks: timeOutLogin
     * logs in with the stored credentials, and swiAccount drops back to manual login.
     */
    private void initAutoLogin(final Activity activity, final String channelId) {
        if (activity == null || activity.isFinishing()) return;
        // A popup whose content view belongs to another activity is replaced, so the popup
        // attaches to the current window.
        if (mShSwiAccountLoadingPop == null || mShSwiAccountLoadingPop.getContentView().getContext() != activity) {
            mShSwiAccountLoadingPop = new ShSwiAccountLoadingPop(activity);
        }
        // Returning while the popup is showing keeps a repeated login call from starting a second
        // login.
        if (mShSwiAccountLoadingPop.isShowing()) return;
        mShSwiAccountLoadingPop.setTwSwiAccountCallBack(new TwSwiAccountCallBack() {

            @Override
            public void timeOutLogin() {
                final String uname = ShUtils.getStringKeyForValue(activity, "sh_account");
                final String pwd = ShUtils.getStringKeyForValue(activity, "sh_password");
                AccessRepository.provide().loginByAccount(uname, pwd, new com.sh.gamesdk.data.source.access.Contract.LoginCallback() {
                    @Override
                    public void onLoginSuccess(LoginInfoBean loginInfoBean) {
                        ShBaseInfo.gSessionObj.setInfoBean(activity, loginInfoBean);
                        startFloatViewService(activity, uname, pwd, true, channelId, loginInfoBean.getData().getCancelResetLogin(), loginInfoBean.getData().getCancelResetMsg(), loginInfoBean.getData().isFcm());
                    }

                    @Override
                    public void onLoginFail(int ret_status, String ret_msg, String act, String pack) {
                        // On failure the loading dialog is closed and the message shown before
                        // switching to manual login.
                        ShLoadingDialog.cancelDialogForLoading();
                        ToastUtils.toastShow(activity, ret_msg);
                        swiAccount();
                    }
                });

            }

            @Override
            public void swiAccount() {
                ShFloatView.getInstance().onDestroyFloatView();
                // The flag is cleared before calling login; otherwise login would see auto-login
                // enabled and reopen this popup instead of the dialog.
                SPUtils.put(activity.getApplication(), "isautologin", false);
                login(activity, channelId);
            }
        });
        mShSwiAccountLoadingPop.setOutsideTouchable(false);
        mShSwiAccountLoadingPop.showPop();
    }
}
