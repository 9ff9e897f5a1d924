/*
 * The caller sets the listener and optional base text, then shows the dialog; mBaseText is read
 * once in initView, while the listener is read at each click. A new code is drawn at creation and
 * after every miss, and each click reports success or failure to the listener.
 */
package com.sh.gamesdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sh.gamesdk.base.dialog.BaseDialogFragment;
import com.sh.gamesdk.internal.user.VerificationCodeManager;
import com.sh.gamesdk.statistics.util.ToastUtils;
import com.sh.gamesdk.utils.ShUtils;

import java.util.Random;

/**
 * 登录前的人机校验：显示一个随机 4 位校验码，输入一致则 verifySuccessfully，否则 verificationFailed 并换一个。
 */
public class VerificationDialog extends BaseDialogFragment implements View.OnClickListener {

    private VerificationCodeManager.VerifyAfterListern mVerifyAfterListern;
    private String mBaseText;
    private String mCheckCode;

    private TextView mTextViewCheckCode;
    private EditText mEditTextCheckCode;
    private Button mButtonConfirm;

    public void setVerifyAfterListern(VerificationCodeManager.VerifyAfterListern verifyAfterListern) {
        this.mVerifyAfterListern = verifyAfterListern;
    }

    public void setBaseText(String baseText) {
        this.mBaseText = baseText;
    }

    @Override
    public String getLayoutId() {
        return "sh_dialog_verification";
    }

    @Override
    public void initView(View view) {
        TextView textViewBaseText = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "sh_tv_base_text"));
        mTextViewCheckCode = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "sh_tv_check_code"));
        mEditTextCheckCode = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "sh_et_check_code"));
        mButtonConfirm = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "sh_btn_confirm"));
        // Empty or unset text keeps the layout's default.
        if (!TextUtils.isEmpty(mBaseText)) {
            textViewBaseText.setText(mBaseText);
        }
        mButtonConfirm.setOnClickListener(this);
        newCheckCode();
    }

    private void newCheckCode() {
        // nextInt(9000) gives 0 to 8999, plus 1000 gives 1000 to 9999, so the code always has four
        // digits; 0 becomes "1000".
        mCheckCode = String.valueOf(1000 + new Random().nextInt(9000));
        mTextViewCheckCode.setText(mCheckCode);
        // Clears the old attempt so the next try starts empty.
        mEditTextCheckCode.setText("");
    }

    @Override
    public void onClick(View v) {
        // Input is trimmed, then compared exactly with the shown code.
        if (mCheckCode.equals(mEditTextCheckCode.getText().toString().trim())) {
            // Dismissed before the listener runs.
            dismissAllowingStateLoss();
            if (mVerifyAfterListern != null) {
                mVerifyAfterListern.verifySuccessfully();
            }
        } else {
            ToastUtils.toastShow(getActivity(), "校验码错误，请重新输入。");
            // A fresh code is shown before the listener hears of the failure.
            newCheckCode();
            if (mVerifyAfterListern != null) {
                mVerifyAfterListern.verificationFailed();
            }
        }
    }
}
