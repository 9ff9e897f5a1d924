/*
 * v1 response whose data is a list of notices. The second constructor wraps an existing list, and
 * the no-argument one leaves data null.
 */
package com.sh.gamesdk.net.model;

import java.util.List;

public class NoticeBean extends BaseData {
    private List<DataBean> data;

    public NoticeBean() {
    }

    public NoticeBean(List<DataBean> data) {
        this.data = data;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * The same item type is reused by AnnouncementListBean for v2 lists.
     */
    public static class DataBean {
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
