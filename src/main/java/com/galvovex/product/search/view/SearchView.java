package com.galvovex.product.search.view;

import java.util.ArrayList;
import java.util.HashMap;

import com.galvovex.product.startup.view.base.BaseView;

public interface SearchView extends BaseView {

    /**
     * hasMore is false whenever results is empty.
     */
    void showResults(ArrayList<HashMap<String, String>> results, boolean hasMore);
}
