/*
 * Base activity that links a ListViewOfNews's pull-to-refresh and bottom-reached callbacks to a
 * ListActionListener and manages a "loading" footer. setupListView must run first. It stores the
 * list and listener, builds the footer, and registers this activity only for the callbacks the
 * subclass enables. isRefreshing records whether the latest request was a refresh or a load-more,
 * and isLoadingMore is set by onPreLoad and cleared by either callback.
 */
package com.galvovex.product.base;

import android.view.Gravity;

import com.galvovex.product.R;
import com.galvovex.product.widget.FooterView;
import com.galvovex.product.widget.ListViewOfNews;

public abstract class NewsListBaseActivity extends BaseActivity implements  ListViewOfNews.OnRefreshListener,ListViewOfNews.OnGetBottomListener{
    /**页脚视图**/
    public FooterView footerView = null;

    public boolean isRefreshing = false;

    public boolean isLoadingMore = false;

    public boolean autoLoadEnabled = false;

    public interface ListActionListener{
        void refresh();
        void loadMore();
    }

    public ListViewOfNews listView;

    private ListActionListener listListener;

    /*************************Methods**************************/

    @Override
    public void onBottomReached() {
        // listListener is assigned only in setupListView, so this callback depends on that setup.
        if(isLoadingMore){
            isLoadingMore = false;
        }
        isRefreshing = false;
        listListener.loadMore();
    }
    public void setFooterVisible(boolean visible){
        if(visible){
            footerView.setTextView(context.getString(R.string.newslist_more_loading_text));
            // The count check keeps the footer from being added twice, as long as the list has no
            // other footer.
            if(listView.getFooterViewsCount() != 1) {
                listView.addFooterView(footerView);
            }
        }else{
            listView.removeFooterView(footerView);
        }
    }
    public void initFooterView(){
        footerView = new FooterView(context);
        footerView.setTextView(context.getString(R.string.newslist_more_loading_text));
        footerView.setGravity(Gravity.CENTER);
    }

    @Override
    public void onRefresh() {
        if(isLoadingMore){
            isLoadingMore = false;
        }
        isRefreshing = true;
        listListener.refresh();
    }

    protected abstract boolean isGetBottomEnabled();
    protected abstract boolean isRefreshEnabled();


    public void setupListView(ListViewOfNews listView,ListActionListener listener){
        this.listView = listView;
        this.listView.setCacheColorHint(context.getResources().getColor(R.color.transparent));
        this.listView.setFadingEdgeLength(0);
        this.listListener = listener;
        initFooterView();
        // The abstract switches decide which gestures reach onRefresh and onBottomReached. A
        // disabled one never calls the listener.
        if(isRefreshEnabled()){
            this.listView.setonRefreshListener(this);
        }
        if(isGetBottomEnabled()){
            this.listView.setOnGetBottomListener(this);
        }
    }

    @Override
    protected void onPreLoad() {
        isLoadingMore = true;
    }
}
