/*
 * Implements the PluginListener callbacks with the SDK's own dialogs. Simple messages go through
 * one single-button helper, while login, pay, user center, phone binding, authentication and
 * floating-view calls are forwarded to existing controllers. Agreement and permissions form a
 * chain: showAgreement waits for acceptance, which triggers applyPermission, and its completion
 * reports onAgreementAndPermissionSuccess. Outcomes the plugin produces itself, such as account
 * deletion, go back through pluginResultListener.
 */
package com.sh.gamesdk.plugin;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.sh.game.sdk.ShPayParams;
import com.sh.gamesdk.base.dialog.ShCommomDialog;
import com.sh.gamesdk.data.source.access.AccessRepository;
import com.sh.gamesdk.data.source.access.Contract;
import com.sh.gamesdk.dialog.ShBindingPhoneDialog;
import com.sh.gamesdk.floatView.ShFloatView;
import com.sh.gamesdk.internal.user.AuthenticationDialog;
import com.sh.gamesdk.internal.user.ShControlCenter;
import com.sh.gamesdk.internal.user.ShLoginControl;
import com.sh.gamesdk.internal.usercenter.UserCenterDialog;
import com.sh.gamesdk.manager.ChannelControlManager;
import com.sh.gamesdk.net.model.AnnouncementBean;
import com.sh.gamesdk.net.model.AntiOauthContent;
import com.sh.gamesdk.net.model.BaseDataV2;
import com.sh.gamesdk.net.model.InitBeforeBean;
import com.sh.gamesdk.net.model.LoginInfoBean;
import com.sh.gamesdk.net.model.ShOrder;
import com.sh.gamesdk.net.model.ShUser;
import com.sh.gamesdk.net.model.VersionUpdateBean;
import com.sh.gamesdk.permissions.Permission;
import com.sh.gamesdk.permissions.Permissions;
import com.sh.gamesdk.permissions.PermissionsObserver;
import com.sh.gamesdk.status.ShBaseInfo;
import com.sh.gamesdk.utils.Constants;
import com.sh.gamesdk.versionupdates.UpdateDialog;
import com.sh.sdk.plugin.PluginListener;

/**
 * UI 插件（插件类型 5）：由 ShPluginFactory 反射生成，用已有的界面完成 SDKPlugin 转来的每个操作，
 * 结果经 pluginResultListener 交回 ShConnectSDK。
 */
public class ShUIPlugin extends PluginListener {

    /**
     * 一段文字、一个按钮的提示框；listener 为 null 时按钮只关闭弹窗
     */
    private void showTips(Activity activity, String content, String btnText, boolean cancelable, View.OnClickListener listener, String tag) {
        // A fresh dialog is created on each call, and the tag names it in the activity's fragment
        // manager.
        ShCommomDialog dialog = new ShCommomDialog();
        // The single visible button is the left one, so both its text and its listener are set
        // through the left-button setters.
        dialog.setContent(content).setDiaCancelable(cancelable).setShowOneBtn(true).setLiftClickListener(listener);
        dialog.setDisplayType(1);
        dialog.setLeftBtnText(btnText);
        dialog.show(activity.getFragmentManager(), tag);
    }

    /**
     * Does nothing, so no UI is shown at this step.
     */
    @Override
    protected void initBeforeEvent(Activity activity, InitBeforeBean initBeforeBean) {
    }

    /**
     * 申请 Constants.PERMISSIONS，结束后（无论是否授予）通知协议与权限流程完成
     */
    @Override
    protected void applyPermission(Activity activity, InitBeforeBean initBeforeBean) {
        // Requests each entry of Constants.PERMISSIONS through ensureEach; the per-permission and
        // grant hooks are empty because only completion is acted on.
        new Permissions(activity).ensureEach(new PermissionsObserver() {
            @Override
            public void onNext(Permission permission) {
            }

            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied() {
            }

            @Override
            public void onComplete(String permissions) {
                // The denied names passed in are not used.
                pluginResultListener.onAgreementAndPermissionSuccess();
            }
        }, Constants.PERMISSIONS);
    }

