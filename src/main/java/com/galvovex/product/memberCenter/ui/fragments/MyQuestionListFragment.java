/*
 * Lists the member's own questions with their answers in a pull-to-refresh list that loads further
 * pages on demand. It reuses the comment list layout and its view ids, changing only the
 * empty-state text and the list background. QuestionPresenter is created with the account's uid
 * and started in initPresenter, then reports back through showQuestions, appendQuestions,
 * showQuestionPageState and showQuestionRefreshState. These handle the list, flags and footer just
 * as the comment list does. QuestionAdapter2 shares the questions list and shows either the answer
 * block or a waiting view, depending on whether an answer text exists.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.product.R;
import com.galvovex.product.base.BaseLazyFragment;
import com.galvovex.product.base.NewsListBaseFragment;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.question.bean.QuestionAnwserBean;
import com.galvovex.product.memberCenter.presenter.QuestionPresenter;
import com.galvovex.product.memberCenter.view.QuestionListView;
import com.galvovex.product.util.StringUtil;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.view.NewUIRoundImageView;
import com.galvovex.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * 我的提问
 */
@Deprecated
public class MyQuestionListFragment extends NewsListBaseFragment implements QuestionListView, AdapterView.OnItemClickListener, NewsListBaseFragment.ListActionListener {
    /**
     * The ids come from the shared comment layout, so the field names differ from the resource
     * names.
     */
    @Bind(R.id.lv_member_center_mycomment)
    ListViewOfNews lvMemberCenterMyQuestion;
    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;
    @Bind(R.id.tv_mycomment_no)
    TextView tvMycommentNo;

    private static String logTag = "MyQuestionListFragment";

    private QuestionAdapter2 questionAdapter;

    private QuestionPresenter presenter = null;

    /**
     * Backing list of the adapter; showQuestions swaps this reference for the presenter's list,
     * and later pages are appended to it.
     */
    private List<QuestionAnwserBean> questions = new ArrayList<>();

    private Account account;
    private int loadOffset = 0;

    @Override
    public void showQuestions(List<QuestionAnwserBean> items) {
        Log.i(BaseLazyFragment.TAG, BaseLazyFragment.TAG + "-loadMyCommentData-" + items.size());
        // An empty result shows the no-questions text and hides the list, leaving the earlier
        // questions in memory.
        if (items.size() > 0) {
            questions.clear();
            // Clearing first empties the adapter's old list as well; afterwards fragment and
            // adapter share the presenter's list.
            questions = items;
            questionAdapter.setItems(items);
            tvMycommentNo.setVisibility(View.GONE);
            lvMemberCenterMyQuestion.setVisibility(View.VISIBLE);
        } else {
            tvMycommentNo.setVisibility(View.VISIBLE);
            lvMemberCenterMyQuestion.setVisibility(View.GONE);
        }
        // Flags and the list's refresh state are reset in both branches, so the next pull or page
        // load is allowed.
        isRefreshing = false;
        lvMemberCenterMyQuestion.onRefreshComplete();
        isLoadingMore = false;
    }

