/*
 * Declares the account operations: random or device account, register, several login routes,
 * confirmation, logout, real-name check, phone binding, password change and reset, account upgrade
 * and deletion, and account-list filtering. Every method returns void, and its outcome reaches the
 * caller only through the Contract callback passed in. AccessService implements it, and
 * AccessRepository forwards to it.
 */
package com.sh.gamesdk.data.source.access;

import java.util.HashMap;

/**
 * 账号相关接口。
 */
public interface AccessDataSource {
    /**
     * These two methods take no input; the callback alone receives the result.
     */
    void loadRandomAccount(Contract.GetAccessCallback callback);

    void loadDeviceAccount(Contract.GetDeviceAccountCallback callback);

    void register(String username, String password, Contract.RegisterCallback callback);

    void loginByPhone(String phone, String verifyCode, Contract.LoginCallback callback);

    void loginByAccount(String username, String password, Contract.LoginCallback callback);

    /**
     * The same as the three-argument form, plus a map of extra key-value parameters; which keys
     * matter depends on the implementation.
     */
    void loginByAccount(String username, String password, HashMap<String, String> params, Contract.LoginCallback callback);

    void weChatLogin(String appId, String code, Contract.LoginCallback callback);

    void loginByOnceLogin(String processId, String token, String authcode, Contract.LoginCallback callback);

    /**
     * Confirmation calls report through OnLoginConfirmCallback, not LoginCallback.
     */
    void loginConfirm(String username, String sessionId, Contract.OnLoginConfirmCallback callback);

    void loginChannelConfirm(String openid, String token, String data, Contract.OnLoginConfirmCallback callback);

    void sdkLogout(String sessionId, Contract.OnCommonCallback callback);

    void accountFcm(String idCard, String truename, Contract.OnFcmCallback callback);

    void bingPhone(String username, String phone, Contract.OnBindPhoneCallback callback);

    void modifyPassword(String username, String password, String newPassword, Contract.OnCommonCallback callback);

    void loadLoginInfoData(String uid, Contract.LoginCallback callback);

    void accountUpgrade(String oldName, String uid, String newUsername, String newPassword, Contract.OnCommonCallback callback);

    void checkAccountHasPhone(String username, Contract.OnCheckAccountHasPhone callback);

    void resetPassword(String username, String password, Contract.OnCommonCallback callback);

    void resetSendCode(String username, Contract.OnCommonCallback callback);

    /**
     * The code comes before the username here, the reverse of most methods. Both are Strings, so
     * swapping them still compiles.
     */
    void resetVerifyCode(String code, String username, Contract.OnCommonCallback callback);

    void deleteAccount(String uid, String sessionid, Contract.OnCommonCallback callback);

    /**
     * An overload that adds the ID card number and real name to the uid and session id.
     */
    void deleteAccount(String uid, String sessionid, String idCard, String realname, Contract.OnCommonCallback callback);

    /**
     * The account list is passed as a single String, not a collection.
     */
    void filterAccountList(String accountList, Contract.OnAccountFilterCallback callback);

    void loginErrorSendVerifyCode(String username, Contract.OnCommonCallback callback);
}
