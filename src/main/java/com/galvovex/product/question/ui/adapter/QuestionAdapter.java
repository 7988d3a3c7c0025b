/*
 * Feeds a ListView of questions that can start with one horizontal strip of category tags. When
 * the type list is non-empty, position 0 holds a RecyclerView driven by the inner TagAdapter, and
 * every question row moves down by one. getCount, getItemViewType and getView all read the shared
 * hasTypes flag to keep that offset consistent. Question rows bind through a ButterKnife view
 * holder: follow taps go to the QuestionListPresenter and row taps open the question detail
 * screen. Tag taps open the column list for the tapped category.
 */
package com.galvovex.product.question.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.follow.QuestionListPresenter;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.question.bean.QuestionListBean;
import com.galvovex.product.question.bean.QuestionTypeBean;
import com.galvovex.product.question.ui.QuestionColumnListActivity;
import com.galvovex.product.question.ui.QuestionDetailActivity;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.widget.FollowButton;

import java.util.List;

/**
 * Holds the question and type lists by reference, so a caller that changes them must call
 * notifyDataSetChanged for the list to show the change.
 */
public class QuestionAdapter extends BaseAdapter {
    List<QuestionListBean> questionList;
    List<QuestionTypeBean> typeList;
    private ReaderApplication app;
    private final QuestionListPresenter followManager;
    private Activity activity;
    private RecyclerView.Adapter tagAdapter;
    /**
     * True when a tag header row occupies position 0; the constructor sets it only for a non-empty
     * type list, and setTypeList also sets it.
     */
    private boolean hasTypes;

    public QuestionAdapter(Activity activity, List<QuestionListBean> questionList, List<QuestionTypeBean> typeList, QuestionListPresenter followManager) {
        this.app = (ReaderApplication) activity.getApplication();
        this.followManager = followManager;
        this.activity = activity;
        this.questionList = questionList;
        this.typeList = typeList;
        if (typeList != null && typeList.size() > 0) {
            hasTypes = true;
        }
    }

