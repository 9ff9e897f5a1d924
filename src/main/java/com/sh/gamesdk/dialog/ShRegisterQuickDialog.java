/*
 * Shows the account and password produced by quick registration, then hands off to the post-login
 * checks when the dialog closes. startDialog stores the activity in a static field, packs the four
 * values into arguments, and adds the fragment allowing state loss. initView fills the views,
 * starts a one-second Timer countdown on the enter-game button that dismisses the dialog on its
 * own, and copies a screenshot to the gallery after the first layout pass unless the storage check
 * says otherwise. The bind-phone link opens ShBindingPhoneDialog, and the enter-game button and
 * the close icon just dismiss. onDismiss stops the timer, runs the authentication check with the
 * stored activity, and reports the login and retention events.
 */
package com.sh.gamesdk.dialog;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.gamesdk.base.dialog.BaseDialogFragment;
import com.sh.gamesdk.logreport.LogReportUtils;
import com.sh.gamesdk.statistics.util.ToastUtils;
import com.sh.gamesdk.utils.CheckNeedPermissionStateUtils;
import com.sh.gamesdk.utils.ScreenshotUtils;
import com.sh.gamesdk.utils.ShUtils;
import com.sh.sdk.ShSDK;
import com.sh.sdk.connect.ShConnectSDK;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 快速注册-》注册成功界面
 */
