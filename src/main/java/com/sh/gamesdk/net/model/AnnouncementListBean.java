/*
 * Maps a v2 response whose data wraps a list of notice items; a missing list stays null.
 */
package com.sh.gamesdk.net.model;

import java.util.List;

public class AnnouncementListBean extends BaseDataV2 {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /** 列表项与 v1 消息列表的字段相同 */
        private List<NoticeBean.DataBean> list;

        public List<NoticeBean.DataBean> getList() {
            return list;
        }
    }
}
