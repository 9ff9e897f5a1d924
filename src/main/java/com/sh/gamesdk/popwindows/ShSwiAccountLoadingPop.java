/*
 * Full-screen popup that shows a greeting with the stored account name while a login runs, and
 * offers a switch-account button. showPop displays it near the top of the decor view and starts a
 * Timer whose one-second ticks reach mHandler on the main looper, counting duration down. When
 * duration drops below zero the timer stops, the popup closes and timeOutLogin fires. Pressing the
 * button stops the timer, calls swiAccount and closes the popup.
 */
package com.sh.gamesdk.popwindows;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sh.gamesdk.dialog.callback.TwSwiAccountCallBack;
import com.sh.gamesdk.utils.DisplayUtil;
import com.sh.gamesdk.utils.ShUtils;

import java.util.Timer;
import java.util.TimerTask;

public class ShSwiAccountLoadingPop extends PopupWindow implements View.OnClickListener {
    private final Activity context;
    private View mFloatLayout;
    private TextView tanwan_tv_loading_text;
    private Button tanwan_btn_swi_account;
    private String name = "";
    private final boolean isShowing = true;
    private Timer mTimer;
    /**
     * Milliseconds left before timeout; showPop resets it to 2000 and each tick lowers it by 1000.
     */
    private long duration = 2000;
    private TimerTask mTask;
    private TwSwiAccountCallBack twSwiAccountCallBack;
    public void startTimer() {
        mTimer = new Timer();
        mTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(1);
            }
        };
        // The first tick comes at once, then one every 1000 ms. Starting from 2000, the ticks
        // leave 1000, then 0, then -1000, so the timeout fires on the third tick, about two
        // seconds after showing.
        mTimer.schedule(mTask, 0, 1000);
    }

    public void setTwSwiAccountCallBack(TwSwiAccountCallBack twSwiAccountCallBack) {
        this.twSwiAccountCallBack = twSwiAccountCallBack;
    }

    /**
     * Clears both references so the next startTimer builds a fresh Timer, since a cancelled Timer
     * cannot schedule again.
     */
    private void stopTimer() {
        try {
            if (mTask != null) {
                mTask.cancel();
                mTask = null;
            }
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("shenghong", "stopTimer:" + e.getMessage());
        }
    }

    /**
     * Bound to the main looper because the TimerTask runs on the Timer's own thread, while dismiss
     * must run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            duration -= 1000;
            Log.i("startTimer", "startTimer" + duration);
            if (duration < 0) {
                stopTimer();
                // Dismisses only if the popup is still shown, since the button may already have
                // closed it.
                if (context != null && isShowing()) {
                    dismiss();
                }
                if (twSwiAccountCallBack != null) twSwiAccountCallBack.timeOutLogin();
            }
        }
    };

    public ShSwiAccountLoadingPop(Activity context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        mFloatLayout = LayoutInflater.from(context).inflate(ShUtils.addRInfo(context, "layout", "sh_pop_swiaccountloading"), null, false);
        // Account name looked up through ShUtils.getStringKeyForValue under sh_account and used in
        // the loading text.
        name = ShUtils.getStringKeyForValue(context, "sh_account");
        tanwan_btn_swi_account = (Button) mFloatLayout.findViewById(ShUtils.addRInfo(context, "id", "tanwan_btn_swi_account"));
        tanwan_btn_swi_account.setVisibility(View.VISIBLE);
        tanwan_btn_swi_account.setOnClickListener(this);
        tanwan_tv_loading_text = (TextView) mFloatLayout.findViewById(ShUtils.addRInfo(context, "id", "tanwan_tv_loading_text"));
        tanwan_tv_loading_text.setText("亲爱的" + name + "，登陆中");
        // Not focusable, so key events such as back keep going to the activity underneath.
        setFocusable(false);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(mFloatLayout);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    public void showPop() {
        // Skipped while already showing, so a repeated call neither restarts the countdown nor
        // adds a second Timer.
        if (!isShowing()) {
            duration = 2000;
            // Anchored at the top, centred horizontally and offset 10 dp down, converted to pixels
            // by DisplayUtil.dip2px.
            showAtLocation(context.getWindow().getDecorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, DisplayUtil.dip2px(context, 10));
            startTimer();
        }
    }

    @Override
    public void onClick(View v) {
        stopTimer();
        if (twSwiAccountCallBack != null) {
            twSwiAccountCallBack.swiAccount();
        }
        dismiss();
    }
}
