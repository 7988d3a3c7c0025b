/*
 * Bookmarked-items list that plugs into BaseListFragment by supplying the adapter, the presenter,
 * the empty-state icon and the empty-state text. The adapter renders the items list shared with
 * the base class: a title, a relative time and a thumbnail whose loading follows the app's
 * connection settings. Each row's click handler reads the item's type and builds the extras for
 * the matching detail screen. News-style screens reuse the fragment's column field.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.askgov.bean.AskGovBean;
import com.galvovex.product.bean.Column;
import com.galvovex.product.campaign.bean.ActivityBean;
import com.galvovex.product.campaign.ui.NewsActivityDetailActivity;
import com.galvovex.product.memberCenter.beans.MyCollection;
import com.galvovex.product.memberCenter.presenter.BasePagePresenter;
import com.galvovex.product.memberCenter.presenter.ReplyListPresenter;
import com.galvovex.product.newsdetail.ImageViewActivity;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.util.DateUtils;
import com.galvovex.product.view.SelfadaptionImageView;

import java.util.List;

public class MyCollectionFragment extends BaseListFragment {

    @Override
    protected BaseAdapter createAdapter() {
        // The adapter keeps the base class's items reference passed here rather than a list of its
        // own.
        return new CollectionAdapter(activity, items);
    }

    @Override
    protected BasePagePresenter createPresenter() {
        // The presenter receives this fragment as its view, along with the activity and app.
        return new ReplyListPresenter(activity, this, app);
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.empty_collect;
    }

    @Override
    public String getEmptyText(){
        return "북마크 내용이 없습니다";
    }



    /**
     * Adapter over MyCollection items; getView reads items by position directly.
     */
    public class CollectionAdapter extends BaseAdapter {
        protected Context context;
        protected List<MyCollection> items;

        public CollectionAdapter(Context context, List<MyCollection> favorites) {
            this.context = context;
            this.items = favorites;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so no rows are drawn.
            return items != null ? items.size() : 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A row view is inflated once and its ViewHolder stored as the tag, then fetched from
            // the tag when the view is reused.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_my_collection_item, parent, false);

                viewHolder.titleView = (TextView) convertView.findViewById(R.id.my_collect_item_title);
                viewHolder.timeView = (TextView) convertView.findViewById(R.id.my_collect_item_time);
                TextView fromView = (TextView) convertView.findViewById(R.id.my_collect_item_from);
                viewHolder.iconView = (SelfadaptionImageView) convertView.findViewById(R.id.my_collect_item_icon);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Final so the click listener created below keeps this row's item.
            final MyCollection item = items.get(position);
            viewHolder.titleView.setText(item.getTitle());
            // A blank time clears the text so a recycled row does not keep the previous item's
            // time.
            if(! StringUtils.isBlank(item.getTime())){
                viewHolder.timeView.setText(DateUtils.formatRelativeTime(item.getTime()));
            } else {
                viewHolder.timeView.setText("");
            }

            String imageUrl = item.getUrl();
            Log.i("ActivityAdapter","imageUrl===="+imageUrl);
            if (StringUtils.isBlank(imageUrl)) {
                // Glide.clear cancels any load still pending for this recycled view so it cannot
                // replace the default image afterwards.
                Glide.clear(viewHolder.iconView);
                viewHolder.iconView.setImageResource(R.drawable.list_image_default);
            } else {
                // When the image-saving setting is on, images load only if currently allowed
                if (app.appSettings.connState) {
                    // When connState is off the image loads on any network; when it is on, only
                    // Wi-Fi loads it, and otherwise the large default image is shown.
                    if (app.appSettings.isWifi) {
                        // DiskCacheStrategy.ALL keeps both the downloaded source and the resized
                        // result on disk.
                        Glide.with(activity).load(imageUrl)
                                .centerCrop()
                                .fitCenter()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.list_image_default_big)
                                .into(viewHolder.iconView);
                    } else {
                        viewHolder.iconView.setImageResource(R.drawable.list_image_default_big);
                    }
                } else {
                    Glide.with(activity).load(imageUrl)
                            .centerCrop()
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.list_image_default_big)
                            .into(viewHolder.iconView);
                }
            }
            // A new listener is set on each bind, replacing the one left from the row's previous
            // item.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 0 opens news detail when articleType is 0 and the image viewer when it
                    // is 1. Type 3 opens news detail marked as PDF, 5 opens an ask detail and 6
                    // the activity detail. Any other type, or type 0 with another articleType,
                    // does nothing.
                    int type = item.getType();
                    Intent _intent = new Intent();
                    Bundle _bundle = new Bundle();
                    // column is a shared fragment field created on first use. Case 5 passes its
                    // own column with style 222, and other taps pass the shared object.
                    if (column == null) {
                        column = new Column();
                    }
                    switch (type){
                        case 0:
                            if ( item.getArticleType()==0) {
                                _bundle.putString("fullNodeName", item.getColumn());
                                // column_id -1 is passed instead of a real column id.
                                _bundle.putInt("column_id", -1);
                                _bundle.putInt("news_id", item.getArticleID());
                                _bundle.putString("leftImageUrl", item.getUrl());
                                _bundle.putString("theTitle",item.getTitle());
                                _bundle.putBoolean("isPdf", false);
                                _bundle.putSerializable("column",column);
                                _intent.putExtras(_bundle);
                                _intent.setClass(context, NewsDetailService.NewsDetailActivity.class);
                                context.startActivity(_intent);
                            }else if ( item.getArticleType()==1) {
                                _bundle.putInt("column_id", -1);
                                _bundle.putInt("theParentColumnId", -1);
                                _bundle.putInt("news_id", item.getArticleID());
                                _bundle.putString("fullNodeName", item.getColumn());
                                _intent.putExtras(_bundle);
                                _intent.setClass(context, ImageViewActivity.class);
                                context.startActivity(_intent);
                            }
                            break;
                            // Same extras as a type 0 article except that isPdf is true.
                            case 3:

                                _bundle.putString("fullNodeName", item.getColumn());
                                _bundle.putInt("column_id", -1);
                                _bundle.putInt("news_id", item.getArticleID());
                                _bundle.putString("leftImageUrl", item.getUrl());
                                _bundle.putString("theTitle",item.getTitle());
                                _bundle.putBoolean("isPdf", true);
                                _bundle.putSerializable("column",column);
                                _intent.putExtras(_bundle);
                                _intent.setClass(context, NewsDetailService.NewsDetailActivity.class);
                                context.startActivity(_intent);
                            break;
                            case 5:
                                // Case 5 builds its own Column with style 222 and leaves the
                                // shared column untouched.
                                Column askColumn = new Column();
                                askColumn.setColumnStyle(222);
                                AskGovBean ask = new AskGovBean();
                                ask.setFileId(item.getArticleID());
                                ask.setGroupId(-1);
                                ask.setTitle(item.getTitle());
                                ask.setImageUrl(item.getUrl());

                                _bundle.putSerializable("askGovBean", ask);
                                _bundle.putSerializable("column", askColumn);
                                // articleType goes as the string "101", not as an int.
                                _bundle.putString("articleType",101+"");
                                _intent.putExtras(_bundle);
                                _intent.setClass(context, NewsDetailService.NewsDetailActivity.class);
                                context.startActivity(_intent);
                                break;
                            case 6:
                                ActivityBean bean = new ActivityBean();
                                bean.setTitle(item.getTitle());
                                bean.setFileId(item.getArticleID());
                                _bundle.putSerializable("data", bean);
                                _bundle.putInt("theNewsID", item.getArticleID());
                                // fullNodeName is a String stored through putSerializable here,
                                // unlike the putString used in the other cases.
                                _bundle.putSerializable("fullNodeName",item.getColumn());
                                _intent.putExtras(_bundle);
                                _intent.setClass(context, NewsActivityDetailActivity.class);
                                context.startActivity(_intent);
                        // Case 6 has no break and falls through to default, which only breaks, so
                        // no further code runs.
                        default:
                            break;
                    }
                }
            });
            return convertView;
        }

        private class ViewHolder {
            TextView titleView;
            TextView timeView;
            SelfadaptionImageView iconView;
        }
    }
}
