/*
 * Receives a list of live notice models to display.
 */
package com.galvovex.product.column.view;

import com.galvovex.product.home.bean.LiveNotivceModel;

import java.util.ArrayList;

public interface LiveNoticeView {
  void showLiveNotices(ArrayList<LiveNotivceModel> mLiveNotices);
}
