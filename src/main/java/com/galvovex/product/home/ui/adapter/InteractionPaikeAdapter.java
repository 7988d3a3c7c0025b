/*
 * Lays out the same InteractionBean items as AskGovAdapter, using the interaction_paike_item row.
 * Each row has a title, a relative publish time and a grid of the item's images in place of a
 * single image. The items, context and column fields and openDetail are inherited, so both row
 * taps and image taps open the parent adapter's detail screen.
 */
package com.galvovex.product.home.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.bean.InteractionBean;
import com.galvovex.product.newsdetail.adapter.LiveGridImageAdapter;
import com.galvovex.product.util.DateUtils;

import java.util.List;

public class InteractionPaikeAdapter extends AskGovAdapter {

  public InteractionPaikeAdapter(Context context, List<InteractionBean> items, Column column) {
    super(context,items,column);
  }
  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    InteractionBean item = items.get(position);

    InteractionPaikeViewHolder viewHolder = null;
    // 如果缓存convertView为空，则需要创建View
    if (convertView == null || convertView.getTag() == null) {
      // A row with no tag is inflated again rather than read, so a null holder never reaches the
      // setText calls below.
      convertView = View.inflate(context,
              R.layout.interaction_paike_item,null);

      viewHolder = new InteractionPaikeViewHolder();
      viewHolder.titleView = (TextView) convertView
              .findViewById(R.id.paike_title);
      viewHolder.gridView = (GridView) convertView
              .findViewById(R.id.paike_grid);
      viewHolder.timeView = (TextView) convertView.findViewById(R.id.paike_time);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (InteractionPaikeViewHolder) convertView.getTag();
    }

    viewHolder.titleView.setText(item.getTitle());
    // The grid's visibility depends on getImageUrl, but its cells come from getImageList. A new
    // LiveGridImageAdapter is built on every bind, so a recycled grid shows the current item's
    // images.
    if (StringUtils.isBlank(item.getImageUrl())) {
      viewHolder.gridView.setVisibility(View.GONE);
    } else {
      List<String> list = item.getImageList();
      viewHolder.gridView.setVisibility(View.VISIBLE);
      LiveGridImageAdapter adapter = new LiveGridImageAdapter(context, list,1.25f);
      viewHolder.gridView.setAdapter(adapter);
      // The tapped cell index position2 is ignored, and any image opens the detail for the row's
      // position. Taps the grid handles itself therefore reach the same screen as a row tap.
      viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position2,
                                long id) {
          openDetail(position);
        }
      });

    }

    String time =  DateUtils.formatRelativeTime(item.getPublishtime());

    viewHolder.timeView.setText(time);

    // Reset on every bind so a recycled row opens its current position.
    convertView.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        openDetail(position);
      }
    });
    return convertView;
  }


  private class InteractionPaikeViewHolder {
    TextView titleView = null;
    GridView gridView;
    TextView timeView = null;
  }
}
