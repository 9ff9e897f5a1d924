/*
 * Declares the order callbacks: LoadOrderCallback gets the full GetOrderResult both when the
 * server error code is 0 and when it is any other code; transport failures arrive through the
 * inherited onDataNotAvailable.
 */
package com.sh.gamesdk.data.source.order;

import com.sh.gamesdk.data.source.DataSourceCallback;
import com.sh.gamesdk.net.model.GetOrderResult;
import com.sh.gamesdk.net.model.SwitchPlatformBean;

public final class Contract {

    public interface LoadOrderCallback extends DataSourceCallback {
        void onGetOrderSuccess(GetOrderResult orderResult);

        void onGetOrderFailData(GetOrderResult orderResult);
    }

    /**
     * 获取支付入口
     *
     */
    public interface loadPaySwitchCallBack extends DataSourceCallback {
        void onPaySwitch(SwitchPlatformBean switchPlatformBean);
    }
}
