/*
 * Feeds a ListView with an optional header row followed by article rows. The header exists only
 * when getHeaderColumn finds a column, so headerCount is 0 or 1, and every later position is
 * shifted by that count to index into articles. The header view is built once and cached in
 * headerView; addColumn and setHeaderColumn drop the cache so the next getView builds it for the
 * current column. Article rows are recycled through a ViewHolder tag. On tap they pass the
 * article's ids, title and image, with the parent column's id and name, to the news detail
 * activity.
 */
package com.galvovex.product.politics.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.config.MapUtils;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.util.DateUtils;
import com.galvovex.product.util.StringUtil;
import com.galvovex.product.widget.PoliticalSituationHeaderView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * News list of the political-situation column. When a header column is known (setHeaderColumn,
 * else the first column given to addColumn) the first row is the PoliticalSituationHeaderView that
 * leads to the local areas; the other rows are articles that open the article screen.
 */
public class NewsListAdapter extends BaseAdapter {

    /**
     * View types must lie in 0..getViewTypeCount()-1, hence 0 and 1. With two types the ListView
     * never hands a header view back as convertView for an article row.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ARTICLE = 1;

    private Context context;
    private ReaderApplication app;
    private ArrayList<HashMap<String, String>> articles;
    private String parentColumnName;
    private int parentColumnId;
    private ArrayList<Column> columns = new ArrayList<Column>();
    private Column headerColumn;
    private PoliticalSituationHeaderView headerView;

    public NewsListAdapter(Context context, ReaderApplication app, ArrayList<HashMap<String, String>> articles,
                           String parentColumnName, int parentColumnId) {
        this.context = context;
        this.app = app;
        this.articles = articles;
        this.parentColumnName = parentColumnName;
        this.parentColumnId = parentColumnId;
    }

    /**
     * Replaces only the list reference; the ListView shows the new rows once notifyDataSetChanged
     * is called.
     */
    public void setData(ArrayList<HashMap<String, String>> articles) {
        this.articles = articles;
    }

    public void addColumn(Column column) {
        columns.add(column);
        headerView = null;
    }

    public void setHeaderColumn(Column column) {
        this.headerColumn = column;
        headerView = null;
    }

    /**
     * Example: after addColumn(a) and setHeaderColumn(b), b is used. With only addColumn(a) then
     * addColumn(c), a stays the header column.
     */
    private Column getHeaderColumn() {
        if (headerColumn != null) {
            return headerColumn;
        }
        return columns.isEmpty() ? null : columns.get(0);
    }

    private int headerCount() {
        return getHeaderColumn() == null ? 0 : 1;
    }

    @Override
    public int getCount() {
        // Example: a header column and 10 articles give 11 rows. A null or empty list with a
        // header column gives 1 row, the header alone.
        return headerCount() + (articles == null ? 0 : articles.size());
    }

    @Override
    public Object getItem(int position) {
        // With a header, position 0 returns the Column and position 3 returns articles.get(2).
        return position < headerCount() ? getHeaderColumn() : articles.get(position - headerCount());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? TYPE_HEADER : TYPE_ARTICLE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_HEADER) {
            // Built lazily on first draw, after which the one cached instance is returned each
            // time. convertView is ignored for the header.
            if (headerView == null) {
                Column column = getHeaderColumn();
                headerView = new PoliticalSituationHeaderView(context, column.getColumnImage(), app,
                        parentColumnName, parentColumnId, column);
            }
            return headerView;
        }
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.newslistview_item, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.news_item_title);
            holder.time = (TextView) convertView.findViewById(R.id.detail0);
            holder.image = (ImageView) convertView.findViewById(R.id.news_item_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Subtract the header row: with a header, position 1 is the first article.
        final HashMap<String, String> item = articles.get(position - headerCount());
        holder.title.setText(MapUtils.getString(item, "title"));
        holder.time.setText(DateUtils.formatRelativeTime(MapUtils.getString(item, "publishtime")));
        String imageUrl = MapUtils.getString(item, "picSmall");
        // Hidden when picSmall is empty and made visible again otherwise, since a recycled row may
        // arrive with its image GONE.
        if (StringUtil.isEmpty(imageUrl)) {
            holder.image.setVisibility(View.GONE);
        } else {
            holder.image.setVisibility(View.VISIBLE);
            Glide.with(context).load(imageUrl)
                    .centerCrop()
                    .placeholder(R.drawable.list_image_default)
                    .into(holder.image);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNewsDetail(item);
            }
        });
        return convertView;
    }

    private void openNewsDetail(HashMap<String, String> item) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // fileId, the parent column id and the parent column name are each written under two keys,
        // so either key gives the same value in the extras.
        bundle.putInt("theNewsID", MapUtils.getInt(item, "fileId"));
        bundle.putInt("thisParentColumnId", parentColumnId);
        bundle.putInt("countPraise", MapUtils.getInt(item, "countPraise"));
        bundle.putString("thisParentColumnName", parentColumnName);
        bundle.putString("fullNodeName", parentColumnName);
        bundle.putInt("news_id", MapUtils.getInt(item, "fileId"));
        bundle.putInt("column_id", parentColumnId);
        bundle.putString("leftImageUrl", MapUtils.getString(item, "picSmall"));
        bundle.putString("theTitle", MapUtils.getString(item, "title"));
        intent.putExtras(bundle);
        intent.setClass(context, NewsDetailService.NewsDetailActivity.class);
        context.startActivity(intent);
    }

    private static class ViewHolder {
        TextView title;
        TextView time;
        ImageView image;
    }
}
