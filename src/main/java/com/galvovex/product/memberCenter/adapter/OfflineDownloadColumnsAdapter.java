/*
 * Builds the rows of a list of columns that hold downloaded articles, each row made in code rather
 * than inflated: a bold column name, a 更多 link and a nested non-scrolling list of that column's
 * articles. getView reuses a row through the ViewHolder kept in its tag, and calls createRow only
 * when no recycled view is given. Each call then rebinds the name, the click handler and a fresh
 * OfflineDownloadArticlesAdapter for the position. The articles list is read at the same index as
 * the column list, so both must have the same length and order.
 */
package com.galvovex.product.memberCenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.bean.Column;
import com.galvovex.product.memberCenter.ui.OfflineDownloadMoreActivity;
import com.galvovex.product.util.AppUtils;
import com.galvovex.product.util.SimpleListAdapter;
import com.galvovex.product.view.NonScrollListView;
import com.galvovex.product.widget.TypefaceTextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One row per column with downloaded articles: the column's name, a "more" link that lists all of
 * them in OfflineDownloadMoreActivity, and a preview of the first articles. columns and articles
 * are parallel lists.
 */
public class OfflineDownloadColumnsAdapter extends SimpleListAdapter<Column> {

    private Context context;
    /**
     * Articles per column, indexed like items: articles.get(i) belongs to items.get(i), and each
     * map is one article.
     */
    private ArrayList<ArrayList<HashMap<String, String>>> articles;

    public OfflineDownloadColumnsAdapter(Context context, ArrayList<Column> columns,
                                         ArrayList<ArrayList<HashMap<String, String>>> articles) {
        super(columns);
        this.context = context;
        this.articles = articles;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so one is built and its holder is
        // stored in the tag; later calls read the holder back and skip createRow.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = createRow(holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Column column = items.get(position);
        // Indexed by the same position as items, so an articles list shorter than the column list
        // throws IndexOutOfBoundsException here.
        final ArrayList<HashMap<String, String>> columnArticles = articles.get(position);
        holder.nameView.setText(column.getColumnName());
        // The listener is replaced on every bind, so a recycled row opens the column it now shows,
        // not the one it was first built for.
        holder.moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OfflineDownloadMoreActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("columnName", column.getColumnName());
                // The whole article list goes to the next screen as a Serializable extra under
                // "list", next to "columnName"; ArrayList and HashMap are both Serializable.
                bundle.putSerializable("list", columnArticles);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        // A new adapter on every bind, because the nested list of a recycled row still holds the
        // previous position's articles.
        holder.articleList.setAdapter(new OfflineDownloadArticlesAdapter(context, columnArticles, false));
        return convertView;
    }

    private View createRow(ViewHolder holder) {
        // 12 dp in pixels, used on the header's left, top and right sides, with half of it (6 dp)
        // below.
        int padding = AppUtils.dpToPx(context, 12);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding(padding, padding, padding, padding / 2);
        row.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        holder.nameView = new TypefaceTextView(context);
        holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        holder.nameView.setTypeface(holder.nameView.getTypeface(), Typeface.BOLD);
        holder.nameView.setTextColor(context.getResources().getColor(R.color.text_color_333));
        // Width 0 with weight 1 lets the name fill all the space the 更多 link leaves, which pushes
        // the link to the right end.
        header.addView(holder.nameView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        holder.moreView = new TypefaceTextView(context);
        holder.moreView.setText("更多");
        holder.moreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        holder.moreView.setTextColor(context.getResources().getColor(R.color.theme_color));
        header.addView(holder.moreView);

        holder.articleList = new NonScrollListView(context, null);
        row.addView(holder.articleList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    /**
     * Holds the three views createRow makes, so getView can reach them without searching the row.
     */
    private static class ViewHolder {
        TextView nameView;
        TextView moreView;
        NonScrollListView articleList;
    }
}
