/*
 * v2 response whose data holds the order id and the amount, with the amount kept as a string
 * exactly as sent.
 */
package com.sh.gamesdk.net.model;

public class GetOrderResult extends BaseDataV2 {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String orderId;
        private String money;

        public String getOrderId() {
            return orderId;
        }

        public String getMoney() {
            return money;
        }
    }
}
