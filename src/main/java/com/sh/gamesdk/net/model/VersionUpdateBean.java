/*
 * v2 update check whose data holds version text, release notes, a download url and a force flag;
 * ShUIPlugin.showUpdate passes the whole bean to UpdateDialog.
 */
package com.sh.gamesdk.net.model;

public class VersionUpdateBean extends BaseDataV2 {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String version;
        private String content;
        private String url;
        /** 1 强制更新 */
        private int force;

        public String getVersion() {
            return version;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }

        public int getForce() {
            return force;
        }
    }
}
