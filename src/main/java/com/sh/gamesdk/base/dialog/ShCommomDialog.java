/*
 * Shows a text message with a left button and an optional right button. Setters store options in
 * fields, and initView applies them when the view is created, so settings must be made before
 * showing. Only setContent also updates a view that already exists. The left button runs its
 * listener, then closes the dialog if there is no listener or displayType is 1. The right button
 * only closes the dialog.
 */
package com.sh.gamesdk.base.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sh.gamesdk.utils.ShUtils;

/**
 * 通用提示弹窗：一段文字，一个或两个按钮（左 = 确定/取消，右 = 确定）。
 * getDefault() 为共享实例，也可 new 单独使用。
 */
public class ShCommomDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Created lazily with no synchronization. Because the instance is reused, options from one use
     * carry over to the next unless they are reset.
     */
    private static ShCommomDialog sDefault;

    private String content;
    private int contentTextSize;
    private String leftBtnText;
    private boolean showOneBtn;
    // 1 = 点击按钮直接关闭弹窗
    private int displayType;
    private View.OnClickListener liftClickListener;

    private TextView mTextViewContent;
    private Button mButtonLeft;
    private Button mButtonRight;

    public static ShCommomDialog getDefault() {
        if (sDefault == null) {
            sDefault = new ShCommomDialog();
        }
        return sDefault;
    }

    public ShCommomDialog setContent(String content) {
        this.content = content;
        // Only the content is pushed to a live view; the other options wait for the next initView.
        if (mTextViewContent != null) {
            mTextViewContent.setText(content);
        }
        return this;
    }

    public ShCommomDialog setDiaCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public ShCommomDialog setShowOneBtn(boolean showOneBtn) {
        this.showOneBtn = showOneBtn;
        return this;
    }

    public ShCommomDialog setLiftClickListener(View.OnClickListener listener) {
        this.liftClickListener = listener;
        return this;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public void setContentTextSize(int size) {
        this.contentTextSize = size;
    }

    public void setLeftBtnText(String text) {
        this.leftBtnText = text;
    }

    @Override
    public String getLayoutId() {
        return "sh_dialog_common";
    }

    @Override
    public void initView(View view) {
        mTextViewContent = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_tv_content"));
        mButtonLeft = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "sh_btn_left"));
        mButtonRight = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "sh_btn_right"));
        mTextViewContent.setText(content);
        // Zero or negative keeps the layout's size. The int is passed to setTextSize(float), which
        // treats it as sp.
        if (contentTextSize > 0) {
            mTextViewContent.setTextSize(contentTextSize);
        }
        // A custom label wins. Without one, one-button mode shows "确定", and two-button mode keeps
        // the label from the layout.
        if (!TextUtils.isEmpty(leftBtnText)) {
            mButtonLeft.setText(leftBtnText);
        } else if (showOneBtn) {
            mButtonLeft.setText("确定");
        }
        // One-button mode hides the right button entirely, so only the left button can act.
        mButtonRight.setVisibility(showOneBtn ? View.GONE : View.VISIBLE);
        mButtonLeft.setOnClickListener(this);
        mButtonRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mButtonLeft) {
            if (liftClickListener != null) {
                liftClickListener.onClick(v);
            }
            // Example: with a listener set and displayType 0, the dialog stays open, and the
            // listener must dismiss it itself.
            if (liftClickListener == null || displayType == 1) {
                // Allowing state loss avoids the exception dismiss() throws after the activity has
                // saved its state.
                dismissAllowingStateLoss();
            }
        } else if (v == mButtonRight) {
            dismissAllowingStateLoss();
        }
    }
}
