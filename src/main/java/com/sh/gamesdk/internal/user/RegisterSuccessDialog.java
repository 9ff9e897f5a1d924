/*
 * Dialog shown after registration that displays the new account and password, may save a
 * screenshot to the gallery, and closes itself after a three-second countdown or when OK is
 * pressed. startDialog packs the values into fragment arguments and adds the dialog by tag, and
 * initView reads them back. On destroy, login and retention reports use the SDK's current user, or
 * the name and uid from the arguments when there is none.
 */
package com.sh.gamesdk.internal.user;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import com.sh.gamesdk.base.AbsDialogFragmentViewController;
import com.sh.gamesdk.base.AbsViewModel;
import com.sh.gamesdk.logreport.LogReportUtils;
import com.sh.gamesdk.statistics.util.ToastUtils;
import com.sh.gamesdk.utils.CheckNeedPermissionStateUtils;
import com.sh.gamesdk.utils.ScreenshotUtils;
import com.sh.gamesdk.utils.ShUtils;
import com.sh.sdk.ShSDK;

public class RegisterSuccessDialog extends AbsDialogFragmentViewController implements View.OnClickListener {

    /**
     * The tag under which startDialog adds the fragment, so the fragment manager can find it.
     */
    public static final String DIALOG_TAG = "twRegisterSuccessDialog";
    private static final String ACCOUNT = "account";
    private static final String PASSWORD = "password";
    private static final String USER_NAME = "username";
    private static final String UID = "uid";

    private TextView mTextViewTips;
    private TextView mTextViewAccount;
    private TextView mTextViewPassword;
    private Button mButtonOk;

    private CountDownTimer mCountDownTimer;

    private String mUserName;
    private String mUid;

    /**
     * commitAllowingStateLoss lets the add proceed even after the activity has saved its state, at
     * the cost of the dialog not being restored afterwards.
     */
    public static void startDialog(Activity context, String mAccount, String psd,String uname,String uid) {
        Bundle mBundle = new Bundle();
        mBundle.putString(ACCOUNT, mAccount);
        mBundle.putString(PASSWORD, psd);
        mBundle.putString(USER_NAME, uname);
        mBundle.putString(UID, uid);
        RegisterSuccessDialog mDialog = new RegisterSuccessDialog();
        mDialog.setArguments(mBundle);
        FragmentManager fm = context.getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(mDialog, DIALOG_TAG);
        ft.commitAllowingStateLoss();
    }

    @Override
    protected AbsViewModel provide() {
        return null;
    }

    @Override
    public String getLayoutId() {
        return "sh_dialog_register_success";
    }

    @Override
    public void initView(View mRootView) {
        mTextViewTips = mRootView.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_tv_tips"));
        mTextViewAccount = mRootView.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_tv_account"));
        mTextViewPassword = mRootView.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_tv_password"));
        mButtonOk = mRootView.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_btn_ok"));

        mButtonOk.setOnClickListener(this);
        // Back presses and outside taps cannot close the dialog; only the button or the countdown
        // end can.
        setCancelable(false);

        // getArguments() is only filled by startDialog, so creating the dialog any other way
        // leaves it null here.
        String mAccount = getArguments().getString(ACCOUNT);
        String mPassword = getArguments().getString(PASSWORD);
        mUserName = getArguments().getString(USER_NAME);
        mUid = getArguments().getString(UID);

        mTextViewAccount.setText(Html.fromHtml("账号：" + "<font color='#C30707'>" + mAccount + "</font>"));
        mTextViewPassword.setText(Html.fromHtml("密码：" + "<font color='#C30707'>" + mPassword + "</font>"));

        initCountDown();

        // When the check returns true, no screenshot is attempted and the tip is made invisible
        // while still taking its layout space.
        if (!CheckNeedPermissionStateUtils.checkNeedStoragePermissionState(getActivity())) {
            // Waits for a layout pass so the dialog content is drawn before the copy. The listener
            // removes itself, so it runs only once.
            mTextViewTips.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {
                        ScreenshotUtils.copytocustompicturelib(getActivity());
                        ToastUtils.toastShow(getActivity(), "截图已存至相册");
                    } catch (Exception e) {
                        // If the copy throws, the exception is only printed and the toast is
                        // skipped.
                        e.printStackTrace();
                    }
                    mTextViewTips.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        } else {
            mTextViewTips.setVisibility(View.INVISIBLE);
        }

    }

    private void initCountDown() {
        // Runs 3,000 ms with 1,000 ms ticks. Integer division truncates, so 2,990 ms remaining
        // shows as 2s.
        mCountDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int mis = (int) (millisUntilFinished / 1000);
                mButtonOk.setText("进入游戏（" + mis + "s）");
            }

            @Override
            public void onFinish() {
                // Allowing state loss avoids an exception if the timer ends after the activity has
                // saved its state.
                dismissAllowingStateLoss();

            }
        };
        mCountDownTimer.start();
    }

    @Override
    public void onClick(View v) {
        if (v == mButtonOk) {
            dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // Runs on every destroy, whether caused by the timer or the button.
        if (ShSDK.getInstance().getUser() != null) {
            LogReportUtils.getDefault().onLoginResult(ShSDK.getInstance().getUser().getUsername(), "" + ShSDK.getInstance().getUser().getUserID());
            LogReportUtils.getDefault().onRetainedReport(ShSDK.getInstance().getUser().getUsername(), "" + ShSDK.getInstance().getUser().getUserID());

        } else {
            LogReportUtils.getDefault().onLoginResult(mUserName, mUid);
            LogReportUtils.getDefault().onRetainedReport(mUserName, mUid);
        }
    }
}
