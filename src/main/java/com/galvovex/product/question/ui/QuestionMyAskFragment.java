/*
 * Shows the current user's questions as a paged list built on BaseListFragment. QuestionPageLoader
 * fills the base class's items, and MyAskAdapter renders each QuestionAnwserBean from them. The
 * question part of each row is always filled in. The answer part is shown only when the item has
 * an answer time. Profile icons load through Glide depending on the app's network settings, and
 * the default user photo is used otherwise.
 */
package com.galvovex.product.question.ui;

import android.content.Context;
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
import com.galvovex.product.memberCenter.presenter.BasePagePresenter;
import com.galvovex.product.memberCenter.ui.fragments.BaseListFragment;
import com.galvovex.product.question.bean.QuestionAnwserBean;
import com.galvovex.product.follow.QuestionPageLoader;
import com.galvovex.product.util.StringUtil;

import java.util.List;

public class QuestionMyAskFragment extends BaseListFragment {


    @Override
    protected BasePagePresenter createPresenter() {
        // The loader receives this fragment as its view, so the loaded pages end up in the base
        // class's items.
        return new QuestionPageLoader(context, this, app);
    }

    @Override
    public String getEmptyText() {
        return "暂时无提问内容";
    }


    @Override
    protected int getEmptyIconRes() {
        return R.drawable.empty_ask;
    }

    @Override
    protected BaseAdapter createAdapter() {
        // The adapter keeps a reference to items, not a copy, so it sees later changes to that
        // list.
        return new MyAskAdapter(context, items);
    }


    public class MyAskAdapter extends BaseAdapter {


        protected List<QuestionAnwserBean> answers;

        /**
         * getView inflates rows with the enclosing fragment's context field, not this parameter.
         */
        public MyAskAdapter(Context context, List<QuestionAnwserBean> questionList) {
            this.answers = questionList;
        }


        @Override
        public int getCount() {
            // A null list shows as zero rows instead of throwing.
            return answers != null ? answers.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            // The position is used as the row id.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when there is none to recycle. Its holder is stored as
            // the tag and read back when the row is reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.question_myask_list_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            QuestionAnwserBean question = answers.get(position);
            holder.title.setText(question.getTopic());
            holder.qTime.setText(question.getDisplayTime());
            holder.qTitle.setText(question.getQuestion());
            holder.qUserName.setText(question.getAuthor());
            // With no author icon the default user photo is shown, so a recycled row does not
            // keep whatever photo it showed before.
            if (!StringUtil.isEmpty(question.getAuthorIcon())) {
                // With images limited to Wi-Fi the icon is fetched only over Wi-Fi. Otherwise
                // the default user photo is shown.
                if (ReaderApplication.getInstance().appSettings.connState) {
                    // Reached only when connState is set: the icon is fetched on Wi-Fi, and the
                    // default photo is shown on any other network.
                    if (ReaderApplication.getInstance().appSettings.isWifi) {
                        Glide.with(context).load(question.getAuthorIcon()).asBitmap()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.userphoto)
                                .into(holder.qPhoto);
                    } else {
                        holder.qPhoto.setImageResource(R.drawable.userphoto);
                    }
                } else {
                    // With connState unset, the icon loads on any network. The default photo is
                    // shown while it loads and is cached on disk.
                    Glide.with(context).load(question.getAuthorIcon()).asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.userphoto)
                            .into(holder.qPhoto);
                }
            } else {
                // Clearing cancels any earlier Glide load into this recycled view, so a late
                // result cannot replace the default photo set next.
                Glide.clear(holder.qPhoto);
                holder.qPhoto.setImageResource(R.drawable.userphoto);
            }

            // All five answer views are hidden or shown together, so a recycled row never keeps a
            // previous row's answer. The answer time alone decides which case applies.
            if (StringUtil.isEmpty(question.getAnswerTime())) {
                holder.aTime.setVisibility(View.GONE);
                holder.aTitle.setVisibility(View.GONE);
                holder.aUserName.setVisibility(View.GONE);
                holder.aPhoto.setVisibility(View.GONE);
                holder.split.setVisibility(View.GONE);
            } else {
                holder.aTime.setVisibility(View.VISIBLE);
                holder.aTitle.setVisibility(View.VISIBLE);
                holder.aUserName.setVisibility(View.VISIBLE);
                holder.aPhoto.setVisibility(View.VISIBLE);
                holder.split.setVisibility(View.VISIBLE);
                holder.aTime.setText(question.getAnswerTime());
                holder.aTitle.setText(question.getAnswer());
                holder.aUserName.setText(question.getAnswerer());

                // The answerer icon follows the same network rule as the question author's icon
                // above.
                if (!StringUtil.isEmpty(question.getAnswererIcon())) {

                    if (ReaderApplication.getInstance().appSettings.connState) {
                        if (ReaderApplication.getInstance().appSettings.isWifi) {
                            Glide.with(context).load(question.getAnswererIcon()).asBitmap()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.userphoto)
                                    .into(holder.aPhoto);
                        } else {
                            holder.aPhoto.setImageResource(R.drawable.userphoto);
                        }
                    } else {
                        Glide.with(context).load(question.getAnswererIcon()).asBitmap()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.userphoto)
                                .into(holder.aPhoto);
                    }
                } else {
                    Glide.clear(holder.aPhoto);
                    holder.aPhoto.setImageResource(R.drawable.userphoto);
                }

            }
            return convertView;
        }

        /**
         * Looks up its views once per inflated row, so recycled rows skip the id lookups.
         */
        class ViewHolder {
            @Bind(R.id.question_title)
            public TextView title;
            @Bind(R.id.q_user_photo)
            public ImageView qPhoto;
            @Bind(R.id.q_user_title)
            public TextView qTitle;
            @Bind(R.id.q_user_name)
            public TextView qUserName;
            @Bind(R.id.q_user_time)
            public TextView qTime;
            @Bind(R.id.a_user_photo)
            public ImageView aPhoto;
            @Bind(R.id.a_user_title)
            public TextView aTitle;
            @Bind(R.id.a_user_name)
            public TextView aUserName;
            @Bind(R.id.a_user_time)
            public TextView aTime;
            @Bind(R.id.q_split)
            public View split;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

}
