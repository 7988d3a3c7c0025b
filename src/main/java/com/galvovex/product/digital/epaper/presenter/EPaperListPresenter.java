/*
 * Contract for a presenter that loads the e-paper list into a view, keeps a view reference and can
 * be detached.
 */
package com.galvovex.product.digital.epaper.presenter;

import com.galvovex.product.digital.epaper.view.EPaperListView;

public interface EPaperListPresenter<T> {

    /**
     * load epaper data
     */
    void loadEPaperList(int index, String from);

    /**
     * set view
     */
    void setView(EPaperListView<T> view);

    void detach();
}
