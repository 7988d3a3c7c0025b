/*
 * Holds one public integer count set by the constructor.
 */
package com.galvovex.product.api3;

public class CountHolder {
    public int count;

    public CountHolder(int count, String message) {
        this.count = count;
    }

}
