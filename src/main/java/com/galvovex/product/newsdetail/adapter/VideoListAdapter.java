/*
 * Builds the video detail list from one flat position space. The rows run in this order: an
 * optional abstract/info header, a fixed row using the recommend layout with only its comment head
 * shown, one row per recommend, a fixed comment-list header, then one row per comment.
 * getItemViewType and getItem derive each row's kind from its position, the header-text check and
 * splitIndex, and getView inflates or recycles by kind. Praise taps go to PriseClickListener and
 * PriseCallback, which use this adapter's context, app, praiseStore and praiseAnimation, plus
 * getEventUrl and buildPraiseParams.
 */
package com.galvovex.product.newsdetail.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.comment.adapter.CommentAdapter;
import com.galvovex.product.comment.adapter.ReplyCommentAdapter;
import com.galvovex.product.comment.bean.Comment;
import com.galvovex.product.newsdetail.bean.VideoRecommendBean;
import com.galvovex.product.newsdetail.view.NewsDetailView;
import com.galvovex.product.provider.PraiseDao;
import com.galvovex.product.util.AppUtils;
import com.galvovex.product.util.DateUtils;
import com.galvovex.product.view.NewUIRoundImageView;
import com.galvovex.product.view.NonScrollListView;
import com.galvovex.product.widget.TypefaceTextView;

import java.util.HashMap;
import java.util.List;

public class VideoListAdapter extends BaseAdapter {
    /**
     * Read by PriseClickListener and PriseCallback for toasts, as they also read app, praiseStore
     * and praiseAnimation.
     */
    Context context;
    ReaderApplication app;

    private List<VideoRecommendBean> recommends;
    private List<Comment> comments;
    /**
     * Number of recommends, marking where recommend rows end; only the constructor and
     * setRecommends update it.
     */
    private int splitIndex = 0;

    private String abstractText;
    private String infoText;
    /**
     * Receives recommend taps through onRecommendClick.
     */
    private NewsDetailView listener;

    /**
     * Local record of praised comments: PriseCallback inserts on success, and getView looks up
     * each comment to choose its icon and count.
     */
    PraiseDao praiseStore;
    /**
     * One Animation shared by every row, so cancelling it on a bind or a new praise affects
     * whichever row is playing it.
     */
    Animation praiseAnimation;

    public VideoListAdapter(Context context, List<VideoRecommendBean> recommends, List<Comment> comments, NewsDetailView listener, String abstractText, String infoText) {
        this.context = context;

        this.comments = comments;
        this.recommends = recommends;
        if (this.recommends != null) {
            splitIndex = this.recommends.size();
        }

        this.abstractText = abstractText;
        this.infoText = infoText;

        // This cast throws unless the application context is a ReaderApplication.
        app = (ReaderApplication) context.getApplicationContext();
        praiseStore = new PraiseDao(context);
        //动画
        praiseAnimation = AnimationUtils.loadAnimation(context, R.anim.dianzan);
        this.listener = listener;

        LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        int count = 0;

        if (recommends != null) {
            count += recommends.size();
        }


        if (comments != null) {
            count += comments.size();
        }

        if (!StringUtils.isBlank(abstractText) || !StringUtils.isBlank(infoText)) {
            ++count;
        }

        // The two fixed rows are always counted: 3 recommends, 4 comments and header text give 3 +
        // 4 + 1 + 2 = 10 rows, while null lists and blank text still give 2.
        count += 2;
        return count;
    }

    /**
     * Mirrors getItemViewType: the header, fixed and comment-header rows return null, and
     * recommend and comment rows return their bean.
     */
    @Override
    public Object getItem(int position) {
        /***
         * 因为在headerinfo 没内容时是不显示这个view的
         */
        if (StringUtils.isBlank(abstractText) && StringUtils.isBlank(infoText)) {
            // Without header text, position 0 is the fixed row, 1 to splitIndex are recommends,
            // splitIndex + 1 is the comment header, and comments start at splitIndex + 2. With 3
            // recommends, position 5 maps to comments.get(0).
            if (position == 0) {
                return null;
            }
            if (position - 1 < splitIndex) {
                return recommends.get(position - 1);
            } else {
                if (position - splitIndex - 1 == 0) {
                    return null;
                } else {
                    return comments.get(position - splitIndex - 2);
                }
            }

        } else {
            // With header text, every row shifts down one: the header is at 0, the fixed row at 1,
            // recommends start at 2, the comment header sits at splitIndex + 2, and comments start
            // at splitIndex + 3. With 3 recommends, position 6 maps to comments.get(0).
            if (position == 0) {
                return null;
            }
            if (position == 1) {
                return null;
            }
            if (position - 2 < splitIndex) {
                return recommends.get(position - 2);
            } else {
                if (position - splitIndex - 2 == 0) {
                    return null;
                } else {
                    return comments.get(position - splitIndex - 3);
                }
            }

        }

    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Five kinds, 0 to 4, so the list hands back a convertView only for a row of the same
        // kind, which keeps the tag casts in getView valid.
        return 5;
    }

