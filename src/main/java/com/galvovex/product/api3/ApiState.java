/*
 * Groups small public data carriers for API results and events: status or code plus message pairs,
 * holders for single values, columns, accounts and question lists, empty marker classes, and three
 * paged shapes. smsEvents links SMSSDK callbacks to EventBus by filling one of the paged shapes
 * through reflection and posting it. Every field is public and mutable, and each holder keeps the
 * reference it is given.
 */
package com.galvovex.product.api3;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.galvovex.product.bean.Column;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.question.bean.QuestionListBean;

import org.greenrobot.eventbus.EventBus;

/**
 * A status code and its message; each holder below that takes a message keeps its own.
 */
public class ApiState {
    public int state;
    public String message;

    public ApiState(int code, String msg) {
        this.state = code;
        this.message = msg;
    }

    public static class IntHolder {
        public int value;

        public IntHolder(int i) {
            this.value = i;
        }
    }

    public static class IdHolder {
        public int value;
        public String message;

        public IdHolder(int i, String message) {
            this.value = i;
            this.message = message;
        }
    }

    public static class CodeHolder {
        public int code;
        public String message;

        public CodeHolder(int i, String message) {
            this.code = i;
            this.message = message;
        }
    }

    public static class ColumnHolder {
        public Column column;

        public ColumnHolder(Column column) {
            this.column = column;
        }
    }

    public static class BooleanFlag {
        public boolean flag;

        public BooleanFlag(boolean flag) {
            this.flag = flag;
        }
    }

    public static class ResultEvent {
        public boolean success;
        public String message;

        public ResultEvent(boolean success, String message) {
            this.success = success;
            this.message = message;
        }
    }


    /**
     * 用户信息
     */
    public static class AccountHolder {
        public Account account;

        public AccountHolder(Account account) {
            this.account = account;
        }
    }

    /**
     * 问题列表
     */
    public static class QuestionHolder {
        public QuestionListBean questions;
        public String message;

        public QuestionHolder(QuestionListBean questions, String message) {
            this.questions = questions;
            this.message = message;
        }

    }


    /**
     * Has no constructor, so flag starts false until a caller sets it.
     */
    public static class FlagEvent {
        public boolean flag;
    }

    /**
     * Carries no data; subscribers can tell it apart only by its class.
     */
    public static class LogoutEvent {
    }

    public static class ColumnPermissionEvent {
    }

    public static class ReloadEvent {
    }

    public static class QuestionPage {
        public int page;

        public QuestionPage(int page, QuestionListBean questions) {
            this.page = page;
        }
    }

    public static class StatusHolder {
        public int status;
        public String message;

        public StatusHolder(int status, String message) {
            this.status = status;
            this.message = message;
        }
    }

    public static class DownloadEvent {
    }

    public static class RedDotEvent {

    }

    /**
     * PagedData, PagedState and PagedResult share public int page, int total and Object data
     * fields and an implicit public no-argument constructor, which is exactly what smsEvents needs
     * to fill them by reflection.
     */
    public static class PagedData {
        public int page;
        public int total;
        public Object data;
    }

    public static class PagedState {
        public int page;
        public int total;
        public Object data;
    }

    public static class PagedResult {
        public int page;
        public int total;
        public Object data;
    }

    /**
     * Registers with SMSSDK a handler that posts each of its outcomes as the Paged* event the SMS
     * screen waits for (page = event, total = result, data = data).
     */
    public static EventHandler smsEvents(final Class<?> paged) {
        // The handler runs each time SMSSDK delivers an outcome and builds a fresh object per
        // call, so a posted event is never reused between callbacks.
        EventHandler handler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                try {
                    // newInstance needs a public no-argument constructor and getField finds only
                    // public fields; a class lacking them raises a ReflectiveOperationException.
                    Object outcome = paged.newInstance();
                    // setInt needs page and total to be int fields; any other type throws
                    // IllegalArgumentException, which the catch below does not handle.
                    paged.getField("page").setInt(outcome, event);
                    paged.getField("total").setInt(outcome, result);
                    paged.getField("data").set(outcome, data);
                    // Posted on the default EventBus, where subscribers registered for this class
                    // receive it.
                    EventBus.getDefault().post(outcome);
                } catch (ReflectiveOperationException e) {
                    // Reflection errors are rethrown unchecked from inside the SMSSDK callback
                    // instead of being posted.
                    throw new IllegalStateException(e);
                }
            }
        };
        // The handler is registered before it is returned, so the caller holds a reference to the
        // very instance SMSSDK calls.
        SMSSDK.registerEventHandler(handler);
        return handler;
    }
}
