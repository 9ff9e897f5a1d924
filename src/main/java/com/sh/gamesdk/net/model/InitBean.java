/*
 * Maps the v2 init response as a chain of data, then uiConfig, then onceLoginData. Any level may
 * be null, so readers must check each getter before going deeper.
 */
package com.sh.gamesdk.net.model;

/**
 * init 接口返回，另存于 SP "INITLOGINDATA"。
 */
public class InitBean extends BaseDataV2 {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private UiConfig uiConfig;

        public UiConfig getUiConfig() {
            return uiConfig;
        }
    }

    public static class UiConfig {
        /**
         * The feature switches are ints, not booleans, so their meaning follows the numeric values
         * the server sends.
         */
        private int switchWxLogin;
        private int switchDyLogin;
        private int regHidden;
        private int passportCheck;
        /**
         * Free text that accompanies passportCheck, kept as sent.
         */
        private String passportCheckStr;
        private OnceLoginData onceLoginData;

        public int getSwitchWxLogin() {
            return switchWxLogin;
        }

        public int getSwitchDyLogin() {
            return switchDyLogin;
        }

        public int getRegHidden() {
            return regHidden;
        }

        public int getPassportCheck() {
            return passportCheck;
        }

        public String getPassportCheckStr() {
            return passportCheckStr;
        }

        public OnceLoginData getOnceLoginData() {
            return onceLoginData;
        }
    }

    public static class OnceLoginData {
        /**
         * Only onceLoginStatus is mapped from this object.
         */
        private int onceLoginStatus;

        public int getOnceLoginStatus() {
            return onceLoginStatus;
        }
    }
}