    /**
     * Kinds are 0 for the fixed recommend-layout head, 1 for a recommend, 2 for the comment-list
     * header, 3 for a comment and 4 for the abstract/info header; positions map as in getItem.
     */
    @Override
    public int getItemViewType(int position) {
        /**
         * 因为在headerinfo 没内容时是不显示这个view的
         */
        if (StringUtils.isBlank(abstractText) && StringUtils.isBlank(infoText)) {
            if (position == 0) {
                return 0;
            }
            if (position - 1 < splitIndex) {
                return 1;
            } else {
                if (position - splitIndex - 1 == 0) {
                    return 2;
                } else {
                    return 3;
                }
            }

        } else {
            if (position == 0) {
                return 4;
            }
            if (position == 1) {
                return 0;
            }
            if (position - 2 < splitIndex) {
                return 1;
            } else {
                if (position - splitIndex - 2 == 0) {
                    return 2;
                } else {
                    return 3;
                }
            }

        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int type = getItemViewType(position);
        View view = null;
        RecommendViewHolder viewHolder = null;
        CommentViewHolder commentHolder = null;
        RecommendHeaderInfo recommendHeaderInfo = null;

        if (null == convertView) {
            // Types 0 and 1 share the recommend layout and holder; the switch below decides which
            // part of that layout shows.
            if (type == 0 || type == 1) {
                view = LayoutInflater.from(context).inflate(R.layout.video_list_recommend_item, parent, false);
                viewHolder = new RecommendViewHolder(view);
                view.setTag(viewHolder);
            } else if (type == 2) {
                // Type 2 gets no holder: its layout is inflated and reused without binding
                // anything.
                view = LayoutInflater.from(context).inflate(R.layout.xdkb_comment_list_header, parent, false);
            } else if (type == 3) {
                view = LayoutInflater.from(context).inflate(R.layout.xdkb_newcomment_list_item, parent, false);
                commentHolder = new CommentViewHolder(view);
                view.setTag(commentHolder);
            } else if (type == 4) {
                view = LayoutInflater.from(context).inflate(R.layout.video_list_recommend_header_info, parent, false);
                recommendHeaderInfo = new RecommendHeaderInfo(view);
                view.setTag(recommendHeaderInfo);
            }
        } else {
            if (type == 0 || type == 1) {
                view = convertView;
                viewHolder = (RecommendViewHolder) view.getTag();
            } else if (type == 3) {
                view = convertView;
                commentHolder = (CommentViewHolder) view.getTag();
            } else if (type == 4) {
                view = convertView;
                recommendHeaderInfo = (RecommendHeaderInfo) view.getTag();
            } else {
                view = convertView;
            }

        }

        switch (type) {
            case 0:
                // The fixed row shows only the comment-head part of the recommend layout.
                viewHolder.flCommentHead.setVisibility(View.VISIBLE);
                viewHolder.content.setVisibility(View.GONE);
                break;

            case 1:
                final VideoRecommendBean recommend = (VideoRecommendBean) getItem(position);
                viewHolder.title.setText(recommend.title);
                String source = recommend.source;
                // A blank source falls back to the app name.
                if (StringUtils.isBlank(source)) {
                    source = context.getResources().getString(R.string.app_name);
                }
                viewHolder.detail0.setText(source);
                viewHolder.detail0.setVisibility(View.VISIBLE);
                // Publish time is shown relative to now through DateUtils.formatRelativeTime.
                viewHolder.detail1.setText(DateUtils.formatRelativeTime(recommend.publishtime));
                viewHolder.detail1.setVisibility(View.VISIBLE);
                viewHolder.flCommentHead.setVisibility(View.GONE);
                // Thumbnails load only over Wi-Fi. Otherwise the placeholder is set
                // directly, replacing a recycled row's old picture.
                if (app.appSettings.isWifi) {
                    Glide.with(context).load(recommend.picS).asBitmap()
                            .placeholder(R.drawable.list_image_default)
                            .error(R.drawable.list_image_default)
                            .centerCrop()
                            .into(viewHolder.imageView);

                } else {
                    viewHolder.imageView.setImageResource(R.drawable.list_image_default);
                }

                // Set on each bind so the click reports this row's recommend id and thumbnail URL.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onRecommendClick(recommend.relId, recommend.picS);
                    }
                });
                break;
            case 2:
                break;
            case 3://评论
                final Comment item = (Comment) getItem(position);
                if (position == splitIndex) {
                    commentHolder.flCommentHead.setVisibility(View.VISIBLE);
                } else {
                    commentHolder.flCommentHead.setVisibility(View.GONE);
                }
                // The reply text and more-replies text are always hidden here; replies show
                // through the nested list instead.
                commentHolder.moreReplyText.setVisibility(View.GONE);
                commentHolder.textReply.setVisibility(View.GONE);
                // The author name passes through AppUtils.maskPhoneNumber before display.
                commentHolder.textNewcommentAuthor.setText(AppUtils.maskPhoneNumber(item.getUserName()));
                commentHolder.textNewcommentContent.setText(item.getContent());
                // With top replies, each bind sets a new ReplyCommentAdapter on the non-scrolling
                // nested list; without them the list is hidden, so a recycled row cannot keep
                // another comment's replies.
                if (item.getTopDiscuss() == null) {
                    commentHolder.replyLv.setVisibility(View.GONE);
                } else {
                    commentHolder.replyLv.setVisibility(View.VISIBLE);
                    ReplyCommentAdapter adapter = new ReplyCommentAdapter(context, item.getTopDiscuss());
                    commentHolder.replyLv.setAdapter(adapter);

                    Log.d("getTopDiscuss", "getTopDiscuss-size:" + item.getTopDiscuss().toString());

                    item.getTopDiscuss().size();
                }
                // A stored copy means the user has praised this comment. The row then shows the
                // praised icon and the stored count, which PriseCallback incremented before
                // saving, instead of the server count in item.
                Comment comment = praiseStore.findById(item.getId());
                int countPraise;
                if (comment != null) {
                    commentHolder.newcommentGreatImage.setVisibility(View.GONE);
                    commentHolder.newcommentGreatCancleImage.setVisibility(View.VISIBLE);
                    countPraise = comment.getCountPraise();
                } else {
                    commentHolder.newcommentGreatImage.setVisibility(View.VISIBLE);
                    commentHolder.newcommentGreatCancleImage.setVisibility(View.GONE);
                    countPraise = item.getCountPraise();
                }


