/*
 * Holds six fields with plain getters and setters. Nothing is checked on set, so the strings may
 * be null and id stays 0 until it is assigned.
 */
package com.galvovex.product.newsdetail.bean;

import java.io.Serializable;

/**
 * An author the user can follow (myAuthorView rows, and the author of an article). isSubAuthor
 * tells whether the user follows the author.
 */
public class FocusData implements Serializable {
    private int id;
    private String name;
    private String url;
    private String duty;
    private String description;
    private boolean isSubAuthor;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDuty() {
        return duty;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The getter is named getIsSubAuthor rather than isSubAuthor. The value is false until
     * setIsSubAuthor is called.
     */
    public boolean getIsSubAuthor() {
        return isSubAuthor;
    }

    public void setIsSubAuthor(boolean isSubAuthor) {
        this.isSubAuthor = isSubAuthor;
    }
}
