package com.galvovex.product.newsdetail.bean;

import java.io.Serializable;

/**
 * One picture or video attached to a live post.
 */
public class SeeLivingAttachment implements Serializable {
    public String url;
}
