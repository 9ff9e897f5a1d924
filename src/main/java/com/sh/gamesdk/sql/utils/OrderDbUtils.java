/*
 * Gives the rest of the SDK one process-wide entry point to the order table, as its
 * OrderLocalDataSource. Each method builds a short-lived OrderDaoImpl from the given Context,
 * which reuses the single shared database helper, and forwards one call to it. The is_report_fail
 * column splits stored orders into a 0 group and a 1 group, and the lookup methods query each
 * group separately. The two-argument delete targets group 0.
 */
package com.sh.gamesdk.sql.utils;

import android.content.Context;
import android.util.Log;

import com.sh.gamesdk.data.source.order.OrderLocalDataSource;
import com.sh.gamesdk.sql.MyDatabaseHelper;
import com.sh.gamesdk.sql.dao.Order;
import com.sh.gamesdk.sql.dao.OrderDaoImpl;

import java.util.List;

public class OrderDbUtils implements OrderLocalDataSource {
    static volatile OrderDbUtils defaultInstance;

    /**
     * Created lazily, with double-checked locking on the volatile field.
     */
    public static OrderDbUtils getDefault() {
        if (defaultInstance == null) {
            synchronized (OrderDbUtils.class) {
                if (defaultInstance == null) {
                    defaultInstance = new OrderDbUtils();
                }
            }
        }
        return defaultInstance;
    }

    public void saveOrderInfo(Context context, Order order) {
        OrderDaoImpl orderDao = new OrderDaoImpl(context);
        orderDao.add(order);
        Log.e("examplesdk", "OrderDbUtils---保存订单:" + order.getOrderId());
    }

    public void delOrderInfo(Context context, String orderid) {
        delOrderInfo(context, orderid, 0);//默认是支付未成功的
    }

    public void delOrderInfo(Context context, String orderid, int reportFail) {
        OrderDaoImpl orderDao = new OrderDaoImpl(context);
        orderDao.delete(orderid, reportFail);
        Log.e("examplesdk", "OrderDbUtils---删除订单:" + orderid);
    }

    public List<Order> queryOrderInfo(Context context) {
        OrderDaoImpl orderDao = new OrderDaoImpl(context);
        List<Order> orders = orderDao.query();
        return orders;
    }

    /**
     * Exceptions from opening or querying the database are printed and become a null result, which
     * looks the same as no match.
     */
    public Order queryFirstOrderInfoByOrderId(Context context, String orderId, int reportFail) {
        Order order = null;
        try {
            OrderDaoImpl orderDao = new OrderDaoImpl(context);
            order = orderDao.queryFirst(MyDatabaseHelper.ORDER_ID + "=? and " + MyDatabaseHelper.ORDER_IS_REPORT_FAIL + "=?", new String[]{orderId, "" + reportFail});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return order;
    }

    /**
     * Returns the first stored order whose is_report_fail is 0, or null; the lookup has no
     * ordering, so repeated calls get whichever row SQLite returns first.
     */
    public Order queryFirstOrderInfoByPayFail(Context context) {
        Order order = null;
        try {
            OrderDaoImpl orderDao = new OrderDaoImpl(context);
            order = orderDao.queryFirst(MyDatabaseHelper.ORDER_IS_REPORT_FAIL + "=?", new String[]{"0"});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return order;
    }

    /**
     * Same lookup as the 0 case, but for rows flagged 1.
     */
    public Order queryFirstOrderInfoByReportFail(Context context) {
        Order order = null;
        try {
            OrderDaoImpl orderDao = new OrderDaoImpl(context);
            order = orderDao.queryFirst(MyDatabaseHelper.ORDER_IS_REPORT_FAIL + "=?", new String[]{"1"});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return order;
    }

}
