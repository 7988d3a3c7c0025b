package com.galvovex.product.memberCenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.util.DateUtils;
import com.galvovex.product.util.SimpleListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of downloaded articles: title, publish time and the small picture when the article has one.
 * With showAll false only the first PREVIEW_COUNT articles are listed (a column's preview in the
 * offline list); with true all of them. A tap opens the article from the offline cache.
 */
public class OfflineDownloadArticlesAdapter extends SimpleListAdapter<HashMap<String, String>> {
    private static final int PREVIEW_COUNT = 3;

    private Context context;
    private boolean showAll;

    public OfflineDownloadArticlesAdapter(Context context, ArrayList<HashMap<String, String>> articles, boolean showAll) {
        super(articles);
        this.context = context;
        this.showAll = showAll;
    }

    @Override
    public int getCount() {
        return showAll ? super.getCount() : Math.min(super.getCount(), PREVIEW_COUNT);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.search_listview_item, parent, false);
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.news_item_title);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.imageView = (ImageView) convertView.findViewById(R.id.news_item_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final HashMap<String, String> article = items.get(position);
        holder.titleView.setText(value(article, "title"));
        holder.timeView.setText(DateUtils.formatRelativeTime(article.get("publishtime")));
        if (holder.imageView != null) {
            String imageUrl = value(article, "picSmall");
            if (StringUtils.isBlank(imageUrl)) {
                holder.imageView.setVisibility(View.GONE);
            } else {
                holder.imageView.setVisibility(View.VISIBLE);
                Glide.with(context).load(imageUrl).centerCrop().placeholder(R.drawable.nflogo).into(holder.imageView);
            }
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openArticle(article);
            }
        });
        return convertView;
    }

    private void openArticle(HashMap<String, String> article) {
        Bundle bundle = new Bundle();
        try {
            bundle.putInt("news_id", Integer.parseInt(value(article, "fileId")));
        } catch (NumberFormatException e) {
            return;
        }
        bundle.putString("theTitle", value(article, "title"));
        bundle.putString("articleType", value(article, "articleType"));
        bundle.putBoolean("isOffline", true);
        Intent intent = new Intent(context, NewsDetailService.NewsDetailActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private static String value(HashMap<String, String> map, String key) {
        String value = map.get(key);
        return value == null ? "" : value;
    }

    private static class ViewHolder {
        TextView titleView;
        TextView timeView;
        ImageView imageView;
    }
}
