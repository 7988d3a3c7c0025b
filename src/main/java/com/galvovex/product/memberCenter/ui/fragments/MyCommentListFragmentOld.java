/*
 * Lists the signed-in member's own comments in a pull-to-refresh list that loads further pages on
 * demand, and opens the related article when a row is tapped. CommentPresenter is built in
 * initPresenter and reports back through the CommentListView methods: showComments replaces the
 * data on refresh, appendComments adds a page, showPageState stores whether more pages exist and
 * the next offset, and showRefreshState drives the header and footer indicators. refresh and
 * loadMore only forward to the presenter, gated by isRefreshing, the network check and
 * autoLoadEnabled. The comments list is shared with MyCommentAdapter, which draws every row with
 * the current account's nickname and head image. The presenter is cancelled and dropped in
 * onDetach.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.product.R;
import com.galvovex.product.base.BaseLazyFragment;
import com.galvovex.product.base.NewsListBaseFragment;
import com.galvovex.product.bean.Column;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.beans.MyComment;
import com.galvovex.product.memberCenter.presenter.CommentPresenter;
import com.galvovex.product.memberCenter.view.CommentListView;
import com.galvovex.product.newsdetail.ImageViewActivity;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.util.DateUtils;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.view.NewUIRoundImageView;
import com.galvovex.product.widget.ListViewOfNews;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * 我的评论列话
 */
@Deprecated
public class MyCommentListFragmentOld extends NewsListBaseFragment implements CommentListView, AdapterView.OnItemClickListener, NewsListBaseFragment.ListActionListener {
    @Bind(R.id.lv_member_center_mycomment)
    ListViewOfNews lvMemberCenterMycomment;
    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;
    @Bind(R.id.tv_mycomment_no)
    TextView tvMycommentNo;
    private static String logTag = "MyCommentListFragment";
    private MyCommentAdapter commentAdapter;
    private CommentPresenter presenter = null;
    /**
     * Backing list of the adapter; showComments swaps this reference for the presenter's list, and
     * later pages are appended to whichever list it then points at.
     */
    private ArrayList<MyComment.ListEntity> comments = new ArrayList<>();
    private Account account;
    /**
     * Offset from the last showPageState call; only loadMore sends it back, while refresh always
     * starts again from 0.
     */
    private int loadOffset = 0;
    @Override
    public void refresh() {
        // isRefreshing is set by showRefreshState and cleared by showComments, so a second pull
        // while a refresh is in flight sends no request.
        if (!isRefreshing) {
            presenter.refresh(0, 0);
        }
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        setupListView(lvMemberCenterMycomment, this);
        lvMemberCenterMycomment.setOnItemClickListener(this);
        // The adapter starts on the same list object as comments, so the first render reads the
        // fragment's data directly.
        commentAdapter = new MyCommentAdapter(comments);
        lvMemberCenterMycomment.setAdapter(commentAdapter);
        // initPresenter reads this field, so the uid passed to the presenter is the real one only
        // if the account is assigned here first; otherwise "0" is used.
        account = getAccount();
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.member_center_mycomment;
    }

    @Override
    public void loadMore() {
        Log.i(logTag, "isHashMore===" + autoLoadEnabled);
        // The count already shown is the first argument, e.g. 20 loaded rows with offset 20 asks
        // for the page after them; with no network or no further page the list just ends its
        // loading state without a request.
        if (InfoHelper.checkNetWork(context) && autoLoadEnabled) {
            presenter.loadMore(comments.size(), loadOffset);
        } else {
            lvMemberCenterMycomment.onRefreshComplete();
        }
    }

    @Override
    protected boolean isGetBottomEnabled() {
        return true;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // presenter is null from here on, so refresh and loadMore must not run after detach.
        presenter.cancel();
        presenter = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the list has a header row, so item positions are shifted by one
        if (position - 1 < comments.size() && position - 1 >= 0) {
            int sourceType = comments.get(position - 1).getSourceType();
            // Source type is checked first: 8 opens the detail with column style 5001, 9 with
            // 5002; only other source types fall through to the type check, where type 1 opens the
            // image viewer and anything else the plain detail screen.
            if (sourceType == 8) {
                openNewsDetailWithColumn(comments.get(position - 1), 5001);
            } else if (sourceType == 9) {
                openNewsDetailWithColumn(comments.get(position - 1), 5002);
            } else if (comments.get(position - 1).getType() == 1) {
                openImageView(position, comments.get(position - 1));
            } else {
                openNewsDetail(comments.get(position - 1));
            }

        }
    }

