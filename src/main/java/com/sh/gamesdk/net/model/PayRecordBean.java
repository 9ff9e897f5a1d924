/*
 * v2 payment history. Data wraps a list of items, each with an order id, product name, amount,
 * time and a numeric status, and the amount and time stay strings as sent.
 */
package com.sh.gamesdk.net.model;

import java.util.List;

public class PayRecordBean extends BaseDataV2 {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Item> list;

        public List<Item> getList() {
            return list;
        }
    }

    public static class Item {
        private String orderId;
        private String productName;
        private String money;
        /**
         * Stored as text; any parsing into a date or number is left to the reader.
         */
        private String time;
        /** 1 已支付，0 未支付，2 失败 */
        private int status;

        public String getOrderId() {
            return orderId;
        }

        public String getProductName() {
            return productName;
        }

        public String getMoney() {
            return money;
        }

        public String getTime() {
            return time;
        }

        public int getStatus() {
            return status;
        }
    }
}
