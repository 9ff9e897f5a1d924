/*
 * Sends each account operation (registering, the several kinds of login, session confirm and
 * logout, real-name check, phone binding, password change and reset, account upgrade and deletion,
 * account-list filtering) to the server as an encrypted form POST through the ShHttpUtils V2
 * builder. Each method follows the same path: it builds the request with setEncrypt(true), a fixed
 * URL and its parameters, then executes it with an anonymous BaseCallback that parses the reply
 * into a bean class. Failures that BaseCallback reports through onError, and replies whose error
 * code counts as failure, go to the caller's failure method. The other replies go to its success
 * method. The class keeps no state of its own; only loadLoginInfoData reads shared state, the
 * session held in ShBaseInfo.gSessionObj.
 */
package com.sh.gamesdk.source.access;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.sh.gamesdk.data.source.access.AccessDataSource;
import com.sh.gamesdk.data.source.access.Contract;
import com.sh.gamesdk.net.http.BaseCallback;
import com.sh.gamesdk.net.http.PostFormV2Builder;
import com.sh.gamesdk.net.http.ShHttpUtils;
import com.sh.gamesdk.net.model.AccountFilterBean;
import com.sh.gamesdk.net.model.BaseDataV2;
import com.sh.gamesdk.net.model.CheckAccountHasPhoneBean;
import com.sh.gamesdk.net.model.FastRegisterBean;
import com.sh.gamesdk.net.model.FcmBean;
import com.sh.gamesdk.net.model.GetTokenResult;
import com.sh.gamesdk.net.model.LoginInfoBean;
import com.sh.gamesdk.net.model.RegisterBean;
import com.sh.gamesdk.status.ShBaseInfo;

import java.util.HashMap;

/**
 * Has no fields, so every call builds its own request and its own anonymous callback, and each
 * result reaches only the callback passed into that call.
 */
public final class AccessService implements AccessDataSource {

    @Override
    public void loadRandomAccount(@NonNull final Contract.GetAccessCallback callback) {
        // Sends no parameters at all, so the account data in the reply comes entirely from the
        // server and is parsed as FastRegisterBean.
        ShHttpUtils.getInstance().postV2()
                .setEncrypt(true)
                .url("https://sdkapi.example/v2022/fast_register")
                .build().execute(new BaseCallback<FastRegisterBean>(FastRegisterBean.class) {

            @Override
            protected void onError(int ret, String msg, String url, String params) {
                // Failures that BaseCallback reports here and server-side error codes both end in
                // onDataNotAvailable, so a caller cannot tell them apart by which method is
                // called, only by the code and message.
                callback.onDataNotAvailable(ret, msg);
            }

            @Override
            protected void onNext(FastRegisterBean fastRegisterBean) {
                // A reply that was received and parsed still counts as a failure unless its error
                // code is exactly 0, in which case the whole bean goes to onRandomAccessLoaded.
                if (fastRegisterBean.getErrorCode() == 0) {
                    callback.onRandomAccessLoaded(fastRegisterBean);
                } else {
                    callback.onDataNotAvailable(fastRegisterBean.getErrorCode(), fastRegisterBean.getErrorMessage());
                }
            }

        });
    }

    @Override
    public void loadDeviceAccount(@NonNull Contract.GetDeviceAccountCallback callback) {
        // do nothing.
    }

    @Override
    public void register(String username, String password, @NonNull final Contract.RegisterCallback callback) {
        // email is always sent as an empty string and server_id as "1", so callers can set only
        // the name and password of a new account.
        ShHttpUtils.getInstance().postV2()
                .setEncrypt(true)
                .url("https://sdkapi.example/v2022/register")
                .addParams("uname", username)
                .addParams("pwd", password)
                .addParams("email", "")
                .addParams("server_id", "1")
                .build().execute(new BaseCallback<RegisterBean>(RegisterBean.class) {

            @Override
            protected void onError(int ret, String msg, String url, String params) {
                callback.onDataNotAvailable(ret, msg);
            }

            @Override
            protected void onNext(RegisterBean registerBean) {
                if (registerBean.getErrorCode() == 0) {
                    // The full RegisterBean goes to onRegistered, so the caller reads whatever the
                    // server returned, such as the created account, from that bean.
                    callback.onRegistered(registerBean);
                } else {
                    callback.onDataNotAvailable(registerBean.getErrorCode(), registerBean.getErrorMessage());
                }
            }

        });
    }

