/*
 * Pairs an integer code with a message, both public mutable fields.
 */
package com.galvovex.product.api3;

public class CodeMessage {
    public int code;
    public String message;

    public CodeMessage(int errNo, String message) {
        this.code = errNo;
        this.message = message;
    }

}
