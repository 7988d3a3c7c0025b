/*
 * Shows a titled list of offline-downloaded articles passed in by the caller. initData(Bundle)
 * keeps the extras. initData() later reads the "columnName" title and the "list" of article maps
 * from them, then hands the list to OfflineDownloadArticlesAdapter.
 */
package com.galvovex.product.memberCenter.ui;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.galvovex.product.R;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.memberCenter.adapter.OfflineDownloadArticlesAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class OfflineDownloadMoreActivity extends BaseActivity {
    @Bind(R.id.offline_more_list)
    ListView listView;

    @Bind(R.id.tv_home_title)
    TextView tvHomeTitle;

    private ArrayList<HashMap<String, String>> articles;
    private OfflineDownloadArticlesAdapter adapter;
    private Bundle extras;

    @Override
    protected void initData(Bundle extras) {
        this.extras = extras;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.offline_download_more_acitivty;
    }

    @Override
    protected boolean shouldShowTitleBar() {
        return true;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected String getTitleText() {
        // Returns null; the title is set directly on tvHomeTitle in initData().
        return null;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        // Falls back to the fixed title when no "columnName" extra is supplied.
        String columnName = extras.getString("columnName","오프라인 다운로드");
        tvHomeTitle.setText(columnName);
        // The "list" extra must be an ArrayList; the types of its elements are not checked at this
        // cast.
        articles = (ArrayList<HashMap<String, String>>) extras.getSerializable("list");
        adapter = new OfflineDownloadArticlesAdapter(context, articles, true);
        listView.setAdapter(adapter);

    }
}
