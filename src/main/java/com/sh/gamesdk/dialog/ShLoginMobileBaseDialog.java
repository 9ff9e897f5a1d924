/*
 * A dialog shell that puts ShLoginByPhoneNunView_tencent into its layout's container and hands the
 * view a reference to itself.
 */
package com.sh.gamesdk.dialog;

import android.view.View;
import android.widget.FrameLayout;

import com.sh.gamesdk.base.dialog.BaseDialogFragment;
import com.sh.gamesdk.login.ShLoginByPhoneNunView_tencent;
import com.sh.gamesdk.utils.ShUtils;

/**
 * 应用宝渠道的手机号登录界面（ShLoginByPhoneNunView_tencent），由 ShLoginDialog_tencent 打开。
 * 不用 "logindialog" 标签：返回时本界面先关闭，再由 ShLoginControl.twTencentLogin 重新打开选择界面。
 */
public class ShLoginMobileBaseDialog extends BaseDialogFragment {

    /**
     * Tag ShLoginDialog_tencent uses when adding this dialog.
     */
    public static final String DIALOG_TAG = "twLoginMobileDialog";

    @Override
    public String getLayoutId() {
        return "sh_dialog_login_mobile";
    }

    @Override
    public void initView(View view) {
        FrameLayout container = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "sh_fl_login_content"));
        // Passing this gives the phone view the dialog it lives in.
        container.addView(new ShLoginByPhoneNunView_tencent(getActivity(), this));
    }
}
