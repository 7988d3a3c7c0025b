/*
 * Lists the current user's comments, supplying BaseListFragment with the adapter, the presenter
 * and the empty-state icon and text, and asking for a refresh on every resume. Each row shows the
 * logged-in account's nickname and avatar, the same on every row, with the comment's relative
 * time, content and topic. A tap reads the comment's article type and opens the image viewer, an
 * ask detail, an activity detail or a question detail. Any other type opens the news detail
 * screen. The fragment's column field is shared between taps.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.product.R;
import com.galvovex.product.askgov.bean.AskGovBean;
import com.galvovex.product.bean.Column;
import com.galvovex.product.campaign.bean.ActivityBean;
import com.galvovex.product.campaign.ui.NewsActivityDetailActivity;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.beans.MyComment;
import com.galvovex.product.memberCenter.presenter.BasePagePresenter;
import com.galvovex.product.memberCenter.presenter.UserQuestionPresenter;
import com.galvovex.product.newsdetail.ImageViewActivity;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.question.bean.QuestionListBean;
import com.galvovex.product.question.ui.QuestionDetailActivity;
import com.galvovex.product.util.DateUtils;
import com.galvovex.product.view.NewUIRoundImageView;

import java.util.List;

public class MyCommentListFragment extends BaseListFragment {



    @Override
    public void onResume() {
        super.onResume();
        // The list's presenter is asked to refresh on each resume.
        refresh();
    }

    @Override
    protected BaseAdapter createAdapter() {
        // Passes the base class's items list; CommentAdapter2 reads that same reference.
        return new CommentAdapter2(activity, items);
    }

    @Override
    protected BasePagePresenter createPresenter() {
        // This fragment is the presenter's view.
        return new UserQuestionPresenter(activity, this, app);
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.empty_comment;
    }

    @Override
    public String getEmptyText() {
        return  "댓글 내용이 없습니다";
    }

    class CommentViewHolder {
        TextView authorView;
        TextView timeView;
        TextView contentView;
        NewUIRoundImageView photoView;
        TextView relateView;
    }
    class CommentAdapter2 extends BaseAdapter{
        private List<MyComment.ListEntity> comments;

        /**
         * The context argument is not stored; inflation uses the fragment's activity and Glide
         * uses the enclosing class's context.
         */
        public CommentAdapter2(Context context, List<MyComment.ListEntity> comments) {
            this.comments=comments;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return  comments == null ? 0 : comments.size();

        }

        @Override
        public Object getItem(int position) {
            return comments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            CommentViewHolder holder = null;
            // A recycled view already carries its holder as the tag; a new view is inflated and
            // wired once.
            if (convertView != null) {
                holder = (CommentViewHolder) convertView.getTag();
            } else {
                    holder = new CommentViewHolder();
                    convertView = View.inflate(activity, R.layout.mycomment_listview_item, null);
                    holder.authorView = (TextView) convertView.findViewById(R.id.mycomment_author);
                    holder.timeView = (TextView) convertView.findViewById(R.id.mycomment_time);
                    holder.contentView = (TextView) convertView.findViewById(R.id.mycomment_content);
                    convertView.findViewById(R.id.mycomment_divider);
                    TextView texGreat = (TextView) convertView.findViewById(R.id.mycomment_great_text);
                    holder.photoView = (NewUIRoundImageView) convertView.findViewById(R.id.mycomment_user_photo);
                    holder.relateView = (TextView) convertView.findViewById(R.id.mycomment_relate_article);
                    convertView.setTag(holder);

            }
            // The author name and avatar come from the account, not from the comment; with no
            // account or member these views are not set.
            if (account!=null&&account.getMember()!=null){
                holder.authorView.setText(account.getMember().getNickname());
                // When the image-saving setting is on, images load only if currently allowed
                if (app.appSettings.connState){
                    // When connState is off the avatar loads on any network; when it is on, only
                    // Wi-Fi loads it, and otherwise the default photo is shown.
                    if (app.appSettings.isWifi){
                        Glide.with(context).load(account.getMember().getHead()).asBitmap()
                                .placeholder(R.drawable.userphoto)
                                .into(holder.photoView);
                    }else {
                        holder.photoView.setImageResource(R.drawable.userphoto);
                    }
                }else{
                    Glide.with(context).load(account.getMember().getHead()).asBitmap()
                            .placeholder(R.drawable.userphoto)
                            .into(holder.photoView);
                }

            }
            final MyComment.ListEntity item = comments.get(position);
            String timeStr=null;
            String topicStr=null;
            if (item!=null){
                // Time, content and topic are set only for a non-null item.
                timeStr = DateUtils.formatRelativeTime(item.getCreated());
                holder.timeView.setText(timeStr);
                holder.contentView.setText(item.getContent());
                topicStr=item.getTopic();
                // A null or empty topic becomes "", so the related-article line shows only its
                // prefix.
                if (TextUtils.isEmpty(topicStr)){
                    topicStr="";
                }
                holder.relateView.setText( "[해당기사]"+"  "+topicStr);

            }

            // Replaced on each bind so the tap uses this row's item.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent _intent = new Intent();
                    Bundle bundle = new Bundle();
                    // column is the fragment's field, created on the first tap and then reused;
                    // case 101 sets its style to 222, and that style stays on the object for later
                    // news-detail taps.
                    if (column == null) {
                        column = new Column();
                    }
                    int articleType = item.getArticleType();
                    // Article type 1 opens the image viewer and 6 does nothing. 101 opens an ask
                    // detail, 102 an activity detail and 103 a question detail. Every other value
                    // opens the news detail screen with isPdf false.
                    switch (articleType){
                        case 1:
                            // -1 is passed for both column ids.
                            bundle.putInt("column_id", -1);
                            bundle.putInt("theParentColumnId", -1);
                            bundle.putInt("news_id", item.getArticleID());
                            _intent.putExtras(bundle);
                            _intent.setClass(activity, ImageViewActivity.class);
                            activity.startActivity(_intent);
                            break;
                        case 6:
                            break;
                        case 101:
                            column.setColumnStyle(222);
                            AskGovBean ask = new AskGovBean();
                            ask.setFileId(item.getArticleID());
                            ask.setGroupId(-1);
                            ask.setTitle(item.getTopic());

                            bundle.putSerializable("askGovBean", ask);
                            bundle.putSerializable("column", column);
                            bundle.putString("articleType",101+"");
                            _intent.putExtras(bundle);
                            _intent.setClass(activity, NewsDetailService.NewsDetailActivity.class);
                            activity.startActivity(_intent);
                            break;
                        case 102:
                            ActivityBean bean = new ActivityBean();
                            bean.setTitle(item.getTopic());
                            bean.setFileId(item.getArticleID());
                            bundle.putSerializable("data", bean);
                            bundle.putInt("theNewsID", item.getArticleID());
                            _intent.putExtras(bundle);
                            _intent.setClass(activity, NewsActivityDetailActivity.class);
                            activity.startActivity(_intent);
                            break;
                        case 103:
                            QuestionListBean bean2 = new QuestionListBean();
                            bean2.setTitle(item.getTopic());
                            bean2.setFileId(item.getArticleID());
                            // This case hands the bean to QuestionDetailActivity.start; the intent
                            // and bundle prepared above are not started.
                            QuestionDetailActivity.start(activity,bean2);
                            break;
                        default:
                            bundle.putInt("column_id", -1);
                            bundle.putInt("news_id", item.getArticleID());
                            bundle.putString("theTitle",item.getTopic());
                            bundle.putBoolean("isPdf", false);
                            bundle.putSerializable("column",column);
                            _intent.putExtras(bundle);
                            _intent.setClass(activity, NewsDetailService.NewsDetailActivity.class);
                            activity.startActivity(_intent);
                            break;
                    }
                }
            });
            return convertView;
        }
    }
}
