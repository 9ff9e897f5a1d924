/*
 * Shows a verification dialog when the cached init response turns it on. initLoad reads
 * INITLOGINDATA from preferences, and only when uiConfig's passport check equals 1 does it post
 * showVerificationView to the UI thread. The dialog reports its result through the
 * VerifyAfterListern given to the constructor.
 */
package com.sh.gamesdk.internal.user;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Build;
import android.text.TextUtils;

import com.sh.gamesdk.dialog.VerificationDialog;
import com.sh.gamesdk.net.model.InitBean;
import com.sh.gamesdk.utils.JsonUtils;
import com.sh.gamesdk.utils.SPUtils;
import com.sh.sdk.ShSDK;

public class VerificationCodeManager {
    private final Activity mActivity;
    private final boolean isVerify = false;
    /**
     * Handed to the dialog, which calls verifySuccessfully or verificationFailed; it is set only
     * on a newly created dialog.
     */
    private final VerifyAfterListern verifyAfterListern;


    public interface VerifyAfterListern {
        /**
         * 验证成功后
         */
        void verifySuccessfully();

        /**
         * 验证失败
         */
        void verificationFailed();
    }

    public VerificationCodeManager(Activity activity, VerifyAfterListern verifyAfterListern) {
        mActivity = activity;
        this.verifyAfterListern = verifyAfterListern;
    }

    /**
     * Does nothing without an activity or when no init data is cached. runOnUiThread lets callers
     * use any thread, since fragment transactions must run on the main thread.
     */
    public void initLoad() {
        if (mActivity == null) return;
        String logindata = (String) SPUtils.get(ShSDK.getInstance().getApplication(), "INITLOGINDATA", "");
        if (!TextUtils.isEmpty(logindata)) {
            InitBean initBean = JsonUtils.fromJson(logindata, InitBean.class);
            if (initBean != null && initBean.getData().getUiConfig().getPassportCheck() == 1) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showVerificationView(initBean);
                    }
                });
            }
        }
    }

    private void showVerificationView(InitBean initBean) {
        FragmentManager fragmentManager = mActivity.getFragmentManager();
        // A dialog already registered under "verificationDialog" is reused as is, keeping its
        // listener and text; a new one gets both before it is added.
        VerificationDialog verificationDialog = (VerificationDialog) fragmentManager.findFragmentByTag("verificationDialog");
        if (verificationDialog == null) {
            verificationDialog = new VerificationDialog();
            verificationDialog.setVerifyAfterListern(verifyAfterListern);
            verificationDialog.setBaseText(initBean.getData().getUiConfig().getPassportCheckStr());
        }

        // Same guard and synchronous add as the login dialog: commitNowAllowingStateLoss on API 24
        // and up, otherwise a commit plus executePendingTransactions.
        if (verificationDialog != null && !verificationDialog.isAdded() && !verificationDialog.isVisible() && !verificationDialog.isRemoving()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fragmentManager.beginTransaction().add(verificationDialog, "verificationDialog").commitNowAllowingStateLoss();
            } else {
                fragmentManager.beginTransaction().add(verificationDialog, "verificationDialog").commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }
        }
    }
}
