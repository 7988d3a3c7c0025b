/*
 * Loads pages of locally stored read records through ReadRecordStore on a background AsyncTask.
 * The result is handed to the inherited callbacks on the main thread, in onPostExecute.
 */
package com.galvovex.product.memberCenter.presenter;

import android.content.Context;
import android.os.AsyncTask;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.memberCenter.ui.fragments.MyReadRecordListFragment;
import com.galvovex.product.util.ReadRecordStore;

import java.util.List;

public class ReadRecordPresenter extends BasePagePresenter {

    public ReadRecordPresenter(Context context, MyReadRecordListFragment view, ReaderApplication app) {
        super(context, view, app);
    }

    @Override
    protected void loadPage(final int page) {
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
               // page is captured as a final parameter so the background task requests the page
               // that was asked for.
               return ReadRecordStore.loadReadRecords(context, app, page, ReadRecordPresenter.this);
            }

            @Override
            protected void onPostExecute(Object result) {
               // A non-List result on a later page is dropped silently. Only a failed first page
               // (page 0) is reported, and it is reported with a null message.
               if(result instanceof List) {
                   onSuccess((List)result);
               }else if(page == 0) {
                   onFailure(null);
               }
            }

        }.execute();
    }

}
