/*
 * Holds a log-in reply and the signed-in member's profile. objectFromData reads them from JSON
 * with Gson, while checkAccountInfo returns the account the application keeps. MemberEntity
 * carries the profile fields; only its nickname, head, sex and birthday can be changed after
 * parsing.
 */
package com.galvovex.product.memberCenter.beans;

import com.galvovex.product.ReaderApplication;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Reply of login, loginByOther, register and bind, also cached as JSON under
 * "login_siteID_<siteId>" while the user is signed in. code "1" means success, msg is the
 * server's message.
 */
public class Account implements Serializable {

    private String code;
    private String msg;
    private boolean isThirdPartyLogin;
    private MemberEntity member;

    /**
     * Gson fills the private fields by matching JSON keys to field names. A key that is missing
     * leaves its field null, 0 or false, and a null str gives back null.
     */
    public static Account objectFromData(String str) {

        return new Gson().fromJson(str, Account.class);
    }

    /**
     * The signed-in account from the cache, or null.
     */
    public static Account checkAccountInfo() {
        return ReaderApplication.getInstance().getAccount();
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean getIsThirdPartyLogin() {
        return isThirdPartyLogin;
    }

    public MemberEntity getMember() {
        return member;
    }

    /**
     * Returns the same object as getMember.
     */
    public MemberEntity getValue() {
        return member;
    }

    /**
     * Must stay Serializable: Account holds it as a field, so serializing an Account also writes
     * the member.
     */
    public static class MemberEntity implements Serializable {
        private String uid;
        private String userid;
        private String username;
        private String nickname;
        private String head;
        private String phone;
        private String email;
        private String sex;
        private String birthday;
        private String token;
        /**
         * Stays 0 when the JSON has no score.
         */
        private int score;

        public String getUid() {
            return uid;
        }

        public String getUserid() {
            return userid;
        }

        public String getUsername() {
            return username;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHead() {
            return head;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getToken() {
            return token;
        }

        public int getScore() {
            return score;
        }
    }
}
