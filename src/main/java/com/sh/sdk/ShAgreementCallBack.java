/*
 * Lets a plugin show a channel agreement and report acceptance to the given listener.
 */
package com.sh.sdk;

import android.app.Activity;

/**
 * 渠道隐私协议插件（插件类型 6）
 */
public interface ShAgreementCallBack {
    void requestChannelAgreement(Activity activity, ShChannelAgreementListener listener);
}
