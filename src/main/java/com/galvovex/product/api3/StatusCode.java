/*
 * Holds an integer status code; the constructor's message argument is not kept.
 */
package com.galvovex.product.api3;

public class StatusCode {
    public int code ;
    public StatusCode(int code, String message){
        this.code = code;
    }
}
