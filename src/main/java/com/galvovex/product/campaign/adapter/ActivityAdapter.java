/*
 * Renders activity sign-up entries in a ListView, binding each row through a ButterKnife view
 * holder and wiring its tap, heart and praise actions. A row's praised state comes from the
 * application-wide collectedIds set, which a successful praise request adds to. pendingPraise
 * blocks a second request for the same file id while one is still outstanding. Tapping a row opens
 * NewsActivityDetailActivity with the bean and column in a Bundle. Praise requests post to an
 * "event" URL built from the app's global address string.
 */
package com.galvovex.product.campaign.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.campaign.bean.ActivityBean;
import com.galvovex.product.campaign.ui.NewsActivityDetailActivity;
import com.galvovex.product.config.AppSettings;
import com.galvovex.product.config.CollectHelper;
import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.home.bean.EventMessage;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.network.RequestManager;
import com.galvovex.product.util.EventSender;
import com.galvovex.product.util.LayoutUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * 活动报名列表Adapter
 */
public class ActivityAdapter extends BaseAdapter {
    Context context;
    List<ActivityBean> items;
    LayoutInflater inflater;

    ReaderApplication app;
    private String userId;
    /**
     * Holds the file ids that have a praise request outstanding; add returns false for a duplicate
     * id, which drops repeated taps.
     */
    private final Set<Integer> pendingPraise = new HashSet<Integer>();

    Column column;

    public ActivityAdapter(Context context, List<ActivityBean> items, Column column) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.column = column;
        // The application context must be a ReaderApplication, or this cast throws.
        app = (ReaderApplication) this.context.getApplicationContext();
        // userId stays null when no account exists at construction, and that null is then sent as
        // userID in the praise parameters.
        if (app.getAccount() != null) {
            userId = app.getAccount().getMember().getUid();
        }
    }


    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public ActivityBean getItem(int positon) {
        return items.get(positon);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ActivityBean bean = getItem(position);

        final ActivityViewHolder holder;
        // A holder is created only when a view is inflated; recycled views return their holder
        // from the tag, so every field below has to be rebound for the current bean.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.newslistview_item_activity, null);
            holder = new ActivityViewHolder(convertView);
            holder.heart_layout.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ActivityViewHolder) convertView.getTag();
        }

        holder.praiseCount.setText(String.valueOf(bean.getCountPraise()));
        holder.titleView.setText(bean.getTitle());

        //心形图标的处理
        holder.heartCountTV.setText("" + bean.getCountPraise());
        // Both the heart icon and the pair of praise images are set in each branch, so a recycled
        // row cannot show the previous bean's state.
        if (isPraised(bean.getFileId())) {
            holder.heartImageViwe.setImageResource(R.drawable.heart_selected);

            holder.newcommentGreatImage.setVisibility(View.GONE);
            holder.newcommentGreatCancleImage.setVisibility(View.VISIBLE);

        } else {
            holder.heartImageViwe.setImageResource(R.drawable.heart_nomal);

            holder.newcommentGreatImage.setVisibility(View.VISIBLE);
            holder.newcommentGreatCancleImage.setVisibility(View.GONE);
            holder.heart_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    EventSender.sendEvent(new EventSender.Callback2() {

                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(String result) {
                                    // Subscribers learn of the heart event through EventBus, keyed
                                    // by the bean's file id.
                                    EventBus.getDefault().post(new EventMessage.ActivityHeartClick(bean.getFileId()));
                                }

                                @Override
                                public void onFailure(String result) {

                                }
                            },
                            context, Account.checkAccountInfo(), bean.getFileId());

                }
            });
        }

        String imageUrl = bean.getAttachments();
        Log.i("ActivityAdapter", "imageUrl====" + imageUrl);

        if (!StringUtils.isBlank(imageUrl)) {
            AppSettings settings = app.appSettings;
            // While connected but not on Wi-Fi, only the placeholder is shown. On Wi-Fi, or when
            // connState is false, Glide loads the image, which DiskCacheStrategy.ALL lets it take
            // from its disk cache.
            if (settings.connState) {
                if (settings.isWifi) {

                    Glide.with(context).load(imageUrl)
                            .centerCrop()
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.list_image_default_big)
                            .into(holder.imageView);

                } else {

                    holder.imageView.setImageResource(R.drawable.list_image_default_big);
                }
            } else {
                Glide.with(context).load(imageUrl)
                        .centerCrop()
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.list_image_default_big)
                        .into(holder.imageView);
            }
        } else {
            holder.imageView.setImageResource(R.drawable.list_image_default_big);
        }
        holder.persionCount.setText(bean.getParticipatorNum() + "人已参加");
        // The start time must have at least 16 characters or substring throws. A value shaped like
        // "yyyy-MM-dd HH:mm:ss" is cut to "yyyy-MM-dd HH:mm".
        holder.stratTime.setText(bean.getStartTime().substring(0, 16) + "开始");

