/*
 * Maps a v2 announcement response whose data holds a title, body text and link; any of these may
 * be absent and then stays null.
 */
package com.sh.gamesdk.net.model;

public class AnnouncementBean extends BaseDataV2 {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String title;
        private String content;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }
    }
}
