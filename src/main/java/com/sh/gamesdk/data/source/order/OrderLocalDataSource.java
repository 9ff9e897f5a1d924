/*
 * Declares local storage for Order records keyed by order id and order state: save, delete, list
 * all, and fetch the first record that matches a pay failure, a report failure or an id.
 */
package com.sh.gamesdk.data.source.order;

import android.content.Context;

import com.sh.gamesdk.sql.dao.Order;

import java.util.List;

public interface OrderLocalDataSource {
    void saveOrderInfo(Context context, Order orderInfo);

    void delOrderInfo(Context context, String orderId);

    void delOrderInfo(Context context, String orderId, int order_state);

    List<Order> queryOrderInfo(Context context);

    Order queryFirstOrderInfoByPayFail(Context context);

    Order queryFirstOrderInfoByReportFail(Context context);

    Order queryFirstOrderInfoByOrderId(Context context, String orderId, int order_state);
}