    @Override
    protected void initPresenter() {
        // With an account present its member is dereferenced without a null check; with none the
        // presenter is asked for uid "0".
        String uid = account!=null?account.getMember().getUid():"0";
        presenter = new CommentPresenter(context, app, this, uid);
    }

    @Override
    public void appendComments(ArrayList<MyComment.ListEntity> items) {
        Log.i(BaseLazyFragment.TAG, BaseLazyFragment.TAG + "-loadNextData-0：" + items.size());
        if (items.size() > 0 && !comments.contains(items)) {
            // setItems is called on the same list object only to trigger notifyDataSetChanged so
            // the new rows are drawn.
            comments.addAll(items);
            commentAdapter.setItems(comments);
        }
        Log.i(BaseLazyFragment.TAG, BaseLazyFragment.TAG + "-loadNextData-1：" + comments.size());
    }

    @Override
    public void showLoading() {
        contentInitProgressbar.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        if (isLoadingMore) {
            contentInitProgressbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showShortToast(context, msg);
    }

    @Override
    public void showPageState(boolean hasNext, int offset) {
        // hasNext becomes the gate checked by loadMore, and offset is kept for the next page
        // request.
        autoLoadEnabled = hasNext;
        loadOffset = offset;
        updateFooter(lvMemberCenterMycomment, hasNext);
    }

    @Override
    public void showRefreshState(boolean refresh, boolean isLoadMore) {
        isRefreshing = refresh;
        // The pull-down header animation starts only when no page load is under way; a load-more
        // instead switches the footer to the loading text with its progress shown.
        if (!isLoadingMore) {
            if (refresh) lvMemberCenterMycomment.startRefreshing();
        }
        if (isLoadMore) {
            footerView.setTextView(context.getString(R.string.newslist_more_loading_text));
            footerView.setProgressVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showComments(ArrayList<MyComment.ListEntity> items) {
        Log.i(BaseLazyFragment.TAG, BaseLazyFragment.TAG + "-loadMyCommentData-" + items.size());
        // An empty result shows the "no comments" text and hides the list, but leaves the previous
        // data in comments.
        if (items.size() > 0) {
            comments.clear();
            // The old list is cleared before the reference moves, so the adapter's earlier list is
            // emptied too; from here the fragment and adapter share the presenter's list.
            comments = items;
            commentAdapter.setItems(items);
            tvMycommentNo.setVisibility(View.GONE);
            lvMemberCenterMycomment.setVisibility(View.VISIBLE);
        } else {
            tvMycommentNo.setVisibility(View.VISIBLE);
            lvMemberCenterMycomment.setVisibility(View.GONE);
        }
        // Refresh and load-more flags are reset and the list's refresh completed whether or not
        // items arrived, so the next pull or page load is allowed.
        isRefreshing = false;
        lvMemberCenterMycomment.onRefreshComplete();
        isLoadingMore = false;
    }

    /**
     * Cached row subviews, stored as the row's tag so recycled rows skip the findViewById calls.
     */
    class CommentViewHolder {
        TextView author;
        TextView time;
        TextView content;
        NewUIRoundImageView photo;
        TextView relateArticle;
    }

    class MyCommentAdapter extends BaseAdapter {
        private ArrayList<MyComment.ListEntity> items;

        public MyCommentAdapter(ArrayList<MyComment.ListEntity> items) {
            this.items = items;
        }

        public void setItems(ArrayList<MyComment.ListEntity> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            // No bounds check; the list view only asks for positions below getCount.
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CommentViewHolder holder = null;
            // A recycled row already carries its holder; only a fresh inflate looks the views up
            // and tags them.
            if (convertView != null) {
                holder = (CommentViewHolder) convertView.getTag();
            } else {
                holder = new CommentViewHolder();
                convertView = View.inflate(context, R.layout.mycomment_listview_item, null);
                holder.author = (TextView) convertView.findViewById(R.id.mycomment_author);
                holder.time = (TextView) convertView.findViewById(R.id.mycomment_time);
                holder.content = (TextView) convertView.findViewById(R.id.mycomment_content);
                View divider = convertView.findViewById(R.id.mycomment_divider);
                TextView greatText = (TextView) convertView.findViewById(R.id.mycomment_great_text);
                holder.photo = (NewUIRoundImageView) convertView.findViewById(R.id.mycomment_user_photo);
                holder.relateArticle = (TextView) convertView.findViewById(R.id.mycomment_relate_article);
                convertView.setTag(holder);
            }
            // Author name and photo come from the logged-in account rather than the entity, since
            // every row is one of this member's own comments; with no account these views keep
            // whatever they last showed.
            if (account != null && account.getMember() != null) {
                holder.author.setText(account.getMember().getNickname());
                // With images limited to Wi-Fi the head image is requested only over Wi-Fi. Otherwise the bundled userphoto drawable is shown.
                if (app.appSettings.connState) {
                    if (app.appSettings.isWifi) {
                        Glide.with(hostContext).load(account.getMember().getHead()).asBitmap()
                                .placeholder(R.drawable.userphoto)
                                .into(holder.photo);
                    } else {
                        holder.photo.setImageResource(R.drawable.userphoto);
                    }
                } else {
                    Glide.with(hostContext).load(account.getMember().getHead()).asBitmap()
                            .placeholder(R.drawable.userphoto)
                            .into(holder.photo);
                }
            }
            MyComment.ListEntity entity = items.get(position);
            if (entity != null) {
                // Creation time is shown relative to now through DateUtils, and the topic is
                // prefixed with the fixed "해당기사：" label.
                String time = DateUtils.formatRelativeTime(entity.getCreated());
                holder.time.setText(time);
                holder.content.setText(entity.getContent());
                holder.relateArticle.setText("해당기사："+entity.getTopic());
            }
            return convertView;
        }
    }

    /**
     * Builds a Column holding only the requested style, with zero counters and empty names, and
     * passes the article id under both "theNewsID" and "news_id"; it is started from hostContext
     * rather than the fragment.
     */
    private void openNewsDetailWithColumn(MyComment.ListEntity news, int style) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        Column column = new Column();
        column.setColumnStyle("" + style);
        bundle.putSerializable("column", column);
        bundle.putInt("totalCounter", 0);
        bundle.putInt("theNewsID", news.getArticleID());
        bundle.putInt("countPraise", 0);
        bundle.putString("thisParentColumnName", "");
        bundle.putString("fullNodeName", "");
        bundle.putInt("news_id", news.getArticleID());

        intent.putExtras(bundle);
        intent.setClass(hostContext, NewsDetailService.NewsDetailActivity.class);
        hostContext.startActivity(intent);
    }

    /**
     * Passes the article id, column 0, an empty title and the comment's source type to the detail
     * activity.
     */
    private void openNewsDetail(MyComment.ListEntity news) {
        Bundle b = new Bundle();
        b.putInt("news_id", news.getArticleID());
        b.putInt("column_id", 0);
        b.putString("theTitle", "");
        b.putInt("source", news.getSourceType());

        Intent intent = new Intent();
        intent.putExtras(b);
        intent.setClass(hostContext, NewsDetailService.NewsDetailActivity.class);
        startActivity(intent);
    }

    /**
     * Only the article id and column 0 are sent to the image viewer; the position argument is not
     * used.
     */
    private void openImageView(int position, MyComment.ListEntity news) {
        Bundle b = new Bundle();
        b.putInt("news_id", news.getArticleID());
        b.putInt("column_id", 0);

        Intent intent = new Intent();
        intent.putExtras(b);
        intent.setClass(hostContext, ImageViewActivity.class);
        startActivity(intent);
    }
}
