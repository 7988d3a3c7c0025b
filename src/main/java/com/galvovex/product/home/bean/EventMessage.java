package com.galvovex.product.home.bean;

import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.newsdetail.bean.CountsBean;

/**
 * EventBus messages of the home screens.
 */
public class EventMessage {

    /**
     * An activity was praised; fileId is the activity's id.
     */
    public static class ActivityHeartClick {
        public int fileId;

        public ActivityHeartClick(int fileId) {
            this.fileId = fileId;
        }
    }

    /**
     * New columns arrived under the parent column id.
     */
    public static class RedDot {
        public int id;

        public RedDot(int id) {
            this.id = id;
        }
    }

    public static class CountsMessage {
        public CountsBean countsBean;

        public CountsMessage(CountsBean countsBean) {
            this.countsBean = countsBean;
        }
    }

    public static class LoginMessage {
        public Account account;
    }

    public static class LogoutMessage {
    }

    /**
     * The subscribed columns changed.
     */
    public static class SubcibeDataRefreash {
    }
}
