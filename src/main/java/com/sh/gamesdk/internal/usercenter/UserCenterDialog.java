/*
 * A full-screen user center with a column of buttons on the left. Message pages and the
 * change-password page are child fragments swapped into one container. Pay records use a ListView
 * in the same area, filled once the year and month chosen in ShSelectPayRecordDialog come back
 * over EventBus. Notice data and read-refresh events also arrive over EventBus, so the dialog
 * registers in initView and unregisters in onDestroyView. Switching account and a successful QR
 * login both end in logout, which turns off auto-login, closes the dialog and calls the plugin's
 * onLogout.
 */
package com.sh.gamesdk.internal.usercenter;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.sh.gamesdk.base.dialog.BaseDialogFragment;
import com.sh.gamesdk.data.source.business.Contract;
import com.sh.gamesdk.dialog.ShBindingPhoneDialog;
import com.sh.gamesdk.dialog.ShQrLoginDialog;
import com.sh.gamesdk.dialog.ShSelectPayRecordDialog;
import com.sh.gamesdk.event.EventDoubleInt;
import com.sh.gamesdk.event.RedPointShowEvent;
import com.sh.gamesdk.internal.usercenter.fragment.ModifyPasswordFragment;
import com.sh.gamesdk.internal.usercenter.fragment.NewMessageFragment;
import com.sh.gamesdk.internal.usercenter.fragment.NoticeListFragment;
import com.sh.gamesdk.net.model.AnnouncementListBean;
import com.sh.gamesdk.net.model.NoticeBean;
import com.sh.gamesdk.net.model.PayRecordBean;
import com.sh.gamesdk.source.business.BusinessService;
import com.sh.gamesdk.statistics.util.ToastUtils;
import com.sh.gamesdk.status.ShBaseInfo;
import com.sh.gamesdk.utils.SPUtils;
import com.sh.gamesdk.utils.ShUtils;
import com.sh.qrscan.QrScanner;
import com.sh.sdk.plugin.SDKPlugin;
import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 用户中心（UI 插件 showUserCenterDialog 与悬浮球打开）：左边一列按钮，右边显示页面。
 * 消息 / 最新消息 / 修改密码是子 Fragment，充值记录是选年月后查询的列表；
 * 扫码登录、绑定手机是弹窗；切换账号与扫码登录成功都经 onLogout 通知游戏。
 */
public class UserCenterDialog extends BaseDialogFragment implements View.OnClickListener {

    private Button mButtonNotice;
    private Button mButtonNewMessage;
    private Button mButtonModifyPassword;
    private Button mButtonPayRecord;
    private Button mButtonQrLogin;
    private Button mButtonBindPhone;
    private Button mButtonSwitchAccount;
    private Button mButtonClose;
    /**
     * Container for the child fragment pages; it is hidden while the pay record list is shown, and
     * the reverse.
     */
    private View mPageView;
    private ListView mListViewPayRecord;

    public static void show(Activity activity) {
        new UserCenterDialog().show(activity.getFragmentManager(), "twUserCenterDialog");
    }

    @Override
    public String getLayoutId() {
        return "sh_dialog_user_center";
    }

