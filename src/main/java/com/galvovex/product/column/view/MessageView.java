/*
 * Single callback that shows a short message string as a toast.
 */
package com.galvovex.product.column.view;

public interface MessageView {

  void showToast(String message);
}
