/*
 * Shows the replies other users have left on the member's comments, overriding BaseListFragment's
 * hooks for the presenter, the empty-state text and icon, and the adapter. ReplyToMeAdapter turns
 * each MyComment.ListEntity into a row. The row shows the replier's photo, name and relative time,
 * the reply text, the parent comment and its author, and the article topic. Tapping a row opens a
 * detail screen chosen by the entry's article type, passing the article id and, for some types,
 * the shared column object.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galvovex.product.R;
import com.galvovex.product.askgov.bean.AskGovBean;
import com.galvovex.product.bean.Column;
import com.galvovex.product.campaign.bean.ActivityBean;
import com.galvovex.product.campaign.ui.NewsActivityDetailActivity;
import com.galvovex.product.memberCenter.beans.MyComment;
import com.galvovex.product.memberCenter.presenter.BasePagePresenter;
import com.galvovex.product.memberCenter.presenter.SubscribedListPresenter;
import com.galvovex.product.newsdetail.ImageViewActivity;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.question.ui.QuestionDetailActivity;
import com.galvovex.product.util.DateUtils;

import java.util.List;

public class ReplyToMeListFragment extends BaseListFragment {

    @Override
    protected BasePagePresenter createPresenter() {
        // Gives the base class a SubscribedListPresenter bound to this fragment, its context and
        // the app object.
        return new SubscribedListPresenter(context,this, app);
    }
    /**
     * Text and icon used when the list has no entries.
     */
    @Override
    public String getEmptyText() {
        return "새 답글 없음";
    }
    @Override
    protected int getEmptyIconRes() {
        return R.drawable.empty_comment;
    }
    @Override
    protected BaseAdapter createAdapter() {
        // The adapter gets the fragment's items list reference, not a copy, so it shows whatever
        // entries that list holds.
        return new ReplyToMeAdapter(context,items);
    }

    /**
     * Binds reply entries to rows of the reply_to_me_list layout and reads from the list given at
     * construction.
     */
    public class ReplyToMeAdapter extends BaseAdapter {
        protected Context context;
        protected List<MyComment.ListEntity> items;

        public ReplyToMeAdapter(Context context, List<MyComment.ListEntity> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the adapter can exist before any data is loaded.
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Every position yields null; getView reads entries from items directly instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Row ids are plain positions, so an id follows the slot, not the entry.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final MyComment.ListEntity entry = items.get(position);
            ViewHolder holder = null;
            // A recycled view without a tag is treated like a missing one and reinflated, because
            // the holder lookup depends on the tag.
            if (convertView == null || convertView.getTag() == null) {
                convertView = View.inflate(context, R.layout.reply_to_me_list, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //set image
            if (app.appSettings.connState) {
                if (app.appSettings.isWifi) {
                    Glide.with(activity).load(entry.getUserIcon()).asBitmap()
                            .placeholder(R.drawable.userphoto)
                            .into(holder.replyUserPhoto);
                } else {
                    holder.replyUserPhoto.setImageResource(R.drawable.userphoto);
                }
            } else {
                Glide.with(activity).load(entry.getUserIcon()).asBitmap()
                        .placeholder(R.drawable.userphoto)
                        .into(holder.replyUserPhoto);
            }
            holder.article_title.setText("[원본]"+entry.getTopic() + "");
            holder.replyContent.setText(entry.getContent());

            holder.replyUserName.setText(entry.getUserName());
            String time = DateUtils.formatRelativeTime(entry.getCreated());
            holder.timeView.setText(time);
            //原文内容和用户

            try {
                // Any exception while reading the parent user and content is swallowed, so the row
                // still renders and these two views keep whatever text they last had.
                holder.originalContentUser.setText(entry.getInfo().getParentUser() + "：");
                holder.originalContent.setText(entry.getInfo().getParentContent());
            } catch (Exception e) {

            }
            // A new listener is set on every bind so it captures this row's entry rather than the
            // one a recycled view showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // column is created on first need and reused by later clicks; the 101 branch
                    // sets its style to 222 on that same object, and later default-branch clicks
                    // pass it along with that style.
                    if (column == null) {
                        column = new Column();
                    }
                    // Dispatch by article type: 1 opens the image viewer, 6 does nothing, 102, 103
                    // and 101 have their own screens, and any other value opens the article
                    // detail. For example, type 5 falls to the default branch with column_id -1
                    // and isPdf false.
                    if (entry.getArticleType() == 1) {
                        //图片新闻
                        bundle.putInt("column_id", -1);
                        bundle.putInt("theParentColumnId", -1);
                        bundle.putInt("news_id", entry.getArticleID());
                        intent.putExtras(bundle);
                        intent.setClass(ReplyToMeListFragment.this.context, ImageViewActivity.class);
                        ReplyToMeListFragment.this.context.startActivity(intent);
                    } else if (entry.getArticleType() != 6) {
                        switch (entry.getArticleType()) {
                            case 102:
                                //活动
                                ActivityBean data = new ActivityBean();
                                data.setTitle(entry.getTopic());
                                data.setFileId(entry.getArticleID());
                                bundle.putSerializable("data", data);
                                bundle.putInt("theNewsID", entry.getArticleID());
                                intent.putExtras(bundle);
                                intent.setClass(ReplyToMeListFragment.this.context, NewsActivityDetailActivity.class);
                                ReplyToMeListFragment.this.context.startActivity(intent);
                                break;
                            case 103:
                                //问答跳转
                                QuestionDetailActivity.start(ReplyToMeListFragment.this.context, entry.getSubInfo());
                                break;
                            case 101://问政
                                // Ask-government entries reuse the news detail screen and are
                                // marked by the articleType extra 101, column style 222 and group
                                // id -1.
                                column.setColumnStyle(222);
                                AskGovBean askGovBean=new AskGovBean();
                                askGovBean.setFileId(entry.getArticleID());
                                askGovBean.setGroupId(-1);
                                askGovBean.setTitle(entry.getTopic());
                                bundle.putSerializable("askGovBean", askGovBean);
                                bundle.putSerializable("column", column);
                                bundle.putString("articleType", "101");
                                intent.putExtras(bundle);
                                intent.setClass(ReplyToMeListFragment.this.context, NewsDetailService.NewsDetailActivity.class);
                                ReplyToMeListFragment.this.context.startActivity(intent);
                                break;
                            default:
                                //文章详情
                                bundle.putInt("column_id", -1);
                                bundle.putInt("news_id", entry.getArticleID());
                                bundle.putString("theTitle",entry.getTopic());
                                bundle.putBoolean("isPdf", false);
                                bundle.putSerializable("column", column);

                                intent.putExtras(bundle);
                                intent.setClass(ReplyToMeListFragment.this.context, NewsDetailService.NewsDetailActivity.class);
                                ReplyToMeListFragment.this.context.startActivity(intent);
                                break;
                        }

                    }
                }
            });
            return convertView;
        }

        // holder class
        public class ViewHolder {
            @Bind(R.id.reply_user_photo)
            ImageView replyUserPhoto;
            @Bind(R.id.reply_user_name)
            TextView replyUserName;
            @Bind(R.id.reply_time)
            TextView timeView;
            @Bind(R.id.original_content_username)
            TextView originalContentUser;
            @Bind(R.id.reply_content)
            TextView replyContent;
            @Bind(R.id.original_content)
            TextView originalContent;
            @Bind(R.id.article_title)
            TextView article_title;
            ViewHolder(View view) {
                // ButterKnife fills the annotated fields from the row view, so every id bound
                // above must exist in reply_to_me_list.
                ButterKnife.bind(this, view);
            }
        }
    }
}
