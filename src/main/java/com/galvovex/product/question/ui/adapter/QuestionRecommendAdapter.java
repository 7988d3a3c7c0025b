/*
 * Lists recommended questions in a ListView using the general news item layouts; each row shows a
 * question's title and cover image and opens its detail screen on tap. getView inflates one of two
 * layouts according to the image-position setting and binds through a ButterKnife holder. It then
 * hides the count, status, tag and detail fields it has just filled.
 */
package com.galvovex.product.question.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.question.bean.QuestionListBean;
import com.galvovex.product.question.ui.QuestionDetailActivity;
import com.galvovex.product.widget.TagTextView;

import java.util.List;

public class QuestionRecommendAdapter extends BaseAdapter {
    List<QuestionListBean> questionList;
    private ReaderApplication app;
    private Activity activity;

    public QuestionRecommendAdapter(Activity activity, List<QuestionListBean> questionList) {
        this.app = (ReaderApplication) activity.getApplication();
        this.activity = activity;
        this.questionList = questionList;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (questionList != null) {
            count = questionList.size();
        }

        return count;
    }

    @Override
    public Object getItem(int id) {
        return questionList.get(id);
    }

    @Override
    public long getItemId(int id) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // With one view type, any recycled view can be reused for any position. The left-image or
        // right-image layout is picked only when a view is first inflated, so rows created before
        // isImageLeft changes keep their old layout.
        return 1;
    }

    @Override
    public int getItemViewType(int index) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final int type = getItemViewType(i);
        QuestionViewHolder holder = null;
        if (view == null) {
            switch (type) {

                case 0:
                    if (app.appSettings.isImageLeft) {
                        view = LayoutInflater.from(activity).inflate(R.layout.newslistview_item, viewGroup, false);
                    } else {
                        view = LayoutInflater.from(activity).inflate(R.layout.newslistview_image_right_item, viewGroup, false);
                    }
                    holder = new QuestionViewHolder(view);
                    view.setTag(holder);
                    break;

            }

        } else if (type == 0) {
            // A recycled row already carries its holder as the view tag, which was set when it was
            // inflated.
            holder = (QuestionViewHolder) view.getTag();
        }
        if (type == 0) {
            // Positions map straight to list indexes because this adapter has no header row.
            final QuestionListBean bean = questionList.get(i);
            String imageUrl = bean.getFirstImageUrl();
            holder.titile.setText(bean.getTitle());

            // With appSettings.connState set, the cover loads only when isWifi is also set, and
            // otherwise the placeholder is shown; with connState clear, Glide loads the image.
            if (app.appSettings.connState) {
                if (app.appSettings.isWifi) {
                    Glide.with(activity).load(imageUrl)
                            .centerCrop()
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.list_image_default_big)
                            .into(holder.image);
                } else {
                    holder.image.setImageResource(R.drawable.list_image_default_big);
                }
            } else {
                Glide.with(activity).load(imageUrl)
                        .centerCrop()
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.list_image_default_big)
                        .into(holder.image);
            }

            // The listener is replaced on every bind so that a recycled row opens the question now
            // bound to it.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QuestionDetailActivity.start(activity, bean);
                }
            });
            holder.follow_count.setText(bean.getAttentions() + "人关注");
            holder.question_count.setText(bean.getQuestionCounts() + "人提问");
            // The status text and the tag type follow isQuestionClosed: the tag gets type 103 when
            // the question is closed and 102 otherwise.
            if (bean.isQuestionClosed()) {
                holder.status.setText("已结束");
                holder.tag.setType(103);
            } else {
                holder.status.setText("进行中");
                holder.tag.setType(102);
            }
            holder.tag.setText(bean.getGroup());
            // The five detail fields are hidden on every bind, so of the fields bound here only
            // the title and the cover image stay visible.
            holder.follow_count.setVisibility(View.GONE);
            holder.question_count.setVisibility(View.GONE);
            holder.tag.setVisibility(View.GONE);
            holder.detail0.setVisibility(View.GONE);
            holder.status.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Binds to ids in the shared news item layouts, so both the left-image and right-image
     * variants must define each of these ids for ButterKnife's required bindings to succeed.
     */
    class QuestionViewHolder {
        @Bind(R.id.news_item_title)
        TextView titile;
        @Bind(R.id.detail2)
        TextView follow_count;
        @Bind(R.id.detail3)
        TextView question_count;
        @Bind(R.id.detail1)
        TextView status;
        @Bind(R.id.tv_newsitem_tag)
        TagTextView tag;
        @Bind(R.id.detail0)
        TextView detail0;

        @Bind(R.id.news_item_image)
        ImageView image;

        QuestionViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


}
