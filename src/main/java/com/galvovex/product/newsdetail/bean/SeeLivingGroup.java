package com.galvovex.product.newsdetail.bean;

import java.io.Serializable;

/**
 * The top comments of a live post.
 */
public class SeeLivingGroup implements Serializable {
}
