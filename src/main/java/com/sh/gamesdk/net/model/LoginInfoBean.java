/*
 * Maps the v2 login response. Data holds identity (uid, uname, pwd), age and fcm status, reset and
 * binding fields, and a nested dialog describing extra verification. Three setters let code adjust
 * pwd, fcm and bindPhone after parsing; every other field is read-only.
 */
package com.sh.gamesdk.net.model;

/**
 * 登录类接口返回。errorCode 30050020 时 data.dialog 说明账号需要的验证。
 */
public class LoginInfoBean extends BaseDataV2 {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int uid;
        private String uname;
        /**
         * Read by ShUIPlugin.thirdSDKLoginSuccessHandle and passed on unchanged to the post-login
         * path.
         */
        private String pwd;
        private int age;
        private boolean fcm;
        /**
         * Read together with cancelResetMsg; ShUIPlugin passes both into startFloatViewService
         * after a third-party login.
         */
        private int cancelResetLogin;
        private String cancelResetMsg;
        private int reg;
        /**
         * An int here, while Dialog.bindPhone is a boolean; they are separate fields in separate
         * objects.
         */
        private int bindPhone;
        private String phone;
        private Dialog dialog;

        public int getUid() {
            return uid;
        }

        public String getUname() {
            return uname;
        }

        public String getPwd() {
            return pwd;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        public int getAge() {
            return age;
        }

        public boolean isFcm() {
            return fcm;
        }

        public void setFcm(boolean fcm) {
            this.fcm = fcm;
        }

        public int getCancelResetLogin() {
            return cancelResetLogin;
        }

        public String getCancelResetMsg() {
            return cancelResetMsg;
        }

        public int getReg() {
            return reg;
        }

        public int getBindPhone() {
            return bindPhone;
        }

        public void setBindPhone(int bindPhone) {
            this.bindPhone = bindPhone;
        }

        public String getPhone() {
            return phone;
        }

        public Dialog getDialog() {
            return dialog;
        }

        /**
         * Read-only nested object; reaching it needs both data and dialog to be non-null.
         */
        public static class Dialog {
            private String message;
            private boolean bindIdCard;
            private boolean bindPhone;
            private String phone;

            public String getMessage() {
                return message;
            }

            public boolean isBindIdCard() {
                return bindIdCard;
            }

            public boolean isBindPhone() {
                return bindPhone;
            }

            public String getPhone() {
                return phone;
            }
        }
    }
}
