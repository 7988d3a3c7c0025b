/*
 * Shows recommended columns in a RecyclerView, each row with an image, a name, a subscriber count
 * and a button that subscribes to or unsubscribes from the column over the network. Binding picks
 * the check or plus icon by whether the column id is in the application's recommendColumns, and
 * wires the button to the opposite action. A tap hides the icon, shows a progress bar and calls
 * subscribe or cancelSubscription; their callbacks restore the row, and on a "true" reply they
 * flip the icon and rewire the button. Holders are recycled, so each callback first checks through
 * isBoundTo that the holder still shows the same column.
 */
package com.galvovex.product.home.ui.adapter;

import com.bumptech.glide.Glide;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.home.bean.EventMessage;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.network.api.SubscribeApi;
import com.galvovex.product.network.api.SubscribeNewsLoader;
import com.galvovex.product.util.FragmentFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class RecommendColumnAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<Column> columns;
    private LayoutInflater inflater;

    public RecommendColumnAdapter(Context context,
                                  List<Column> columns) {
        this.context = context;
        this.columns = columns;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 当订阅的栏目有数据更新的时候 主动通知刷新
     *
     * @param eventMessage
     */
    @org.greenrobot.eventbus.Subscribe
    public void onSubcribe(EventMessage.SubcibeDataRefreash eventMessage) {
        // Redraws every row, so each button's icon and action are recomputed from recommendColumns
        // in onBindViewHolder.
        notifyDataSetChanged();
    }


    /**
     * 取消订阅
     *
     * @param column
     */
    public void cancelSubscription(final Column column, final ColumnViewHolder holder) {
        ReaderApplication application = ReaderApplication.getInstance();
        HashMap<String, String> resultMap = new HashMap<String, String>();
        HashMap<String, String> params = new HashMap<String, String>();
        // "0" is sent as the member id when there is no account or the account has no member.
        String mid = "0";
        Account account = application.getAccount();
        if (account != null) {
            Account.MemberEntity member = account.getMember();
            if (member != null) {
                mid = member.getUid();
                member.getNickname();
            }
        }
        // The cancel endpoint is apiBaseUrl plus "topicSubCancel"; subscribe uses "topicSub" on the
        // same base.
        String url = application.apiBaseUrl + "topicSubCancel";
        // The cancel request carries the site id, column id, member id and device id; unlike
        // subscribe, it sends no location or nickname.
        params = SubscribeApi.buildParams(
                ReaderApplication.siteId + "", column.getColumnId(),
                mid, application.deviceId);
        SubscribeNewsLoader.getInstance().loadWithParams(url, params, new ApiCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String json) {
                // While the request was pending, the holder may have been recycled for another
                // column; this check keeps the reply from changing that other row.
                if (!isBoundTo(holder, column)) {
                    return;
                }
                // The row is first put back to the check icon it had before the tap, so any reply
                // other than "true" leaves it subscribed-looking.
                holder.img_state.setVisibility(View.VISIBLE);
                holder.img_state.setImageResource(R.drawable.icon_dingyue_duigou);
                holder.progressBar.setVisibility(View.GONE);
                try {
                    // Only the exact body "true" switches the row. The icon becomes the plus sign
                    // and the button is rewired to subscribe, so the next tap goes the other way
                    // without a rebind.
                    if (json.equals("true")) {
                        holder.img_state.setVisibility(View.VISIBLE);
                        holder.img_state.setImageResource(R.drawable.icon_dingyue_jiahao);
                        holder.progressBar.setVisibility(View.GONE);
                        holder.recommend_button_layout.setOnClickListener(null);
                        holder.recommend_button_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                holder.img_state.setVisibility(View.GONE);
                                holder.progressBar.setVisibility(View.VISIBLE);
                                subscribe(column,holder);
                            }
                        });

                        resultMap.put("success", "true");
                    } else if (json.equals("false")) {
                        resultMap.put("success", "false");
                    } else {
                        // Any other body is parsed as a JSON object, and each key is copied into
                        // resultMap with its value as a string.
                        JSONObject object = new JSONObject(json);
                        Iterator<String> it = object.keys();
                        while (it.hasNext()) {
                            String name = it.next().toString();
                            String value = object.get(name).toString();
                            resultMap.put(name, value);
                        }

                    }
                } catch (Exception jsone) {
                    // A body that is neither "true", "false" nor JSON lands here, and the row
                    // keeps its check icon.
                    jsone.printStackTrace();
                }

            }

            @Override
            public void onFailure(String strMsg) {
                // The toast is shown even when the holder has been rebound, since it does not
                // touch the row.
                Toast.makeText(context, "取消订阅失败，稍后再试", Toast.LENGTH_SHORT).show();
                if (!isBoundTo(holder, column)) {
                    return;
                }
                holder.img_state.setVisibility(View.VISIBLE);
                holder.img_state.setImageResource(R.drawable.icon_dingyue_duigou);
                holder.progressBar.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public ColumnViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColumnViewHolder(inflater.inflate(R.layout.recommend_column_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ColumnViewHolder columnViewHolder = (ColumnViewHolder) holder;
        final Column column = columns.get(position);
        columnViewHolder.columnName.setText(column.getColumnName());

        // A recycled holder may still show the progress bar from a pending request on its earlier
        // column, so every bind starts with the icon visible and the bar hidden.
        columnViewHolder.img_state.setVisibility(View.VISIBLE);
        columnViewHolder.progressBar.setVisibility(View.GONE);
        // The starting icon comes from isSubscribed, and the button is wired to the opposite
        // action.
        if (isSubscribed(column)) {
            columnViewHolder.img_state.setImageResource(R.drawable.icon_dingyue_duigou);
            columnViewHolder.recommend_button_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    columnViewHolder.img_state.setVisibility(View.GONE);
                    columnViewHolder.progressBar.setVisibility(View.VISIBLE);
                    cancelSubscription(column,columnViewHolder);
                }
            });
        } else {
            columnViewHolder.img_state.setImageResource(R.drawable.icon_dingyue_jiahao);
            columnViewHolder.recommend_button_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    columnViewHolder.img_state.setVisibility(View.GONE);
                    columnViewHolder.progressBar.setVisibility(View.VISIBLE);
                    subscribe(column,columnViewHolder);
                }
            });
        }

        columnViewHolder.rssCount.setText(column.getRssCount() + "人订阅");

        columnViewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On tap, the column is looked up again by the position captured at bind time, not
                // taken from the bound column object.
                Column temp = columns.get(position);
                FragmentFactory.openColumn(context, temp, ReaderApplication.getInstance());

            }
        });

        // A blank image URL leaves the image view untouched. When connected over Wi-Fi the image
        // is loaded; when connected without Wi-Fi only the placeholder drawable is shown; when
        // connState is false Glide is still asked, and DiskCacheStrategy.ALL lets it use a copy
        // cached earlier.
        if (!StringUtils.isBlank(column.getColumnImage())) {
            if (ReaderApplication.getInstance().appSettings.connState) {
                if (ReaderApplication.getInstance().appSettings.isWifi) {
                    Glide.with(context).load(column.getColumnImage())
                            .centerCrop()
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.nflogo)
                            .into(columnViewHolder.columnImage);
                } else {
                    columnViewHolder.columnImage.setImageResource(R.drawable.nflogo);
                }
            } else {
                Glide.with(context).load(column.getColumnImage())
                        .centerCrop()
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.nflogo)
                        .into(columnViewHolder.columnImage);
            }
        }
    }
    /**
     * Scans recommendColumns and stops at the first matching column id; an empty list gives false.
     */
    private boolean isSubscribed(Column column) {
        boolean flag = false;
        List<Column> subscribedColumns = ReaderApplication.getInstance().recommendColumns;

        for (Column tempColumn : subscribedColumns) {
            if (tempColumn.getColumnId() == column.getColumnId()) {
                flag = true;
                break;
            }
        }

        return flag;
    }

    /**
     * True only when the holder has a position, that position is inside the list, and the item
     * there is the same Column object. E.g. a holder bound to column A at position 2, with B now
     * at 2, gives false and the reply is ignored.
     */
    private boolean isBoundTo(ColumnViewHolder holder, Column column) {
        int position = holder.getAdapterPosition();
        return position != RecyclerView.NO_POSITION && position < columns.size()
                && columns.get(position) == column;
    }

    @Override
    public int getItemCount() {
        return columns == null ? 0 : columns.size();
    }

    static class ColumnViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.column_iamge)
        ImageView columnImage;
        @Bind(R.id.column_title)
        TextView columnName;
        @Bind(R.id.rssCount)
        TextView rssCount;
        @Bind(R.id.column_layout)
        View layout;
        @Bind(R.id.img_state)
        ImageView img_state;
        @Bind(R.id.recommend_button_layout)
        View recommend_button_layout;
        @Bind(R.id.progress_bar)
        View progressBar;

        ColumnViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Gives the outer edges of the first and last items a full spacing and every inner side half
     * of it, so two neighbors together make one full gap.
     */
    public static class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);

            int itemCount = parent.getAdapter().getItemCount();
            // E.g. spacing 20 with 3 items: item 0 has left 20 and right 10, item 1 has 10 and 10,
            // item 2 has 10 and 20, so each gap is 10+10=20; with spacing 15 the halves are 7 and
            // each gap is 14.
            if (position == 0) {
                outRect.left = spacing;
            } else {
                outRect.left = spacing / 2;
            }
            outRect.bottom = spacing;
            outRect.top = 0;
            // itemCount now holds the last index, so a single item at position 0 gets the full
            // spacing on both sides.
            itemCount -= 1;

            if (itemCount == position) {
                outRect.right = spacing;
            } else {
                outRect.right = spacing / 2;
            }
        }
    }

    /**
     * 订阅栏目
     */
    private void subscribe(final Column column, final ColumnViewHolder holder) {
        ReaderApplication application = ReaderApplication.getInstance();
        // Without an account or member, the id stays "0" and the nickname stays empty.
        String mid = "0";
        String mName = "";
        Account account = application.getAccount();
        if (account != null) {
            Account.MemberEntity member = account.getMember();
            if (member != null) {
                mid = member.getUid();
                mName = member.getNickname();
            }
        }
        HashMap<String, String> resultMap = new HashMap<String, String>();
        HashMap<String, String> params = new HashMap<String, String>();
        String url = application.apiBaseUrl + "topicSub";
        // Subscribe also sends the latitude, longitude and address from locationUtil, plus the
        // member's nickname.
        params = SubscribeApi.buildParamsWithLocation(
                ReaderApplication.siteId + "", column.getColumnId(),
                application.locationUtil.getLatitude() + "",
                application.locationUtil.getLongitude() + "",
                application.locationUtil.getAddress(), mid, mName,
                application.deviceId);
        SubscribeNewsLoader.getInstance().loadWithParams(url, params, new ApiCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String json) {
                if (!isBoundTo(holder, column)) {
                    return;
                }
                holder.img_state.setVisibility(View.VISIBLE);
                // The row is first put back to the plus icon it had before the tap, so only a
                // "true" reply shows it as subscribed.
                holder.img_state.setImageResource(R.drawable.icon_dingyue_jiahao);
                holder.progressBar.setVisibility(View.GONE);
                try {
                    // On "true" the icon becomes the check and the button is rewired to cancel, so
                    // the next tap unsubscribes without a rebind.
                    if (json.equals("true")) {
                        holder.img_state.setVisibility(View.VISIBLE);
                        holder.img_state.setImageResource(R.drawable.icon_dingyue_duigou);
                        holder.progressBar.setVisibility(View.GONE);
                        holder.recommend_button_layout.setOnClickListener(null);
                        holder.recommend_button_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                holder.img_state.setVisibility(View.GONE);
                                holder.progressBar.setVisibility(View.VISIBLE);
                                cancelSubscription(column,holder);
                            }
                        });

                        resultMap.put("success", "true");
                    } else if (json.equals("false")) {
                        resultMap.put("success", "false");
                    } else {
                        // A body that is neither "true", "false" nor valid JSON ends in the catch
                        // below, and the row keeps the plus icon.
                        JSONObject object = new JSONObject(json);
                        Iterator<String> it = object.keys();
                        while (it.hasNext()) {
                            String name = it.next().toString();
                            String value = object.get(name).toString();
                            resultMap.put(name, value);
                        }
                    }
                } catch (Exception jsone) {
                    jsone.printStackTrace();
                }
            }

            @Override
            public void onFailure(String strMsg) {
                // As in cancelSubscription, the toast appears even if the holder now shows another
                // column.
                Toast.makeText(context, "订阅失败，稍后再试", Toast.LENGTH_SHORT).show();
                if (!isBoundTo(holder, column)) {
                    return;
                }
                holder.img_state.setVisibility(View.VISIBLE);
                holder.img_state.setImageResource(R.drawable.icon_dingyue_jiahao);
                holder.progressBar.setVisibility(View.GONE);
            }
        });

    }
}
