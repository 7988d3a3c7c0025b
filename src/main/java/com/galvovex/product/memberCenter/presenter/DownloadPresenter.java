/*
 * Downloads a URL with FileDownloader into the download directory, naming the file after the last
 * path segment, and relays the task's pending, progress, completion and error callbacks to a
 * ProgressView.
 */
package com.galvovex.product.memberCenter.presenter;

import com.galvovex.product.config.FileUtils;
import com.galvovex.product.memberCenter.view.ProgressView;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

public class DownloadPresenter {
    private ProgressView view;

    public DownloadPresenter(ProgressView view) {
        this.view = view;
    }

    public void downloadFile(String url) {
        String fileName;
        // Takes the text after the last '/', e.g. "files/doc/report.pdf" gives "report.pdf";
        // without a slash the whole string is used.
        if (url != null)
            fileName = url.subSequence(url.lastIndexOf("/") + 1, url.length()).toString();
        else {
            fileName = "";
        }
        String fileFullPath = FileUtils.getDownloadDir() + fileName;
        if (url != null && !url.contains("http://")) {
            url = url.replace("http:/", "http://");
        }
        BaseDownloadTask task = FileDownloader.getImpl().create(url);
        task.setPath(fileFullPath);

        task.setListener(new FileDownloadListener() {
            @Override
            protected void error(BaseDownloadTask task, Throwable ex) {
                view.onDownloadFinished(false);
            }

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                view.onDownloadStarted();
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // Float division avoids integer truncation and a divide-by-zero exception: 512 of
                // 2048 bytes gives 25; a total of 0 yields infinity or NaN, which the int cast
                // turns into Integer.MAX_VALUE or 0.
                float result = (float) soFarBytes * 100 / (float) totalBytes;
                view.showDownloadProgress((int) result);
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                view.onDownloadFinished(true);
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }


        });
        task.start();
    }
}
