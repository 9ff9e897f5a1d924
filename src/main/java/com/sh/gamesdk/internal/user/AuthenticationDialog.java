/*
 * newInstance stores optional tips in the arguments, and initView applies them and shows the close
 * icon only if the dialog was cancelable when the view was built. Submit checks that both fields
 * are filled, calls accountFcm, and on success writes the fcm status into the session as "1" or
 * "0", the string ShAuthenticationNoticeDialog compares with "0", before notifying the plugin
 * listener.
 */
package com.sh.gamesdk.internal.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.gamesdk.base.dialog.BaseDialogFragment;
import com.sh.gamesdk.data.source.access.AccessRepository;
import com.sh.gamesdk.data.source.access.Contract;
import com.sh.gamesdk.net.model.FcmBean;
import com.sh.gamesdk.statistics.util.ToastUtils;
import com.sh.gamesdk.status.ShBaseInfo;
import com.sh.gamesdk.utils.ShUtils;
import com.sh.gamesdk.widget.ShLoadingDialog;
import com.sh.sdk.plugin.SDKPlugin;

/**
 * 实名认证：姓名 + 身份证号提交（user_fcm），成功后更新会话并通知 onRealNameSuccess。
 * 关闭按钮只在可取消时显示（setCancelable）。
 */
public class AuthenticationDialog extends BaseDialogFragment implements View.OnClickListener {

    private static final String TIPS = "tips";

    private EditText mEditTextTruename;
    private EditText mEditTextIdCard;
    private Button mButtonSubmit;
    private ImageView mImageViewClose;

    /**
     * @param tips 顶部提示，空则用布局里的默认文字
     */
    public static AuthenticationDialog newInstance(String tips) {
        AuthenticationDialog dialog = new AuthenticationDialog();
        Bundle bundle = new Bundle();
        bundle.putString(TIPS, tips);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public String getLayoutId() {
        return "sh_dialog_authentication";
    }

    @Override
    public void initView(View view) {
        TextView textViewTips = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_tv_tips"));
        mEditTextTruename = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "sh_et_truename"));
        mEditTextIdCard = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "sh_et_idcard"));
        mButtonSubmit = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "sh_btn_submit"));
        mImageViewClose = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_iv_close_dia"));
        // A dialog made with the plain constructor has no arguments, so tips is null and the
        // layout text stays.
        String tips = getArguments() != null ? getArguments().getString(TIPS) : null;
        if (!TextUtils.isEmpty(tips)) {
            textViewTips.setText(tips);
        }
        // Read once when the view is built; a later setCancelable does not change the icon.
        mImageViewClose.setVisibility(isCancelable() ? View.VISIBLE : View.GONE);
        mButtonSubmit.setOnClickListener(this);
        mImageViewClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mImageViewClose) {
            dismissAllowingStateLoss();
            return;
        }
        String truename = mEditTextTruename.getText().toString().trim();
        String idCard = mEditTextIdCard.getText().toString().trim();
        // Only emptiness is checked here; the server judges the name and ID number.
        if (TextUtils.isEmpty(truename) || TextUtils.isEmpty(idCard)) {
            ToastUtils.toastShow(getActivity(), "请输入真实姓名和身份证号。");
            return;
        }
        ShLoadingDialog.showDialogForLoading(getActivity());
        // Argument order is ID number first, then name.
        AccessRepository.provide().accountFcm(idCard, truename, new Contract.OnFcmCallback() {
            @Override
            public void onFcmSuccess(FcmBean fcmBean) {
                ShLoadingDialog.cancelDialogForLoading();
                // isFcm true maps to 1 and false to 0; the same int goes to the listener and, as
                // "1" or "0", into the session.
                int status = fcmBean.getData().isFcm() ? 1 : 0;
                ShBaseInfo.gSessionObj.setFcm(status + "");
                ToastUtils.toastShow(getActivity(), fcmBean.getErrorMessage());
                // Dismissed before the listener hears of the result.
                dismissAllowingStateLoss();
                SDKPlugin.getInstance().getPluginResultListener().onRealNameSuccess(status, fcmBean.getData().getAge());
            }

            @Override
            public void onDataNotAvailable(int code, String msg) {
                // On failure the dialog stays open for another try.
                ShLoadingDialog.cancelDialogForLoading();
                ToastUtils.toastShow(getActivity(), msg);
            }
        });
    }
}