//          0为未开始 1为活动进行中 其他为活动结束
        if (bean.getStatusIndex() == ActivityBean.ACTIVITY_STATUS_NOTSTART) {
            holder.tagView.setVisibility(View.VISIBLE);
            holder.tagView.setText("活动未开始");
            holder.tagView.setTextColor(context.getResources().getColor(R.color.newslist_abstract));
            holder.tagView.setBackgroundResource(R.drawable.bg_corner_inner_transparent_grag);
        } else if (ActivityBean.ACTIVITY_STATUS_DOING == bean.getStatusIndex()) {
            holder.tagView.setVisibility(View.VISIBLE);
            holder.tagView.setText("活动进行中");
            holder.tagView.setTextColor(context.getResources().getColor(R.color.theme_color));
            holder.tagView.setBackgroundResource(R.drawable.item_tag_bg);
        } else {
            holder.tagView.setVisibility(View.VISIBLE);
            holder.tagView.setText("活动已结束");
            holder.tagView.setTextColor(context.getResources().getColor(R.color.newslist_abstract));
            holder.tagView.setBackgroundResource(R.drawable.bg_corner_inner_transparent_grag);
        }
        // showName appears only when statusEntry is exactly 1.
        if (bean.getStatusEntry() == 1) {
            holder.showName.setVisibility(View.VISIBLE);
        } else {
            holder.showName.setVisibility(View.GONE);
        }

        TextView newsItemTitle = holder.titleView;

        // The listener is replaced on every bind so that it captures the bean now shown in this
        // row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNewsDetail(context, bean, column);
            }
        });

        if (CollectHelper.isEnabled(context)) {
            // The context is cast to Activity here, so with read-tracking enabled the adapter
            // needs an Activity context.
            CollectHelper.hasRead((Activity) context, context, bean.getFileId());
        }

        // 点赞功能
        holder.praiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visible "cancel" image serves as the praised marker, whether it was set at
                // bind time or after a successful request.
                if (holder.newcommentGreatCancleImage.getVisibility() == View.VISIBLE) {
                    Toast.makeText(context, "您已经点过赞了！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Rejects a tap while a request for the same file id is still pending.
                if (!pendingPraise.add(bean.getFileId())) {
                    return;
                }
                RequestManager.getInstance().postUrlEncoded(getEventUrl(), buildPraiseParams(userId, "" + bean.getFileId()), new ApiCallback<String>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String result) {
                        Log.i("AAA", "prise-onSuccess:" + result);
                        // The guard is released before the result is checked, so the user can
                        // retry after either outcome.
                        pendingPraise.remove(bean.getFileId());
                        // The server signals success with the exact string "true"; any other body
                        // counts as a failure.
                        if (result.equals("true")) {
                            // Updates the count locally, for example 5 becomes 6. It also records
                            // the id in collectedIds so that isPraised reports it on later binds
                            // without a reload.
                            int current = bean.getCountPraise() + 1;
                            bean.setCountPraise(current);
                            // collectedIds is shared on the application and created on first use.
                            if (app.collectedIds == null) {
                                app.collectedIds = new HashSet<Integer>();
                            }
                            app.collectedIds.add(bean.getFileId());
                            if (holder.praiseCount != null) {
                                holder.newcommentGreatImage.setVisibility(View.GONE);
                                holder.newcommentGreatCancleImage.setVisibility(View.VISIBLE);
                                holder.praiseCount.setText(current + "");
                            }
                        } else {
                            Toast.makeText(context, "操作失败！请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        Log.i("AAA", "prise-onFail-0:" + result);
                        pendingPraise.remove(bean.getFileId());
                        Toast.makeText(context, "操作失败！请稍后重试", Toast.LENGTH_SHORT).show();

                    }
                });
            }
        });
        // The font is applied on every bind because recycled views may be reused for any row.
        LayoutUtil.applyFont(context, convertView, app.getFontTypeface());
        return convertView;
    }

    /**
     * Replaces the backing list only; the caller must call notifyDataSetChanged for the ListView
     * to redraw.
     */
    public void setItems(List<ActivityBean> items) {
        this.items = items;
    }

    /**
     * Returns false when collectedIds has not been created yet, which happens before any praise
     * succeeds.
     */
    public boolean isPraised(int fileID) {
        HashSet<Integer> set = app.collectedIds;
        if (null != set) {
            return set.contains(fileID);
        }
        return false;
    }

    /**
     * Each field is injected by ButterKnife from the view id in its annotation when the holder is
     * constructed.
     */
    static class ActivityViewHolder {
        @Bind(R.id.news_item_image)
        ImageView imageView;
        @Bind(R.id.news_item_title)
        TextView titleView;
        @Bind(R.id.tv_newsitem_tag)
        TextView tagView;
        @Bind(R.id.target_prise)
        TextView stratTime;
        @Bind(R.id.time)
        TextView persionCount;
        @Bind(R.id.show_name)
        View showName;

        @Bind(R.id.heart_layout)
        View heart_layout;
        @Bind(R.id.heart_count)
        TextView heartCountTV;
        @Bind(R.id.heart_img)
        ImageView heartImageViwe;

        @Bind(R.id.activity_great_count)
        TextView praiseCount;
        @Bind(R.id.activity_great_image)
        ImageView newcommentGreatImage;
        @Bind(R.id.activity_great_cancle_image)
        ImageView newcommentGreatCancleImage;
        @Bind(R.id.zan_layout)
        LinearLayout praiseLayout;

        ActivityViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The bean is stored under both "thisMap" and "data", and fullNodeName is added only when a
     * column exists. An Activity context starts the detail screen with request code 201 so that it
     * can deliver a result; any other context starts it without one.
     */
    public static void openNewsDetail(final Context context, ActivityBean bean, Column column) {
        Log.i("ActivityAdapter", "点击了新闻");
        Log.i("ActivityAdapter", "此新闻稿件中没有视频信息");
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        Log.i("ActivityAdapter", "点击查看新闻详情页");
        bundle.putString("imageUrl", bean.getImageUrl());
        Log.i("ActivityAdapter", "在新闻列表中查看某个新闻的imageUrl====" + bean.getImageUrl());
        bundle.putBoolean("isScore", false);
        bundle.putBoolean("isMyFocus", false);
        bundle.putBoolean("isSearchResult", false);
        bundle.putInt("theNewsID", bean.getFileId());
        bundle.putInt("countPraise", bean.getCountPraise());

        if (column != null) {
            bundle.putString("fullNodeName", column.getFullNodeName());
        }
        bundle.putInt("thecommentCount", bean.getCountDiscuss());
        bundle.putSerializable("thisMap", bean);
        bundle.putSerializable("data", bean);
        bundle.putInt("entryType", bean.getEntryType());
        intent.putExtras(bundle);
        intent.setClass(context, NewsActivityDetailActivity.class);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 201);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * The configured global address must end with a separator, because "event" is appended
     * directly.
     */
    private String getEventUrl() {
        ReaderApplication app = ReaderApplication.getInstance();
        String global_address = app.getResources().getString(R.string.app_global_address);
        StringBuilder uri = new StringBuilder();
        uri.append(global_address);
        uri.append("event");
        return uri.toString();
    }

    /**
     * Sends fixed type "4" and eventType "1" with the file id, the user id, the device id and the
     * site id as strings.
     */
    private HashMap buildPraiseParams(String uid, String id) {
        HashMap params = new HashMap();
        params.put("id", id);
        params.put("type", "4");
        params.put("eventType", "1");
        params.put("userID", uid);
        params.put("userOtherID", ReaderApplication.getInstance().deviceId);
        params.put("siteID", ReaderApplication.siteId + "");
        return params;
    }

}
