package com.galvovex.product.memberCenter.beans;

/**
 * Common reply of the member-centre posts: code "1" means success, error is the server's reason
 * otherwise.
 */
public class ResultBean {
    public String code;
    public String error;

    public boolean isSuccess() {
        return "1".equals(code);
    }
}
