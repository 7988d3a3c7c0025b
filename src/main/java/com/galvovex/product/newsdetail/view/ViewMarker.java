package com.galvovex.product.newsdetail.view;

/**
 * 不含方法的标记接口
 */
public interface ViewMarker {
}
