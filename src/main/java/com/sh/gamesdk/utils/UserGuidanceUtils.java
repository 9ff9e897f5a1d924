/*
 * Sets the login page's consent text with a clickable span over the agreement title, which opens
 * ShCommonWebActivity on the agreement page URL.
 */
package com.sh.gamesdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.sh.gamesdk.activity.ShCommonWebActivity;
import com.sh.gamesdk.net.service.BaseService;

/**
 * 登录页的协议提示：“《用户协议》”可点，点开 SDK 浏览器显示协议页。
 */
public class UserGuidanceUtils {

    public static void handlerAgreementOnUserGuidance(final Activity activity, TextView textView) {
        String agreement = "《用户协议》";
        String text = "我已阅读并同意" + agreement;
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                activity.startActivity(new Intent(activity, ShCommonWebActivity.class).putExtra("url", BaseService.XIEYIHTML));
            }
        }, text.indexOf(agreement), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
        // Without LinkMovementMethod the TextView ignores taps on a ClickableSpan, so the link
        // would not open.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
