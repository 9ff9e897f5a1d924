/*
 * One shared instance ties the button to a single activity: init builds it for an activity, show
 * attaches it only when handed that same activity, and onDestroyFloatView detaches it and forgets
 * both fields, so show after a destroy does nothing until init runs again.
 */
package com.sh.gamesdk.floatView;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sh.gamesdk.internal.usercenter.UserCenterDialog;
import com.sh.gamesdk.utils.ShUtils;

/**
 * 悬浮球：登录后贴在游戏界面左侧，点击打开用户中心。
 * init 创建，show 加到界面上，onDestroyFloatView 移除（重新登录前、注销、退出）。
 */
public class ShFloatView {

    private static ShFloatView sInstance;

    private Activity mActivity;
    private View mFloatView;

    public static ShFloatView getInstance() {
        if (sInstance == null) {
            sInstance = new ShFloatView();
        }
        return sInstance;
    }

    public void init(Activity activity) {
        // Re-init for the same activity keeps the existing view and its attachment.
        if (mFloatView != null && mActivity == activity) {
            return;
        }
        // For another activity the old view is detached first, so only one float exists.
        onDestroyFloatView();
        mActivity = activity;
        // Inflated without a parent; show supplies the layout params.
        mFloatView = LayoutInflater.from(activity).inflate(ShUtils.addRInfo(activity, "layout", "sh_float_view"), null);
        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserCenterDialog.show(mActivity);
            }
        });
    }

    /**
     * 未 init 时不显示
     */
    public void show(Activity activity) {
        if (mFloatView == null || mActivity != activity) {
            return;
        }
        // A view that already has a parent cannot be added again, so it is added only once.
        if (mFloatView.getParent() == null) {
            FrameLayout content = activity.findViewById(android.R.id.content);
            content.addView(mFloatView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        }
        // Runs on every call, so a hidden view is shown again.
        mFloatView.setVisibility(View.VISIBLE);
    }

    public void onDestroyFloatView() {
        if (mFloatView != null && mFloatView.getParent() != null) {
            ((ViewGroup) mFloatView.getParent()).removeView(mFloatView);
        }
        mFloatView = null;
        mActivity = null;
    }
}
