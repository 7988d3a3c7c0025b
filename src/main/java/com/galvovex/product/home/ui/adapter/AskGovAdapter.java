/*
 * Binds a list of InteractionBean items into askgov_item rows. Each row shows a title, an optional
 * image, a relative publish time and an answered tag. getView fills a cached view holder for each
 * row and attaches a click listener that calls openDetail. openDetail packs the tapped item and
 * the shared Column into a Bundle and starts NewsDetailService.NewsDetailActivity. The items and
 * column fields are read on every bind and click, and InteractionPaikeAdapter reuses them and
 * openDetail with its own row layout.
 */
package com.galvovex.product.home.ui.adapter;

import com.bumptech.glide.Glide;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.bean.InteractionBean;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.util.DateUtils;

import java.util.List;

public class AskGovAdapter extends BaseAdapter {

  protected Context context;
  protected List<InteractionBean> items;
  protected Column column;

  public AskGovAdapter(Context context, List<InteractionBean> items, Column column) {
    this.context = context;
    this.items = items;

    this.column = column;
  }

  /**
   * Only swaps the list reference, so the host still needs notifyDataSetChanged for the rows to
   * redraw.
   */
  public void setItems(List<InteractionBean> items) {
    this.items = items;
  }

  @Override
  public int getCount() {
    // A null list reports zero rows, so the adapter can be attached before any data arrives.
    if (items != null) {
      return items.size();
    }
    return 0;
  }

  @Override
  public Object getItem(int position) {
    return null;
  }

  @Override
  public long getItemId(int position) {
    // Ids are plain positions, so they change whenever the list is replaced or reordered.
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    InteractionBean item = items.get(position);

    AskGovViewHolder viewHolder = null;
    // 如果缓存convertView为空，则需要创建View
    if (convertView == null || convertView.getTag() == null) {
      // A recycled view without a tag is also inflated again, because reading its holder would
      // give null and the setText calls below would fail.
      convertView = View.inflate(context,
              R.layout.askgov_item,null);

      viewHolder = new AskGovViewHolder();
      viewHolder.titleView = (TextView) convertView
              .findViewById(R.id.news_item_title);
      viewHolder.imageView = (ImageView) convertView
              .findViewById(R.id.news_item_image);
      viewHolder.timeView = (TextView) convertView.findViewById(R.id.time);
      viewHolder.answeredTagView = (TextView) convertView.findViewById(R.id.is_answered_tag);

      convertView.setTag(viewHolder);
    } else {
      viewHolder = (AskGovViewHolder) convertView.getTag();
    }

    viewHolder.titleView.setText(item.getTitle());
    // A blank URL hides the image with GONE, which drops its space from the row. Any other URL
    // sets it VISIBLE again, which recycled rows need because an earlier item may have hidden it.
    if (StringUtils.isBlank(item.getImageUrl())) {
        viewHolder.imageView.setVisibility(View.GONE);
    } else {
      viewHolder.imageView.setVisibility(View.VISIBLE);


      // Only with images limited to Wi-Fi and Wi-Fi off is the nflogo placeholder shown without
      // loading.
      if (ReaderApplication.getInstance().appSettings.connState) {
        if (!ReaderApplication.getInstance().appSettings.isWifi) {
          viewHolder.imageView.setImageResource(R.drawable.nflogo);
        } else {
          Glide.with(context).load(item.getImageUrl())
                  .centerCrop()
                  .fitCenter()
                  .diskCacheStrategy(DiskCacheStrategy.ALL)
                  .placeholder(R.drawable.nflogo)
                  .into(viewHolder.imageView);
        }
      } else {
        Glide.with(context).load(item.getImageUrl())
                .centerCrop()
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.nflogo)
                .into(viewHolder.imageView);
      }
    }

    String time =  DateUtils.formatRelativeTime(item.getPublishtime());

    viewHolder.timeView.setText(time);


    String isAnswered = item.getIsAnswered();
    // Putting the literal first keeps a null status from throwing. Only an exact match shows the
    // tag, and any other value sets INVISIBLE, which keeps the tag's space so rows line up.
    if("已回答".equals(isAnswered)){
      viewHolder.answeredTagView.setVisibility(View.VISIBLE);
    }else{
      viewHolder.answeredTagView.setVisibility(View.INVISIBLE);
    }


    // The listener is replaced on every bind, so a recycled row opens the item now at this
    // position.
    convertView.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        openDetail(position);
      }
    });
    return convertView;
  }

  /**
   * Reads column.getColumnId(), so column must be non-null. The item's fileId goes under both
   * theNewsID and news_id, countPraise is fixed at 0, and both name keys are empty strings.
   */
  protected void openDetail(final int position) {
    Intent newsDetailIntent = new Intent();
    Bundle bundle = new Bundle();
    bundle.putSerializable("column", column);
    bundle.putInt("totalCounter", items.size());
    bundle.putInt("theNewsID", items.get(position).getFileId());
    bundle.putInt("countPraise", 0);
    bundle.putString("thisParentColumnName", "");
    bundle.putString("fullNodeName", "");
    bundle.putInt("news_id", items.get(position).getFileId());
    bundle.putInt("column_id", column.getColumnId());
    bundle.putString("leftImageUrl", items.get(position).getImageUrl());
    bundle.putString("theTitle", items.get(position).getTitle());


    newsDetailIntent.putExtras(bundle);
    newsDetailIntent.setClass(context, NewsDetailService.NewsDetailActivity.class);
    context.startActivity(newsDetailIntent);
  }

  private class AskGovViewHolder {
    TextView titleView = null;
    ImageView imageView = null;
    TextView timeView = null;
    TextView answeredTagView = null;
  }
}
