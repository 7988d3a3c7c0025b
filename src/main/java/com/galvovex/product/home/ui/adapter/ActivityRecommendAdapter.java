/*
 * Lists ActivityBean entries as news-style rows in a ListView: each row shows the title, a
 * Glide-loaded image from the bean's attachments and a start-time line, and tapping a row opens
 * the detail through ActivityAdapter.openNewsDetail. Both the layout choice and the image loading
 * read flags from the ReaderApplication's appSettings each time a row is bound. With a single view
 * type, every recycled row carries a QuestionViewHolder in its tag.
 */
package com.galvovex.product.home.ui.adapter;

import com.bumptech.glide.Glide;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.campaign.adapter.ActivityAdapter;
import com.galvovex.product.campaign.bean.ActivityBean;
import com.galvovex.product.widget.TagTextView;

import java.util.List;

public class ActivityRecommendAdapter extends BaseAdapter {
    /**
     * Kept as the caller passed it; getCount treats null as empty, while getItem and getView index
     * it directly.
     */
    List<ActivityBean> activities;
    private ReaderApplication application;
    private Activity activity;

    public ActivityRecommendAdapter(Activity activity, List<ActivityBean> activities) {
        // The Activity's Application must be a ReaderApplication, or this cast throws
        // ClassCastException.
        application = (ReaderApplication) activity.getApplication();
        this.activity = activity;
        this.activities = activities;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getCount() {
        return activities != null ? activities.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return activities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Always 0, matching getViewTypeCount of 1, so every type check in getView takes its
        // type-0 branch and holder is always set before use.
        return 0;
    }


    class QuestionViewHolder {
        @Bind(R.id.news_item_title)
        TextView titile;

        @Bind(R.id.news_item_image)
        ImageView image;

        @Bind(R.id.tv_newsitem_tag)
        TagTextView tag;

        @Bind(R.id.detail3)
        TextView detail3;

        @Bind(R.id.detail0)
        TextView detail0;

        @Bind(R.id.detail2)
        TextView countJoin;

        @Bind(R.id.detail1)
        TextView startTime;

        QuestionViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QuestionViewHolder holder = null;

        int type = getItemViewType(position);
        if (convertView == null) {
            if (type == 0) {
                // isImageLeft chooses the image-left or image-right layout only when a row is
                // first inflated; recycled rows keep the layout they were created with.
                if (application.appSettings.isImageLeft) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.newslistview_item, parent, false);
                } else {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.newslistview_image_right_item, parent, false);
                }
                holder = new QuestionViewHolder(convertView);
                // Storing the holder in the tag lets recycled rows skip the ButterKnife lookup.
                convertView.setTag(holder);
            }

        } else if (type == 0) {
            holder = (QuestionViewHolder) convertView.getTag();
        }

        if (type == 0) {

            final ActivityBean bean = activities.get(position);
            String imgUrl = bean.getAttachments();

            holder.titile.setText(bean.getTitle());

            // With images limited to Wi-Fi, the remote image loads only when Wi-Fi is on;
            // otherwise the default drawable is shown. Without the restriction it always loads.
            if (application.appSettings.connState) {
                if (application.appSettings.isWifi) {
                    Glide.with(activity).load(imgUrl)
                            .centerCrop()
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.list_image_default_big)
                            .into(holder.image);
                } else {
                    holder.image.setImageResource(R.drawable.list_image_default_big);
                }
            } else {
                Glide.with(activity).load(imgUrl)
                        .centerCrop()
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.list_image_default_big)
                        .into(holder.image);
            }

            // A new listener is attached on every bind so the captured bean matches the current
            // position, not the item the recycled row showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityAdapter.openNewsDetail(activity, bean, null);
                }
            });

            // Status index 0 is labelled not started, 1 in progress and any other value ended; 103
            // and 102 are the type values handed to TagTextView.setType.
            if (bean.getStatusIndex() == 0) {
                holder.tag.setVisibility(View.VISIBLE);
                holder.tag.setText("未开始");
                holder.tag.setType(103);

            } else if (1 == bean.getStatusIndex()) {
                holder.tag.setVisibility(View.VISIBLE);
                holder.tag.setText("进行中");
                holder.tag.setType(102);

            } else {
                holder.tag.setVisibility(View.VISIBLE);
                holder.tag.setText("已结束");
                holder.tag.setType(103);

            }
            // With the tag, countJoin, detail3 and detail0 all set to GONE, startTime is the only
            // detail field this method fills and leaves visible.
            holder.tag.setVisibility(View.GONE);
            holder.countJoin.setText(bean.getParticipatorNum() + "人参加");
            holder.countJoin.setVisibility(View.GONE);
            // Keeps characters 5 through 15 of the start time, an 11-character slice, and appends
            // the word for start; a start time shorter than 16 characters throws
            // StringIndexOutOfBoundsException.
            holder.startTime.setText(bean.getStartTime().substring(5, 16) + "开始");
            holder.detail3.setVisibility(View.GONE);
            holder.detail0.setVisibility(View.GONE);
        }
        return convertView;
    }
}
