package com.galvovex.product.memberCenter.view;

import com.galvovex.product.startup.view.base.BaseView;

/**
 * Progress of a file download: started, percentage done, and finished (true on success).
 */
public interface ProgressView extends BaseView {

    void showDownloadProgress(int percent);

    void onDownloadFinished(boolean success);

    void onDownloadStarted();

}
