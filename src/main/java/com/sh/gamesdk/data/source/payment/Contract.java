/*
 * Defines the callback interfaces for payment requests. Each extends DataSourceCallback with one
 * success method; PaymentService reports transport errors and non-zero server codes through the
 * inherited onDataNotAvailable.
 */
package com.sh.gamesdk.data.source.payment;

import android.support.annotation.Nullable;

import com.sh.gamesdk.data.source.DataSourceCallback;
import com.sh.gamesdk.model.vo.AliPayment;
import com.sh.gamesdk.model.vo.Marquee;
import com.sh.gamesdk.model.vo.WapPayment;
import com.sh.gamesdk.net.model.Platform;
import com.sh.gamesdk.net.model.QueryOrderResultBean;
import com.sh.gamesdk.net.model.RechargeWebJavaBean;
import com.sh.gamesdk.net.model.RetPayTypeBean;

public final class Contract {

    /**
     * 获取第三方支付宝信息
     *
     */
    public interface GetAliPaymentCallback extends DataSourceCallback {
        void onAliPaymentLoaded(AliPayment payment);
    }

    public interface GetWapPayCallback extends DataSourceCallback {
        @SuppressWarnings("unused")
        void onWapPayLoaded(WapPayment payment);
    }

    /**
     * wap支付，获取渠道并切量
     */
    public interface GetPayCallBack extends DataSourceCallback {
        /**
         * Receives the RechargeWebJavaBean from the channel-update request, which PaymentService
         * delivers only when its error code is 0.
         */
        void onPayInfoResult(RechargeWebJavaBean bean);
    }

    /**
     * 查询支付结果
     *
     */
    public interface QueryCallback extends DataSourceCallback {
        void onResultLoaded(QueryOrderResultBean result);
    }

    public interface GetMarqueeCallback extends DataSourceCallback {
        /**
         * The marquee may arrive as null, as the annotation marks, so implementations must handle
         * that case.
         */
        void onMarqueeLoaded(@Nullable Marquee marquee);
    }

    /**
     * 挂单支付
     */
    public interface GetPayChannelCallback extends DataSourceCallback {
        /**
         * Deprecated along with PaymentDataSource.loadPayChannel; PaymentService passes it the
         * bean without checking any error code.
         */
        @Deprecated
        void onPayChannelLoaded(RetPayTypeBean bean);
    }

    public interface RaisePlatformPaymentBack extends DataSourceCallback {
        void onPlatformPaymentRaised(Platform platform);
    }
}