                // Formatted by CommentAdapter.formatTime from the raw created value.
                commentHolder.newcommentGreatCount.setText(String.valueOf(countPraise));
                commentHolder.textNewcommentTime.setText(CommentAdapter.formatTime(item.getCreated()));

                // With images limited to Wi-Fi, avatars load only over Wi-Fi; else they always load.
                if (app.appSettings.connState) {
                    //判断是否显示图片
                    if (app.appSettings.isWifi) {
                        Glide.with(context).load(item.getUserIcon()).asBitmap()
                                .placeholder(R.drawable.comment_icon_head)
                                .error(R.drawable.comment_icon_head)
                                .centerCrop()
                                .into(commentHolder.newcommentUserPhoto);
                    } else {
                        commentHolder.newcommentUserPhoto.setImageResource(R.drawable.comment_icon_head);
                    }
                } else {
                    Glide.with(context).load(item.getUserIcon()).asBitmap()
                            .placeholder(R.drawable.comment_icon_head)
                            .error(R.drawable.comment_icon_head)
                            .centerCrop()
                            .into(commentHolder.newcommentUserPhoto);
                }

                // Stop the shared animation and hide the floating praise text, so a recycled row
                // does not show a praise effect started for another comment.
                if (null != praiseAnimation) {
                    praiseAnimation.cancel();
                }
                commentHolder.dianzanTv.setVisibility(View.GONE);
                // A fresh listener per bind carries this row's holder and comment, with praiseSent
                // starting false.
                commentHolder.commentPriseFl.setOnClickListener(new PriseClickListener(this, commentHolder, item));


                break;
            case 4:
                // Each text is set only when it is non-blank and its view is bound; this row
                // exists only when at least one of the two texts is non-blank.
                if (recommendHeaderInfo.abstractTextView != null && !StringUtils.isBlank(abstractText)) {
                    recommendHeaderInfo.abstractTextView.setText(abstractText);
                }

