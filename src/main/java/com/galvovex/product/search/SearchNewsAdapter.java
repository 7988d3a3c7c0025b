/*
 * Renders search hits, each a map of string fields, into list rows showing the title, the relative
 * publish time and an optional thumbnail. Titles become HTML with highlighted keywords once
 * setKeywords has supplied a non-empty list. Thumbnails load through Glide only when the
 * application settings allow it, reading the isWifi flag kept by the connectivity receiver.
 * setNewsList replaces the list and redraws, while setKeywords does not redraw, so new keywords
 * show only on rows bound afterwards.
 */
package com.galvovex.product.search;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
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
import com.galvovex.product.config.MapUtils;
import com.galvovex.product.home.ui.adapter.NewsListAdapter;
import com.galvovex.product.util.DateUtils;
import com.galvovex.product.util.KeywordHighlighter;
import com.galvovex.product.view.SelfadaptionImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchNewsAdapter extends BaseAdapter {

    private Context context;
    private ReaderApplication application;
    private List<String> keywords = null;
    /**
     * This list is public and replaced as a whole by setNewsList, and getCount and getView read it
     * directly, so it must not be null.
     */
    public ArrayList<HashMap<String, String>> newsList = new ArrayList<>();

    public SearchNewsAdapter(Context context, ArrayList<HashMap<String, String>> newsList) {
        this.context = context;
        this.newsList = newsList;
        // The cast requires an Activity context, and any other Context throws ClassCastException
        // here.
        this.application = ((ReaderApplication) (((Activity) context).getApplication()));
    }

    public void setNewsList(ArrayList<HashMap<String, String>> newsList) {
        this.newsList = newsList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public Object getItem(int position) {
        return newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Rows are reused only when they carry a ViewHolder tag; otherwise a fresh row is inflated
        // and tagged.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.search_listview_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        HashMap<String, String> newsItem = newsList.get(position);

        String titleValue = MapUtils.getString(newsItem, "title");

        String timeValue = MapUtils.getString(newsItem, "publishtime");
        timeValue = DateUtils.formatRelativeTime(timeValue);


        if (keywords != null && keywords.size() > 0) {
            String highlightedTitle = KeywordHighlighter.highlight(keywords, titleValue);
            holder.newsItemTitle.setText(Html.fromHtml(highlightedTitle));
        } else {
            holder.newsItemTitle.setText(titleValue);
        }


        ((SelfadaptionImageView) holder.imageView).setRatio(application.appSettings.smallImageRatio);
        String imageURL = NewsListAdapter.getSmallImageUrl(newsItem);
        if (!StringUtils.isBlank(imageURL)) {
            // The view is made visible again because a recycled row may have been hidden by an
            // earlier item that had no image.
            holder.imageView.setVisibility(View.VISIBLE);

            boolean showCacheImage = false;

            // Images are skipped only when they are limited to Wi-Fi and Wi-Fi is off
            if (!application.appSettings.connState || application.appSettings.isWifi)
                showCacheImage = true;

            if (showCacheImage) {
                Glide.with(context).load(imageURL)
                        .centerCrop()
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.nflogo)
                        .into(holder.imageView);
            } else {
                // Setting the placeholder explicitly replaces any thumbnail left on a recycled row
                // by an earlier item.
                holder.imageView.setImageResource(R.drawable.nflogo);
            }

        } else {
            holder.imageView.setVisibility(View.GONE);
        }

        holder.time.setText(timeValue);

        return convertView;
    }

    /**
     * Stores the list for later getView calls without calling notifyDataSetChanged, and a null or
     * empty list shows plain titles.
     */
    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    static class ViewHolder {
        @Bind(R.id.news_item_image)
        ImageView imageView;
        @Bind(R.id.news_item_title)
        TextView newsItemTitle;
        @Bind(R.id.time)
        TextView time;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
