/*
 * Singleton that runs the game-facing SDK flows. It reads ShSDK state, notifies the lifecycle
 * observers kept in ShSDK, drives the UI plugin through SDKPlugin and calls network repositories,
 * then reports results to the game's ShSDKCallBack as ShCode values. The expected order is
 * showAgreement, then initSDK, then sdkLogin, after which role reports, payment, logout, exit and
 * account deletion act on the logged-in ShUser. showAgreement, initSDK and sdkLogin store their
 * Activity in mActivity through attach, and plugin results and lifecycle forwards use that stored
 * Activity. mCallBack is set only in initSDK, so the result callbacks to the game need initSDK to
 * have run first.
 */
package com.sh.sdk.connect;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.sh.game.sdk.ShCode;
import com.sh.game.sdk.ShPayParams;
import com.sh.game.sdk.ShUserExtraData;
import com.sh.gamesdk.base.dialog.ShCommomDialog;
import com.sh.gamesdk.callback.AuthenticationCallBack;
import com.sh.gamesdk.data.source.access.AccessRepository;
import com.sh.gamesdk.data.source.access.Contract;
import com.sh.gamesdk.data.source.business.Contract.GetAnnouncementDialogCallback;
import com.sh.gamesdk.data.source.business.Contract.GetInitBeforeDataCallBack;
import com.sh.gamesdk.data.source.business.Contract.GetInitCallBack;
import com.sh.gamesdk.data.source.business.Contract.GetInstallCallBack;
import com.sh.gamesdk.data.source.business.Contract.GetUpdateDataCallBack;
import com.sh.gamesdk.data.source.order.OrderRepository;
import com.sh.gamesdk.internal.user.ShControlCenter;
import com.sh.gamesdk.lifecycle.FrameworkLifecycleObserver;
import com.sh.gamesdk.logreport.LogReportUtils;
import com.sh.gamesdk.manager.ChannelControlManager;
import com.sh.gamesdk.model.bo.Intention;
import com.sh.gamesdk.net.model.AnnouncementBean;
import com.sh.gamesdk.net.model.AuthenticationBean;
import com.sh.gamesdk.net.model.BaseDataV2;
import com.sh.gamesdk.net.model.GetOrderResult;
import com.sh.gamesdk.net.model.GetTokenResult;
import com.sh.gamesdk.net.model.InitBean;
import com.sh.gamesdk.net.model.InitBeforeBean;
import com.sh.gamesdk.net.model.LoginInfoBean;
import com.sh.gamesdk.net.model.ShOrder;
import com.sh.gamesdk.net.model.ShUser;
import com.sh.gamesdk.net.model.VersionUpdateBean;
import com.sh.gamesdk.source.business.BusinessService;
import com.sh.gamesdk.sql.dao.Order;
import com.sh.gamesdk.sql.utils.OrderDbUtils;
import com.sh.gamesdk.statistics.util.ToastUtils;
import com.sh.gamesdk.status.ShBaseInfo;
import com.sh.gamesdk.utils.CommonFunctionUtils;
import com.sh.gamesdk.utils.JsonUtils;
import com.sh.gamesdk.utils.LogUtil;
import com.sh.gamesdk.utils.LoginInfoUtils;
import com.sh.gamesdk.utils.SPUtils;
import com.sh.sdk.ShChannelAgreementListener;
import com.sh.sdk.ShSDK;
import com.sh.sdk.ShSDKAgreementCallBack;
import com.sh.sdk.ShSDKCallBack;
import com.sh.sdk.plugin.AbstractThirdLoginHelper;
import com.sh.sdk.plugin.PluginResultListener;
import com.sh.sdk.plugin.SDKPlugin;
import com.sh.sdk.plugin.ShAgreement;
import com.sh.sdk.plugin.ShPay;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ShAPI 的实现：串起协议、初始化、登录、角色上报、支付、登出、退出、注销和生命周期；
 * 同时是 UI 插件的结果监听（PluginResultListener），把结果转成 ShSDKCallBack 回调和 ShCode 结果码。
 */
public class ShConnectSDK implements PluginResultListener, ShChannelAgreementListener {

    /** 第三方登录类型 -> 实现类 */
    private static final Map<String, String> THIRD_LOGIN_HELPERS = new HashMap<>();