    @Override
    public void loginByPhone(String phone, String verifyCode, @NonNull final Contract.LoginCallback callback) {
        // The phone number and verification code are sent under the keys phone and code, and the
        // reply is parsed as a LoginInfoBean like the other login calls.
        ShHttpUtils.getInstance().postV2()
                .setEncrypt(true)
                .url("https://sdkapi.example/v2022/check_login_phone_code")
                .addParams("phone", phone)
                .addParams("code", verifyCode)
                .build().execute(new BaseCallback<LoginInfoBean>(LoginInfoBean.class) {

            @Override
            protected void onError(int ret, String msg, String url, String params) {
                // Login methods forward the url and params that onError receives, while a server
                // error code further down passes empty strings for both; a failure with an empty
                // url therefore means the request reached the server and was refused.
                callback.onLoginFail(ret, msg, url, params);
            }

            @Override
            protected void onNext(LoginInfoBean loginInfoBean) {
                // Phone login treats only error code 0 as success, unlike account login, which
                // also accepts 30050020.
                if (loginInfoBean.getErrorCode() == 0) {
                    callback.onLoginSuccess(loginInfoBean);
                } else {
                    callback.onLoginFail(loginInfoBean.getErrorCode(), loginInfoBean.getErrorMessage(), "", "");
                }
            }

        });
    }

    @Override
    public void loginByAccount(String username, String password, final Contract.LoginCallback callback) {
        ShHttpUtils.getInstance().postV2()
                .setEncrypt(true)
                .url("https://sdkapi.example/v2022/login")
                .addParams("uname", username)
                .addParams("pwd", password)
                .addParams("type", String.valueOf(password.length() == 32 ? 2 : 1))
                .addParams("r_p", "1")
                .build().execute(new BaseCallback<LoginInfoBean>(LoginInfoBean.class) {
            @Override
            protected void onError(int ret, String msg, String url, String params) {
                callback.onLoginFail(ret, msg, url, params);
            }

            @Override
            protected void onNext(LoginInfoBean loginInfoBean) {
                // Error code 30050020 is handled the same as 0 and the bean is passed on
                // unchanged, so a caller that needs to tell the two apart must read getErrorCode
                // from the bean it gets in onLoginSuccess.
                if (loginInfoBean.getErrorCode() == 0 || loginInfoBean.getErrorCode() == 30050020) {
                    callback.onLoginSuccess(loginInfoBean);
                } else {
                    callback.onLoginFail(loginInfoBean.getErrorCode(), loginInfoBean.getErrorMessage(), "", "");
                }
            }
        });
    }

    @Override
    public void loginByAccount(String username, String password, HashMap<String, String> params, final Contract.LoginCallback callback) {
        // A null or empty map delegates to the three-argument overload, so both paths send the
        // same base fields and apply the same success rule.
        if (params == null || params.size() == 0) {
            loginByAccount(username, password, callback);
        } else {
            // These base fields repeat the three-argument overload field for field, including the
            // length-based type; a change to one request has to be made in both.
            PostFormV2Builder builder = ShHttpUtils.getInstance().postV2()
                    .setEncrypt(true)
                    .url("https://sdkapi.example/v2022/login")
                    .addParams("uname", username)
                    .addParams("pwd", password)
                    .addParams("type", String.valueOf(password.length() == 32 ? 2 : 1))
                    .addParams("r_p", "1");
            // Extra entries are added after the fixed fields in the map's iteration order, which
            // HashMap does not define.
            for (String key : params.keySet()) {
                builder.addParams(key, params.get(key));
            }
            builder.build().execute(new BaseCallback<LoginInfoBean>(LoginInfoBean.class) {
                @Override
                protected void onError(int ret, String msg, String url, String requestParams) {
                    // Naming this parameter requestParams keeps the outer params map visible
                    // inside the callback, because a parameter named params would shadow it.
                    callback.onLoginFail(ret, msg, url, requestParams);
                }

                @Override
                protected void onNext(LoginInfoBean loginInfoBean) {
                    // Same rule as the three-argument overload: error codes 0 and 30050020 both
                    // count as a successful login.
                    if (loginInfoBean.getErrorCode() == 0 || loginInfoBean.getErrorCode() == 30050020) {
                        callback.onLoginSuccess(loginInfoBean);
                    } else {
                        callback.onLoginFail(loginInfoBean.getErrorCode(), loginInfoBean.getErrorMessage(), "", "");
                    }
                }
            });
        }
    }