public class ShRegisterQuickDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Tag under which startDialog adds the fragment, so the fragment manager can find it by this
     * name.
     */
    public static final String DIALOG_TAG = "twRegisterSuccessDialog";
    private static final String ACCOUNTTAG = "account";
    private static final String PSDTAG = "psd";
    private static final String USERNAME = "username";
    private static final String UID = "uid";
    /**
     * Set by startDialog and cleared in onDismiss after the authentication check uses it; being
     * static, it holds only the activity of the most recent startDialog call.
     */
    private static Activity mActivity;
    private TextView tanwan_account_hint;
    private TextView tanwan_psd_hint;
    private TextView tanwan_tv_regqucik_notify,tanwan_bindphone_afterregsuc;
    private String account,psd,username,uid;
    private ImageView tanwan_iv_close_dia;
    private Button tanwan_btn_entergame_afterregsuc;
    private TextView tanwan_tv_top_title;
    /**
     * One Timer per instance, cancelled from the bind link, the enter-game button and onDismiss; a
     * cancelled Timer cannot be scheduled again, so initView must run only once per instance.
     */
    private final Timer timer = new Timer();
    /**
     * Seconds shown on the enter-game button, counted down from 3 and reset to 3 just before the
     * automatic dismissal.
     */
    private int cnt = 3;
    /**
     * context must be non-null because it supplies the fragment manager; commitAllowingStateLoss
     * lets the add go through even after the activity has saved its state.
     */
    public static void startDialog(Activity context, String account,
                                   String psd, String uname, String uid) {
        mActivity = context;
        Bundle bundle = new Bundle();
        bundle.putString(ACCOUNTTAG, account);
        bundle.putString(PSDTAG, psd);
        bundle.putString(USERNAME,uname);
        bundle.putString(UID,uid);
        ShRegisterQuickDialog twRegisterSuccessDialog = new ShRegisterQuickDialog();
        twRegisterSuccessDialog.setArguments(bundle);
        FragmentManager fm = context.getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(twRegisterSuccessDialog, DIALOG_TAG);
        ft.commitAllowingStateLoss();
    }

    @Override
    public String getLayoutId() {
        return "sh_dialog_register_quick";
    }

    @Override
    public void initView(View view) {
        account = getArguments().getString(ACCOUNTTAG);
        psd = getArguments().getString(PSDTAG);
        username = getArguments().getString(USERNAME);
        uid = getArguments().getString(UID);
        tanwan_tv_regqucik_notify = view.findViewById(ShUtils.addRInfo("id","tanwan_tv_regqucik_notify"));
        tanwan_bindphone_afterregsuc = view.findViewById(ShUtils.addRInfo("id","tanwan_bindphone_afterregsuc"));
        tanwan_bindphone_afterregsuc.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        tanwan_bindphone_afterregsuc.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Stops the countdown first, so it cannot fire another tick while control moves to
                // the binding dialog.
                if (timer!=null) {
                    timer.cancel();
                }
                ShBindingPhoneDialog shBindingPhoneDialog = new ShBindingPhoneDialog();
                // The binding dialog is added through this fragment's manager before this dialog
                // is dismissed.
                shBindingPhoneDialog.show(getFragmentManager(),
                        "twBindingPhoneDialog");
                dismissAllowingStateLoss();
            }
        });
        tanwan_btn_entergame_afterregsuc = view.findViewById(ShUtils.addRInfo("id","tanwan_btn_entergame_afterregsuc"));
        tanwan_btn_entergame_afterregsuc.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (timer!=null) {
                    timer.cancel();
                }
                dismissAllowingStateLoss();
            }
        });
        // 倒计时结束后自动进入游戏
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // The task runs on the Timer thread, so the label update is posted to the button's
                // UI thread, and cnt drops inside that posted runnable; starting at 0 ms with a
                // 1000 ms period, the label reads 3, 2, 1, 0, and a later tick sees cnt below zero
                // and dismisses.
                tanwan_btn_entergame_afterregsuc.post(new Runnable() {

                    @Override
                    public void run() {
                        tanwan_btn_entergame_afterregsuc.setText("进入游戏(" + cnt + ")");
                        cnt--;
                    }
                });

                if (cnt < 0) {
                    cnt = 3;
                    // dismissAllowingStateLoss leads to onDismiss, which cancels this Timer and
                    // stops further ticks.
                    dismissAllowingStateLoss();
                }

            }
        }, 0, 1000);

        tanwan_account_hint = view.findViewById(ShUtils.addRInfo("id","tanwan_account_hint"));
        tanwan_account_hint.setText(account);
        tanwan_psd_hint = view.findViewById(ShUtils.addRInfo("id","tanwan_psd_hint"));
        // The password appears as plain text, next to the account, in the view that the screenshot
        // step copies.
        tanwan_psd_hint.setText(psd);

        tanwan_iv_close_dia = view.findViewById(ShUtils.addRInfo("id","tanwan_iv_close_dia"));
        tanwan_iv_close_dia.setOnClickListener(this);

        // 布局完成后截图保存账号信息到相册
        tanwan_iv_close_dia.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs only when the storage permission check returns false. A copy failure is
                // printed and no toast appears.
                if(!CheckNeedPermissionStateUtils.checkNeedStoragePermissionState(getActivity())) {
                    try {
                        ScreenshotUtils.copytocustompicturelib(getActivity());
                        ToastUtils.toastShow(getActivity(), "截图已存至相册");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Removing the listener after the first pass means the screenshot and its toast
                // happen at most once per dialog.
                tanwan_iv_close_dia.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        tanwan_tv_top_title = view.findViewById(ShUtils.addRInfo("id","tanwan_tv_top_title"));
        // When isShengHong() is false, the drawable title background is dropped and a solid colour
        // is used on the title and the button.
        if (!ShConnectSDK.isShengHong()) {
            tanwan_tv_top_title.setBackground(null);
            tanwan_tv_top_title.setBackgroundColor(0xff3389ec);
            tanwan_btn_entergame_afterregsuc.setBackgroundColor(0xff3389ec);
        }

        // The notice is hidden under the same check result (true) that skips the screenshot, so it
        // shows only when a screenshot was attempted.
        if (CheckNeedPermissionStateUtils.checkNeedStoragePermissionState(getActivity()))
            tanwan_tv_regqucik_notify.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (timer!=null) {
            timer.cancel();
        }
        // The registration flag is cleared before checkAuthenticationAfterLogin runs, and then the
        // static activity reference is released.
        ShAuthenticationNoticeDialog.isRegister = false;
        ShAuthenticationNoticeDialog.checkAuthenticationAfterLogin(mActivity);
        mActivity = null;
        // Prefers the name and ID of the SDK's current user and falls back to the username and uid
        // passed to startDialog when no user is set.
        if (ShSDK.getInstance().getUser() != null) {
            LogReportUtils.getDefault().onLoginResult(ShSDK.getInstance().getUser().getUsername(),"" + ShSDK.getInstance().getUser().getUserID());
            LogReportUtils.getDefault().onRetainedReport(ShSDK.getInstance().getUser().getUsername(),"" + ShSDK.getInstance().getUser().getUserID());
        }else {
            LogReportUtils.getDefault().onLoginResult(username, uid);
            LogReportUtils.getDefault().onRetainedReport(username, uid);
        }
    }


    /**
     * Registered only on the close icon; the other clickable views have their own listeners.
     */
    @Override
    public void onClick(View arg0) {
        dismiss();
    }


    /**
     * Sizes the window on every start from the shorter side: a 1920x1080 landscape screen gives
     * 864x756 (1080 × 0.8 by 1080 × 0.7), and a portrait screen uses its width the same way.
     */
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(dmDisplayMetrics);
        if (getDialog() != null && getDialog().getWindow() != null) {
            if (dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels) {
                getDialog().getWindow().setLayout(
                        (int) (dmDisplayMetrics.heightPixels * 0.8),
                        (int) (dmDisplayMetrics.heightPixels * 0.7));
            } else {
                getDialog().getWindow().setLayout(
                        (int) (dmDisplayMetrics.widthPixels * 0.8),
                        (int) (dmDisplayMetrics.widthPixels * 0.7));
            }
        }
        // Touching outside never closes the dialog; the buttons, the close icon and the countdown
        // do.
        getDialog().setCanceledOnTouchOutside(false);
    }

}
