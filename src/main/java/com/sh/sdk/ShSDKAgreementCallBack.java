/*
 * One-method callback that ShConnectSDK calls after the agreement and permission step succeeds.
 */
package com.sh.sdk;

/**
 * 隐私协议回调：协议同意且权限申请结束后调用
 */
public interface ShSDKAgreementCallBack {
    void onAccept();
}