    @Override
    public void weChatLogin(String appId, String code, final Contract.LoginCallback callback) {
        // The app id and authorization code are sent as wx_appid and code; only error code 0
        // counts as success here.
        ShHttpUtils.getInstance().postV2()
                .setEncrypt(true)
                .url("https://sdkapi.example/v2022/wx_login")
                .addParams("wx_appid", appId)
                .addParams("code", code)
                .build().execute(new BaseCallback<LoginInfoBean>(LoginInfoBean.class) {
            @Override
            protected void onError(int ret, String msg, String url, String params) {
                callback.onLoginFail(ret, msg, url, params);
            }

            @Override
            protected void onNext(LoginInfoBean loginInfoBean) {
                if (loginInfoBean.getErrorCode() == 0) {
                    callback.onLoginSuccess(loginInfoBean);
                } else {
                    callback.onLoginFail(loginInfoBean.getErrorCode(), loginInfoBean.getErrorMessage(), "", "");
                }
            }
        });
    }

    /**
     * One-time login. The order of url and setEncrypt in the chain differs from other calls but
     * configures the same request.
     */
    @Override
    public void loginByOnceLogin(String processId, String token, String authcode, final Contract.LoginCallback callback) {
        // processId, token and authcode are forwarded unchanged under the keys process_id, token
        // and authcode.
        ShHttpUtils.getInstance().postV2()
                .url("https://sdkapi.example/v2022/once_login")
                .setEncrypt(true)
                .addParams("process_id", processId)
                .addParams("token", token)
                .addParams("authcode", authcode)
                .build()
                .execute(new BaseCallback<LoginInfoBean>(LoginInfoBean.class) {
                    @Override
                    protected void onError(int ret, String msg, String url, String params) {
                        callback.onLoginFail(ret, msg, url, params);
                    }

                    @Override
                    protected void onNext(LoginInfoBean loginInfoBean) {
                        // Only error code 0 counts as success; any other code reaches onLoginFail
                        // with empty url and params.
                        if (loginInfoBean.getErrorCode() == 0) {
                            callback.onLoginSuccess(loginInfoBean);
                        } else {
                            callback.onLoginFail(loginInfoBean.getErrorCode(), loginInfoBean.getErrorMessage(), "", "");
                        }
                    }
                });
    }

    @Override
    public void loginConfirm(String username, String sessionId, final Contract.OnLoginConfirmCallback callback) {
        // The reply is parsed as GetTokenResult rather than LoginInfoBean, and it is delivered
        // through OnLoginConfirmCallback, which has its own onLoginSuccess and onLoginFail.
        ShHttpUtils.getInstance().postV2()
                .setEncrypt(true)
                .url("https://sdkapi.example/v2022/login_confirm")
                .addParams("user_name", username)
                .addParams("sessionid", sessionId)
                .build().execute(new BaseCallback<GetTokenResult>(GetTokenResult.class) {
            @Override
            protected void onError(int ret, String msg, String url, String params) {
                callback.onLoginFail(ret, msg, url, params);
            }

            @Override
            protected void onNext(GetTokenResult getTokenResult) {
                if (getTokenResult.getErrorCode() == 0) {
                    callback.onLoginSuccess(getTokenResult);
                } else {
                    callback.onLoginFail(getTokenResult.getErrorCode(), getTokenResult.getErrorMessage(), "", "");
                }
            }
        });
    }

    @Override
    public void loginChannelConfirm(String openid, String token, String data, final Contract.OnLoginConfirmCallback callback) {
        // The argument names differ from the keys sent: token goes out as access_token and data as
        // extension, while openid keeps its name.
        ShHttpUtils.getInstance().postV2()
                .setEncrypt(true)
                .url("https://sdkapi.example/v2022/ly/sy_auth")
                .addParams("openid", openid)
                .addParams("access_token", token)
                .addParams("extension", data)
                .build().execute(new BaseCallback<GetTokenResult>(GetTokenResult.class) {
            @Override
            protected void onError(int ret, String msg, String url, String params) {
                callback.onLoginFail(ret, msg, url, params);
            }

            @Override
            protected void onNext(GetTokenResult getTokenResult) {
                if (getTokenResult.getErrorCode() == 0) {
                    callback.onLoginSuccess(getTokenResult);
                } else {
                    callback.onLoginFail(getTokenResult.getErrorCode(), getTokenResult.getErrorMessage(), "", "");
                }
            }
        });
    }

