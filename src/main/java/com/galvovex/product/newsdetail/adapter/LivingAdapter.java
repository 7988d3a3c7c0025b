/*
 * Turns each live-report entry into a row, reusing a recycled view and its holder, filling text
 * and avatar, collecting picture URLs for the grid and wiring two kinds of tap. Entries are read
 * by position from the items list kept by SimpleListAdapter. The holder is stored as the row's
 * tag, so a recycled row skips inflation and view lookup. The context passed in is used for
 * inflating, for Glide loads and for starting the gallery.
 */
package com.galvovex.product.newsdetail.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.product.R;
import com.galvovex.product.activity.ImageGalleryActivity;
import com.galvovex.product.newsdetail.bean.LivingResponse;
import com.galvovex.product.util.SimpleListAdapter;
import com.galvovex.product.util.StringUtil;

import java.util.ArrayList;

/**
 * Rows of a live report timeline: reporter, time, text and a picture grid that opens the gallery.
 * It draws with the live-comment row layout and LiveCommentAdapter's holder; the quoted-parent block
 * of that layout stays hidden.
 * A tap on a row hands its position in the list to the OnItemClickListener.
 */
public class LivingAdapter extends SimpleListAdapter<LivingResponse.MainEntity> {

    private Context context;
    /**
     * May be null: row taps are ignored until setOnItemClickListener is called.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public LivingAdapter(Context context, ArrayList<LivingResponse.MainEntity> items) {
        super(items);
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LiveCommentAdapter.ViewHolder viewHolder;
        // A non-null convertView is a recycled row that already carries its holder as a tag, set
        // below when the row was first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_living_list_item, parent, false);
            viewHolder = new LiveCommentAdapter.ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LiveCommentAdapter.ViewHolder) convertView.getTag();
        }
        LivingResponse.MainEntity item = items.get(position);
        // Hidden on every bind because live entries have nothing to show in the layout's
        // quoted-original block.
        viewHolder.originalLayout.setVisibility(View.GONE);

        // "yyyy-MM-dd HH:mm:ss" shows as date "yyyy-MM-dd" and time "HH:mm"; other text is shown as it is.
        String publishtime = item.getPublishtime() == null ? "" : item.getPublishtime();
        // substring(0, 10) takes the 10-character date, and substring(11, 16) skips the space at
        // index 10 and keeps the 5 characters hh:mm, dropping the seconds. A shorter value, such
        // as a date alone, lands whole in the time field. The date field is then set to "" so that
        // a recycled row does not keep the previous entry's date.
        if (publishtime.length() >= 16) {
            viewHolder.dateView.setText(publishtime.substring(0, 10));
            viewHolder.timeView.setText(publishtime.substring(11, 16));
        } else {
            viewHolder.dateView.setText("");
            viewHolder.timeView.setText(publishtime);
        }
        // Position 0 gets live_doc_half and every other row gets live_doc; the icon is set on
        // every bind because a recycled row can move to a new position.
        viewHolder.timeIcon.setBackgroundResource(position == 0 ? R.drawable.live_doc_half : R.drawable.live_doc);

        viewHolder.name.setText(item.getUser());
        viewHolder.content.setText(item.getContent());
        // Without an icon URL the placeholder is set explicitly, so a recycled row does not keep
        // the previous entry's avatar.
        if (!StringUtil.isEmpty(item.getUserIcon())) {
            Glide.with(context).load(item.getUserIcon()).asBitmap()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.header);
        } else {
            viewHolder.header.setImageResource(R.drawable.comment_icon_head);
        }

        // Pictures only; the grid uses the same column rule as the live comments.
        final ArrayList<String> imageUrls = new ArrayList<>();
        // getAttachments() is iterated directly, so it must not return null; null entries, videos
        // and entries without a URL are skipped.
        for (LivingResponse.MainEntity.AttachmentsEntity attachment : item.getAttachments()) {
            if (attachment != null && attachment.type != LivingResponse.MainEntity.AttachmentsEntity.TYPT_VIDEO
                    && !StringUtil.isEmpty(attachment.url)) {
                imageUrls.add(attachment.url);
            }
        }
        if (imageUrls.size() > 0) {
            viewHolder.imgGrid.setVisibility(View.VISIBLE);
            // One picture gives 1 column, two give 2, and three or more give 3; fewer than three
            // pictures pass 1.5f to LiveGridImageAdapter, three or more pass 1f.
            viewHolder.imgGrid.setNumColumns(imageUrls.size() < 3 ? imageUrls.size() : 3);
            viewHolder.imgGrid.setAdapter(new LiveGridImageAdapter(context, imageUrls, imageUrls.size() < 3 ? 1.5f : 1f));
            // A new listener is set on each bind so that it captures this row's imageUrls. The
            // tapped grid index becomes the gallery's start position: tapping the second of four
            // pictures sends position 1 along with all four URLs.
            viewHolder.imgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                    Intent intent = new Intent(context, ImageGalleryActivity.class);
                    intent.putStringArrayListExtra("urls", imageUrls);
                    intent.putExtra("position", index);
                    context.startActivity(intent);
                }
            });
        } else {
            // GONE removes the grid's space for entries with no pictures; the adapter from an
            // earlier bind stays on the grid but is not shown.
            viewHolder.imgGrid.setVisibility(View.GONE);
        }

        // Replaced on each bind because the captured position changes when the row is recycled.
        // The listener field is read at tap time, so a listener set after the row was drawn still
        // receives taps.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        return convertView;
    }
}