    static {
        // getThirdLoginHelper loads these class names by reflection. A type not listed here, or a
        // class not present at run time, gets a fallback helper whose login only shows a
        // not-supported toast.
        THIRD_LOGIN_HELPERS.put(AbstractThirdLoginHelper.TYPE_WECHAT, "com.sh.thirdlogin.WeChatLoginHelper");
        THIRD_LOGIN_HELPERS.put(AbstractThirdLoginHelper.TYPE_DOUYIN, "com.sh.thirdlogin.DouyinLoginHelper");
    }

    private static ShConnectSDK instance;

    /**
     * Activity from the most recent attach; it is null until showAgreement, initSDK or sdkLogin
     * has run.
     */
    private Activity mActivity;
    private ShSDKCallBack mCallBack;
    /**
     * Held from showAgreement until the plugin reports success, then cleared by
     * onAgreementAndPermissionSuccess.
     */
    private ShSDKAgreementCallBack mAgreementCallBack;
    /**
     * Loaded after channel acceptance; stays null when that flow did not run or its request
     * failed.
     */
    private InitBeforeBean mInitBeforeBean;
    /**
     * Set by a successful init request, or rebuilt by uiConfig from the JSON saved in preferences.
     */
    private InitBean mInitBean;
    /**
     * JSON of the last role data submitted; empty until submitExtendData gets non-null data.
     */
    private String mUserExtraDataString = "";
    /**
     * A single bean that onRealNameSuccess updates in place; getAuthenticationBean returns this
     * same object.
     */
    private final AuthenticationBean mAuthenticationBean = new AuthenticationBean();
    private AuthenticationCallBack mAuthenticationCallBack;
    /**
     * Helpers already created and initialised, one per login type, so each type goes through
     * reflection and init once.
     */
    private final Map<String, AbstractThirdLoginHelper> mThirdLoginHelpers = new HashMap<>();
    private final BusinessService mBusiness = new BusinessService();

    public static synchronized ShConnectSDK getInstance() {
        if (instance == null) {
            instance = new ShConnectSDK();
        }
        return instance;
    }

    /**
     * 品牌标识：本 SDK 自身的样式
     */
    public static boolean isShengHong() {
        return true;
    }

    /**
     * 保存 Activity；应用启动入口没有跑过时由此载入 ShSDK；生成 UI 插件、设置结果监听
     */
    private void attach(Activity activity) {
        mActivity = activity;
        ShBaseInfo.gContext = activity;
        // Calls onApp when the stored Application differs from this Activity's, such as when the
        // game's Application never called it. onApp then stores it, so later attaches with the
        // same Application skip this and observers do not get onApp twice.
        if (ShSDK.getInstance().getApplication() != activity.getApplication()) {
            ShSDK.getInstance().onApp(activity.getApplication());
        }
        // Runs on every attach; setting this object as the result listener is what routes plugin
        // results to the override methods below.
        SDKPlugin.getInstance().init();
        SDKPlugin.getInstance().setPluginResultListener(this);
    }

    private List<FrameworkLifecycleObserver> observers() {
        return ShSDK.getInstance().getObservers();
    }

    private String metaString(String key) {
        Bundle meta = ShSDK.getInstance().getMetaData();
        Object value = meta == null ? null : meta.get(key);
        // A missing Bundle or key gives an empty string. Other values become text through
        // String.valueOf, so a boolean true in the manifest reads as "true".
        return value == null ? "" : String.valueOf(value);
    }

    public void setScreenOrientation(int screenOrientation) {
        ShBaseInfo.screenOrientation = screenOrientation;
    }

    // ---------------------------------------------------------------- 协议

    public void showAgreement(Activity activity, ShSDKAgreementCallBack callBack) {
        // attach runs first so that mActivity is set before the channel step finishes.
        attach(activity);
        mAgreementCallBack = callBack;
        // Passing this as the listener brings acceptance back as onChannelAgreementAccept.
        ShAgreement.getInstance().init(activity, this);
    }

