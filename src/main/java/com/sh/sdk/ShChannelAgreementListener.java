/*
 * One-method callback for acceptance of a channel agreement; ShConnectSDK implements it.
 */
package com.sh.sdk;

/**
 * 渠道隐私协议同意回调
 */
public interface ShChannelAgreementListener {
    void onChannelAgreementAccept();
}
