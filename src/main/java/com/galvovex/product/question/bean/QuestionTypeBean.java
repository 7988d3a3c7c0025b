/*
 * Holds one category's id and name, read through getters, and is Serializable so it fits in Intent
 * extras.
 */
package com.galvovex.product.question.bean;

import java.io.Serializable;

/**
 * One question category (getCats?code=DISCUSSTYPE).
 */
public class QuestionTypeBean implements Serializable {
    private int catID;
    private String catName;

    public int getCatID() {
        return catID;
    }

    public String getCatName() {
        return catName;
    }
}