    @Override
    public int getCount() {
        // Counts one row per question plus one for the tag header; for example 5 questions with
        // types gives 6, and a null question list with types still gives 1, the header alone.
        int count = 0;
        if (questionList != null) {
            count = questionList.size();
        }
        if (hasTypes) {
            count++;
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
        // Two view types let ListView recycle the tag strip and the question rows separately, so a
        // convertView passed to getView always matches the type of its position.
        return 2;
    }

    @Override
    public int getItemViewType(int index) {
        // Position 0 is the tag strip (type 0) only when a header exists; every other position is
        // a question row (type 1).
        if (hasTypes && index == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Converts the list position to a question index by removing the header slot: with a
        // header, position 3 reads questionList.get(2); without one it reads get(3).
        int index = i;
        if (hasTypes) {
            index -= 1;
        }
        final int type = getItemViewType(i);
        QuestionViewHolder holder = null;
        if (view == null) {
            switch (type) {
                case 0:
                    RecyclerView recyclerView;
                    // The tag strip is built in code as a horizontally scrolling RecyclerView, and
                    // a new TagAdapter is stored in tagAdapter each time this view is created
                    // rather than recycled.
                    view = recyclerView = new RecyclerView(activity);
                    recyclerView.setHasFixedSize(true);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    tagAdapter = new TagAdapter();
                    recyclerView.setAdapter(tagAdapter);
                    break;
                case 1:
                    view = LayoutInflater.from(activity).inflate(R.layout.question_list_item, viewGroup, false);
                    holder = new QuestionViewHolder(view);
                    view.setTag(holder);
                    break;
            }

        } else if (type == 1) {
            // A recycled question row already carries its holder as the view tag, which was set
            // when the row was inflated.
            holder = (QuestionViewHolder) view.getTag();
        }
        // The tag strip needs no binding here because its TagAdapter reads typeList directly; only
        // question rows are filled in below.
        if (type == 1) {
            final QuestionListBean bean = questionList.get(index);
            String imageUrl = bean.getFirstImageUrl();
            holder.titile.setText(bean.getTitle());
            // The follow button state comes from the presenter's static check on the file id. It
            // is set on every bind so that a recycled row does not keep another question's state.
            if (QuestionListPresenter.isFollowed(bean.getFileId())) {
                holder.follow_btn.setState(2);
            } else {
                holder.follow_btn.setState(0);
            }
            // Kept as a final copy so the click listeners below can reach this row's follow
            // button.
            final QuestionViewHolder boundHolder = holder;
            holder.follow_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The follow toggles only while ReaderApplication.isLoggedIn is set.
                    // Otherwise the tap opens NewLoginActivity.
                    if (ReaderApplication.isLoggedIn) {
                        Account account = app.getAccount();
                        followManager.toggleFollow(bean, account, boundHolder.follow_btn);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(activity, NewLoginActivity.class);
                        activity.startActivity(intent);
                    }
                }
            });
            // With appSettings.connState set, the cover image loads only when isWifi is also set,
            // and otherwise the placeholder is shown; with connState clear, Glide loads the image.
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
            if (!StringUtils.isBlank(bean.getAnswererIcon())) {
                Glide.with(activity).load(bean.getAnswererIcon()).asBitmap()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.userphoto)
                        .into(holder.heade_image);
            } else {
                // Clearing first cancels any load still pending on a recycled view, so an earlier
                // avatar cannot replace the default photo later.
                Glide.clear(holder.heade_image);
                holder.heade_image.setImageResource(R.drawable.userphoto);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hands this row's follow button to the presenter before opening the detail
                    // screen, so the presenter holds the button of the row that was opened.
                    followManager.setFollowButton(boundHolder.follow_btn);
                    QuestionDetailActivity.start(activity, bean);
                }
            });
            // The counts and the status text are set on every bind; the status depends only on
            // isQuestionClosed.
            holder.follow_count.setText(bean.getAttentions() + "人关注");
            holder.question_count.setText(bean.getQuestionCounts() + "人提问");
            if (bean.isQuestionClosed()) {
                holder.status.setText("已结束");
            } else {
                holder.status.setText("提问进行中");
            }
            holder.tag.setText(bean.getGroup());
            holder.userName.setText(bean.getAnswerer());
        }

        return view;
    }

    /**
     * Replaces the type list and turns the header on whatever the new list's size; the caller must
     * still notify the adapter before getCount reports the extra row.
     */
    public void setTypeList(List<QuestionTypeBean> typeList) {
        this.typeList = typeList;
        hasTypes = true;
    }

    class QuestionViewHolder {
        @Bind(R.id.question_title)
        TextView titile;
        @Bind(R.id.question_follow_count)
        TextView follow_count;
        @Bind(R.id.question_question_count)
        TextView question_count;
        @Bind(R.id.question_status)
        TextView status;
        @Bind(R.id.question_tag)
        TextView tag;
        @Bind(R.id.question_user)
        TextView userName;
        @Bind(R.id.user_photo)
        ImageView heade_image;
        @Bind(R.id.question_image)
        ImageView image;
        @Bind(R.id.question_follow_btn)
        FollowButton follow_btn;

        QuestionViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Binds the categories in typeList to the horizontal tag strip. It reads the outer adapter's
     * current typeList on every call, so a list passed to setTypeList appears after the strip's
     * next refresh.
     */
    class TagAdapter extends RecyclerView.Adapter<TagViewHolder> {

        @Override
        public TagViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            Log.i("QuestionAdapter", "onCreateViewHolder:position " + viewType);
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.question_tag_item, parent, false);
            return new TagViewHolder(v);
        }


        @Override
        public void onBindViewHolder(final TagViewHolder holder, int position) {
            holder.tagText.setText(typeList.get(position).getCatName());
            holder.tagText.setTag(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's adapter position at click time rather than the position
                    // it was bound at, so a tap maps to the category the item shows now; the
                    // chosen QuestionTypeBean is sent as the type extra.
                    int position = holder.getAdapterPosition();
                    ToastUtil.showShortToast(activity, typeList.get(position).getCatName());
                    Intent intent = new Intent(activity, QuestionColumnListActivity.class);
                    intent.putExtra("type", typeList.get(position));
                    activity.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return typeList.size();
        }

    }

    public static class TagViewHolder extends RecyclerView.ViewHolder {
        public TextView tagText;
        public View itemView;

        /**
         * Keeps its own reference to the item view and looks up the tag label once, so binding
         * does no further view searches.
         */
        public TagViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tagText = (TextView) itemView.findViewById(R.id.q_tag);
            ImageView userPhoto = (ImageView) itemView.findViewById(R.id.q_user_photo);
        }
    }
}
