package com.sh.gamesdk.net.model;

import java.util.List;

public class AnnouncementListBean extends BaseDataV2 {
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
        private String notice_id;
        private String title;
        private String tdate;
        private String URL;
        /** 0 未读，1 已读 */
        private int read;

        public String getNotice_id() {
            return notice_id;
        }

        public String getTitle() {
            return title;
        }

        public String getTdate() {
            return tdate;
        }

        public String getURL() {
            return URL;
        }

        public int getRead() {
            return read;
        }
    }
}
