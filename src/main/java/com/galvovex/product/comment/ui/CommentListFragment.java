/*
 * Shows an article's comments as one list: the hot comments, marked as hot, followed by normal
 * comments fetched page by page. A first view or a pull-to-refresh sends the hot and normal
 * requests together. Each reply handler sets its own loaded flag, and only when both flags are
 * true are the two lists merged and handed to the adapter, after which the flags are reset.
 * Reaching the bottom fetches the next normal page and appends it directly. Tapping reply on a
 * comment opens the comment dialog addressed to that comment.
 */
package com.galvovex.product.comment.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.galvovex.product.R;
import com.galvovex.product.base.CommentBaseFragment;
import com.galvovex.product.comment.adapter.CommentAdapter;
import com.galvovex.product.comment.bean.Comment;
import com.galvovex.product.comment.view.CommentListView;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.comment.presenter.CommentListPresenter;
import com.galvovex.product.comment.presenter.CommentSubmitPresenter;
import com.galvovex.product.util.AppUtils;
import com.galvovex.product.util.ProcessUtils;
import com.galvovex.product.widget.FooterView;
import com.galvovex.product.widget.ListViewOfNews;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class CommentListFragment extends CommentBaseFragment
        implements ListViewOfNews.OnRefreshListener, ListViewOfNews.OnGetBottomListener, CommentListView ,CommentAdapter.OnReplyListener{

    @Bind(R.id.comment_list) ListViewOfNews lvCommentList;
    @Bind(R.id.content_init_progressbar) MaterialProgressBar contentInitProgressbar;
    @Bind(R.id.tv_no_data) TextView nodataTextView;

    private CommentAdapter adapter;
    private Account account;
    /**
     * Sent as "0" in the hot-comment URL when no account is stored.
     */
    private String userId = "0";
    private String imageUrl;
    private String articleTitle;

    /**
     * Goes into both request URLs; initWithBundle forces it to 3 for PDF articles.
     */
    private int source = 0;
    private CommentListPresenter presenter = null;
    /**
     * This is the list the adapter shows. mergeComments replaces it with a new list, so updates
     * reach the adapter through updateComments rather than through this reference.
     */
    private ArrayList<Comment> mergedComments = new ArrayList<>();
    private ArrayList<Comment> hotComments = new ArrayList<>();
    private ArrayList<Comment> normalComments = new ArrayList<>();
    /**
     * Each flag is set by its reply handler and cleared by mergeComments and showComments, so a
     * merge needs both replies of the current round.
     */
    private boolean hotLoaded = false;
    private boolean normalLoaded = false;
    private boolean hasMore = false;
    /**
     * True from the start, so the first replies clear the lists before filling them, just as after
     * a pull-to-refresh.
     */
    private boolean refreshing = true;
    private boolean loadingMore = false;
    /**
     * Set only for the first load; the first merge then swaps the progress bar for the list and
     * clears this flag.
     */
    private boolean showProgress = false;
    private FooterView footerView = null;


    private int articleId;
    private int hotCount = 0;
    private int articleType;

    /**
     * Passed to the adapter as 0 and never changed here.
     */
    private int pageSize = 0;
    /**
     * Counts the normal pages received; buildViewUrl uses it to request the next page.
     */
    private int page = 0;
    /**
     * Each time the bottom is reached with more to load, this grows by the number of normal
     * comments held, and it goes into the hot-comment URL. Example: with 10 normal comments held,
     * it goes from 0 to 10.
     */
    private int offset;
    private boolean isPdf;

    private void setFooterLoading(boolean hasMore) {
        if (hasMore) {
            footerView.setTextView(activity.getString(R.string.newslist_more_loading_text));
            // The count check stops a second copy of the footer being added when hasMore is
            // reported more than once.
            if (lvCommentList.getFooterViewsCount() != 1) {
                lvCommentList.addFooterView(footerView);
            }
        } else {
            lvCommentList.removeFooterView(footerView);
        }
    }

    private void requestHotComments() {
        // Asks for three hot comments starting at offset. buildHotUrl is static, but the normal
        // URL below uses the presenter instance, so presenter must already exist.
        String url = CommentListPresenter.buildHotUrl(articleId, articleType,userId, offset, 3, source);
        presenter.loadHotComments(url);
    }

    private void requestNormalComments() {
        String url = presenter.buildViewUrl(articleId,articleType,source, page);
        presenter.loadCommentPage(url);
    }

    /**
     * Clears both loaded flags again, then passes the merged list and the hot count so the adapter
     * can tell the hot entries at the head from the rest.
     */
    private void showComments(ArrayList<Comment> mCommentData) {
        normalLoaded = false;
        hotLoaded = false;
        if(refreshing){
            refreshing = false;


        }
        ProcessUtils.logMessage(TAG,TAG+":mCommentData:"+mCommentData.size());
            adapter.updateComments(mCommentData, hotComments.size());


    }

    @Override
    public void showLoading() {
        contentInitProgressbar.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        if(showProgress) {
            contentInitProgressbar.setVisibility(View.VISIBLE);
        }
        if(hasMore) {
            footerView.setTextView(activity.getString(R.string.newslist_more_loading_text));
        }
        footerView.setProgressVisibility(View.VISIBLE);
    }

    /**
     * refreshing is cleared so the next page is appended instead of replacing the list. When
     * hasMore is false, nothing is requested.
     */
    @Override
    public void onBottomReached() {
        refreshing = false;
        loadingMore = true;
        if(hasMore) {
            offset += normalComments.size();
            requestNormalComments();
        }
    }

    @Override
    public void appendComments(ArrayList<Comment> comments) {

    }

    @Override
    public void showError(String message) {

    }

    /**
     * On refresh, page and the lists are reset before new data is added. A non-empty reply
     * advances page by one. An empty reply ends a load-more, else resets page to 0 and shows the
     * no-data text.
     */
    @Override public void showCommentPage(ArrayList<Comment> normalComments) {
        normalLoaded = true;
        lvCommentList.onRefreshComplete();
        if(refreshing) {
            page = 0;
            this.normalComments.clear();
            mergedComments.clear();

        }

        if (normalComments != null && normalComments.size() > 0) {
            page++;
            this.normalComments.addAll(normalComments);
            // Once a merge has run, both flags are false, and a load-more round requests only
            // normal comments, so the merge below is skipped. The new page is therefore appended
            // to mergedComments and pushed to the adapter here instead.
            if(loadingMore){
                loadingMore = false;

                mergedComments.addAll(normalComments);
                adapter.updateComments(mergedComments, hotComments.size());
            }

        }else if(loadingMore){
            loadingMore = false;
        }else{
            page = 0;
            contentInitProgressbar.setVisibility(View.GONE);
            nodataTextView.setVisibility(View.VISIBLE);

        }

        // The hot and normal replies can arrive in either order, so both handlers run this same
        // check and whichever arrives second does the merge.
        if (normalLoaded && hotLoaded) {
            ProcessUtils.logMessage(TAG,TAG+"AAA-getNomalCommentsData-0-"+mergedComments.size());

            // Built from all normal comments gathered so far in this.normalComments, not just this
            // page.
            mergedComments = mergeComments(hotComments, this.normalComments);

            ProcessUtils.logMessage(TAG,TAG+"AAA-getNomalCommentsData-1-"+mergedComments.size());
            showComments(mergedComments);

            // An empty merge hides the list and shows the no-data text.
            if (mergedComments != null && mergedComments.size() > 0) {
                adapter.notifyDataSetChanged();
            } else {
                lvCommentList.setVisibility(View.GONE);
                contentInitProgressbar.setVisibility(View.GONE);
                nodataTextView.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override public void showHotComments(ArrayList<Comment> hotComments) {
        hotLoaded = true;
        if(refreshing) {
            this.hotComments.clear();
            mergedComments.clear();

        }
        // A null reply counts as no hot comments but still sets hotLoaded, so the merge is not
        // held up.
        if (hotComments != null) {
            this.hotComments.addAll(hotComments);
        }
        // hotCount always matches the gathered hot list, which mergeComments relies on when it
        // indexes that list.
        hotCount = this.hotComments.size();

        if (normalLoaded && hotLoaded) {
            ProcessUtils.logMessage(TAG,TAG+"AAA-getHotCommentsData-0-"+mergedComments.size());

            mergedComments = mergeComments(this.hotComments, normalComments);
            ProcessUtils.logMessage(TAG,TAG+"AAA-getHotCommentsData-1-"+mergedComments.size());
            showComments(mergedComments);

            if (mergedComments != null && mergedComments.size() > 0) {

                adapter.notifyDataSetChanged();
            } else {

                lvCommentList.setVisibility(View.GONE);
                contentInitProgressbar.setVisibility(View.GONE);
                nodataTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override protected void initWithBundle(Bundle bundle) {
        // A missing key gives 0 for both newsid and type.
        articleId = bundle.getInt("newsid");
        boolean canReply = bundle.getBoolean("canReply", true);
        isPdf = bundle.getBoolean("isPdf",false);
        this.source = bundle.getInt("source", 0);
        // For a PDF article, 3 replaces any source given in the bundle.
        if(isPdf){
            source = 3;
        }
        articleType = bundle.getInt("type");
        boolean isInput = Boolean.valueOf(bundle.getBoolean("isInput", false));
        imageUrl = bundle.getString("imageUrl");
        articleTitle = bundle.getString("title");

    }

    /**
     * Resets both loaded flags and ends the first-load progress or the refresh indicator. It then
     * copies the first hotCount hot comments, flagging each as hot, ahead of all normal ones.
     * Example: 2 hot and 5 normal comments give a 7-item list whose first two entries return true
     * from getIsHotComment.
     */
    private ArrayList<Comment> mergeComments(ArrayList<Comment> hotComments, ArrayList<Comment> normalComments) {
        normalLoaded = false;
        hotLoaded = false;
        if(showProgress){
            lvCommentList.setVisibility(View.VISIBLE);
            contentInitProgressbar.setVisibility(View.GONE);
            nodataTextView.setVisibility(View.GONE);
            showProgress = false;
        }
        if(refreshing) {
            lvCommentList.onRefreshComplete();
        }

        ArrayList<Comment> list = new ArrayList<>();
        for (int i = 0; i < hotCount; i++) {
            hotComments.get(i).setIsHotComment(true);
            list.add(hotComments.get(i));
        }

        list.addAll(normalComments);
        return list;
    }

    @Override public void onReply(Object object) {
        Comment comment = (Comment) object;

        // The dialog header is a fixed prefix followed by the commenter's name as returned by
        // AppUtils.maskPhoneNumber.
        String createBy =  "댓글 달기 " + AppUtils.maskPhoneNumber(comment.getUserName());
        // The reply targets this comment's id under the current article, with "0" as the third
        // argument.
        setCommentArgs(comment.getId(),articleId+"","0",createBy);
        showCommentDialog(true);
        commentDialog.show();
    }


    @Override protected int getLayoutId() {
        return R.layout.comment_list;
    }

    @Override protected void initViewsAndEvents() {
        this.account = loadAccount();
        // userId keeps "0" when no account is stored.
        if (account != null) {
            userId = account.getMember().getUserid() + "";
        }

        footerView = new FooterView(activity);
        footerView.setTextView(activity.getString(R.string.newslist_more_text));
        footerView.setGravity(Gravity.CENTER);
        footerView.setBackgroundResource(R.drawable.list_footer_view_bg);

        // The adapter gets the current mergedComments list; later lists reach it through
        // updateComments.
        adapter = new CommentAdapter(activity, mergedComments, hotCount, pageSize, userId, this,imageUrl,articleTitle);
        lvCommentList.setAdapter(adapter);
        lvCommentList.setonRefreshListener(this);
        lvCommentList.setOnGetBottomListener(this);

        // commentPresenter handles submitting and is separate from the list presenter built in
        // onFirstUserVisible.
        commentPresenter = new CommentSubmitPresenter(this,app);
    }

    @Override
    public void setHasMore(boolean hasMore,String message) {
        this.hasMore = hasMore;
        setFooterLoading(hasMore);
    }

    @Override public void onDetach() {
        super.onDetach();

        // The list presenter is dropped here; onFirstUserVisible builds a new one.
        if (presenter != null) {
            presenter.detachView();
        }
        presenter = null;
    }

    @Override protected void onUserVisible() {
    }


    @Override protected void onUserInvisible() {
    }

    /**
     * Starts a new round. Paging is reset and both loaded flags are cleared before the two
     * requests go out, so the replies replace the current lists.
     */
    @Override public void onRefresh() {
        refreshing = true;
        loadingMore = false;
        normalLoaded = false;
        hotLoaded = false;
        offset = 0;
        page = 0;

        requestHotComments();
        requestNormalComments();
    }

    @Override protected void onFirstUserVisible() {
        refreshing = true;
        // The presenter must exist before the requests, because both request methods use it.
        presenter = new CommentListPresenter(this);
        presenter.start();
        showProgress = true;
        requestNormalComments();
        requestHotComments();
    }

}
