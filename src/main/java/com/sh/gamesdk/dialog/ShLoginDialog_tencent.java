/*
 * Two buttons split the flow: the TYPE_WECHAT button records the login type in ShBaseInfo and
 * starts the connect SDK's matching helper while this dialog stays open, and the phone button
 * swaps this dialog for ShLoginMobileBaseDialog.
 */
package com.sh.gamesdk.dialog;

import android.view.View;
import android.widget.Button;

import com.sh.gamesdk.base.dialog.BaseDialogFragment;
import com.sh.gamesdk.status.ShBaseInfo;
import com.sh.gamesdk.utils.ShUtils;
import com.sh.sdk.connect.ShConnectSDK;
import com.sh.sdk.plugin.AbstractThirdLoginHelper;

/**
 * 应用宝渠道登录方式选择：微信登录，或手机号登录（ShLoginMobileBaseDialog）。
 */
public class ShLoginDialog_tencent extends BaseDialogFragment implements View.OnClickListener {

    private Button mButtonWechat;
    private Button mButtonPhone;

    @Override
    public String getLayoutId() {
        return "sh_dialog_login_tencent";
    }

    @Override
    public void initView(View view) {
        mButtonWechat = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "sh_btn_login_wechat"));
        mButtonPhone = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "sh_btn_login_phone"));
        mButtonWechat.setOnClickListener(this);
        mButtonPhone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mButtonWechat) {
            // Set before login starts, so it is already in place when the helper's result comes
            // back.
            ShBaseInfo.gTencentLoginType = ShBaseInfo.WX;
            ShConnectSDK.getInstance().getThirdLoginHelper(AbstractThirdLoginHelper.TYPE_WECHAT).login(getActivity());
        } else if (v == mButtonPhone) {
            ShLoginMobileBaseDialog mobileDialog = new ShLoginMobileBaseDialog();
            // Copies this dialog's cancelable flag so the phone screen can be dismissed the same
            // way.
            mobileDialog.setCancelable(isCancelable());
            // The new dialog is added through this fragment's manager before this one dismisses
            // itself.
            getFragmentManager().beginTransaction().add(mobileDialog, ShLoginMobileBaseDialog.DIALOG_TAG).commitAllowingStateLoss();
            dismissAllowingStateLoss();
        }
    }
}
