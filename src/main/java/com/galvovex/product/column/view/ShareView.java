package com.galvovex.product.column.view;

import com.galvovex.product.startup.view.base.BaseView;

/**
 * Receives the result of the update check in one call: "Yes", "No" or "Error", then the new
 * version, the APK address, the update log and the download size (all "" unless "Yes").
 */
public interface ShareView extends BaseView {

  void onUpdateResult(String update, String newVersion, String apkUrl, String updateLog,
      String size);
}
