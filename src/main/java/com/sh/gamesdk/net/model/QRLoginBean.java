/*
 * v2 polling response reduced to one scanStatus code inside data.
 */
package com.sh.gamesdk.net.model;

public class QRLoginBean extends BaseDataV2 {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /** 100 成功，101/102 继续轮询 */
        private int scanStatus;

        public int getScanStatus() {
            return scanStatus;
        }
    }
}
