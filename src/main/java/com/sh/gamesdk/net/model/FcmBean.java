/*
 * Read-only v2 response whose data pairs an age with a boolean fcm flag.
 */
package com.sh.gamesdk.net.model;

public class FcmBean extends BaseDataV2 {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int age;
        private boolean fcm;

        public int getAge() {
            return age;
        }

        public boolean isFcm() {
            return fcm;
        }
    }
}
