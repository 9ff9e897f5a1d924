/*
 * A dialog shell: its layout supplies a FrameLayout into which initView inserts the phone login
 * view, which carries all of the login logic.
 */
package com.sh.gamesdk.dialog;

import android.view.View;
import android.widget.FrameLayout;

import com.sh.gamesdk.base.dialog.BaseDialogFragment;
import com.sh.gamesdk.login.ShLoginByPhoneNunView_qudao;
import com.sh.gamesdk.utils.ShUtils;

/**
 * 渠道服登录界面：手机号 + 验证码登录（ShLoginByPhoneNunView_qudao）。
 */
public class ShLoginDialog_qudao extends BaseDialogFragment {

    @Override
    public String getLayoutId() {
        return "sh_dialog_login_qudao";
    }

    @Override
    public void initView(View view) {
        FrameLayout container = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "sh_fl_login_content"));
        // Built with the activity only, unlike the tencent view, which also gets its dialog.
        container.addView(new ShLoginByPhoneNunView_qudao(getActivity()));
    }
}
