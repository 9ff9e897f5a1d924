/*
 * Classifies the current channel id held in ShBaseInfo.gChannelId so that login can be routed by
 * channel.
 */
package com.sh.gamesdk.manager;

import android.text.TextUtils;

import com.sh.gamesdk.status.ShBaseInfo;

/**
 * 渠道判断。渠道号 ShBaseInfo.gChannelId："1" 为自有平台，"68" 为腾讯（ShBaseInfo.gTencentMtype），
 * 其他非空值为配置的渠道。
 */
public class ChannelControlManager {

    /** 1：当前是配置的渠道（走渠道登录 qudao_login），0：不是 */
    public static int getChannleConfigured() {
        String channelId = ShBaseInfo.gChannelId;
        // Returns 0 for a null or empty id, for "1" and for the value of gTencentMtype, so "1"
        // gives 0 and any other non-empty id gives 1.
        return !TextUtils.isEmpty(channelId) && !"1".equals(channelId)
                && !ShBaseInfo.gTencentMtype.equals(channelId) ? 1 : 0;
    }

    /** 自有平台（渠道 "1"） */
    public static boolean isTanwan() {
        return "1".equals(ShBaseInfo.gChannelId);
    }
}
