/*
 * Groups the callback interfaces for general SDK data requests such as init, update checks,
 * announcements, VIP data, login switching and backup domains. Each interface extends
 * DataSourceCallback and adds one success method that receives the parsed response bean, so
 * failures reach the caller through whatever DataSourceCallback declares and not through these
 * interfaces. A caller implements the interface that matches the request it starts and passes it
 * in.
 */
package com.sh.gamesdk.data.source.business;

import com.sh.gamesdk.data.source.DataSourceCallback;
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

public final class Contract {

    /**
     * 登录检查是否需要绑定手机号
     *
     */
    public interface GetBindPhoneCallBack extends DataSourceCallback {
        /**
         * Receives the check result that says whether the logged-in account still has to bind a
         * phone number.
         */
        void onBindPhoneData(CheckBindPhoneBean checkBindPhoneBean);
    }

    public interface GetSimulatorCallBack extends DataSourceCallback {
        /**
         * Receives the generic BaseDataV2 envelope because this report returns no payload beyond
         * status; GetInstallCallBack and GetDataCommonCallBack take the same type.
         */
        void onReportSuccess(BaseDataV2 baseData);
    }

    /**
     * 安装APP回调
     *
     */
    public interface GetInstallCallBack extends DataSourceCallback {
        void onInstallSuccess(BaseDataV2 baseData);
    }

    /**
     * 更新版本数据回调
     *
     */
    public interface GetUpdateDataCallBack extends DataSourceCallback {
        void onUpdateDataSuccess(VersionUpdateBean versionUpdateBean);
    }

    /**
     * 初始化数据回调
     *
     */
    public interface GetInitCallBack extends DataSourceCallback {
        void onInitSuccess(InitBean initBean);
    }

    public interface GetRechargeRecordCallBack extends DataSourceCallback {
        void onRechargeRecordLoad(PayRecordBean record);
    }

    /**
     * 公告列表回调
     *
     */
    public interface GetAnnouncementListCallback extends DataSourceCallback {
        void onAnnouncementListLoad(AnnouncementListBean announcementListBean);
    }

    public interface GetAnnouncementDialogCallback extends DataSourceCallback {
        void onAnnouncementDialogSuccess(AnnouncementBean announcementBean);
    }

    /**
     * 个人中心配置回调
     *
     */
    public interface GetPersonalCenterConfigCallback extends DataSourceCallback {
        void onPersonalCenterConfigSuccess(PersonalCenterConfig personalCenterConfig);
    }

    /**
     * VIP 升级详情数据回调
     */
    public interface GetVipInfoCallBack extends DataSourceCallback {
        void onVipInfoSuccess(VipInfoBean vipInfoBean);
    }

    /**
     * VIP 特权
     */
    public interface GetVipRightsCallBack extends DataSourceCallback {
        void onVipRights(VipRightsBean rightsBean);
    }

    /**
     * 获取渠道登录切换
     */
    public interface GetLoginSwitchCallBack extends DataSourceCallback {
        void onLoginSwitch(SwitchPlatformBean switchPlatformBean);
    }

    /**
     * 云盒子返回
     */
    public interface CloudBoxSymbolBack extends DataSourceCallback {
        /**
         * Both this and GetDataCommonCallBack name their method onSuccess with different parameter
         * types, so a class implementing both gets two overloads and must implement each.
         */
        void onSuccess(BoxSymbolBean boxSymbolBean);
    }


    /**
     * 获取通用数据
     */
    public interface GetDataCommonCallBack extends DataSourceCallback {
        void onSuccess(BaseDataV2 dataV2);
    }

    /**
     * Delivers the InitBeforeBean loaded ahead of the main init, whose result arrives separately
     * through GetInitCallBack.
     */
    public interface GetInitBeforeDataCallBack extends DataSourceCallback {
        void onInitBeforeDataLoad(InitBeforeBean initBeforeBean);
    }



    /**
     * Receives the list of backup domain URLs as a BackupDomainUrlBean.
     */
    public interface GetDomainDataCallBack extends DataSourceCallback {
        void onLoadDomainDataSuccess(BackupDomainUrlBean backupDomainUrlBean);
    }
}
