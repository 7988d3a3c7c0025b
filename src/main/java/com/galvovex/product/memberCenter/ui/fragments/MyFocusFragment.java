/*
 * Shows the authors the member follows, on top of BaseListFragment, which this class feeds with an
 * empty-state icon and text, a CommentListPresenter and a FocusAdapter over the inherited items
 * list. Each row shows the author's photo, name, optional duty and description. Tapping a row
 * opens MyFocusDetaileActivity for a result, carrying that row's FocusData.
 */
package com.galvovex.product.memberCenter.ui.fragments;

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
import com.galvovex.product.memberCenter.presenter.BasePagePresenter;
import com.galvovex.product.memberCenter.presenter.CommentListPresenter;
import com.galvovex.product.newsdetail.MyFocusDetaileActivity;
import com.galvovex.product.newsdetail.bean.FocusData;

import java.util.List;

public class MyFocusFragment extends BaseListFragment {

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.empty_follow;
    }

    @Override
    public String getEmptyText() {
        return "暂时无关注内容";
    }

    /**
     * 我的关注
     */
    public class FocusAdapter extends BaseAdapter {
        /**
         * The adapter keeps the list reference it was given, so its count follows later changes to
         * that same list.
         */
        protected List<FocusData> focusList;

        /**
         * The context argument is not kept; rows are inflated and images loaded with the enclosing
         * fragment's context.
         */
        public FocusAdapter(Context context, List<FocusData> focusList) {
            this.focusList = focusList;
        }

        @Override
        public int getCount() {
            return focusList != null ? focusList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Always null, so anything needing the data of a row must read focusList directly.
            return null;
        }


        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            FocusViewHolder holder = null;

            if (convertView == null) {
                holder = new FocusViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.my_focus_item, parent, false);
                holder.photo = (ImageView) convertView.findViewById(R.id.img_myfocus_photo);
                holder.name = (TextView) convertView.findViewById(R.id.text_myfocus_name);
                holder.duty = (TextView) convertView.findViewById(R.id.text_myfocus_duty);
                holder.info = (TextView) convertView.findViewById(R.id.text_myfocus_info);
                convertView.setTag(holder);
            } else {
                holder = (FocusViewHolder) convertView.getTag();
            }

            final FocusData focus = focusList.get(position);

            holder.name.setText(focus.getName());//设置用户昵称
            if (focus.getName() != null && !focus.getName().trim().equals("")) {
                holder.name.setText(focus.getName());//设置用户昵称
            }
            // Duty is wrapped in parentheses after the name, e.g. "Editor" becomes " (Editor)";
            // blank values are cleared so a recycled row does not keep an earlier author's text.
            if (focus.getDuty() != null && !focus.getDuty().trim().equals("")) {
                holder.duty.setText(" ("+focus.getDuty()+")");
            } else {
                holder.duty.setText("");
            }
            if (focus.getDescription() != null && !focus.getDescription().trim().equals("")) {
                holder.info.setText(focus.getDescription());//设置用户描述信息
            } else {
                holder.info.setText("");
            }
            // A blank URL loads the bundled user drawable through Glide as well, which also
            // replaces any earlier Glide request still bound to the recycled ImageView.
            if (focus.getUrl() != null && !focus.getUrl().trim().equals("")) {
                Glide.with(context).load(focus.getUrl()).asBitmap()
                        .centerCrop()
                        .placeholder(R.drawable.me_icon_head)
                        .into(holder.photo);
            } else {
                Glide.with(context).load(Integer.valueOf(R.drawable.user)).asBitmap()
                        .centerCrop()
                        .into(holder.photo);
            }
            // Every displayed entry is flagged as a subscribed author before it can be passed to
            // the detail screen.
            focus.setIsSubAuthor(true);
            // A new listener is set on each bind so the click carries the FocusData now shown, not
            // the one a recycled row showed before; the detail screen is opened with request code
            // 10084.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, MyFocusDetaileActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("current_focus_data", focus);
                    intent.putExtras(b);
                    startActivityForResult(intent, 10084);
                }
            });
            return convertView;
        }

        private class FocusViewHolder {
            private ImageView photo;//头像控件
            private TextView name;//昵称控件
            private TextView duty;//职业控件
            private TextView info;//介绍信息控件
        }
    }

    @Override
    protected BasePagePresenter createPresenter() {
        return new CommentListPresenter(context,this,app);
    }

    @Override
    protected BaseAdapter createAdapter() {
        // The adapter wraps the inherited items list, sharing that list object with the base
        // fragment.
        return new FocusAdapter(context,items);
    }
}
