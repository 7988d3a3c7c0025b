/*
 * Plain holder for three integer counters (clicks, discussions, praises); each reads 0 until set
 * or filled by a deserializer.
 */
package com.galvovex.product.newsdetail.bean;

public class CountsBean {

    private int countClick;
    private int countDiscuss;
    private int countPraise;

    public int getCountClick() {
        return countClick;
    }

    public int getCountDiscuss() {
        return countDiscuss;
    }

    public int getCountPraise() {
        return countPraise;
    }

    public void setCountClick(int countClick) {
        this.countClick = countClick;
    }

    public void setCountDiscuss(int countDiscuss) {
        this.countDiscuss = countDiscuss;
    }

    public void setCountPraise(int countPraise) {
        this.countPraise = countPraise;
    }
}
