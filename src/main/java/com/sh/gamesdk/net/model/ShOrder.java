/*
 * Mutable copy of the order id and amount, both strings, so the amount keeps whatever format the
 * server sent.
 */
package com.sh.gamesdk.net.model;

/**
 * 下单成功后的 SDK 订单（取自 GetOrderResult.data）。
 */
public class ShOrder {
    private String orderId;
    private String money;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