    /**
     * 渠道协议同意后，拉取初始化前数据，再由 UI 插件展示协议并申请权限
     */
    @Override
    public void onChannelAgreementAccept() {
        // Captured now, so the async callback uses the Activity current at acceptance even if a
        // later attach replaces mActivity.
        final Activity activity = mActivity;
        mBusiness.loadInitBeforeData(new GetInitBeforeDataCallBack() {
            @Override
            public void onInitBeforeDataLoad(InitBeforeBean initBeforeBean) {
                // Kept for getAgreement, showAgreementDialog, startInit and sdkDeleteAccount.
                mInitBeforeBean = initBeforeBean;
                SDKPlugin.getInstance().showAgreement(activity, initBeforeBean);
            }

            @Override
            public void onDataNotAvailable(int code, String msg) {
                SDKPlugin.getInstance().showErrorDialogTips(activity, msg);
            }
        });
    }

    public String getAgreement() {
        if (mInitBeforeBean == null || mInitBeforeBean.getData() == null) {
            return "";
        }
        return mInitBeforeBean.getData().getAgreementUrl();
    }

    public void showAgreementDialog() {
        // Does nothing before an Activity is attached; before the before-init data has loaded,
        // mInitBeforeBean is null.
        if (mActivity != null) {
            SDKPlugin.getInstance().showAgreement(mActivity, mInitBeforeBean);
        }
    }

    // ---------------------------------------------------------------- 初始化

    public void initSDK(final Activity activity, Bundle extras, ShSDKCallBack cb) {
        attach(activity);
        mCallBack = cb;
        // These identifiers come from manifest meta-data and go into ShBaseInfo globals, and a
        // missing key becomes an empty string. gChannelId is later passed to the plugin's login
        // and stored as the order type.
        ShBaseInfo.gChannelId = metaString(ShCode.SH_CHANNELID);
        ShBaseInfo.gAppId = metaString(ShCode.SH_GAME_ID);
        ShBaseInfo.gAppKey = metaString(ShCode.SH_APP_KEY);
        ShBaseInfo.gWXAppId = metaString(ShCode.SH_WXAPPID);
        ShBaseInfo.gQQAppId = metaString(ShCode.SH_QQAPPID);

        // With no network the game gets CODE_NO_NETWORK, and neither observer interception nor the
        // init request runs.
        if (!CommonFunctionUtils.isNetWorkAvailable(activity)) {
            mCallBack.onInitResult(ShCode.CODE_NO_NETWORK);
            return;
        }
        ShPay.getInstance().init();
        // The observer scan starts at index 0.
        interceptInit(activity, 0);
    }

    /**
     * 依次交给非自身的观察者拦截，全部放行后开始初始化
     */
    private void interceptInit(final Activity activity, final int index) {
        List<FrameworkLifecycleObserver> list = observers();
        // Example: for a list [S, A, B] where only S returns true from onSelf, A gets a Runnable
        // that resumes at index 2, then B gets one that resumes at index 3, and that last Runnable
        // reaches startInit.
        for (int i = index; i < list.size(); i++) {
            if (!list.get(i).onSelf()) {
                final int next = i + 1;
                list.get(i).onInterceptInit(activity, new Runnable() {
                    @Override
                    public void run() {
                        interceptInit(activity, next);
                    }
                });
                // Returning here leaves the rest of the scan to the Runnable; if an observer never
                // runs it, startInit is not reached.
                return;
            }
        }
        startInit(activity);
    }

    private void startInit(final Activity activity) {
        // Every observer, including the self ones skipped by interception, gets onInit before the
        // init request.
        for (FrameworkLifecycleObserver observer : observers()) {
            observer.onInit(activity);
        }
        // Before-init data from an earlier agreement flow goes to the plugin first; without it
        // this step is skipped.
        if (mInitBeforeBean != null) {
            SDKPlugin.getInstance().initBeforeEvent(activity, mInitBeforeBean);
        }
        mBusiness.loadInitData(new GetInitCallBack() {
            @Override
            public void onInitSuccess(InitBean initBean) {
                mInitBean = initBean;
                // Saved as JSON so that uiConfig can rebuild mInitBean from preferences whenever
                // the field is null.
                SPUtils.put(activity, "INITLOGINDATA", JsonUtils.toJson(initBean));
                // The update check, announcement and install report are started here, and each of
                // their failures is only logged.
                checkUpdate(activity);
                loadAnnouncement(activity);
                mBusiness.reportInstall(new GetInstallCallBack() {
                    @Override
                    public void onInstallSuccess(BaseDataV2 baseData) {
                    }

                    @Override
                    public void onDataNotAvailable(int code, String msg) {
                        LogUtil.e("reportInstall: " + code + " " + msg);
                    }
                });
                // Reported as soon as init data arrives, without waiting for the three requests
                // above.
                mCallBack.onInitResult(ShCode.CODE_INIT_SUCCESS);
            }

            @Override
            public void onDataNotAvailable(int code, String msg) {
                // The game gets CODE_INIT_FAIL before the error dialog is shown.
                mCallBack.onInitResult(ShCode.CODE_INIT_FAIL);
                SDKPlugin.getInstance().showErrorDialogTips(activity, msg);
            }
        });
        // Runs right after the init request is sent, without waiting for its result, so the launch
        // Intent's deep link is recorded even if init fails.
        ShControlCenter.getInstance().setDeeplink(activity.getIntent());
    }

