package com.galvovex.product.memberCenter.beans;

import java.util.List;

/**
 * message reply: the system messages sent to the user.
 */
public class SysMsgResponse {

    public List<ListBean> list;

    public static class ListBean {
        private String content;
        private String displayTime;

        public String getContent() {
            return content;
        }

        public String getDisplayTime() {
            return displayTime;
        }
    }
}
