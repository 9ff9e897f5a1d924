/*
 * v2 order lookup whose data echoes the order id with a status, using the same codes as
 * PayRecordBean.Item.
 */
package com.sh.gamesdk.net.model;

public class QueryOrderResultBean extends BaseDataV2 {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String orderId;
        /** 1 已支付，0 未支付，2 失败 */
        private int status;

        public String getOrderId() {
            return orderId;
        }

        public int getStatus() {
            return status;
        }
    }
}