    private void checkUpdate(final Activity activity) {
        mBusiness.loadUpdateData(new GetUpdateDataCallBack() {
            @Override
            public void onUpdateDataSuccess(VersionUpdateBean bean) {
                // An update is offered only when the response has data with a non-empty URL.
                if (bean.getData() != null && !TextUtils.isEmpty(bean.getData().getUrl())) {
                    SDKPlugin.getInstance().showUpdate(activity, bean);
                }
            }

            @Override
            public void onDataNotAvailable(int code, String msg) {
                LogUtil.e("loadUpdateData: " + code + " " + msg);
            }
        });
    }

    private void loadAnnouncement(final Activity activity) {
        mBusiness.loadAnnouncementDialog(ShBaseInfo.gSessionObj.getUname(), ShBaseInfo.gSessionObj.getSessionid(), announcementCallback(activity));
    }

    private GetAnnouncementDialogCallback announcementCallback(final Activity activity) {
        // Shared by the init-time and post-login announcement requests; the callback shows the
        // announcement on the Activity given here and only logs failures.
        return new GetAnnouncementDialogCallback() {
            @Override
            public void onAnnouncementDialogSuccess(AnnouncementBean announcementBean) {
                SDKPlugin.getInstance().showAnnouncement(activity, announcementBean);
            }

            @Override
            public void onDataNotAvailable(int code, String msg) {
                LogUtil.e("announcement: " + code + " " + msg);
            }
        };
    }

    private InitBean.UiConfig uiConfig() {
        // Needs an attached Activity to read preferences; with none, and no bean in memory, the
        // result is null.
        if (mInitBean == null && mActivity != null) {
            String initJson = (String) SPUtils.get(mActivity, "INITLOGINDATA", "");
            if (!TextUtils.isEmpty(initJson)) {
                mInitBean = JsonUtils.fromJson(initJson, InitBean.class);
            }
        }
        // Null when neither memory nor preferences hold init data, or the data has no body;
        // callers then treat every switch as off.
        return mInitBean == null || mInitBean.getData() == null ? null : mInitBean.getData().getUiConfig();
    }

    /**
     * 手机登录页是否显示同意协议一栏
     */
    public boolean isCheck() {
        return true;
    }

    /**
     * 登录前是否需要先通过验证（init 的 passportCheck == 1）
     */
    public boolean isNeedVerification() {
        InitBean.UiConfig config = uiConfig();
        // Any value other than 1, or no config, means no verification.
        return config != null && config.getPassportCheck() == 1;
    }

    /**
     * 是否开启了第三方登录（微信或抖音），开启时用 XGameLoginDialog
     */
    public boolean isHasThirdLogin() {
        InitBean.UiConfig config = uiConfig();
        // Example: a first switch of 0 and a second switch of 1 give true; both 0, or no config
        // yet, give false.
        return config != null && (config.getSwitchWxLogin() == 1 || config.getSwitchDyLogin() == 1);
    }

    public AbstractThirdLoginHelper getThirdLoginHelper(String type) {
        AbstractThirdLoginHelper helper = mThirdLoginHelpers.get(type);
        if (helper == null) {
            try {
                // An unknown type makes the map lookup return null and Class.forName throw, which
                // falls into the same fallback as a missing class.
                helper = (AbstractThirdLoginHelper) Class.forName(THIRD_LOGIN_HELPERS.get(type)).newInstance();
            } catch (Exception e) {
                LogUtil.e("third login helper " + type + ": " + e);
                helper = new AbstractThirdLoginHelper() {
                    @Override
                    public void init(android.content.Context context) {
                    }

                    @Override
                    public void login(android.content.Context context) {
                        ToastUtils.toastShow(context, "暂不支持该登录方式");
                    }
                };
            }
            // Uses the attached Activity's application context, otherwise the Application stored
            // by ShSDK.onApp.
            helper.init(mActivity != null ? mActivity.getApplicationContext() : ShSDK.getInstance().getApplication());
            // The fallback is cached as well, so a failed type is not retried by reflection.
            mThirdLoginHelpers.put(type, helper);
        }
        return helper;
    }

