/*
 * Fragment form of the list base: it links a ListViewOfNews's refresh and bottom-reached callbacks
 * to a ListActionListener and shows or hides a footer. Here the footer is built in
 * initViewsAndEvents, not in setupListView, so that must run before any footer method.
 * updateFooter shows the "more" text when more pages remain. setFooterVisible shows the "loading"
 * text. isLoadingMore starts true when the views are set up and is cleared by the first refresh or
 * bottom callback.
 */
package com.galvovex.product.base;

import android.view.Gravity;

import com.galvovex.product.R;
import com.galvovex.product.widget.FooterView;
import com.galvovex.product.widget.ListViewOfNews;

public abstract class NewsListBaseFragment extends BaseFragment implements  ListViewOfNews.OnRefreshListener,ListViewOfNews.OnGetBottomListener{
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
    public void updateFooter(ListViewOfNews view ,boolean loadMoreHasMore) {
        if (loadMoreHasMore) {
            footerView.setTextView(context.getString(R.string.newslist_more_text));
            if(view.getFooterViewsCount() != 1){
                view.addFooterView(footerView);
            }
        }else {
            view.removeFooterView(footerView);

        }

    }
    @Override
    public void onBottomReached() {
        if(isLoadingMore){
            isLoadingMore = false;
        }
        isRefreshing = false;
        // Needs setupListView to have run, since listListener is assigned only there.
        listListener.loadMore();
    }
    public void setFooterVisible(boolean visible){
        if(visible){
            footerView.setTextView(context.getString(R.string.newslist_more_loading_text));
            // The count check stops a second copy of the footer being added, as long as no other
            // footer is on the list.
            if(listView.getFooterViewsCount() != 1) {
                listView.addFooterView(footerView);
            }
        }else{
            listView.removeFooterView(footerView);
        }
    }
    @Override
    protected void initViewsAndEvents() {
        isLoadingMore = true;
        initFooterView();
    }



    @Override
    public void onRefresh() {
        if(isLoadingMore){
            isLoadingMore = false;
        }
        isRefreshing = true;
        listListener.refresh();
    }

    public void initFooterView(){
        footerView = new FooterView(context);
        footerView.setTextView(context.getString(R.string.newslist_more_loading_text));
        footerView.setGravity(Gravity.CENTER);
    }
    protected abstract boolean isGetBottomEnabled();
    protected abstract boolean isRefreshEnabled();



    /**
     * Unlike the activity version, this leaves the cache color, fading edge and footer alone.
     */
    public void setupListView(ListViewOfNews listView,ListActionListener listener){
        this.listView = listView;
        this.listListener = listener;
        if(isRefreshEnabled()){
            this.listView.setonRefreshListener(this);
        }
        if(isGetBottomEnabled()){
            this.listView.setOnGetBottomListener(this);
        }
    }
}