    @Override
    public void appendQuestions(List<QuestionAnwserBean> items) {
        Log.i(BaseLazyFragment.TAG, BaseLazyFragment.TAG + "-loadNextData-0：" + items.size());
        if (items.size() > 0 && !questions.contains(items)) {
            // Re-setting the same list only triggers notifyDataSetChanged so the appended rows are
            // drawn.
            questions.addAll(items);
            questionAdapter.setItems(questions);
        }
        Log.i(BaseLazyFragment.TAG, BaseLazyFragment.TAG + "-loadNextData-1：" + questions.size());
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        // The layout's empty text is meant for comments, so it is replaced with the questions
        // message here.
        tvMycommentNo.setText("您还没有任何提问哦！");
        setupListView(lvMemberCenterMyQuestion, this);
        lvMemberCenterMyQuestion.setOnItemClickListener(this);
        questionAdapter = new QuestionAdapter2(questions);
        lvMemberCenterMyQuestion.setAdapter(questionAdapter);
        // initPresenter dereferences account and its member without checks, so a logged-in account
        // must exist when this fragment is set up.
        account = app.getAccount();

        lvMemberCenterMyQuestion.setBackgroundColor(context.getResources().getColor(R.color.background_list));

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
        // Sends the number of questions already loaded and the stored offset; without network or a
        // further page it only ends the list's loading state.
        if (InfoHelper.checkNetWork(context) && autoLoadEnabled) {
            presenter.loadMore(questions.size(), loadOffset);
        } else {
            lvMemberCenterMyQuestion.onRefreshComplete();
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
        // presenter is null after this, so refresh and loadMore must not run once detached.
        presenter.cancel();
        presenter = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }


    @Override
    protected void initPresenter() {
        presenter = new QuestionPresenter(context, app, this, account.getMember().getUid());
        // start is called right after construction; later reloads go through refresh, which calls
        // presenter.refresh instead.
        presenter.start();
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
    public void showQuestionPageState(boolean hasNext, int offset) {
        // hasNext gates loadMore, and offset is kept for the next page request.
        autoLoadEnabled = hasNext;
        loadOffset = offset;
        updateFooter(lvMemberCenterMyQuestion, hasNext);
    }

    @Override
    public void showQuestionRefreshState(boolean refresh, boolean isLoadMore) {
        isRefreshing = refresh;
        // The header animation starts only when no page load is running; a load-more switches the
        // footer to the loading text with its progress.
        if (!isLoadingMore) {
            if (refresh) lvMemberCenterMyQuestion.startRefreshing();
        }
        if (isLoadMore) {
            footerView.setTextView(context.getString(R.string.newslist_more_loading_text));
            footerView.setProgressVisibility(View.VISIBLE);
        }
    }

    @Override
    public void refresh() {
        // isRefreshing is set by showQuestionRefreshState and cleared by showQuestions, so
        // overlapping pulls send one request.
        if (!isRefreshing) {
            presenter.refresh(0, 0);
        }
    }

    /**
     * Cached row subviews kept as the row's tag, so recycled rows skip the lookups.
     */
    class QuestionViewHolder {
        TextView questionText;
        View answerView;
        TextView answerName;
        TextView answerTitle;
        TextView answerTime;
        NewUIRoundImageView answerPhoto;
        View waitView;

    }

    class QuestionAdapter2 extends BaseAdapter {
        private List<QuestionAnwserBean> items;

        public QuestionAdapter2(List<QuestionAnwserBean> items) {
            this.items = items;
        }

        public void setItems(List<QuestionAnwserBean> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            QuestionViewHolder holder = null;
            // A recycled row brings its holder; only a newly inflated row looks its views up and
            // tags them.
            if (convertView != null) {
                holder = (QuestionViewHolder) convertView.getTag();
            } else {
                holder = new QuestionViewHolder();
                convertView = View.inflate(context, R.layout.myquestion_listview_item, null);
                holder.questionText = (TextView) convertView.findViewById(R.id.question_content);
                holder.answerView = convertView.findViewById(R.id.answer_content);
                holder.answerName = (TextView) convertView.findViewById(R.id.a_user_name);
                holder.answerTitle = (TextView) convertView.findViewById(R.id.a_user_title);
                holder.answerTime = (TextView) convertView.findViewById(R.id.a_user_time);
                holder.answerPhoto = (NewUIRoundImageView) convertView.findViewById(R.id.a_user_photo);
                holder.waitView=convertView.findViewById(R.id.question_wait);
                convertView.setTag(holder);

            }

            QuestionAnwserBean entity = items.get(position);
            if (entity != null) {
                // Answer time is shown exactly as the bean holds it, with no relative formatting.
                String time = entity.getAnswerTime();
                holder.questionText.setText(entity.getQuestion());
                holder.answerName.setText(entity.getAnswerer());
                holder.answerTime.setText(time);
                holder.answerTitle.setText(entity.getAnswer());
                // With connState set, the answerer icon is fetched only over Wi-Fi and the default
                // drawable is used otherwise; with it cleared the icon is always fetched.
                // DiskCacheStrategy.ALL keeps both the source and the resized image on disk.
                if (!StringUtil.isEmpty(entity.getAnswererIcon())) {
                    if (app.appSettings.connState) {
                        if (app.appSettings.isWifi) {
                            Glide.with(context).load(entity.getAnswererIcon())
                                    .centerCrop()
                                    .fitCenter()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.list_image_default_big)
                                    .into(holder.answerPhoto);
                        } else {
                            holder.answerPhoto.setImageResource(R.drawable.list_image_default_big);
                        }
                    } else {
                        Glide.with(context).load(entity.getAnswererIcon())
                                .centerCrop()
                                .fitCenter()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.list_image_default_big)
                                .into(holder.answerPhoto);
                    }

                }
            }
            // Both views get an explicit visibility on every bind, so a recycled row never shows a
            // stale answer or waiting view: an empty answer shows the waiting view and hides the
            // answer block.
            if (StringUtil.isEmpty(entity.getAnswer())) {
                holder.waitView.setVisibility(View.VISIBLE);
                holder.answerView.setVisibility(View.GONE);
            } else {
                holder.waitView.setVisibility(View.GONE);
                holder.answerView.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

    }
}
