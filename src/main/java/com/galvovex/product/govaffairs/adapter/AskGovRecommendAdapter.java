/*
 * Turns a list of AskGovBean rows into recycled list views. getView inflates askgov_item only when
 * no view is offered for reuse, keeps its four child views in a ViewHolder stored as the view's
 * tag, and then rebinds title, image, time and tag for the current position. Each bind also
 * installs a fresh click listener, so a reused view always opens the item it now shows.
 */
package com.galvovex.product.govaffairs.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.askgov.bean.AskGovBean;
import com.galvovex.product.bean.Column;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.util.DateUtils;
import com.galvovex.product.util.SimpleListAdapter;

import java.util.ArrayList;

/**
 * Ask-gov rows of the recommend module in a news list, drawn like the ask-gov column rows (title,
 * optional image, relative time, answered tag). A tap opens the question in the detail screen as
 * articleType "101" under the given column (style 222).
 */
public class AskGovRecommendAdapter extends SimpleListAdapter<AskGovBean> {

    /**
     * Used to inflate rows, as the Glide context, and as the activity that starts the detail
     * screen.
     */
    private Activity activity;
    /**
     * Goes to the detail screen as the "column" extra with every tapped row.
     */
    private Column column;

    public AskGovRecommendAdapter(Activity activity, ArrayList<AskGovBean> items, Column column) {
        super(items);
        this.activity = activity;
        this.column = column;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to reuse. The findViewById lookups happen only
        // here, so later binds of the same view skip them.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.askgov_item, null);
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.news_item_title);
            holder.imageView = (ImageView) convertView.findViewById(R.id.news_item_image);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.answeredTagView = (TextView) convertView.findViewById(R.id.is_answered_tag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AskGovBean item = items.get(position);
        holder.titleView.setText(item.getTitle());
        // A blank URL hides the image. This also keeps a reused row from showing the picture of
        // the item it held before.
        if (StringUtils.isBlank(item.getImageUrl())) {
            holder.imageView.setVisibility(View.GONE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
            Glide.with(activity).load(item.getImageUrl())
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.nflogo)
                    .into(holder.imageView);
        }
        holder.timeView.setText(DateUtils.formatRelativeTime(item.getPublishtime()));
        // Only the exact text 已回答 shows the tag; null or any other value hides it. INVISIBLE keeps
        // the tag's space, so the row layout stays the same.
        holder.answeredTagView.setVisibility("已回答".equals(item.getIsAnswered()) ? View.VISIBLE : View.INVISIBLE);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("askGovBean", item);
                bundle.putSerializable("column", column);
                bundle.putString("articleType", "101");
                intent.putExtras(bundle);
                intent.setClass(activity, NewsDetailService.NewsDetailActivity.class);
                activity.startActivity(intent);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView titleView;
        ImageView imageView;
        TextView timeView;
        TextView answeredTagView;
    }
}
