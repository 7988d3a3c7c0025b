package com.galvovex.product.column.view;

import com.galvovex.product.startup.view.base.BaseView;

/**
 * Receives share count, text, image URL, link and link text in one call.
 */
public interface ShareView extends BaseView {

  void showShareInfo(String shareCount, String shareText, String shareImgUrl, String shareLink,
      String shareLinkText);
}
