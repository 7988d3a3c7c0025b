/*
 * Shows the questions the user follows as a paged list built on BaseListFragment.
 * QuestionPageRefresher fills the base class's items, and MyQuestionAdapter turns each
 * QuestionListBean into a row. Each row shows the title, follower and question counts, open or
 * closed status, group and answerer. Tapping a row opens QuestionDetailActivity for that question.
 */
package com.galvovex.product.question.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galvovex.product.R;
import com.galvovex.product.memberCenter.presenter.BasePagePresenter;
import com.galvovex.product.memberCenter.ui.fragments.BaseListFragment;
import com.galvovex.product.question.bean.QuestionListBean;
import com.galvovex.product.follow.QuestionPageRefresher;
import com.galvovex.product.widget.FollowButton;

import java.util.List;

public class QuestionMyFollowFragment extends BaseListFragment {

    @Override
    protected BasePagePresenter createPresenter() {
        // The refresher receives this fragment as its view and fills the base class's items list.
        return new QuestionPageRefresher(context, this, app);
    }

    @Override
    public String getEmptyText() {
        return "暂时无关注内容";
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.empty_follow;
    }


    @Override
    protected BaseAdapter createAdapter() {
        // The adapter keeps the items reference, so rows reflect whatever the base class puts in
        // that list.
        return new MyQuestionAdapter(context, items);
    }


    public class MyQuestionAdapter extends BaseAdapter {

        protected List<QuestionListBean> questions;

        public MyQuestionAdapter(Context context, List<QuestionListBean> questionList) {
            this.questions = questionList;
        }


        @Override
        public int getCount() {
            // A null list gives zero rows.
            return questions != null ? questions.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            getItemViewType(position);
            QuestionViewHolder holder;
            // A row is inflated only when there is none to recycle; a reused row gets its
            // QuestionViewHolder back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.question_myfollow_list_item, parent, false);
                holder = new QuestionViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (QuestionViewHolder) convertView.getTag();
            }

            // Declared final so the click listener below can capture this row's question.
            final QuestionListBean question = questions.get(position);
            question.getFirstImageUrl();
            holder.titile.setText(question.getTitle());

            // The listener is set again on every bind, so a recycled row opens its current
            // question, not the one it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QuestionDetailActivity.start(context, question);
                }
            });


            // Counts are joined with fixed suffixes; for example, 12 attentions shows as "12人关注".
            holder.follow_count.setText(question.getAttentions() + "人关注");
            holder.question_count.setText(question.getQuestionCounts() + "人提问");


            // There are two states: a closed question shows "已结束", and any other question shows
            // "提问进行中".
            if (question.isQuestionClosed()) {
                holder.status.setText("已结束");
            } else {
                holder.status.setText("提问进行中");
            }

            holder.tag.setText(question.getGroup());
            holder.userName.setText(question.getAnswerer());


            return convertView;
        }


        /**
         * Its views are looked up once per inflated row and reused on later binds.
         */
        class QuestionViewHolder {
            @Bind(R.id.question_title)
            TextView titile;
            @Bind(R.id.question_tag)
            TextView tag;
            @Bind(R.id.question_status)
            TextView status;
            @Bind(R.id.question_follow_count)
            TextView follow_count;
            @Bind(R.id.question_question_count)
            TextView question_count;
            @Bind(R.id.question_user)
            TextView userName;
            @Bind(R.id.question_follow_btn)
            FollowButton follow_btn;

            QuestionViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
