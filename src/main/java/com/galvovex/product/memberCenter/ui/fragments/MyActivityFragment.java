/*
 * Shows the user's activities as a list on top of BaseListFragment, which supplies the list
 * `items`, paging and the empty state. The fragment provides the empty icon and text, the
 * presenter and the adapter. The adapter draws each ActivityBean as its title, end time and a
 * status tag styled by status, and a tap opens NewsActivityDetailActivity with a bundle that
 * describes the item.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.campaign.bean.ActivityBean;
import com.galvovex.product.campaign.ui.NewsActivityDetailActivity;
import com.galvovex.product.memberCenter.presenter.BasePagePresenter;
import com.galvovex.product.memberCenter.presenter.QuestionListPresenter;

import java.util.List;

public class MyActivityFragment extends BaseListFragment {

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.empty_activity;
    }

    @Override
    public String getEmptyText() {
        return "暂时无活动内容";
    }

    /**
     * The base class uses this presenter to load pages of data.
     */
    @Override
    protected BasePagePresenter createPresenter() {
        return new QuestionListPresenter(mContext, this, readerApp);
    }

    @Override
    protected BaseAdapter createAdapter() {
        // The adapter gets the base class's `items` list itself, so whatever the base class adds
        // to that list is what the adapter draws.
        return new ActivityAdapter2(mContext, items);
    }

    public class ActivityAdapter2 extends BaseAdapter {
        protected List<ActivityBean> activities;

        public ActivityAdapter2(Context context, List<ActivityBean> activities) {
            this.activities = activities;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the list shows no rows instead of failing.
            return (activities != null) ? activities.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled through a view holder stored as the view's tag. The layout is inflated
         * only when there is no view to reuse, attached to no parent so the list can add it.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ActivityViewHolder holder = null;
            if (view == null) {
                holder = new ActivityViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.adapter_my_activity_item, parent, false);
                holder.titleView = (TextView) view.findViewById(R.id.collect_adapter_item_title);
                holder.timeView = (TextView) view.findViewById(R.id.collect_adapter_time);
                holder.flagView = (TextView) view.findViewById(R.id.collect_adapter_flag);
                view.setTag(holder);
            } else {
                holder = (ActivityViewHolder) view.getTag();
            }
            // position comes from the list view and stays below getCount, so get does not go out
            // of range.
            final ActivityBean activity = activities.get(position);
            holder.titleView.setText(activity.getTitle());
            holder.timeView.setText(activity.getEndTime());
            holder.flagView.setText(activity.getActivityStatus());

            // Activities in progress get the theme colour on item_tag_bg. Ended and
            // not-yet-started activities share the newslist_abstract colour on the grey-corner
            // background.
            if (!TextUtils.isEmpty(activity.getActivityStatus())) {
                switch (activity.getActivityStatus()) {
                    case "活动进行中":
                        holder.flagView.setTextColor(MyActivityFragment.this.mContext.getResources().getColor(R.color.theme_color));
                        holder.flagView.setBackgroundResource(R.drawable.item_tag_bg);
                        break;
                    case "活动已结束":
                        holder.flagView.setTextColor(MyActivityFragment.this.mContext.getResources().getColor(R.color.newslist_abstract));
                        holder.flagView.setBackgroundResource(R.drawable.bg_corner_inner_transparent_grag);
                        break;
                    case "活动未开始":
                        holder.flagView.setTextColor(MyActivityFragment.this.mContext.getResources().getColor(R.color.newslist_abstract));
                        holder.flagView.setBackgroundResource(R.drawable.bg_corner_inner_transparent_grag);
                        break;
                }
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Apart from the item's file ID, comment count, entry type and bean, the
                    // bundle holds fixed values: column "0", all three flags false, parent column
                    // 0 with empty names. totalCounter is the size of the whole list. The same
                    // bean goes in under both "thisMap" and "data".
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("columnId", "0");
                    bundle.putBoolean("isScore", false);
                    bundle.putBoolean("isMyFocus", false);
                    bundle.putBoolean("isSearchResult", false);
                    bundle.putInt("totalCounter", activities.size());
                    bundle.putInt("theNewsID", activity.getFileId());
                    bundle.putInt("thisParentColumnId", 0);
                    bundle.putString("thisParentColumnName", "");
                    bundle.putString("fullNodeName", "");
                    bundle.putInt("thecommentCount", activity.getCountDiscuss());
                    bundle.putSerializable("thisMap", activity);
                    bundle.putSerializable("data", activity);
                    bundle.putInt("entryType", activity.getEntryType());
                    intent.putExtras(bundle);
                    intent.setClass(mContext, NewsActivityDetailActivity.class);
                    mActivity.startActivity(intent);
                }
            });

            return view;
        }

        /**
         * Caches the three text views of a row so a recycled row skips findViewById.
         */
        private class ActivityViewHolder {
            TextView titleView;
            TextView timeView;
            TextView flagView;
        }
    }
}
