/*
 * Shows the paged replies under one parent comment and lets the user open the bottom comment
 * dialog to reply. initContent stores the argument bundle, and initData reads it, builds the
 * adapter over the shared comments list, starts the list presenter with this activity as its view
 * and requests the first page. Pages arrive through appendComments, and setHasMore gates further
 * paging. Scrolling to the last row then bumps pageIndex and asks for the next page. The activity
 * is registered with the default EventBus between onCreate and onDestroy, and it closes when a
 * ReplyAdapter is posted.
 */
package com.galvovex.product.comment.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.galvovex.product.R;
import com.galvovex.product.base.CommentBaseActivity;
import com.galvovex.product.comment.adapter.ReplyAdapter;
import com.galvovex.product.comment.bean.Comment;
import com.galvovex.product.comment.presenter.CommentListPresenter;
import com.galvovex.product.comment.presenter.CommentSubmitPresenter;
import com.galvovex.product.comment.view.CommentListView;
import com.galvovex.product.widget.FooterView;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 评论回复列表界面
 */
public class CommentReplyListActivity extends CommentBaseActivity
    implements CommentListView {

  /**
   * Starts at 0. loadNextPage increments it before requesting, so the first scroll-triggered
   * request asks for page 1.
   */
  private int pageIndex;//当前页
  /**
   * Starts true so the first scroll to the end can request a page; setHasMore overwrites it
   * afterwards.
   */
  private boolean hasMore = true;//默认有

  /**
   * Accumulates every page received; the adapter is built over this same list and handed it again
   * after each append.
   */
  private ArrayList<Comment> comments = new ArrayList<>();//评论列表
  private CommentListPresenter listPresenter;//加载评论列表
  private ReplyAdapter adapter;//评论回复列表

  @Bind(R.id.reply_list) ListView replyList;//评论回复列表
  @Bind(R.id.comment_back) View backBtn;//返回
  @Bind(R.id.content_init_progressbar) MaterialProgressBar contentInitProgressbar;//进度条
  @Bind(R.id.comment_layout) RelativeLayout comment_layout;//底部评论框容器
  private FooterView footerView;//更多
  Bundle intentArgs;
  private String imageUrl;
  private String title;

  private boolean isPdf;
  private Comment parentComment;
  private int typeValue;
  private String articleId;
  private int source;//来源介质

  /**
   * Called only from the scroll listener. The index changes before the request, so the URL names
   * the next page.
   */
  private void loadNextPage() {
    pageIndex++;
    requestComments();
  }

  //请求评论分页
  private void requestComments() {
    //拼接子评论请求Url
    String url = listPresenter.buildReplyUrl(parentId, pageIndex, source);
    // The URL combines the inherited parentId, the current page and the source; the presenter was
    // created with this activity as its view.
    listPresenter.refreshComments(url);
  }

  //显示评论列表
  @Override
  public void appendComments(ArrayList<Comment> newComments) {
    // A null page changes nothing. Otherwise new items go after the existing ones, so an empty
    // page only triggers a redraw.
    if (newComments != null) {
      comments.addAll(newComments);
      adapter.setComments(comments);
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void setHasMore(boolean isHasMore, String list_error) {
    // Only the flag is kept and the error text is ignored; once false, the scroll listener stops
    // requesting pages.
    hasMore = isHasMore;
  }

  //收到回复列表发出的事件后关闭界面
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void finishSelf(ReplyAdapter log) {
    // Runs on the main thread for any ReplyAdapter posted to the default bus while this activity
    // is registered.
    finish();
  }

  @Override
  public void showMessage(String msg) {

  }

  @Override
  public void showLoading() {
    contentInitProgressbar.setVisibility(View.GONE);
  }

  @Override
  public void hideLoading() {
    contentInitProgressbar.setVisibility(View.VISIBLE);
  }

  @Override
  protected boolean isFullScreen() {
    return false;
  }

  @Override
  protected boolean isSwipeBackEnabled() {
    return false;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.comment_reply_list_activity;
  }

  @Override
  protected String getTitleText() {
    return null;
  }

  @Override
  protected void initContent(Bundle savedInstanceState) {
    // initData reads every argument from this bundle, so it depends on this method running first
    // with a non-null bundle.
    intentArgs = savedInstanceState;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The matching unregister in onDestroy removes this activity from the bus, so it gets no
    // events after being destroyed.
    EventBus.getDefault().register(this);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  protected void initData() {
    // parentId, newsId, type and presenter are assigned here but are not declared in this class.
    parentId = intentArgs.getInt("parentId");//评论问答ID
    isPdf = intentArgs.getBoolean("isPdf", false);
    source = intentArgs.getInt("source");//来源介质
    articleId = intentArgs.getString("theNewsID");
    newsId = articleId;
    typeValue = intentArgs.getInt("type");
    // The numeric type is also kept as text; for example, 2 becomes "2".
    type = typeValue + "";
    // For PDFs this replaces the source read above, so every reply URL carries 3.
    if (isPdf) source = 3;

    imageUrl = intentArgs.getString("imageUrl");//新闻图片
    title = intentArgs.getString("title");
    parentComment = (Comment)intentArgs.getSerializable("parentComment");

    // The adapter gets the same list that appendComments fills, along with the parent comment and
    // the article image and title for display.
    adapter =
        new ReplyAdapter(this, comments, parentComment, imageUrl, title);
    replyList.setAdapter(adapter);//初始化评论回复列表

    // The presenter is started before requestComments below, which makes the first page request.
    listPresenter = new CommentListPresenter(this);
    listPresenter.start();
    presenter = new CommentSubmitPresenter(this, app);//初始化评论提交
    //请求评论分页
    requestComments();
  }

  @Override
  protected void initViews() {
    //返回
    backBtn.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        finish();
      }
    });
    //底部评论框容器
    comment_layout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // initCommentDialog runs on every tap before the inherited dialog field is shown.
        initCommentDialog(true);
        dialog.show();//显示底部评论发布框
      }
    });

    // Starts hidden. It still counts as a row once it is added to the list.
    footerView = new FooterView(this);
    footerView.setTextView("查看更多");
    footerView.setGravity(Gravity.CENTER);
    footerView.setBackgroundResource(R.drawable.list_footer_view_bg);
    footerView.setVisibility(View.GONE);
    // Because footers are included in getCount, the last visible position equals getCount() - 1
    // only when the footer row itself is on screen.
    replyList.addFooterView(footerView);//底部更多
    replyList.setHeaderDividersEnabled(false);
    replyList.setDivider(null);
    replyList.setDividerHeight(0);
    //滚动监听
    replyList.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override public void onScrollStateChanged(AbsListView absListView, int i) {
        //判断是否滚动到最后一个item
        if (i == SCROLL_STATE_IDLE
            && absListView.getLastVisiblePosition() == absListView.getCount() - 1
            && hasMore) {
          // Fires only when scrolling has stopped, the footer is visible and hasMore is true. For
          // example, 10 replies plus the footer give a count of 11, so position 10 must be
          // visible.
          loadNextPage();//显示评论分页列表
        }
      }

      @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
          int totalItemCount) {

      }
    });
  }

  @Override public void showCommentPage(ArrayList<Comment> comments) {

  }

  @Override public void showHotComments(ArrayList<Comment> hotComments) {

  }
}
