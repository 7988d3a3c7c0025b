/*
 * Shows the user's questions as a list on top of BaseListFragment, which supplies the `items`
 * list, paging and the empty state. The fragment provides the empty icon and text, an
 * AnswerListPresenter and the adapter. Each AskGovBean row shows its title, publish time and one
 * tag that reflects either the review status or, once answered, the answered state. A tap opens
 * NewsDetailService.NewsDetailActivity with the question and the current column.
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
import com.galvovex.product.askgov.bean.AskGovBean;
import com.galvovex.product.memberCenter.presenter.AnswerListPresenter;
import com.galvovex.product.memberCenter.presenter.BasePagePresenter;
import com.galvovex.product.newsdetail.NewsDetailService;

import java.util.List;

public class MyAskGovFragment extends BaseListFragment {

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.empty_ask;
    }

    @Override
    public String getEmptyText() {
        return "您还未发布提问哦";
    }

    @Override
    protected BasePagePresenter createPresenter() {
        return new AnswerListPresenter(mContext, this, readerApp);
    }

    @Override
    protected BaseAdapter createAdapter() {
        // Passes the base class's own `items` list, so the adapter draws whatever the presenter
        // loads into it.
        return new AskGovAdapter(mContext, items);
    }

    public class AskGovAdapter extends BaseAdapter {
        protected List<AskGovBean> askGovBeans;
        protected Context context;

        public AskGovAdapter(Context context, List<AskGovBean> askGovBeans) {
            this.context = context;
            this.askGovBeans = askGovBeans;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return askGovBeans != null ? askGovBeans.size() : 0;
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
         * Rows are recycled through a view holder kept in the view's tag, so each call has to
         * overwrite everything a previous row set.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            AskGovViewHolder holder = null;
            if (view == null) {
                holder = new AskGovViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.adapter_my_ask_gov_item, parent, false);
                holder.titleView = (TextView) view.findViewById(R.id.ask_adapter_item_title);
                holder.timeView = (TextView) view.findViewById(R.id.ask_adapter_time);
                holder.flagView = (TextView) view.findViewById(R.id.ask_adapter_flag);
                view.setTag(holder);
            } else {
                holder = (AskGovViewHolder) view.getTag();
            }
            final AskGovBean askGov = askGovBeans.get(position);
            holder.titleView.setText(askGov.getTitle());
            holder.timeView.setText(askGov.getPublishtime());
            // Server review states map to display labels: 审批通过 to 审核通过, 审批不通过 to 审核未通过, 待审批 to
            // 审核中. An empty or other status shows no tag, so a recycled row does not keep its
            // previous tag.
            String status = askGov.getStatus();
            holder.flagView.setText("");
            holder.flagView.setBackgroundResource(0);
            if (!TextUtils.isEmpty(status)) {
                switch (status) {
                    case "审批通过":
                        holder.flagView.setTextColor(mContext.getResources().getColor(R.color.theme_color));
                        holder.flagView.setBackgroundResource(R.drawable.item_tag_bg);
                        holder.flagView.setText("审核通过");
                        break;
                    case "审批不通过":
                        holder.flagView.setTextColor(mContext.getResources().getColor(R.color.red));
                        holder.flagView.setBackgroundResource(R.drawable.item_tag_bg_qa_not_pass);
                        holder.flagView.setText("审核未通过");
                        break;
                    case "待审批":
                        holder.flagView.setTextColor(mContext.getResources().getColor(R.color.theme_color));
                        holder.flagView.setBackgroundResource(R.drawable.item_tag_bg);
                        holder.flagView.setText("审核中");
                        break;
                }
            }

            // An answered question replaces the review tag: status 审批通过 together with isAnswered
            // 已回答 shows a grey 已回答 tag. Comparing from the literal side lets a null value fall
            // through to the review tag.
            String isAnswered = askGov.getIsAnswered();
            if ("已回答".equals(isAnswered)) {
                holder.flagView.setTextColor(mContext.getResources().getColor(R.color.text_color_999));
                holder.flagView.setBackgroundResource(R.drawable.item_tag_bg_gray);
                holder.flagView.setText(isAnswered);
            }

            // The bean and the inherited `column` are passed as serializable extras, and
            // articleType "101" tells the detail screen what kind of item this is. The screen is
            // started from the adapter's context.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("askGovBean", askGov);
                    bundle.putSerializable("column", column);
                    bundle.putString("articleType", "101");
                    intent.putExtras(bundle);
                    intent.setClass(context, NewsDetailService.NewsDetailActivity.class);
                    context.startActivity(intent);
                }
            });

            return view;
        }

        /**
         * Caches the three text views of a row so a recycled row skips findViewById.
         */
        private class AskGovViewHolder {
            TextView titleView;
            TextView timeView;
            TextView flagView;
        }
    }
}
