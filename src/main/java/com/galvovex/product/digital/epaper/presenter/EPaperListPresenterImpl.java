/*
 * Presents the e-paper list from EPaperRepository on an EPaperListView. onStart turns loading on,
 * success shows the response, and failure shows a null list, with loading turned off in both
 * cases. setView must come before loadEPaperList for the loading state to appear. After detach, a
 * successful result is still stored in response but no longer shown.
 */
package com.galvovex.product.digital.epaper.presenter;

import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.digital.callback.EPaperRepository;
import com.galvovex.product.digital.epaper.view.EPaperListView;
import com.galvovex.product.digital.epaperhistory.bean.EPaperResponse;

public class EPaperListPresenterImpl implements EPaperListPresenter{
    private EPaperListView view;
    /**
     * Holds the index of the most recent request; callbacks read this field, so a result from an
     * earlier call is shown with the newest index.
     */
    private int index;
    /**
     * Holds the last successful response, set even when no view is attached.
     */
    EPaperResponse response;

    @Override
    public void loadEPaperList(int index,String from) {
        this.index = index;
        EPaperRepository.getInstance().loadEPaperList(new ApiCallback<EPaperResponse>() {
            @Override
            public void onSuccess(EPaperResponse response) {
                EPaperListPresenterImpl.this.response = response;
                if (view != null) {
                    view.setLoading(false);
                    view.showList(response, EPaperListPresenterImpl.this.index);
                }
            }

            @Override
            public void onStart() {
                if (view != null) {
                    view.setLoading(true);
                }
            }

            @Override
            public void onFailure(EPaperResponse response) {
                if (view != null) {
                    view.setLoading(false);
                    view.showList(null, EPaperListPresenterImpl.this.index);
                }
            }
        });
    }

    @Override
    public void setView(EPaperListView view) {
        this.view = view;
    }

    @Override
    public void detach() {
        view = null;
    }
}
