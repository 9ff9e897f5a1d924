/*
 * v2 response whose data carries one pay_url string; either data or the url may be null.
 */
package com.sh.gamesdk.net.model;

public class RechargeWebJavaBean extends BaseDataV2 {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String pay_url;

        public String getPay_url() {
            return pay_url;
        }
    }
}
