/*
 * Button that, once startTimer is called, disables itself and shows the seconds left on each
 * one-second tick of a 60-second CountDownTimer, then restores its earlier text and enables itself
 * again.
 */
package com.sh.gamesdk.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 获取验证码按钮：startTimer() 后不可点击并倒计时 60 秒，结束后恢复原文字。
 */
public class CountDownTimerButton extends Button {

    private static final long TOTAL_TIME = 60 * 1000L;

    private CountDownTimer mTimer;
    private CharSequence mOriginalText;

    public CountDownTimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startTimer() {
        // On a restart during a countdown, the old timer is cancelled and mOriginalText is kept,
        // because getText would now return a label such as 42s.
        if (mTimer != null) {
            mTimer.cancel();
        } else {
            mOriginalText = getText();
        }
        setEnabled(false);
        mTimer = new CountDownTimer(TOTAL_TIME, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59,999 ms left shows as 59s.
                setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                setText(mOriginalText);
                setEnabled(true);
                mTimer = null;
            }
        };
        mTimer.start();
    }
}
