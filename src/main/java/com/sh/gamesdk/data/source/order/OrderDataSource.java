package com.sh.gamesdk.data.source.order;

import com.sh.game.sdk.ShPayParams;

interface OrderDataSource {
    /**
     * 请求支付
     * @param userId        用户ID
     * @param username      用户账号
     * @param payParams     支付参数
     * @param callback     支付回调
     */
    void loadOrder(String userId, String username, ShPayParams payParams,
                   Contract.LoadOrderCallback callback);

    /**
     * 切量请求支付
     * @param userId        用户ID
     * @param username      用户账号
     * @param payParams     支付参数
     * @param callback     支付回调
     */
    void loadOrderByChannel(String userId, String username,String sdkUserId,
                            ShPayParams payParams,
                            Contract.LoadOrderCallback callback);

    void loadPaySwitch(String channel_id, String site_id, String username, Contract.loadPaySwitchCallBack callBack);
}
