/*
 * Lists system messages from SysMsgResponse, with each row showing the message text and its
 * display time, and opens a dialog with the full text when a row is tapped. It plugs into
 * BaseListFragment through overrides for the presenter, the empty-state text and icon, and the
 * adapter.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galvovex.product.R;
import com.galvovex.product.memberCenter.beans.SysMsgResponse;
import com.galvovex.product.memberCenter.presenter.ArticleListPresenter;
import com.galvovex.product.memberCenter.presenter.BasePagePresenter;

import java.util.List;

public class SysMsgListFragment extends BaseListFragment {
    @Override
    protected BasePagePresenter createPresenter() {
        return new ArticleListPresenter(context, this, app);
    }
    @Override
    public String getEmptyText() {
        return "현재 메시지 내용 없음";
    }
    @Override
    protected int getEmptyIconRes() {
        return R.drawable.empty_message;
    }
    @Override
    protected BaseAdapter createAdapter() {
        // The adapter shares the fragment's items list reference, so it shows whatever entries
        // that list holds.
        return new SysMsgAdapter( context,items);
    }

    public class SysMsgAdapter extends BaseAdapter {
        protected Context context;
        protected List<SysMsgResponse.ListBean> items;

        public SysMsgAdapter(Context context, List<SysMsgResponse.ListBean> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list yields zero rows instead of failing.
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final SysMsgResponse.ListBean entry = items.get(position);
            SysMsgViewHolder holder = null;
            // Views are looked up once per inflated row and cached in the tag; a recycled view
            // without a tag is reinflated.
            if (convertView == null || convertView.getTag() == null) {
                convertView = View.inflate(context, R.layout.sysmsg_item, null);
                holder = new SysMsgViewHolder();
                holder.contentView = (TextView) convertView.findViewById(R.id.content);
                holder.timeView = (TextView) convertView.findViewById(R.id.time);
                convertView.setTag(holder);
            } else {
                holder = (SysMsgViewHolder) convertView.getTag();
            }
            holder.contentView.setText(entry.getContent());
            // The time string is shown exactly as the bean provides it, with no formatting here.
            String time = entry.getDisplayTime();
            holder.timeView.setText(time);
            // The listener is replaced on every bind so the dialog shows this row's content, not a
            // recycled row's.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is built on the fragment's context and has a single confirm
                    // button.
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(SysMsgListFragment.this.context);
                    builder.title("공지 사항");
                    builder.content(entry.getContent());
                    builder.positiveText("확인");
                    builder.show();
                }
            });
            return convertView;
        }

        /**
         * Holds the two text views of sysmsg_item so reused rows skip findViewById.
         */
        private class SysMsgViewHolder {
            TextView contentView;
            TextView timeView;
        }
    }
}
