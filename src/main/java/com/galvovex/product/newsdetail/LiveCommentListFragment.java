/*
 * Shows an article's comments in a pull-to-refresh list with a load-more footer. initWithBundle
 * reads the article id, type and source, and initViewsAndEvents binds the adapter to the shared
 * comments list and registers this fragment as refresh, bottom and reply listener. The first time
 * the fragment becomes visible, a CommentListPresenter is created and the first page is requested.
 * The presenter answers through showLoading, showCommentPage and setHasMore, and setHasMore stores
 * lastCommentId, which keys each later page request. onRefresh resets paging and requests hot
 * comments plus a fresh page.
 */
package com.galvovex.product.newsdetail;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.galvovex.product.R;
import com.galvovex.product.base.CommentBaseFragment;
import com.galvovex.product.comment.bean.Comment;
import com.galvovex.product.comment.view.CommentListView;
import com.galvovex.product.comment.presenter.CommentListPresenter;
import com.galvovex.product.comment.presenter.CommentSubmitPresenter;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.newsdetail.adapter.LiveCommentAdapter;
import com.galvovex.product.util.AppUtils;
import com.galvovex.product.util.ProcessUtils;
import com.galvovex.product.widget.FooterView;
import com.galvovex.product.widget.ListViewOfNews;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class LiveCommentListFragment extends CommentBaseFragment implements ListViewOfNews.OnRefreshListener, ListViewOfNews.OnGetBottomListener, CommentListView, LiveCommentAdapter.ReplyListener {

    @Bind(R.id.tv_no_data)
    TextView nodataTextView;

    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;

    @Bind(R.id.comment_list)
    ListViewOfNews lvCommentList;
    private int articleId;
    private String userId = "0";
    private int articleType;
    private int offset;
    private boolean isPdf; //是否是Pdf
    private int lastCommentId;
    private Account account;
    private int source = 0;

    private CommentListPresenter listPresenter = null;

    /**
     * Shared with the adapter by reference; it is only cleared or appended to in place and then
     * followed by notifyDataSetChanged.
     */
    private ArrayList<Comment> comments = new ArrayList<>();

    private LiveCommentAdapter adapter;
    private boolean hasStatsLogged = false;
    private boolean hasData = false;
    private boolean hasMore = false;

    /**
     * isRefresh makes the next page replace the list and isLoadingMore makes it append;
     * onBottomReached and onRefresh set them before requesting.
     */
    private boolean isRefresh = true;
    private boolean isLoadingMore = false;
    private boolean isFirstLoad = false;

    private FooterView footerView = null;

    private void setFooterVisible(boolean isVisible) {
        if (isVisible) {
            footerView.setTextView(context.getString(R.string.newslist_more_loading_text));
            // The count check keeps the footer from being added again when several pages in a row
            // report more data.
            if (lvCommentList.getFooterViewsCount() != 1) {
                lvCommentList.addFooterView(footerView);
            }
        } else {
            lvCommentList.removeFooterView(footerView);
        }
    }

    private void requestComments() {
        // The hot-comment request uses offset, which onBottomReached advances and onRefresh resets
        // to 0.
        listPresenter.loadHotComments(CommentListPresenter.buildHotUrl(articleId, articleType, userId, offset, 3, source));
    }

    private void requestCommentPage() {
        // Flat pages are keyed by lastCommentId, which is 0 for the first page and after a
        // refresh.
        listPresenter.loadCommentPage(listPresenter.buildViewFlatUrl(articleId, articleType, source, lastCommentId));
    }

    @Override
    public void hideLoading() {
        contentInitProgressbar.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        // The full-screen spinner appears only on the first load; other loads show progress in the
        // footer.
        if (isFirstLoad) {
            contentInitProgressbar.setVisibility(View.VISIBLE);
        }
        if (hasMore) {
            footerView.setTextView(context.getString(R.string.newslist_more_loading_text));
        }
        footerView.setProgressVisibility(View.VISIBLE);
    }

    @Override
    public void onBottomReached() {
        // Flags are set even without more data, but a request goes out only if setHasMore last
        // reported more.
        isRefresh = false;
        isLoadingMore = true;
        if (hasMore) {
            offset += comments.size();
            requestCommentPage();
        }
    }

    @Override
    public void showCommentPage(ArrayList<Comment> comments) {
        lvCommentList.onRefreshComplete();
        hideLoading();
        if (comments != null && comments.size() > 0) {
            if (isRefresh) {
                this.comments.clear();
            }
            if (!isLoadingMore) {
                this.comments.addAll(comments);
            }
            hasData = true;
            if (hasData && hasStatsLogged) {
                ProcessUtils.logMessage(TAG,TAG+"AAA-getNomalCommentsData-0-"+this.comments.size());
                ProcessUtils.logMessage(TAG,TAG+"AAA-getNomalCommentsData-1-"+this.comments.size());
            }
            if (isLoadingMore) {
                isLoadingMore = false;
                this.comments.addAll(comments);
            }

        } else {
            contentInitProgressbar.setVisibility(View.GONE);
            nodataTextView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_comment_list;
    }

    @Override
    protected void initViewsAndEvents() {
        // userId stays "0" for guests and becomes the member's uid when an account exists.
        account = getAccount();
        if (null != account) {
            userId = "" + account.getMember().getUid();
        }
        footerView = new FooterView(context);
        footerView.setTextView(context.getString(R.string.newslist_more_text));
        footerView.setGravity(Gravity.CENTER);
        footerView.setBackgroundResource(R.drawable.list_footer_view_bg);
        adapter = new LiveCommentAdapter(context, comments, this);
        lvCommentList.setAdapter(adapter);
        lvCommentList.setonRefreshListener(this);
        lvCommentList.setOnGetBottomListener(this);
        commentPresenter = new CommentSubmitPresenter(this, app);
    }

    @Override
    protected void onFirstUserVisible() {
        isRefresh = true;
        listPresenter = new CommentListPresenter(this);
        listPresenter.start();
        isFirstLoad = true;
        // isFirstLoad is set before the request so showLoading shows the full-screen spinner.
        requestCommentPage();
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (listPresenter != null) // made only when the comments tab was first shown
            listPresenter.detachView();
        listPresenter = null;
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        isLoadingMore = false;
        // Both cursors go back to 0 so the hot request and the page request start over.
        offset = 0;
        lastCommentId = 0;
        requestComments();
        requestCommentPage();
    }

    @Override
    public void appendComments(ArrayList<Comment> comments) {

    }

    @Override
    public void showHotComments(ArrayList<Comment> comments) {

    }

    @Override
    public void setHasMore(boolean ishasMore, String lastId) {
        hasMore = ishasMore;
        // lastId must be a decimal integer string; Integer.parseInt throws NumberFormatException
        // otherwise, including for null.
        lastCommentId = Integer.parseInt(lastId);
        setFooterVisible(ishasMore);
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    public void onReply(Object object) {
        Comment comment = (Comment) object;
        // The prompt names the commenter through maskPhoneNumber, and the dialog is set up for
        // that comment's id within this article.
        String ps = "댓글 달기 " + AppUtils.maskPhoneNumber(comment.getUserName());
        setCommentArgs(comment.getId(), articleId + "", "0", ps);
        showCommentDialog(true);
        commentDialog.show();
    }

    @Override
    protected void initWithBundle(Bundle paramBundle) {
        articleId = paramBundle.getInt("newsid");
        boolean canReply = paramBundle.getBoolean("canReply", true);
        isPdf = paramBundle.getBoolean("isPdf", false);
        source = paramBundle.getInt("source", 0);
        // PDF articles use source 3 whatever source the bundle passed.
        if (isPdf) {
            source = 3;
        }
        articleType = paramBundle.getInt("type");
        Boolean isCanInput = paramBundle.getBoolean("isInput", false);
        String imageUrl = paramBundle.getString("imageUrl");
        String title = paramBundle.getString("title");
    }

    @Override
    public void showError(String title) {

    }
}
