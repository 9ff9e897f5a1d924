/*
 * Wraps each of the SDK's remote business calls (domain and init lookups, install and emulator
 * reports, verification codes, records, announcements, VIP data, role logs and others) as one
 * asynchronous form POST. Every method starts a fresh builder from the ShHttpUtils singleton, sets
 * the endpoint and encryption, adds its form fields, and executes it with a BaseCallback bound to
 * a response model class so the reply arrives already parsed into that type. Results go back
 * through the Contract callback the caller passes in: only a reply whose error code is 0 reaches
 * the method-specific success callback, while both a transport-level failure and a nonzero server
 * error code go to onDataNotAvailable, so callers handle one failure path. The class holds no
 * fields, so calls share no state here and any ordering between them is left to callers.
 */
package com.sh.gamesdk.source.business;

import android.text.TextUtils;

import com.sh.game.sdk.ShUserExtraData;
import com.sh.gamesdk.data.source.business.Contract;
import com.sh.gamesdk.net.http.BaseCallback;
import com.sh.gamesdk.net.http.PostFormV2Builder;
import com.sh.gamesdk.net.http.ShHttpUtils;
import com.sh.gamesdk.net.model.AnnouncementBean;
import com.sh.gamesdk.net.model.AnnouncementListBean;
import com.sh.gamesdk.net.model.BackupDomainUrlBean;
import com.sh.gamesdk.net.model.BaseDataV2;
import com.sh.gamesdk.net.model.BoxSymbolBean;
import com.sh.gamesdk.net.model.CheckBindPhoneBean;
import com.sh.gamesdk.net.model.InitBean;
import com.sh.gamesdk.net.model.InitBeforeBean;
import com.sh.gamesdk.net.model.PayRecordBean;
import com.sh.gamesdk.net.model.PersonalCenterConfig;
import com.sh.gamesdk.net.model.SwitchPlatformBean;
import com.sh.gamesdk.net.model.VersionUpdateBean;
import com.sh.gamesdk.net.model.VipInfoBean;
import com.sh.gamesdk.net.model.VipRightsBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements BusinessDataSource; because nothing is cached between calls, each invocation sends a
 * new request even if an identical one is still in flight.
 */
