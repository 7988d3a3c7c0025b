/*
 * Holds one public integer code set by the constructor.
 */
package com.galvovex.product.api3;

public class CodeResult {
    public int code;

    public CodeResult(int code, String message) {
        this.code = code;
    }

}