    // ---------------------------------------------------------------- 登录

    public void sdkLogin(Activity activity) {
        attach(activity);
        // Observers hear of the login request before the plugin shows its login UI.
        for (FrameworkLifecycleObserver observer : observers()) {
            observer.onRequestLogin(activity);
        }
        SDKPlugin.getInstance().sdkLogin(activity, ShBaseInfo.gChannelId);
    }

    /**
     * UI 插件登录成功：loginParamJson 为 ShLoginControl 组装的登录参数（openid、sessionid…）。
     * 官方渠道 "1" 与腾讯版走 login_confirm，配置的渠道走渠道确认，得到 ShUser 交给游戏
     */
    @Override
    public void onLoginSuccess(final String loginParamJson, String channelId) {
        String openid = "";
        String sessionid = "";
        // Malformed JSON leaves openid and sessionid empty, and the confirm request is still sent.
        try {
            JSONObject param = new JSONObject(loginParamJson);
            openid = param.optString("openid");
            sessionid = param.optString("sessionid");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Copied into a final local so the inner callback can send the session id as the token for
        // the post-login announcement.
        final String token = sessionid;
        Contract.OnLoginConfirmCallback callback = new Contract.OnLoginConfirmCallback() {
            @Override
            public void onLoginSuccess(GetTokenResult result) {
                ShUser user = new ShUser();
                user.setUserID(result.getData().getUid());
                user.setUsername(result.getData().getUname());
                user.setToken(result.getData().getToken());
                // setUser runs first, so a LoginForResultListern gets the user before the game's
                // onLoginResult.
                ShSDK.getInstance().setUser(user);
                mCallBack.onLoginResult(user);
                // The float view is created and shown on mActivity, the Activity from the last
                // attach.
                SDKPlugin.getInstance().initFloatView(mActivity);
                SDKPlugin.getInstance().showFloatView(mActivity);
                mBusiness.loadAnnouncementDialogAfterLogin(user.getUsername(), token, announcementCallback(mActivity));
                for (FrameworkLifecycleObserver observer : observers()) {
                    // Observers hear of the login only after the game and the float view, each
                    // getting an Intention that carries the user.
                    observer.onLogin(new Intention("login", user));
                }
                LogReportUtils.getDefault().onLoginResult(user.getUsername(), user.getUserID() + "");
            }

            @Override
            public void onLoginFail(int ret_status, String ret_msg, String act, String pack) {
                // A failure shows only an error dialog; the game's callback receives no login
                // result.
                SDKPlugin.getInstance().showErrorDialogTips(mActivity, ret_msg);
            }
        };
        // Example: channel "1" always uses loginConfirm. Any other channel uses
        // loginChannelConfirm when getChannleConfigured() is not 0, and that call also sends the
        // full parameter JSON.
        if ("1".equals(channelId) || ChannelControlManager.getChannleConfigured() == 0) {
            AccessRepository.provide().loginConfirm(openid, sessionid, callback);
        } else {
            AccessRepository.provide().loginChannelConfirm(openid, sessionid, loginParamJson, callback);
        }
    }

    // ---------------------------------------------------------------- 角色上报

    public void submitExtendData(Activity activity, ShUserExtraData extraData) {
        // Null data is ignored; nothing is reported and observers are not called.
        if (extraData == null) {
            return;
        }
        // Kept for getUserExtraDataString.
        mUserExtraDataString = JsonUtils.toJson(extraData);
        // Sent with the current session uid and name and a null callback, so the report's outcome
        // is not seen here.
        mBusiness.roleReport(ShBaseInfo.gSessionObj.getUid(), ShBaseInfo.gSessionObj.getUname(), extraData, null);
        for (FrameworkLifecycleObserver observer : observers()) {
            observer.onGameAction(new Intention("gameAction", extraData));
        }
    }

    public String getUserExtraDataString() {
        return mUserExtraDataString;
    }

    // ---------------------------------------------------------------- 支付

    /**
     * 可在任意线程调用：转到 UI 线程，未登录直接告诉游戏支付失败；否则下单，订单号写回参数并存库，再交给 UI 插件支付
     */
    public void sdkPayV2(final Activity activity, final ShPayParams params) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShUser user = ShSDK.getInstance().getUser();
                if (user == null) {
                    ToastUtils.toastShow(activity, "请先登录");
                    mCallBack.onPayResult(ShCode.CODE_PAY_FAIL);
                    return;
                }
                // Observers hear of the purchase before the order request is sent.
                for (FrameworkLifecycleObserver observer : observers()) {
                    observer.onRequestPurchase(activity, new Intention("pay", params));
                }
                com.sh.gamesdk.data.source.order.Contract.LoadOrderCallback callback = new com.sh.gamesdk.data.source.order.Contract.LoadOrderCallback() {
                    @Override
                    public void onGetOrderSuccess(GetOrderResult orderResult) {
                        // The server's order id is written into params before the order is saved,
                        // so the saved JSON and the plugin's pay call both carry it, and
                        // deleteDatabaseOrder later removes the row by that id.
                        params.setOrderID(orderResult.getData().getOrderId());
                        Order order = new Order();
                        order.setOrderId(params.getOrderID());
                        order.setPayParams(JsonUtils.toJson(params));
                        order.setType(ShBaseInfo.gChannelId);
                        order.setIsReportFail(0);
                        // The order is saved before the plugin starts paying, so it stays in the
                        // database until deleteDatabaseOrder removes it.
                        OrderDbUtils.getDefault().saveOrderInfo(activity, order);
                        ShOrder shOrder = new ShOrder();
                        shOrder.setOrderId(orderResult.getData().getOrderId());
                        shOrder.setMoney(orderResult.getData().getMoney());
                        SDKPlugin.getInstance().sdkPay(activity, params, shOrder);
                    }

                    @Override
                    public void onGetOrderFailData(GetOrderResult orderResult) {
                        // An order response that reports an error goes to onDataNotAvailable, so
                        // both kinds of failure give CODE_PAY_FAIL and an error dialog.
                        onDataNotAvailable(orderResult.getErrorCode(), orderResult.getErrorMessage());
                    }

                    @Override
                    public void onDataNotAvailable(int code, String msg) {
                        mCallBack.onPayResult(ShCode.CODE_PAY_FAIL);
                        SDKPlugin.getInstance().showErrorDialogTips(activity, msg);
                    }
                };
                String uid = ShBaseInfo.gSessionObj.getUid();
                String uname = ShBaseInfo.gSessionObj.getUname();
                // A channel-configured value of 1 uses the channel order request, which also sends
                // the ShUser id; any other value uses the plain order request.
                if (ChannelControlManager.getChannleConfigured() == 1) {
                    OrderRepository.provide().loadOrderByChannel(uid, uname, user.getUserID() + "", params, callback);
                } else {
                    OrderRepository.provide().loadOrder(uid, uname, params, callback);
                }
            }
        });
    }

    @Override
    public void checkOrderResult(int code, String msg) {
        // Whatever code the plugin reports reaches onPayResult unchanged.
        mCallBack.onPayResult(code);
    }

    @Override
    public void deleteDatabaseOrder(ShPayParams params) {
        // Uses mActivity as the context, so an Activity must have been attached.
        OrderDbUtils.getDefault().delOrderInfo(mActivity, params.getOrderID());
    }

    // ---------------------------------------------------------------- 登出 / 退出 / 注销

    public void sdkLogout(final Activity activity) {
        // The server logout comes first; local state is cleared only after success, so a failed
        // request leaves the user logged in and reports CODE_LOGOUT_FAIL.
        AccessRepository.provide().sdkLogout(ShBaseInfo.gSessionObj.getSessionid(), new Contract.OnCommonCallback() {
            @Override
            public void onRequestSuccess(BaseDataV2 dataV2) {
                // clearLogin runs before the game is told, so ShSDK already holds no user when
                // onLogoutResult arrives.
                clearLogin(activity);
                mCallBack.onLogoutResult(ShCode.CODE_LOGOUT_SUCCESS);
            }

            @Override
            public void onDataNotAvailable(int code, String msg) {
                mCallBack.onLogoutResult(ShCode.CODE_LOGOUT_FAIL);
            }
        });
    }

    /**
     * 本地登出：清会话、用户、悬浮球，通知观察者
     */
    private void clearLogin(Activity activity) {
        // The order is session info, then the ShSDK user (null, so the login listener is not
        // called), then the float view, then each observer's onLogout.
        ShBaseInfo.gSessionObj.setInfoBean(activity, null);
        ShSDK.getInstance().setUser(null);
        SDKPlugin.getInstance().destroyFloatView(activity);
        for (FrameworkLifecycleObserver observer : observers()) {
            observer.onLogout(activity);
        }
    }

    @Override
    public void onLogout() {
        // A logout started by the plugin clears only local state, with no server logout request,
        // and always reports success.
        clearLogin(mActivity);
        mCallBack.onLogoutResult(ShCode.CODE_LOGOUT_SUCCESS);
    }

    /**
     * meta-data SH_SHOW_EXIT_DIALOG 为 true 时先由 SDK 弹窗确认，否则直接告诉游戏可以退出
     */
    public void sdkExit(Activity activity) {
        // Observers get onExit before the dialog decision, even when the player closes the dialog
        // and stays.
        for (FrameworkLifecycleObserver observer : observers()) {
            observer.onExit(activity);
        }
        // Only the text "true" shows the dialog; any other value, or a missing key, tells the game
        // at once that it may exit.
        if (!"true".equals(metaString(ShCode.SH_SHOW_EXIT_DIALOG))) {
            mCallBack.onExitResult(true);
            return;
        }
        final ShCommomDialog dialog = new ShCommomDialog();
        // Only the button's click calls onExitResult here; cancelling the dialog reports nothing
        // to the game.
        dialog.setContent("确定退出游戏吗？").setDiaCancelable(true).setShowOneBtn(true).setLiftClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dialog.dismiss();
                mCallBack.onExitResult(true);
            }
        });
        dialog.setLeftBtnText("退出游戏");
        dialog.show(activity.getFragmentManager(), "exitDialog");
    }

    public void sdkDeleteAccount(final Activity activity) {
        // Posted to the UI thread; without a logged-in user the game gets false at once.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShUser user = ShSDK.getInstance().getUser();
                if (user == null) {
                    ToastUtils.toastShow(activity, "请先登录");
                    mCallBack.onDeleteAccountResult(false);
                    return;
                }
                // Success returns through onDeleteAccountSuccess.
                SDKPlugin.getInstance().sdkDeleteAccount(activity, user, mInitBeforeBean);
            }
        });
    }

    @Override
    public void onDeleteAccountSuccess() {
        // The name is read before clearLogin wipes the session info it comes from.
        String uname = ShBaseInfo.gSessionObj.getUname();
        LoginInfoUtils.delAccountFormSDCard(mActivity, uname);
        SPUtils.put(mActivity, "isautologin", false);
        // After the saved account and the auto-login preference are cleared, the same local logout
        // as onLogout runs, then the game gets true.
        clearLogin(mActivity);
        mCallBack.onDeleteAccountResult(true);
    }

    // ---------------------------------------------------------------- 其他结果

    /**
     * 通用结果：按结果码转给游戏对应的回调
     */
    @Override
    public void onResult(int stateCode, String resultMsg) {
        LogUtil.i("onResult: " + stateCode + " " + resultMsg);
        // Any other code is only logged.
        switch (stateCode) {
            case ShCode.CODE_NO_NETWORK:
            case ShCode.CODE_INIT_SUCCESS:
            case ShCode.CODE_INIT_FAIL:
                mCallBack.onInitResult(stateCode);
                break;
            case ShCode.CODE_LOGOUT_SUCCESS:
            case ShCode.CODE_LOGOUT_FAIL:
            case ShCode.CODE_LOGOUT_SUCCESS_FOR_SPECIL_CODE:
                mCallBack.onLogoutResult(stateCode);
                break;
            case ShCode.CODE_PAY_SUCCESS:
            case ShCode.CODE_PAY_FAIL:
            case ShCode.CODE_PAY_CANCEL:
                mCallBack.onPayResult(stateCode);
                break;
            case ShCode.CODE_EXIT_SUCCESS:
            case ShCode.CODE_EXIT_CANCEL:
                // Both exit codes go to onExitResult, which receives true only for
                // CODE_EXIT_SUCCESS.
                mCallBack.onExitResult(stateCode == ShCode.CODE_EXIT_SUCCESS);
                break;
            case ShCode.CODE_DELETE_ACCOUNT_SUCCESS:
                // Only success is mapped here; a failed deletion does not reach the game through
                // this switch.
                mCallBack.onDeleteAccountResult(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAgreementAndPermissionSuccess() {
        // Cleared before the call, so repeated success reports call onAccept at most once per
        // showAgreement.
        ShSDKAgreementCallBack callBack = mAgreementCallBack;
        mAgreementCallBack = null;
        if (callBack != null) {
            callBack.onAccept();
        }
    }

    @Override
    public void onUpdateLoginInfo() {
        // Reloads login info for the session uid and stores it in the session; a failure is only
        // logged.
        AccessRepository.provide().loadLoginInfoData(ShBaseInfo.gSessionObj.getUid(), new Contract.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginInfoBean loginInfoBean) {
                ShBaseInfo.gSessionObj.setInfoBean(mActivity, loginInfoBean);
            }

            @Override
            public void onLoginFail(int ret_status, String ret_msg, String act, String pack) {
                LogUtil.e("loadLoginInfoData: " + ret_status + " " + ret_msg);
            }
        });
    }

    @Override
    public void onRealNameSuccess(int status, int age) {
        // The bean is updated even when no callback is set, so getAuthenticationBean returns the
        // latest status and age.
        mAuthenticationBean.setCode(status);
        mAuthenticationBean.setAge(age);
        if (mAuthenticationCallBack != null) {
            mAuthenticationCallBack.onAuthenticationResult(mAuthenticationBean);
        }
    }

    public void startGameCenter() {
        SDKPlugin.getInstance().showUserCenterDialog(mActivity);
    }

    /**
     * 用户信息变更：重新拉取登录信息
     */
    public void extraChanged(int event, String token, Bundle data) {
        onUpdateLoginInfo();
    }

    public void setAuthenticationCallBack(AuthenticationCallBack authenticationCallBack) {
        mAuthenticationCallBack = authenticationCallBack;
    }

    public AuthenticationBean getAuthenticationBean() {
        return mAuthenticationBean;
    }

    // ---------------------------------------------------------------- 生命周期

    public void onNewIntent(Intent intent) {
        // The deep link is recorded before observers see the new Intent.
        ShControlCenter.getInstance().setDeeplink(intent);
        for (FrameworkLifecycleObserver observer : observers()) {
            observer.onIntent(new Intention("intent", intent));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // These forwards pass mActivity, not an Activity from the caller, so they act on the last
        // attached Activity.
        for (FrameworkLifecycleObserver observer : observers()) {
            observer.onActivityResult(mActivity, requestCode, resultCode, data);
        }
    }

    public void onRestart() {
    }

    public void onStart() {
        for (FrameworkLifecycleObserver observer : observers()) {
            observer.onStart(mActivity);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (FrameworkLifecycleObserver observer : observers()) {
            observer.onRequestPermissionsResult(mActivity, requestCode, permissions, grantResults);
        }
    }

    public void onResume() {
        for (FrameworkLifecycleObserver observer : observers()) {
            observer.onResume(mActivity);
        }
        // The float view is shown again on resume only while a user is logged in.
        if (ShSDK.getInstance().getUser() != null) {
            SDKPlugin.getInstance().showFloatView(mActivity);
        }
    }

    public void onPause() {
        for (FrameworkLifecycleObserver observer : observers()) {
            observer.onPause(mActivity);
        }
    }

    public void onStop() {
        for (FrameworkLifecycleObserver observer : observers()) {
            observer.onStop(mActivity);
        }
    }

    public void onDestroy() {
        for (FrameworkLifecycleObserver observer : observers()) {
            observer.onDestroy(mActivity);
        }
        // The float view is destroyed only while a user is logged in, the same condition under
        // which login created it.
        if (ShSDK.getInstance().getUser() != null) {
            SDKPlugin.getInstance().destroyFloatView(mActivity);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (FrameworkLifecycleObserver observer : observers()) {
            observer.onConfigurationChanged(mActivity);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
