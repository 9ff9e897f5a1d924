/*
 * Gives callers a single shared access point for account calls. provide() returns the instance
 * from singleton.create(), whose of() builds it through the private constructor. Each method
 * forwards its arguments and callback unchanged to the AccessService held in dataSource, adding no
 * checks, caching or thread switching. Results, failures and the thread they arrive on are
 * therefore whatever AccessService produces.
 */
package com.sh.gamesdk.data.source.access;

import com.sh.gamesdk.internal.Singleton;
import com.sh.gamesdk.source.access.AccessService;

import java.util.HashMap;

public final class AccessRepository implements AccessDataSource {

    /**
     * The anonymous Singleton supplies the factory through of(); the constructor is private, so
     * this is the only place an instance is built.
     */
    private static final Singleton<AccessRepository> singleton
            = new Singleton<AccessRepository>() {
        @Override
        public AccessRepository of() {
            return new AccessRepository();
        }
    };

    /**
     * Each repository holds one AccessService, created when the repository is constructed and
     * never replaced.
     */
    private final AccessDataSource dataSource = new AccessService();

    private AccessRepository() {
    }

    /**
     * Callers get the repository only through this method, since direct construction is not
     * possible.
     */
    public static AccessRepository provide() {
        return singleton.create();
    }

    @Override
    public void loadRandomAccount(Contract.GetAccessCallback callback) {
        // Pure delegation; callback ownership passes straight to the service.
        dataSource.loadRandomAccount(callback);
    }

    @Override
    public void loadDeviceAccount(Contract.GetDeviceAccountCallback callback) {
        dataSource.loadDeviceAccount(callback);
    }

    @Override
    public void register(String username, String password, Contract.RegisterCallback callback) {
        dataSource.register(username, password, callback);
    }

    @Override
    public void loginByPhone(String phone, String verifyCode, Contract.LoginCallback callback) {
        dataSource.loginByPhone(phone, verifyCode, callback);
    }

    @Override
    public void loginByAccount(String username, String password, Contract.LoginCallback callback) {
        dataSource.loginByAccount(username, password, callback);
    }

    @Override
    public void loginByAccount(String username, String password, HashMap<String, String> params, Contract.LoginCallback callback) {
        // The params map is handed on as received.
        dataSource.loginByAccount(username, password, params, callback);
    }

    @Override
    public void weChatLogin(String appId, String code, Contract.LoginCallback callback) {
        dataSource.weChatLogin(appId, code, callback);
    }

    @Override
    public void loginByOnceLogin(String processId, String token, String authcode, Contract.LoginCallback callback) {
        dataSource.loginByOnceLogin(processId, token, authcode, callback);
    }

    @Override
    public void loginConfirm(String username, String sessionId, Contract.OnLoginConfirmCallback callback) {
        dataSource.loginConfirm(username, sessionId, callback);
    }

    @Override
    public void loginChannelConfirm(String openid, String token, String data, Contract.OnLoginConfirmCallback callback) {
        // The openid, token and data are forwarded in the same order the service declares them.
        dataSource.loginChannelConfirm(openid, token, data, callback);
    }

    @Override
    public void sdkLogout(String sessionId, Contract.OnCommonCallback callback) {
        dataSource.sdkLogout(sessionId, callback);
    }

    @Override
    public void accountFcm(String idCard, String truename, Contract.OnFcmCallback callback) {
        dataSource.accountFcm(idCard, truename, callback);
    }

    @Override
    public void bingPhone(String username, String phone, Contract.OnBindPhoneCallback callback) {
        // The name is kept exactly as the interface declares it.
        dataSource.bingPhone(username, phone, callback);
    }

    @Override
    public void modifyPassword(String username, String password, String newPassword, Contract.OnCommonCallback callback) {
        dataSource.modifyPassword(username, password, newPassword, callback);
    }

    @Override
    public void loadLoginInfoData(String uid, Contract.LoginCallback callback) {
        dataSource.loadLoginInfoData(uid, callback);
    }

    @Override
    public void accountUpgrade(String oldName, String uid, String newUsername, String newPassword, Contract.OnCommonCallback callback) {
        // Forwards all four strings positionally, so the old name and uid must precede the new
        // credentials.
        dataSource.accountUpgrade(oldName, uid, newUsername, newPassword, callback);
    }

    @Override
    public void checkAccountHasPhone(String username, Contract.OnCheckAccountHasPhone callback) {
        dataSource.checkAccountHasPhone(username, callback);
    }

    @Override
    public void resetPassword(String username, String password, Contract.OnCommonCallback callback) {
        dataSource.resetPassword(username, password, callback);
    }

    @Override
    public void resetSendCode(String username, Contract.OnCommonCallback callback) {
        dataSource.resetSendCode(username, callback);
    }

    @Override
    public void resetVerifyCode(String code, String username, Contract.OnCommonCallback callback) {
        // The argument order matches the interface: code first, then username.
        dataSource.resetVerifyCode(code, username, callback);
    }

    @Override
    public void deleteAccount(String uid, String sessionid, Contract.OnCommonCallback callback) {
        // The two-argument deletion, routed to the service's matching overload.
        dataSource.deleteAccount(uid, sessionid, callback);
    }

    @Override
    public void deleteAccount(String uid, String sessionid, String idCard, String realname, Contract.OnCommonCallback callback) {
        // The overload with identity data; idCard comes before realname.
        dataSource.deleteAccount(uid, sessionid, idCard, realname, callback);
    }

    @Override
    public void filterAccountList(String accountList, Contract.OnAccountFilterCallback callback) {
        dataSource.filterAccountList(accountList, callback);
    }

    @Override
    public void loginErrorSendVerifyCode(String username, Contract.OnCommonCallback callback) {
        // The last forwarded call; like the others, it returns before any callback fires only if
        // the service works that way.
        dataSource.loginErrorSendVerifyCode(username, callback);
    }
}
