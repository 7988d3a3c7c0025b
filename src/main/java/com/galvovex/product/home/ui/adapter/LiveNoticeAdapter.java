/*
 * Shows live-notice rows with a title, a start time formatted by DateUtils.formatMonthDayTime and
 * a label for the live type, reusing rows through a ViewHolder kept in the view tag.
 */
package com.galvovex.product.home.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galvovex.product.R;
import com.galvovex.product.home.bean.LiveNotivceModel;
import com.galvovex.product.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveNoticeAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<LiveNotivceModel> mDatas = new ArrayList<>();

    public LiveNoticeAdapter(Context context, List<LiveNotivceModel> datas) {
        // The list passed in replaces the empty default, so a null argument makes getCount throw
        // NullPointerException; the caller's list is kept and read as it changes.
        mDatas = datas;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view without a holder tag is treated like a new one and inflated again.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.adapter_live_notice_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        LiveNotivceModel notivceModel = mDatas.get(position);

        holder.mTitle.setText(notivceModel.getTitle());
        holder.mTime.setText(DateUtils.formatMonthDayTime(notivceModel.getStartTime()));
        String statusStr = "图文直播";
        // Type 0 gives the image-and-text live label and 1 the video live label; any other value
        // keeps the image-and-text default set above.
        switch (notivceModel.getType()) {
            case 0:
                statusStr = "图文直播";
                break;
            case 1:
                statusStr = "视频直播";
                break;
        }
        holder.mStatus.setText(statusStr);
        return convertView;
    }

    public class ViewHolder {

        @Bind(R.id.title)
        TextView mTitle;
        @Bind(R.id.time)
        TextView mTime;
        @Bind(R.id.status)
        TextView mStatus;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
