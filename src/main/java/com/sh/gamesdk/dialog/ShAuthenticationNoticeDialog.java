/*
 * checkAuthenticationAfterLogin reads the shared session in ShBaseInfo and, when its conditions
 * hold, adds this dialog by tag; the dialog itself only shows its layout with an OK button that
 * dismisses it.
 */
package com.sh.gamesdk.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.sh.gamesdk.base.dialog.BaseDialogFragment;
import com.sh.gamesdk.status.ShBaseInfo;
import com.sh.gamesdk.utils.ShUtils;

/**
 * 登录后的实名提示：已实名（有年龄）但未成年（fcm 为 false）的玩家，提示游戏时间受防沉迷限制。
 * 未实名由 AuthenticationDialog 处理。注册流程中（isRegister）推迟到注册成功界面关闭后再检查。
 */
public class ShAuthenticationNoticeDialog extends BaseDialogFragment {

    public static final String DIALOG_TAG = "authenticationNoticeDialog";

    /**
     * Static switch set by other code; while true, checkAuthenticationAfterLogin returns at once.
     */
    public static boolean isRegister = false;

    public static void checkAuthenticationAfterLogin(Activity activity) {
        if (isRegister || activity == null || activity.isFinishing() || ShBaseInfo.gSessionObj.getInfoBean().getData() == null) {
            return;
        }
        // fcm is compared as the string "0", the form AuthenticationDialog stores; age > 0 means
        // an age is on record.
        if ("0".equals(ShBaseInfo.gSessionObj.getFcm()) && ShBaseInfo.gSessionObj.getAge() > 0) {
            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state.
            activity.getFragmentManager().beginTransaction().add(new ShAuthenticationNoticeDialog(), DIALOG_TAG).commitAllowingStateLoss();
        }
    }

    @Override
    public String getLayoutId() {
        return "sh_dialog_authentication_notice";
    }

    @Override
    public void initView(View view) {
        Button buttonOk = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_btn_ok"));
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }
}
