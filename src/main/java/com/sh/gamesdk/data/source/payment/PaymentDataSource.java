package com.sh.gamesdk.data.source.payment;

import com.sh.game.sdk.ShPayParams;

interface PaymentDataSource {

    /**
     * 获取支付通道
     *
     * @param callback
     * @deprecated 挂单支付
     */
    @Deprecated
    void loadPayChannel(Contract.GetPayChannelCallback callback);

    /**
     * 获取滚动数据
     *
     * @param callback
     */
    void loadMarquee(Contract.GetMarqueeCallback callback);

    /**
     * 请求支付允许完后web拉起支付
     *
     * @param userId        用户ID
     * @param username      用户账号
     * @param payType       支付渠道
     * @param payParams     支付参数
     * @param callback     支付回调
     */
    void requestWapPayment(String userId, String username, String payType, ShPayParams payParams,
                    Contract.GetPayCallBack callback);

    /**
     * 查询支付结果
     *
     * @param orderId  订单号
     * @param callback
     */
    void query(String orderId, Contract.QueryCallback callback);
}
