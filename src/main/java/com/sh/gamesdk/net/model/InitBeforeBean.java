/*
 * Read by ShUIPlugin.showAgreement, which shows agreementText, or a default, followed by
 * agreementUrl on a new line.
 */
package com.sh.gamesdk.net.model;

public class InitBeforeBean extends BaseDataV2 {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String agreementUrl;
        private String agreementText;

        public String getAgreementUrl() {
            return agreementUrl;
        }

        public String getAgreementText() {
            return agreementText;
        }
    }
}
