/*
 * Feeds the e-paper list from EPaperRepository to an EPaperHistoryView. onStart turns loading on;
 * success turns it off and shows the response. Failure turns loading off and reports a Throwable.
 * If the view is not yet set or has been detached, every callback updates nothing.
 */
package com.galvovex.product.digital.epaperhistory.presenter;

import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.digital.callback.EPaperRepository;
import com.galvovex.product.digital.epaperhistory.bean.EPaperResponse;
import com.galvovex.product.digital.epaperhistory.view.EPaperHistoryView;

public class EPaperHistoryPresenterImpl implements EPaperHistoryPresenter<EPaperResponse> {
    private EPaperHistoryView<EPaperResponse> view;

    @Override
    public void start() {
        EPaperRepository.getInstance().loadEPaperList(new ApiCallback<EPaperResponse>() {
            @Override
            public void onSuccess(EPaperResponse response) {
                if (view != null) {
                    view.setLoading(false);
                    view.showEPaper(response);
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
                    // The Throwable carries no message, because the repository's failure callback
                    // never passes error details.
                    view.showError(new Throwable());
                }
            }
        });
    }

    @Override
    public void setView(EPaperHistoryView<EPaperResponse> view) {
        this.view = view;
    }

    @Override
    public void detach() {
        view = null;
    }
}