    @Override
    public void initView(View view) {
        // Registered here and unregistered in onDestroyView, so events are received only while the
        // view exists.
        EventBus.getDefault().register(this);
        mButtonNotice = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "sh_btn_uc_notice"));
        mButtonNewMessage = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "sh_btn_uc_new_message"));
        mButtonModifyPassword = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "sh_btn_uc_modify_password"));
        mButtonPayRecord = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "sh_btn_uc_pay_record"));
        mButtonQrLogin = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "sh_btn_uc_qr_login"));
        mButtonBindPhone = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "sh_btn_uc_bind_phone"));
        mButtonSwitchAccount = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "sh_btn_uc_switch_account"));
        mButtonClose = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "sh_btn_uc_close"));
        mPageView = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "sh_fl_uc_page"));
        mListViewPayRecord = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "sh_lv_uc_pay_record"));

        mButtonNotice.setOnClickListener(this);
        mButtonNewMessage.setOnClickListener(this);
        mButtonModifyPassword.setOnClickListener(this);
        mButtonPayRecord.setOnClickListener(this);
        mButtonQrLogin.setOnClickListener(this);
        mButtonBindPhone.setOnClickListener(this);
        mButtonSwitchAccount.setOnClickListener(this);
        mButtonClose.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Fills the whole screen; this is set in onStart because the window is available only
            // then.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mButtonNotice) {
            // The page is committed before loadNotices, so the new fragment can subscribe before
            // the NoticeBean is posted.
            showPage(new NoticeListFragment(), false);
            loadNotices();
        } else if (v == mButtonNewMessage) {
            showPage(new NewMessageFragment(), false);
            loadNotices();
        } else if (v == mButtonModifyPassword) {
            // 修改密码页返回时自己出栈
            showPage(new ModifyPasswordFragment(), true);
        } else if (v == mButtonPayRecord) {
            // Shows the list area straight away; rows appear only after the month is chosen and
            // the EventDoubleInt handler below loads them.
            mPageView.setVisibility(View.GONE);
            mListViewPayRecord.setVisibility(View.VISIBLE);
            new ShSelectPayRecordDialog().show(getFragmentManager(), "twSelectPayRecordDialog");
        } else if (v == mButtonQrLogin) {
            // The scanned text goes to showQrLogin, which rejects an empty result.
            QrScanner.scan(getActivity(), new QrScanner.ScanListener() {
                @Override
                public void onScanResult(String text) {
                    showQrLogin(text);
                }
            });
        } else if (v == mButtonBindPhone) {
            new ShBindingPhoneDialog().show(getFragmentManager(), "twBindingPhoneDialog");
        } else if (v == mButtonSwitchAccount) {
            logout();
        } else if (v == mButtonClose) {
            dismiss();
        }
    }

    /**
     * Swapping pages replaces whatever fragment is in mPageView; without a back stack entry the
     * old page cannot be returned to.
     */
    private void showPage(Fragment page, boolean addToBackStack) {
        mListViewPayRecord.setVisibility(View.GONE);
        mPageView.setVisibility(View.VISIBLE);
        // mPageView's own ID is used as the container ID, so the layout must give that view an ID.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction()
                .replace(mPageView.getId(), page);
        if (addToBackStack) {
            ft.addToBackStack(null);
        }
        ft.commit();
        // 页面先注册 EventBus，再发消息数据
        getChildFragmentManager().executePendingTransactions();
    }

    /**
     * 公告列表装进两个消息页订阅的 NoticeBean
     */
    private void loadNotices() {
        // Always asks for page 1 with 20 items; the same list feeds both message pages.
        new BusinessService().loadAnnouncement(1, 20, new Contract.GetAnnouncementListCallback() {
            @Override
            public void onAnnouncementListLoad(AnnouncementListBean announcementListBean) {
                // Posts to every subscriber of NoticeBean, so whichever message page is showing
                // picks it up.
                EventBus.getDefault().post(new NoticeBean(announcementListBean.getData().getList()));
            }

            @Override
            public void onDataNotAvailable(int code, String msg) {
                ToastUtils.toastShow(getActivity(), msg);
            }
        });
    }

    /**
     * 消息已读上报成功后刷新列表
     */
    public void onEventMainThread(RedPointShowEvent event) {
        // Any RedPointShowEvent reloads the whole list again from page 1.
        loadNotices();
    }

    /**
     * ShSelectPayRecordDialog 选定的年月：查询该月的充值记录
     */
    public void onEventMainThread(EventDoubleInt yearAndMoon) {
        // A month from the picker becomes a day range. For moon = 2 in a leap year, set() gets the
        // zero-based month 1, startTime is that year's 02-01, and getActualMaximum gives 29, so
        // endTime is 02-29.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        // Clears the current time of day and other fields taken from getInstance, so only the
        // year, month and day set below count.
        calendar.clear();
        calendar.set(yearAndMoon.getYear(), yearAndMoon.getMoon() - 1, 1);
        String startTime = format.format(calendar.getTime());
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        String endTime = format.format(calendar.getTime());
        new BusinessService().loadRechargeRecord(ShBaseInfo.gSessionObj.getUname(), ShBaseInfo.gSessionObj.getUid(),
                ShBaseInfo.gAppId, startTime, endTime, new Contract.GetRechargeRecordCallBack() {
                    @Override
                    public void onRechargeRecordLoad(PayRecordBean record) {
                        List<String> rows = new ArrayList<>();
                        // Each row is "time  product  money元", with two spaces between fields.
                        for (PayRecordBean.Item item : record.getData().getList()) {
                            rows.add(item.getTime() + "  " + item.getProductName() + "  " + item.getMoney() + "元");
                        }
                        // With no rows the server's message is shown, but the empty adapter is
                        // still set, so earlier rows are cleared.
                        if (rows.isEmpty()) {
                            ToastUtils.toastShow(getActivity(), record.getErrorMessage());
                        }
                        mListViewPayRecord.setAdapter(new ArrayAdapter<>(getActivity(),
                                ShUtils.addRInfo(getActivity(), "layout", "sh_item_usercenter_text"), rows));
                    }

                    @Override
                    public void onDataNotAvailable(int code, String msg) {
                        ToastUtils.toastShow(getActivity(), msg);
                    }
                });
    }

    private void showQrLogin(String token) {
        // Stops before opening the confirmation dialog when the scan result is empty.
        if (token.isEmpty()) {
            ToastUtils.toastShow(getActivity(), "未识别到二维码");
            return;
        }
        ShQrLoginDialog dialog = new ShQrLoginDialog();
        Bundle args = new Bundle();
        args.putString(ShQrLoginDialog.QR_TOKEN, token);
        // The scanned text reaches ShQrLoginDialog as a string argument under QR_TOKEN.
        dialog.setArguments(args);
        // 扫码登录成功：本机账号退出登录
        dialog.setQrLoginSuccessListener(new ShQrLoginDialog.QrLoginSuccessListener() {
            @Override
            public void qrLoginSuccess() {
                logout();
            }
        });
        dialog.show(getFragmentManager(), "twQrLoginDialog");
    }

    /**
     * 关闭用户中心，取消自动登录，本地登出并通知游戏（onLogoutResult）
     */
    private void logout() {
        // Auto-login is turned off first, so the next start does not log the same account back in.
        SPUtils.put(getActivity(), "isautologin", false);
        // dismissAllowingStateLoss lets this run from callbacks that arrive after the activity has
        // saved its state.
        dismissAllowingStateLoss();
        SDKPlugin.getInstance().getPluginResultListener().onLogout();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
