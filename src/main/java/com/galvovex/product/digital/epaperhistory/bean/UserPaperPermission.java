/*
 * Serializable holder of a user's paper permissions: two lists of per-paper entries and a
 * membership flag, each with a getter and setter.
 */
package com.galvovex.product.digital.epaperhistory.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

public class UserPaperPermission implements Serializable {

    /**
     * Read and written through getFree and setFree.
     */
    public List<PaperPermissionBean> free;

    public List<PaperPermissionBean> chargeable;

    public boolean isMember;


    public List<UserPaperPermission.PaperPermissionBean> getFree() {
        return free;
    }

    /**
     * Paid and chargeable name the same list: getPaid and setPaid read and write the chargeable
     * field.
     */
    public List<PaperPermissionBean> getPaid() {
        return chargeable;
    }

    public boolean isIsMember() {
        return isMember;
    }

    public void setFree(List<UserPaperPermission.PaperPermissionBean> free) {
        this.free = free;
    }

    public void setIsMember(boolean member) {
        isMember = member;
    }

    public void setPaid(List<PaperPermissionBean> chargeable) {
        this.chargeable = chargeable;
    }

    /**
     * This class implements Serializable, so Java serialization of the outer object may include
     * these in its lists.
     */
    public static class PaperPermissionBean implements Serializable {
        public String paperName;
        /**
         * Has no accessor; callers read the public field directly.
         */
        public Set<String> available_pd;

        public String getPaperName() {
            return paperName;
        }

        public void setPaperName(String paperName) {
            this.paperName = paperName;
        }
    }
}
