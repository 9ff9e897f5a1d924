/*
 * Declares the SDK's business requests as a single interface. It covers domain and pre-init data,
 * update and init data, simulator and install reports, verify codes, recharge records,
 * announcements, personal-center config, role reports, VIP info and rights, bind-phone checks, a
 * cloud-box symbol upload and the login switch. No method returns a value. Each one takes its
 * request inputs plus a callback type from Contract, and an implementation hands the result back
 * through that callback.
 */
package com.sh.gamesdk.source.business;

import com.sh.game.sdk.ShUserExtraData;
import com.sh.gamesdk.data.source.business.Contract;

import java.util.HashMap;

/**
 * 初始化、公告、上报等业务接口。
 */
public interface BusinessDataSource {
    void loadDomainData(Contract.GetDomainDataCallBack callBack);

    void loadInitBeforeData(Contract.GetInitBeforeDataCallBack callBack);

    void reportSimulator(Contract.GetSimulatorCallBack callBack);

    void reportInstall(Contract.GetInstallCallBack callBack);

    void loadUpdateData(Contract.GetUpdateDataCallBack callBack);

    void loadInitData(Contract.GetInitCallBack callBack);

    /**
     * sendVerifyCode, checkVerifyCode and roleReport all report through the same
     * GetDataCommonCallBack type.
     */
    void sendVerifyCode(String username, String type, HashMap<String, String> paramsMap, Contract.GetDataCommonCallBack callBack);

    void checkVerifyCode(String code, String type, HashMap<String, String> paramsMap, Contract.GetDataCommonCallBack callBack);

    void loadRechargeRecord(String username, String uid, String appId, String startTime, String endTime,
                            Contract.GetRechargeRecordCallBack callBack);

    void loadAnnouncement(int page, int pageSize, Contract.GetAnnouncementListCallback callback);

    void loadAnnouncementDialog(String uname, String sessionId, Contract.GetAnnouncementDialogCallback callback);

    void loadAnnouncementDialogAfterLogin(String uname, String sessionId, Contract.GetAnnouncementDialogCallback callback);

    void loadPersonalCenterConfig(Contract.GetPersonalCenterConfigCallback callback);

    void roleReport(String userid, String username, ShUserExtraData extraData, Contract.GetDataCommonCallBack callBack);

    void loadVipInfo(Contract.GetVipInfoCallBack callBack);

    void loadVipRights(Contract.GetVipRightsCallBack callBack);

    void checkRequestBindPhone(String money, String orderId, Contract.GetBindPhoneCallBack callBack);

    void uploadCloudBoxSymbol(String symbol, Contract.CloudBoxSymbolBack callBack);

    void loadLoginSwitch(String channelId, String siteId, Contract.GetLoginSwitchCallBack callBack);
}