    /**
     * Ends the server session identified by sessionId.
     */
    @Override
    public void sdkLogout(String sessionId, final Contract.OnCommonCallback callback) {
        ShHttpUtils.getInstance().postV2()
                .setEncrypt(true)
                .url("https://sdkapi.example/v2022/log_out")
                .addParams("sessionid", sessionId)
                .build().execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {

            @Override
            protected void onError(int ret, String msg, String url, String params) {
                callback.onDataNotAvailable(ret, msg);
            }

            @Override
            protected void onNext(BaseDataV2 dataV2) {
                // On error code 0, the BaseDataV2 reply itself goes to onRequestSuccess; any other
                // code goes to onDataNotAvailable with the server's code and message.
                if (dataV2.getErrorCode() == 0) {
                    callback.onRequestSuccess(dataV2);
                } else {
                    callback.onDataNotAvailable(dataV2.getErrorCode(), dataV2.getErrorMessage());
                }
            }

        });
    }

    @Override
    public void accountFcm(String idCard, String truename, final Contract.OnFcmCallback callback) {
        // The ID card number and name are forwarded as id_card and truename, and on success the
        // parsed FcmBean goes to onFcmSuccess.
        ShHttpUtils.getInstance().postV2()
                .setEncrypt(true)
                .url("https://sdkapi.example/v2022/user_fcm")
                .addParams("id_card", idCard)
                .addParams("truename", truename)
                .build().execute(new BaseCallback<FcmBean>(FcmBean.class) {
            @Override
            protected void onError(int ret, String msg, String url, String params) {
                callback.onDataNotAvailable(ret, msg);
            }

            @Override
            protected void onNext(FcmBean fcmBean) {
                if (fcmBean.getErrorCode() == 0) {
                    callback.onFcmSuccess(fcmBean);
                } else {
                    callback.onDataNotAvailable(fcmBean.getErrorCode(), fcmBean.getErrorMessage());
                }
            }
        });
    }

    @Override
    public void bingPhone(String username, String phone, final Contract.OnBindPhoneCallback callback) {
        // This endpoint takes the account name under the key username, while others use user_name
        // or sessionid; key names vary by endpoint, so copy the exact key when adding a parameter.
        ShHttpUtils.getInstance().postV2()
                .setEncrypt(true)
                .url("https://sdkapi.example/v2022/bind_phone")
                .addParams("username", username)
                .addParams("phone", phone)
                .build().execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
            @Override
            protected void onError(int ret, String msg, String url, String params) {
                callback.onDataNotAvailable(ret, msg);
            }

            @Override
            protected void onNext(BaseDataV2 dataV2) {
                if (dataV2.getErrorCode() == 0) {
                    callback.onBindPhoneSuccess(dataV2);
                } else {
                    callback.onDataNotAvailable(dataV2.getErrorCode(), dataV2.getErrorMessage());
                }
            }
        });
    }

    @Override
    public void modifyPassword(String username, String password, String newPassword, final Contract.OnCommonCallback callback) {
        // The builder is kept in a variable because the old password is added only under a
        // condition, after the fixed fields.
        PostFormV2Builder postFormV2Builder = ShHttpUtils.getInstance().postV2()
                .setEncrypt(true)
                .url("https://sdkapi.example/v2022/change_password")
                .addParams("username", username)
                .addParams("new_password", newPassword);
        // TextUtils.isEmpty is true for both null and "", so in either case the password field is
        // left out of the request entirely rather than sent empty.
        if (!TextUtils.isEmpty(password)) postFormV2Builder.addParams("password", password);
        postFormV2Builder.build().execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
            @Override
            protected void onError(int ret, String msg, String url, String params) {
                callback.onDataNotAvailable(ret, msg);
            }

            @Override
            protected void onNext(BaseDataV2 dataV2) {
                if (dataV2.getErrorCode() == 0) {
                    callback.onRequestSuccess(dataV2);
                } else {
                    callback.onDataNotAvailable(dataV2.getErrorCode(), dataV2.getErrorMessage());
                }
            }
        });
    }

    @Override
    public void loadLoginInfoData(String uid, final Contract.LoginCallback callback) {
        // The session id comes from ShBaseInfo.gSessionObj at the moment of the call, not from the
        // arguments, so gSessionObj must already be set or calling getSessionid on it throws
        // before any request is built.
        ShHttpUtils.getInstance().postV2()
                .setEncrypt(true)
                .url("https://sdkapi.example/v2022/user_info")
                .addParams("sessionid", ShBaseInfo.gSessionObj.getSessionid())
                .build().execute(new BaseCallback<LoginInfoBean>(LoginInfoBean.class) {

            @Override
            protected void onError(int ret, String msg, String url, String params) {
                callback.onLoginFail(ret, msg, url, params);
            }

            @Override
            protected void onNext(LoginInfoBean loginInfoBean) {
                if (loginInfoBean.getErrorCode() == 0) {
                    callback.onLoginSuccess(loginInfoBean);
                } else {
                    callback.onLoginFail(loginInfoBean.getErrorCode(), loginInfoBean.getErrorMessage(), "", "");
                }
            }

        });
    }

    @Override
    public void accountUpgrade(String oldName, String uid, String newUsername, String newPassword, final Contract.OnCommonCallback callback) {
        // The old name is sent as user_name and the new credentials as new_uname and new_password;
        // on success only the BaseDataV2 reply comes back, through onRequestSuccess.
        ShHttpUtils.getInstance().postV2()
                .setEncrypt(true)
                .url("https://sdkapi.example/v2022/user/account_up")
                .addParams("user_name", oldName)
                .addParams("uid", uid)
                .addParams("new_uname", newUsername)
                .addParams("new_password", newPassword)
                .build().execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
            @Override
            protected void onError(int ret, String msg, String url, String params) {
                callback.onDataNotAvailable(ret, msg);
            }

            @Override
            protected void onNext(BaseDataV2 dataV2) {
                if (dataV2.getErrorCode() == 0) {
                    callback.onRequestSuccess(dataV2);
                } else {
                    callback.onDataNotAvailable(dataV2.getErrorCode(), dataV2.getErrorMessage());
                }
            }
        });
    }

    @Override
    public void checkAccountHasPhone(String username, final Contract.OnCheckAccountHasPhone callback) {
        // The name is sent as user_name, and the parsed CheckAccountHasPhoneBean reaches
        // onCheckResult only when its error code is 0.
        ShHttpUtils.getInstance().postV2()
                .setEncrypt(true)
                .url("https://sdkapi.example/v2022/check_phone")
                .addParams("user_name", username)
                .build().execute(new BaseCallback<CheckAccountHasPhoneBean>(CheckAccountHasPhoneBean.class) {
            @Override
            protected void onError(int ret, String msg, String url, String params) {
                callback.onDataNotAvailable(ret, msg);
            }

            @Override
            protected void onNext(CheckAccountHasPhoneBean checkAccountHasPhoneBean) {
                if (checkAccountHasPhoneBean.getErrorCode() == 0) {
                    callback.onCheckResult(checkAccountHasPhoneBean);
                } else {
                    callback.onDataNotAvailable(checkAccountHasPhoneBean.getErrorCode(), checkAccountHasPhoneBean.getErrorMessage());
                }
            }
        });
    }

    @Override
    public void resetPassword(String username, String password, Contract.OnCommonCallback callback) {
        // The value passed as username goes out under the key sessionid, the same key
        // resetVerifyCode uses for its username argument.
        ShHttpUtils.getInstance().postV2()
                .setEncrypt(true)
                .url("https://sdkapi.example/v2022/reset_password")
                .addParams("sessionid", username)
                .addParams("new_password", password)
                .build().execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
            @Override
            protected void onError(int ret, String msg, String url, String params) {
                callback.onDataNotAvailable(ret, msg);
            }

            @Override
            protected void onNext(BaseDataV2 dataV2) {
                if (dataV2.getErrorCode() == 0) {
                    callback.onRequestSuccess(dataV2);
                } else {
                    callback.onDataNotAvailable(dataV2.getErrorCode(), dataV2.getErrorMessage());
                }
            }
        });
    }

    @Override
    public void resetSendCode(String username, final Contract.OnCommonCallback callback) {
        // Unlike resetPassword and resetVerifyCode, this call sends the name under the key
        // username.
        ShHttpUtils.getInstance().postV2()
                .setEncrypt(true)
                .url("https://sdkapi.example/v2022/get_reset_password_code")
                .addParams("username", username)
                .build().execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
            @Override
            protected void onError(int ret, String msg, String url, String params) {
                callback.onDataNotAvailable(ret, msg);
            }

            @Override
            protected void onNext(BaseDataV2 dataV2) {
                if (dataV2.getErrorCode() == 0) {
                    callback.onRequestSuccess(dataV2);
                } else {
                    callback.onDataNotAvailable(dataV2.getErrorCode(), dataV2.getErrorMessage());
                }
            }
        });
    }

    @Override
    public void resetVerifyCode(String code, String username, final Contract.OnCommonCallback callback) {
        // code comes before username in the signature, the reverse of most methods here; both are
        // Strings, so swapped arguments compile without error and simply send the wrong values.
        ShHttpUtils.getInstance().postV2()
                .setEncrypt(true)
                .url("https://sdkapi.example/v2022/reset_password_code_check")
                .addParams("code", code)
                .addParams("sessionid", username)
                .build().execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
            @Override
            protected void onError(int ret, String msg, String url, String params) {
                callback.onDataNotAvailable(ret, msg);
            }

            @Override
            protected void onNext(BaseDataV2 dataV2) {
                if (dataV2.getErrorCode() == 0) {
                    callback.onRequestSuccess(dataV2);
                } else {
                    callback.onDataNotAvailable(dataV2.getErrorCode(), dataV2.getErrorMessage());
                }
            }
        });
    }

    @Override
    public void deleteAccount(String uid, String sessionid, final Contract.OnCommonCallback callback) {
        // This overload posts only uid and sessionid to cancel_submit.
        ShHttpUtils.getInstance().postV2()
                .setEncrypt(true)
                .url("https://sdkapi.example/v2022/user/cancel_submit")
                .addParams("uid", uid)
                .addParams("sessionid", sessionid)
                .build().execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
            @Override
            protected void onError(int ret, String msg, String url, String params) {
                callback.onDataNotAvailable(ret, msg);
            }

            @Override
            protected void onNext(BaseDataV2 dataV2) {
                if (dataV2.getErrorCode() == 0) {
                    callback.onRequestSuccess(dataV2);
                } else {
                    callback.onDataNotAvailable(dataV2.getErrorCode(), dataV2.getErrorMessage());
                }
            }
        });
    }

    @Override
    public void deleteAccount(String uid, String sessionid, String idCard, String realname, final Contract.OnCommonCallback callback) {
        // Adding the ID card and name selects a different endpoint, cancel_submit_v2, so the
        // choice of overload decides which endpoint the request reaches.
        ShHttpUtils.getInstance().postV2()
                .setEncrypt(true)
                .url("https://sdkapi.example/v2022/user/cancel_submit_v2")
                .addParams("uid", uid)
                .addParams("sessionid", sessionid)
                .addParams("id_card", idCard)
                .addParams("truename", realname)
                .build().execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
            @Override
            protected void onError(int ret, String msg, String url, String params) {
                callback.onDataNotAvailable(ret, msg);
            }

            @Override
            protected void onNext(BaseDataV2 dataV2) {
                if (dataV2.getErrorCode() == 0) {
                    callback.onRequestSuccess(dataV2);
                } else {
                    callback.onDataNotAvailable(dataV2.getErrorCode(), dataV2.getErrorMessage());
                }
            }
        });
    }

    @Override
    public void filterAccountList(String accountList, final Contract.OnAccountFilterCallback callback) {
        // The whole account list goes out as one string under userList, so its format is whatever
        // the caller builds.
        ShHttpUtils.getInstance().postV2()
                .url("https://sdkapi.example/v2022/search_account")
                .setEncrypt(true)
                .addParams("userList", accountList)
                .build().execute(new BaseCallback<AccountFilterBean>(AccountFilterBean.class) {
            @Override
            protected void onError(int ret, String msg, String url, String params) {
                callback.onDataNotAvailable(ret, msg);
            }

            @Override
            protected void onNext(AccountFilterBean bean) {
                // Every parsed reply goes to onFilterSuccess without checking its error code, so a
                // non-zero code arrives there too; onDataNotAvailable is reached only through
                // onError.
                callback.onFilterSuccess(bean);
            }
        });
    }

    @Override
    public void loginErrorSendVerifyCode(String username, final Contract.OnCommonCallback callback) {
        // The username is sent to get_verify_code together with a type value fixed at "6", and the
        // reply follows the usual rule in which only error code 0 counts as success.
        ShHttpUtils.getInstance().postV2()
                .url("https://sdkapi.example/v2022/get_verify_code")
                .setEncrypt(true)
                .addParams("type", "6")
                .addParams("username", username)
                .build().execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
            @Override
            protected void onError(int ret, String msg, String url, String params) {
                callback.onDataNotAvailable(ret, msg);
            }

            @Override
            protected void onNext(BaseDataV2 dataV2) {
                if (dataV2.getErrorCode() == 0) {
                    callback.onRequestSuccess(dataV2);
                } else {
                    callback.onDataNotAvailable(dataV2.getErrorCode(), dataV2.getErrorMessage());
                }
            }
        });
    }
}