    /**
     * 展示隐私协议，同意后申请权限
     */
    @Override
    protected void showAgreement(final Activity activity, final InitBeforeBean initBeforeBean) {
        // Default text used when the bean, its data or agreementText is missing.
        String content = "请阅读并同意用户协议及隐私政策。";
        if (initBeforeBean != null && initBeforeBean.getData() != null) {
            InitBeforeBean.Data data = initBeforeBean.getData();
            // For example, text "T" with url "U" gives "T\nU", and empty text with url "U" gives
            // the default followed by "\nU".
            content = (TextUtils.isEmpty(data.getAgreementText()) ? content : data.getAgreementText())
                    + (TextUtils.isEmpty(data.getAgreementUrl()) ? "" : "\n" + data.getAgreementUrl());
        }
        // Not cancelable, so the only way out is agreeing, which starts the permission request.
        showTips(activity, content, "同意", false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyPermission(activity, initBeforeBean);
            }
        }, "agreementDialog");
    }

    @Override
    protected void showAnnouncement(Activity activity, AnnouncementBean announcement) {
        // Nothing is shown without content; a title and url alone are not enough.
        if (announcement == null || announcement.getData() == null || TextUtils.isEmpty(announcement.getData().getContent())) {
            return;
        }
        AnnouncementBean.Data data = announcement.getData();
        // Title, content and url are joined with newlines, and each optional part is dropped when
        // empty.
        String content = (TextUtils.isEmpty(data.getTitle()) ? "" : data.getTitle() + "\n") + data.getContent()
                + (TextUtils.isEmpty(data.getUrl()) ? "" : "\n" + data.getUrl());
        showTips(activity, content, "知道了", true, null, "announcementDialog");
    }

    @Override
    protected void showUpdate(Activity activity, VersionUpdateBean bean) {
        // Delegates entirely; any handling of the force flag happens in UpdateDialog.
        UpdateDialog.show(activity, bean);
    }

    /**
     * 确认后提交注销，成功通知 onDeleteAccountSuccess，失败提示原因
     */
    @Override
    protected void sdkDeleteAccount(final Activity activity, final ShUser user, InitBeforeBean initBeforeBean) {
        // The confirmation text names the account from user.getUsername(), while the request
        // itself uses the uid and session held in ShBaseInfo.gSessionObj.
        showTips(activity, "注销后账号 " + user.getUsername() + " 的数据将被删除且无法恢复，确定注销吗？", "确认注销", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccessRepository.provide().deleteAccount(ShBaseInfo.gSessionObj.getUid(), ShBaseInfo.gSessionObj.getSessionid(), new Contract.OnCommonCallback() {
                    @Override
                    public void onRequestSuccess(BaseDataV2 dataV2) {
                        // Only success is reported to the listener; a failure stays in the UI as
                        // an error dialog showing the server message.
                        pluginResultListener.onDeleteAccountSuccess();
                    }

                    @Override
                    public void onDataNotAvailable(int code, String msg) {
                        showErrorDialogTips(activity, msg);
                    }
                });
            }
        }, "deleteAccountDialog");
    }

    /**
     * 第三方登录得到登录信息后：保存会话，走正常的登录成功流程
     */
    @Override
    protected void thirdSDKLoginSuccessHandle(LoginInfoBean loginInfoBean) {
        // Casts the global context to Activity, so that context must be an Activity when this
        // runs.
        Activity activity = (Activity) ShBaseInfo.gContext;
        LoginInfoBean.Data data = loginInfoBean.getData();
        String pwd = data.getPwd();
        // Stores the session first, then hands the name, password, channel, reset details and fcm
        // flag to the regular post-login path.
        ShBaseInfo.gSessionObj.setInfoBean(activity, loginInfoBean);
        ShLoginControl.getInstance().startFloatViewService(activity, data.getUname(), pwd, true, ShBaseInfo.gChannelId,
                data.getCancelResetLogin(), data.getCancelResetMsg(), data.isFcm());
    }

    @Override
    protected void sdkLogin(Activity activity, String channelId) {
        // The gTencentMtype channel goes to its own login, any other configured channel to
        // qudao_login, and "1" or an empty id to the normal login. The configured check reads
        // ShBaseInfo.gChannelId rather than the channelId argument.
        if (ShBaseInfo.gTencentMtype.equals(channelId)) {
            ShLoginControl.getInstance().twTencentLogin(activity, channelId);
        } else if (!"1".equals(channelId) && ChannelControlManager.getChannleConfigured() == 1) {
            ShLoginControl.getInstance().qudao_login(activity, channelId);
        } else {
            ShLoginControl.getInstance().login(activity, channelId);
        }
    }

    @Override
    protected void sdkPay(Activity activity, ShPayParams params, ShOrder orderData) {
        // Delegates payment to ShControlCenter with the game's pay params.
        ShControlCenter.getInstance().pay(activity, params);
    }

    @Override
    protected void showErrorDialogTips(Activity activity, String connect) {
        // Cancelable and dismiss-only, since no listener is passed.
        showTips(activity, connect, "确定", true, null, "errorDialogTips");
    }

    @Override
    protected void showUserCenterDialog(Activity activity) {
        UserCenterDialog.show(activity);
    }

    @Override
    protected void destroyFloatView(Activity activity) {
        // All floating-view calls go to the ShFloatView singleton, so init, show and destroy act
        // on one shared instance.
        ShFloatView.getInstance().onDestroyFloatView();
    }

    @Override
    protected void showFloatView(Activity activity) {
        ShFloatView.getInstance().show(activity);
    }

    @Override
    protected void initFloatView(Activity activity) {
        ShFloatView.getInstance().init(activity);
    }

    @Override
    protected void showBindPhoneDialog(Activity activity) {
        new ShBindingPhoneDialog().show(activity.getFragmentManager(), "twBindingPhoneDialog");
    }

    @Override
    protected void showAntiAddictionTips(Activity activity, AntiOauthContent antiOauthContent, String content) {
        // Not cancelable, so the user must press the button to dismiss it.
        showTips(activity, content, "知道了", false, null, "antiAddictionDialog");
    }

    @Override
    protected void showAuthenticationDialog(Activity activity, boolean canClose) {
        AuthenticationDialog dialog = AuthenticationDialog.newInstance("");
        // canClose decides whether the user can dismiss the dialog with back or an outside tap.
        dialog.setCancelable(canClose);
        dialog.show(activity.getFragmentManager(), "authenticationDialog");
    }

    /**
     * 登录过期：关闭悬浮球，重新登录
     */
    @Override
    protected void loginOverdue(Activity activity) {
        // Re-login goes back through sdkLogin with the current global channel, so it follows the
        // same routing as the first login.
        sdkLogin(activity, ShBaseInfo.gChannelId);
    }
}