                if (recommendHeaderInfo.infoTextView != null && !StringUtils.isBlank(infoText)) {
                    recommendHeaderInfo.infoTextView.setText(infoText);
                }


                break;

        }


        return view;
    }

    /**
     * Takes a raw List and recomputes splitIndex, treating null as zero recommends; the adapter
     * does not notify its observers itself.
     */
    public void setRecommends(List recommends) {
        this.recommends = recommends;
        splitIndex = this.recommends != null ? this.recommends.size() : 0;
    }

    /**
     * splitIndex stays as it is, since comment positions are measured after the recommends.
     */
    public void setComments(List comments) {
        this.comments = comments;
    }

    /**
     * Switching between blank and non-blank text adds or removes the header row and shifts every
     * later position by one.
     */
    public void setHeaderText(String abstractText, String infoText) {
        this.abstractText = abstractText;
        this.infoText = infoText;
    }

    final String getEventUrl() {
        // Appends "event" to the base address from the app_global_address string resource.
        String baseUrl = ReaderApplication.getInstance().getResources().getString(R.string.app_global_address);
        return baseUrl + "event";
    }

    final HashMap buildPraiseParams(String userID, String id_str) {
        // Form fields for the praise POST: the comment id arrives already as a string, the device
        // ID goes in userOtherID, and the static site id is sent as text.
        HashMap param = new HashMap();
        param.put("id", id_str);
        param.put("type", "1");
        param.put("eventType", "1");
        param.put("userID", userID);
        param.put("userOtherID", ReaderApplication.getInstance().deviceId);
        param.put("siteID", ReaderApplication.siteId + "");
        return param;
    }

    /**
     * Holder for types 0 and 1; flCommentHead and content decide which part of the shared layout
     * shows.
     */
    class RecommendViewHolder {
        @Bind(R.id.recommend_video_item_title)
        TextView title;
        @Bind(R.id.detail0)
        TextView detail0;
        @Bind(R.id.detail1)
        TextView detail1;
        @Bind(R.id.detail2)
        TextView detail2;
        @Bind(R.id.detail3)
        TextView detail3;
        @Bind(R.id.recommend_video_item_image)
        ImageView imageView;
        @Bind(R.id.video_list_recommend_content)
        View content;
        @Bind(R.id.fl_comment_head)
        View flCommentHead;

        RecommendViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for the type 4 header row with its abstract and info text views.
     */
    class RecommendHeaderInfo {
        @Bind(R.id.video_detail_abstract)
        TextView abstractTextView;
        @Bind(R.id.video_detail_info)
        TextView infoTextView;
        @Bind(R.id.video_detail_abstract_bg)
        LinearLayout abstractTextBg;

        RecommendHeaderInfo(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for comment rows; PriseCallback and HidePriseTextRunnable reach its praise icons,
     * count and floating text through PriseClickListener.
     */
    class CommentViewHolder {

        @Bind(R.id.newcomment_user_photo)
        NewUIRoundImageView newcommentUserPhoto;

        @Bind(R.id.text_newcomment_author)
        TypefaceTextView textNewcommentAuthor;

        @Bind(R.id.text_newcomment_content)
        TypefaceTextView textNewcommentContent;

        @Bind(R.id.text_reply)
        TypefaceTextView textReply;

        @Bind(R.id.text_newcomment_time)
        TypefaceTextView textNewcommentTime;

        @Bind(R.id.reply_lv)
        NonScrollListView replyLv;

        @Bind(R.id.more_reply_text)
        TypefaceTextView moreReplyText;

        @Bind(R.id.newcomment_great_image)
        ImageView newcommentGreatImage;

        @Bind(R.id.newcomment_great_count)
        TypefaceTextView newcommentGreatCount;


        @Bind(R.id.newcomment_great_cancle_image)
        ImageView newcommentGreatCancleImage;

        @Bind(R.id.fl_comment_head)
        View flCommentHead;

        @Bind(R.id.comment_list_header)
        TextView commentListHeader;


        /**
         * 点赞数字动画
         */
        @Bind(R.id.dianzan_tv)
        TypefaceTextView dianzanTv;
        /**
         * 点赞点击监听
         */
        @Bind(R.id.comment_prise_fl)
        FrameLayout commentPriseFl;

        CommentViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
