/*
 * Keeps one process-wide "back" button that createFloat attaches to an activity's decor view and
 * destroyLinkFloat detaches. floatView doubles as the showing flag, so further createFloat calls
 * do nothing until destroyLinkFloat clears it.
 */
package com.sh.gamesdk.deeplink.floatlink;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 通过 deeplink 拉起游戏时显示的"返回"悬浮按钮，点击回到来源应用（游戏退到后台）
 */
public class ShDeeplinkFloat {
    private static ShDeeplinkFloat instance;
    private TextView floatView;

    public static ShDeeplinkFloat getInstance() {
        if (instance == null) {
            instance = new ShDeeplinkFloat();
        }
        return instance;
    }

    public void createFloat(final Activity activity) {
        // A finishing activity is skipped because its window is going away.
        if (activity == null || activity.isFinishing() || floatView != null) {
            return;
        }
        floatView = new TextView(activity);
        floatView.setText("返回");
        floatView.setTextColor(Color.WHITE);
        // ARGB: alpha 0x99 (153 of 255, about 60% opaque) over black.
        floatView.setBackgroundColor(0x99000000);
        floatView.setPadding(24, 12, 24, 12);
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is removed before the task goes to the background, so it is gone when
                // the game is brought back.
                destroyLinkFloat();
                activity.moveTaskToBack(true);
            }
        });
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(floatView, lp);
    }

    public void destroyLinkFloat() {
        if (floatView != null && floatView.getParent() != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        }
        // Cleared even when the view had no parent, so the next createFloat builds a fresh one.
        floatView = null;
    }
}