public class BusinessService implements BusinessDataSource {
    /**
     * Fetches the backup domain data with no form fields of its own. It and loadInitBeforeData are
     * the only requests here built with postV2(false) instead of the no-argument postV2(), so
     * changing that flag affects just these two.
     */
    @Override
    public void loadDomainData(Contract.GetDomainDataCallBack callBack) {
        ShHttpUtils.getInstance().postV2(false)
                .url("https://sdkapi.example/v2022/backup_domain")
                .setEncrypt(true)
                .build().execute(new BaseCallback<BackupDomainUrlBean>(BackupDomainUrlBean.class) {
                    // Only ret and msg are forwarded; the url and params the base callback
                    // supplies are dropped, so callers learn which request failed only from which
                    // callback fired.
                    @Override
                    protected void onError(int ret, String msg, String url, String params) {
                        callBack.onDataNotAvailable(ret, msg);
                    }

                    @Override
                    protected void onNext(BackupDomainUrlBean backupDomainUrlBean) {
                        // A completed HTTP exchange is not enough: a reply carrying, for example,
                        // errorCode 1001 is routed to onDataNotAvailable(1001, its message) rather
                        // than to the success callback.
                        if (backupDomainUrlBean.getErrorCode() == 0) {
                            callBack.onLoadDomainDataSuccess(backupDomainUrlBean);
                        } else {
                            callBack.onDataNotAvailable(backupDomainUrlBean.getErrorCode(), backupDomainUrlBean.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * Same shape as loadDomainData, parsed into InitBeforeBean and delivered to
     * onInitBeforeDataLoad when the error code is 0.
     */
    @Override
    public void loadInitBeforeData(Contract.GetInitBeforeDataCallBack callBack) {
        ShHttpUtils.getInstance().postV2(false)
                .url("https://sdkapi.example/v2022/init_before")
                .setEncrypt(true)
                .build().execute(new BaseCallback<InitBeforeBean>(InitBeforeBean.class) {
                    @Override
                    protected void onError(int ret, String msg, String url, String params) {
                        callBack.onDataNotAvailable(ret, msg);
                    }

                    @Override
                    protected void onNext(InitBeforeBean initBeforeBean) {
                        if (initBeforeBean.getErrorCode() == 0) {
                            callBack.onInitBeforeDataLoad(initBeforeBean);
                        } else {
                            callBack.onDataNotAvailable(initBeforeBean.getErrorCode(), initBeforeBean.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * Sends an emulator report to the log host rather than the API host, adding no fields of its
     * own. The reply is kept as a bare BaseDataV2, so success carries only the code and message
     * fields.
     */
    @Override
    public void reportSimulator(Contract.GetSimulatorCallBack callBack) {
        ShHttpUtils.getInstance().postV2()
                .url("https://sdklog.example/v2022/simulator")
                .setEncrypt(true)
                .build().execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
                    @Override
                    protected void onError(int ret, String msg, String url, String params) {
                        callBack.onDataNotAvailable(ret, msg);
                    }

                    @Override
                    protected void onNext(BaseDataV2 dataV2) {
                        if (dataV2.getErrorCode() == 0) {
                            callBack.onReportSuccess(dataV2);
                        } else {
                            callBack.onDataNotAvailable(dataV2.getErrorCode(), dataV2.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * Install report to the log host, built exactly like reportSimulator but delivered to
     * onInstallSuccess; the two share endpoints' host and response type, so a copy-and-edit change
     * must keep the right callback.
     */
    @Override
    public void reportInstall(Contract.GetInstallCallBack callBack) {
        ShHttpUtils.getInstance().postV2()
                .url("https://sdklog.example/v2022/install")
                .setEncrypt(true)
                .build().execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
                    @Override
                    protected void onError(int ret, String msg, String url, String params) {
                        callBack.onDataNotAvailable(ret, msg);
                    }

                    @Override
                    protected void onNext(BaseDataV2 dataV2) {
                        if (dataV2.getErrorCode() == 0) {
                            callBack.onInstallSuccess(dataV2);
                        } else {
                            callBack.onDataNotAvailable(dataV2.getErrorCode(), dataV2.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * Fetches version-update data into VersionUpdateBean and only relays it; deciding what to do
     * with the update is left entirely to the callback.
     */
    @Override
    public void loadUpdateData(Contract.GetUpdateDataCallBack callBack) {
        ShHttpUtils.getInstance().postV2()
                .url("https://sdkapi.example/v2022/force_update")
                .setEncrypt(true)
                .build().execute(new BaseCallback<VersionUpdateBean>(VersionUpdateBean.class) {
                    @Override
                    protected void onError(int ret, String msg, String url, String params) {
                        callBack.onDataNotAvailable(ret, msg);
                    }

                    @Override
                    protected void onNext(VersionUpdateBean bean) {
                        if (bean.getErrorCode() == 0) {
                            callBack.onUpdateDataSuccess(bean);
                        } else {
                            callBack.onDataNotAvailable(bean.getErrorCode(), bean.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * Main init request with no form fields added here, parsed into InitBean and delivered to
     * onInitSuccess on error code 0.
     */
    @Override
    public void loadInitData(Contract.GetInitCallBack callBack) {
        ShHttpUtils.getInstance().postV2()
                .url("https://sdkapi.example/v2022/init")
                .setEncrypt(true)
                .build().execute(new BaseCallback<InitBean>(InitBean.class) {

                    @Override
                    protected void onError(int ret, String msg, String url, String params) {
                        callBack.onDataNotAvailable(ret, msg);
                    }

                    @Override
                    protected void onNext(InitBean initBean) {
                        if (initBean.getErrorCode() == 0) {
                            callBack.onInitSuccess(initBean);
                        } else {
                            callBack.onDataNotAvailable(initBean.getErrorCode(), initBean.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * Requests an SMS code. username and type are always added first, then every entry of
     * paramsMap is appended in the HashMap's iteration order, which is unspecified; for example a
     * map holding one phone entry yields the fields username, type and phone.
     */
    @Override
    public void sendVerifyCode(String username, String type, HashMap<String, String> paramsMap, Contract.GetDataCommonCallBack callBack) {
        PostFormV2Builder postFormV2Builder = ShHttpUtils.getInstance().postV2()
                .url("https://sdkapi.example/v2022/get_sms_code")
                .setEncrypt(true)
                .addParams("username", username)
                .addParams("type", type);
        // The null check lets callers that need no extra fields pass null instead of an empty map.
        if (paramsMap != null) {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                postFormV2Builder.addParams(entry.getKey(), entry.getValue());
            }
        }
        postFormV2Builder.build().execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
                    @Override
                    protected void onError(int ret, String msg, String url, String params) {
                        callBack.onDataNotAvailable(ret, msg);
                    }

                    @Override
                    protected void onNext(BaseDataV2 dataV2) {
                        if (dataV2.getErrorCode() == 0) {
                            callBack.onSuccess(dataV2);
                        } else {
                            callBack.onDataNotAvailable(dataV2.getErrorCode(), dataV2.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * Mirrors sendVerifyCode but sends code instead of username to the check endpoint; both report
     * through GetDataCommonCallBack.onSuccess, so a shared callback cannot tell the two replies
     * apart by method.
     */
    @Override
    public void checkVerifyCode(String code, String type, HashMap<String, String> paramsMap, Contract.GetDataCommonCallBack callBack) {
        PostFormV2Builder postFormV2Builder = ShHttpUtils.getInstance().postV2()
                .url("https://sdkapi.example/v2022/check_sms_code")
                .setEncrypt(true)
                .addParams("code", code)
                .addParams("type", type);
        if (paramsMap != null) {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                postFormV2Builder.addParams(entry.getKey(), entry.getValue());
            }
        }
        postFormV2Builder.build().execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
                    @Override
                    protected void onError(int ret, String msg, String url, String params) {
                        callBack.onDataNotAvailable(ret, msg);
                    }

                    @Override
                    protected void onNext(BaseDataV2 dataV2) {
                        if (dataV2.getErrorCode() == 0) {
                            callBack.onSuccess(dataV2);
                        } else {
                            callBack.onDataNotAvailable(dataV2.getErrorCode(), dataV2.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * Queries payment records. All five strings are sent exactly as given, with appId under the
     * key game_ids; this method does no validation or formatting of the time range.
     */
    @Override
    public void loadRechargeRecord(String username, String uid, String appId, String startTime, String endTime,
                                   Contract.GetRechargeRecordCallBack callBack) {
        ShHttpUtils.getInstance().postV2()
                .url("https://sdkapi.example/v2022/order/get_user_record")
                .setEncrypt(true)
                .addParams("user_name", username)
                .addParams("uid", uid)
                .addParams("game_ids", appId)
                .addParams("start_time", startTime)
                .addParams("end_time", endTime)
                .build().execute(new BaseCallback<PayRecordBean>(PayRecordBean.class) {
                    @Override
                    protected void onError(int ret, String msg, String url, String params) {
                        callBack.onDataNotAvailable(ret, msg);
                    }

                    @Override
                    protected void onNext(PayRecordBean payRecordBean) {
                        if (payRecordBean.getErrorCode() == 0) {
                            callBack.onRechargeRecordLoad(payRecordBean);
                        } else {
                            callBack.onDataNotAvailable(payRecordBean.getErrorCode(), payRecordBean.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * Loads one page of announcements. page and pageSize are turned into decimal strings by
     * concatenation, e.g. page 2 and pageSize 20 are sent as "2" and "20"; there is no range
     * check, so 0 or negative values go out unchanged.
     */
    @Override
    public void loadAnnouncement(final int page, final int pageSize, final Contract.GetAnnouncementListCallback callback) {
        ShHttpUtils.getInstance().postV2()
                .url("https://sdkapi.example/v2022/game_notice")
                .setEncrypt(true)
                .addParams("page", page + "")
                .addParams("page_size", pageSize + "")
                .build()
                .execute(new BaseCallback<AnnouncementListBean>(AnnouncementListBean.class) {
                    @Override
                    protected void onError(int ret, String msg, String url, String params) {
                        callback.onDataNotAvailable(ret, msg);
                    }

                    @Override
                    protected void onNext(AnnouncementListBean bean) {
                        if (bean.getErrorCode() == 0) {
                            callback.onAnnouncementListLoad(bean);
                        } else {
                            callback.onDataNotAvailable(bean.getErrorCode(), bean.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * Fetches the pre-login popup announcement, where the user credentials are optional.
     */
    @Override
    public void loadAnnouncementDialog(String uname, String sessionId, final Contract.GetAnnouncementDialogCallback callback) {
        PostFormV2Builder builder = ShHttpUtils.getInstance().postV2()
                .url("https://sdkapi.example/v2022/popup_before")
                .setEncrypt(true);
        // Both values must be non-empty for either to be sent; TextUtils.isEmpty treats null and
        // "" alike, so uname "abc" with a null sessionId sends the request with no fields at all.
        if (!TextUtils.isEmpty(uname) && !TextUtils.isEmpty(sessionId)) {
            builder.addParams("uname", uname)
                    .addParams("phpsessid", sessionId);
        }
        builder.build()
                .execute(new BaseCallback<AnnouncementBean>(AnnouncementBean.class) {
                    @Override
                    protected void onError(int ret, String msg, String url, String params) {
                        callback.onDataNotAvailable(ret, msg);
                    }

                    @Override
                    protected void onNext(AnnouncementBean announcementBean) {
                        if (announcementBean.getErrorCode() == 0) {
                            callback.onAnnouncementDialogSuccess(announcementBean);
                        } else {
                            callback.onDataNotAvailable(announcementBean.getErrorCode(), announcementBean.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * Post-login popup: uname and sessionId are always added, even when empty, and the session
     * goes under the key sessionid whereas the pre-login request uses phpsessid. Both popup
     * methods report through onAnnouncementDialogSuccess with the same bean type, so the callback
     * cannot tell which endpoint answered.
     */
    @Override
    public void loadAnnouncementDialogAfterLogin(String uname, String sessionId,
                                                 final Contract.GetAnnouncementDialogCallback callback) {
        ShHttpUtils.getInstance().postV2()
                .url("https://sdkapi.example/v2022/popup_after")
                .setEncrypt(true)
                .addParams("uname", uname)
                .addParams("sessionid", sessionId)
                .build()
                .execute(new BaseCallback<AnnouncementBean>(AnnouncementBean.class) {
                    @Override
                    protected void onError(int ret, String msg, String url, String params) {
                        callback.onDataNotAvailable(ret, msg);
                    }

                    @Override
                    protected void onNext(AnnouncementBean announcementBean) {
                        if (announcementBean.getErrorCode() == 0) {
                            callback.onAnnouncementDialogSuccess(announcementBean);
                        } else {
                            callback.onDataNotAvailable(announcementBean.getErrorCode(), announcementBean.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * Loads the personal-center navigation configuration into PersonalCenterConfig with no form
     * fields added here.
     */
    @Override
    public void loadPersonalCenterConfig(final Contract.GetPersonalCenterConfigCallback callback) {
        ShHttpUtils.getInstance().postV2()
                .url("https://sdkapi.example/v2022/navigation_config")
                .setEncrypt(true)
                .build()
                .execute(new BaseCallback<PersonalCenterConfig>(PersonalCenterConfig.class) {
                    @Override
                    protected void onError(int ret, String msg, String url, String params) {
                        callback.onDataNotAvailable(ret, msg);
                    }

                    @Override
                    protected void onNext(PersonalCenterConfig config) {
                        if (config.getErrorCode() == 0) {
                            callback.onPersonalCenterConfigSuccess(config);
                        } else {
                            callback.onDataNotAvailable(config.getErrorCode(), config.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * Flattens ShUserExtraData into log fields for the log host; extraData must not be null
     * because its getters are called while the builder is assembled. Values appended with + ""
     * (data type, gender, create time, power, VIP) become decimal strings, e.g. VIP level 3 is
     * sent as "3". build().execute() is called without a BaseCallback, so no reply is parsed in
     * this method.
     */
    @Override
    public void roleReport(String userid, String username, ShUserExtraData extraData, Contract.GetDataCommonCallBack callBack) {
        PostFormV2Builder formV2Builder = ShHttpUtils.getInstance().postV2()
                .url("https://sdklog.example/v2022/user_game_log")
                .setEncrypt(true)
                .addParams("data_type", extraData.getDataType() + "")
                .addParams("server_id", extraData.getServerID())
                .addParams("server_name", extraData.getServerName())
                .addParams("role_id", extraData.getRoleID())
                .addParams("role_name", extraData.getRoleName())
                .addParams("role_career", extraData.getProfession())
                .addParams("role_sex", extraData.getRoleGender() + "")
                .addParams("role_level", extraData.getRoleLevel())
                .addParams("role_create_time", extraData.getRoleCreateTime() + "")
                .addParams("fight", extraData.getPower() + "")
                .addParams("vip_level", extraData.getVip() + "")
                .addParams("money_num", extraData.getMoneyNum())
                .addParams("user_id", userid)
                .addParams("user_name", username);
        // Additional parameters are sent only when non-empty, and only after parsing as a JSON
        // object and re-serialising, which normalises them: text like { "a" : 1 } is sent as
        // {"a":1}. Malformed text or a JSON array throws, the exception is caught and printed, and
        // the report still goes out without that field.
        if (!TextUtils.isEmpty(extraData.getAdditionalParameters())) {
            try {
                formV2Builder.addParams("additional_parameters",
                        new JSONObject(extraData.getAdditionalParameters()).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        formV2Builder.build().execute();
    }

    /**
     * Loads the player's VIP information into VipInfoBean, delivered to onVipInfoSuccess on error
     * code 0.
     */
    @Override
    public void loadVipInfo(Contract.GetVipInfoCallBack callBack) {
        ShHttpUtils.getInstance().postV2()
                .url("https://sdkapi.example/v2022/vip_info")
                .setEncrypt(true)
                .build().execute(new BaseCallback<VipInfoBean>(VipInfoBean.class) {
                    @Override
                    protected void onError(int ret, String msg, String url, String params) {
                        callBack.onDataNotAvailable(ret, msg);
                    }

                    @Override
                    protected void onNext(VipInfoBean vipInfoBean) {
                        if (vipInfoBean.getErrorCode() == 0) {
                            callBack.onVipInfoSuccess(vipInfoBean);
                        } else {
                            callBack.onDataNotAvailable(vipInfoBean.getErrorCode(), vipInfoBean.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * Loads the VIP rights description into VipRightsBean; note the success callback here is
     * onVipRights, not an on...Success name like its neighbours.
     */
    @Override
    public void loadVipRights(Contract.GetVipRightsCallBack callBack) {
        ShHttpUtils.getInstance().postV2()
                .url("https://sdkapi.example/v2022/vip_desc")
                .setEncrypt(true)
                .build().execute(new BaseCallback<VipRightsBean>(VipRightsBean.class) {
                    @Override
                    protected void onError(int ret, String msg, String url, String params) {
                        callBack.onDataNotAvailable(ret, msg);
                    }

                    @Override
                    protected void onNext(VipRightsBean vipRightsBean) {
                        if (vipRightsBean.getErrorCode() == 0) {
                            callBack.onVipRights(vipRightsBean);
                        } else {
                            callBack.onDataNotAvailable(vipRightsBean.getErrorCode(), vipRightsBean.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * Sends money and orderId as given, with orderId in camelCase unlike the snake_case keys
     * elsewhere, and hands the parsed CheckBindPhoneBean to onBindPhoneData.
     */
    @Override
    public void checkRequestBindPhone(String money, String orderId, Contract.GetBindPhoneCallBack callBack) {
        ShHttpUtils.getInstance().postV2()
                .url("https://sdkapi.example/v2022/pop_bind_phone")
                .setEncrypt(true)
                .addParams("money", money)
                .addParams("orderId", orderId)
                .build().execute(new BaseCallback<CheckBindPhoneBean>(CheckBindPhoneBean.class) {
                    @Override
                    protected void onError(int ret, String msg, String url, String params) {
                        callBack.onDataNotAvailable(ret, msg);
                    }

                    @Override
                    protected void onNext(CheckBindPhoneBean checkBindPhoneBean) {
                        if (checkBindPhoneBean.getErrorCode() == 0) {
                            callBack.onBindPhoneData(checkBindPhoneBean);
                        } else {
                            callBack.onDataNotAvailable(checkBindPhoneBean.getErrorCode(), checkBindPhoneBean.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * Uploads the cloud symbol unchanged under the key cl_data; the reply parameter below is named
     * dataV2 but is a BoxSymbolBean.
     */
    @Override
    public void uploadCloudBoxSymbol(String symbol, Contract.CloudBoxSymbolBack callBack) {
        ShHttpUtils.getInstance().postV2()
                .url("https://sdkapi.example/v2022/cloud/init")
                .setEncrypt(true)
                .addParams("cl_data", symbol)
                .build().execute(new BaseCallback<BoxSymbolBean>(BoxSymbolBean.class) {
                    @Override
                    protected void onError(int ret, String msg, String url, String params) {
                        callBack.onDataNotAvailable(ret, msg);
                    }

                    @Override
                    protected void onNext(BoxSymbolBean dataV2) {
                        if (dataV2.getErrorCode() == 0) {
                            callBack.onSuccess(dataV2);
                        } else {
                            callBack.onDataNotAvailable(dataV2.getErrorCode(), dataV2.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * Sends channelId and siteId under channel_id and site_id, parsing the reply into
     * SwitchPlatformBean and delivering it to onLoginSwitch when the error code is 0.
     */
    @Override
    public void loadLoginSwitch(String channelId, String siteId, final Contract.GetLoginSwitchCallBack callBack) {
        ShHttpUtils.getInstance().postV2()
                .url("https://sdkapi.example/v2022/ly/login_switch")
                .setEncrypt(true)
                .addParams("channel_id", channelId)
                .addParams("site_id", siteId)
                .build().execute(new BaseCallback<SwitchPlatformBean>(SwitchPlatformBean.class) {
                    @Override
                    protected void onError(int ret, String msg, String url, String params) {
                        callBack.onDataNotAvailable(ret, msg);
                    }

                    @Override
                    protected void onNext(SwitchPlatformBean switchPlatformBean) {
                        if (switchPlatformBean.getErrorCode() == 0) {
                            callBack.onLoginSwitch(switchPlatformBean);
                        } else {
                            callBack.onDataNotAvailable(switchPlatformBean.getErrorCode(), switchPlatformBean.getErrorMessage());
                        }
                    }
                });
    }
}
