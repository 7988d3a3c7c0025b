/*
 * Binds live comments to list rows. Each row shows the author's avatar, name, trimmed time, text
 * and a grid of attached images. When the comment carries parent info, the row also shows a boxed
 * copy of the parent comment with its own image grid. Rows are recycled through a ViewHolder kept
 * in the view's tag, so every bind resets each view it may have changed. Tapping an image opens
 * ImageGalleryActivity at that index with the full URL list, and tapping the row hands its Comment
 * to the ReplyListener given to the constructor.
 */
package com.galvovex.product.newsdetail.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.product.R;
import com.galvovex.product.activity.ImageGalleryActivity;
import com.galvovex.product.comment.bean.Comment;
import com.galvovex.product.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class LiveCommentAdapter extends BaseAdapter {

    /**
     * Used for inflating rows, loading images through Glide and starting the gallery activity.
     */
    Context context;// 上下文环境
    /**
     * Kept by reference as passed in, so later changes to that list show up once the list view
     * refreshes.
     */
    List<Comment> comments;//列表项的内容
    private ReplyListener listener;
    private int selectedIndex = -1; // 表示什么都没有被选中

    public LiveCommentAdapter(Context context, List<Comment> comments, ReplyListener listener) {
        this.context = context;
        this.comments = comments;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list asks for no rows and getView, which reads the
        // list without a null check, is not reached.
        return comments == null ? 0 : comments.size();
    }

    /**
     * With a null list this returns the boxed Integer 0, not a Comment, so callers cannot cast the
     * result blindly.
     */
    @Override
    public Object getItem(int position) {
        //没有数据显示一个0
        return comments == null ? 0 : comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;    //返回索引值
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final int curPosition = selectedIndex;
        ViewHolder viewHolder;
        final Comment cur = comments.get(position);
        // Inflate and bind a holder only for a fresh row; a recycled convertView already carries
        // its ViewHolder in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getLayoutResId(),
                    parent, false);
            viewHolder = new ViewHolder(convertView);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Hidden up front so a recycled row that showed a parent comment starts clean; the parent
        // block below shows it again only when the data calls for it.
        viewHolder.originalLayout.setVisibility(View.GONE);
        String item_time = cur.getCreated();
        //不需要显示秒
        try {
            // Keeps the first 16 characters, so a value shaped yyyy-MM-dd HH:mm:ss loses its :ss;
            // a shorter string throws, is caught and stays whole, and a null stays null and is set
            // as is.
            item_time = item_time.substring(0, 16);
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewHolder.timeView.setText(item_time);
        if (!StringUtil.isEmpty(cur.getUserIcon())) {
            // A non-empty avatar URL loads center-cropped, with Glide caching on disk.
            Glide.with(context).load(cur.getUserIcon()).asBitmap()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.header);
        } else {
            // Clearing cancels any Glide load still pending for this recycled ImageView, so an
            // earlier row's avatar cannot arrive after the default head is set.
            Glide.clear(viewHolder.header);
            viewHolder.header.setImageResource(R.drawable.comment_icon_head);
        }

        viewHolder.name.setText(cur.getUserName());
        viewHolder.content.setText(cur.getContent());

        float scale = 1;
        int gridColumns = 3;
        final ArrayList<Comment.Attachment> imageList = cur.getAttachments();
        ArrayList<String> imageUrls = new ArrayList<>();

        // Fewer than three images get one column each at 1.5 times scale: two images give two
        // wider columns, five give three columns at scale 1, and no images set the column count to
        // 0.
        if (imageList.size() < 3) {
            gridColumns = imageList.size();
            scale = 1.5f;
        }

        for (int k = 0; k < imageList.size(); k++) {
            imageUrls.add(imageList.get(k).url);
        }
        viewHolder.imgGrid.setNumColumns(gridColumns);
        // A new grid adapter on every bind, because the recycled GridView would otherwise keep
        // showing the previous row's images.
        viewHolder.imgGrid.setAdapter(new LiveGridImageAdapter(context, imageUrls, scale));
        viewHolder.imgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The gallery receives the whole URL list plus the tapped index, so it opens on
                // that image.
                Intent intent = new Intent(context, ImageGalleryActivity.class);
                intent.putStringArrayListExtra("urls", imageUrls);
                Log.d("test", "" + imageUrls.size());
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });

        //root
        Comment.Info info = cur.info;
        // The parent block appears only when info exists and has a non-empty parent time; the same
        // 16-character trim and column sizing then apply to the parent's time and attachments.
        if (info != null && !StringUtil.isEmpty(info.parentTime)) {
            viewHolder.originalLayout.setVisibility(View.VISIBLE);
            viewHolder.originalName.setText(cur.info.parentUser);
            String original_time = cur.info.parentTime;
            try {
                original_time = original_time.substring(0, 16);
            } catch (Exception e) {
                e.printStackTrace();
            }
            viewHolder.originalTime.setText(original_time);
            viewHolder.originalContent.setText(cur.info.parentContent);

            float scaleOrignal = 1;
            int gridColumnsOriginal = 3;

            final ArrayList<Comment.ParentAtts> imageListOriginal = cur.info.parentAtts;
            ArrayList<String> imageUrlsOriginal = new ArrayList<>();

            if (imageListOriginal.size() < 3) {
                gridColumnsOriginal = imageListOriginal.size();
                scaleOrignal = 1.5f;
            }
            for (int k = 0; k < imageListOriginal.size(); k++) {
                imageUrlsOriginal.add(imageListOriginal.get(k).url);
            }

            // Captured by the click listener below, so tapping the parent grid opens the gallery
            // with the parent's images rather than the reply's.
            final ArrayList<String> parentImageUrls = imageUrlsOriginal;
            viewHolder.originalImgGrid.setNumColumns(gridColumnsOriginal);
            viewHolder.originalImgGrid.setAdapter(new LiveGridImageAdapter(context, parentImageUrls, scaleOrignal));
            viewHolder.originalImgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(context, ImageGalleryActivity.class);
                    intent.putStringArrayListExtra("urls", parentImageUrls);
                    Log.d("test", "" + parentImageUrls.size());
                    intent.putExtra("position", position);
                    context.startActivity(intent);
                }
            });
        } else {
            viewHolder.originalLayout.setVisibility(View.GONE);
        }
        //设置item时间顶部灰色占一半的值
        if (position == 0) {
            // Both branches set a drawable, so a recycled row never keeps the first row's variant.
            viewHolder.timeIcon.setBackgroundResource(R.drawable.live_doc_half);
        } else {
            viewHolder.timeIcon.setBackgroundResource(R.drawable.live_doc);
        }

        // Set on every bind so a tap reports the Comment shown now, not the one the recycled view
        // held before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onReply(cur);
            }
        });

        return convertView;
    }

    /**
     * Row views bound once by ButterKnife when the row is inflated, then reused through the view
     * tag.
     */
    static class ViewHolder {

        @Bind(R.id.comment_list_item_head)
        ImageView header;

        @Bind(R.id.comment_list_item_name)
        TextView name;

        @Bind(R.id.comment_list_item_time_icon)
        ImageView timeIcon;

        @Bind(R.id.comment_list_item_comment_time)
        TextView timeView;

        @Bind(R.id.comment_list_item_comment_date)
        TextView dateView;

        @Bind(R.id.comment_list_item_content)
        TextView content;

        @Bind(R.id.comment_img_grid)
        GridView imgGrid;

        @Bind(R.id.comment_list_item_original_head)
        ImageView originalHeader;

        @Bind(R.id.comment_list_item_original_name)
        TextView originalName;


        @Bind(R.id.comment_list_item_original_time)
        TextView originalTime;

        @Bind(R.id.comment_list_item_original_content)
        TextView originalContent;

        @Bind(R.id.comment_original_img_grid)
        GridView originalImgGrid;

        @Bind(R.id.comment_list_item_original_layout)
        View originalLayout;

        ViewHolder(final View view) {
            //实例化组件
            ButterKnife.bind(this, view);

        }
    }

    /**
     * A subclass can override this to inflate another row layout, which must still contain every
     * id ViewHolder binds, because ButterKnife fails on a missing required view.
     */
    protected int getLayoutResId() {
        return R.layout.comment_living_list_item;
    }

    /**
     * Receives the tapped row's Comment, passed as Object.
     */
    public interface ReplyListener {
        void onReply(Object object);
    }

}
