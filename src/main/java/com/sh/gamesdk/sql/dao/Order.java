/*
 * Holds one row of the local order table as plain fields with getters and setters, and no logic of
 * its own.
 */
package com.sh.gamesdk.sql.dao;

/**
 * sh_order_table 的一行。payParams 为 ShPayParams 的 JSON；isReportFail 0 支付未成功，1 上报失败。
 */
public class Order {
    private int id;
    private String orderId;
    private String payParams;
    private String type;
    private int isReportFail;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPayParams() {
        return payParams;
    }

    public void setPayParams(String payParams) {
        this.payParams = payParams;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIsReportFail() {
        return isReportFail;
    }

    public void setIsReportFail(int isReportFail) {
        this.isReportFail = isReportFail;
    }
}
