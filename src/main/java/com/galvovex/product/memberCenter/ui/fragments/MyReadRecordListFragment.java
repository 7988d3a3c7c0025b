/*
 * Shows the user's reading history as a list and reopens an article when its row is tapped. The
 * fragment gives its base list class a ReadRecordPresenter and a ReadRecordAdapter built over the
 * inherited items list. Each row shows the title, publish time, source and an optional thumbnail.
 * A tap goes through onRecordClick, which parses the record's stored JSON into a string map and
 * picks one of four open methods by articletype. Each open method turns that map into the extras
 * its target activity reads.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.sugar.ReadRecord;
import com.galvovex.product.config.MapUtils;
import com.galvovex.product.memberCenter.presenter.BasePagePresenter;
import com.galvovex.product.memberCenter.presenter.ReadRecordPresenter;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.newsdetail.ImageViewActivity;
import com.galvovex.product.newsdetail.LinkWebViewActivity;
import com.galvovex.product.newsdetail.LivingListItemDetailActivity;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.newsdetail.bean.SeeLiving;
import com.galvovex.product.util.BigDataReporter;
import com.galvovex.product.util.EventReporter;
import com.galvovex.product.util.StringUtil;
import com.galvovex.product.util.TaskSubmitUtil;

import java.util.HashMap;
import java.util.List;

public class MyReadRecordListFragment extends BaseListFragment {
    @Override
    protected BasePagePresenter createPresenter() {
        return new ReadRecordPresenter(context, this, app);
    }

    @Override
    protected BaseAdapter createAdapter() {
        // The adapter keeps a reference to the inherited items list rather than a copy, so rows
        // show whatever that list holds when the adapter is refreshed.
        return new ReadRecordAdapter(context, items);
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.empty_readhistory;
    }

    @Override
    public String getEmptyText() {
        return "기록이 없습니다";
    }


    /**
     * A non-static inner class, so its click handling can call the fragment's private open
     * methods, which use the fragment's activity, app and context fields.
     */
    public class ReadRecordAdapter extends BaseAdapter {
        protected Context context;
        protected List<ReadRecord> records;

        public ReadRecordAdapter(Context context, List<ReadRecord> records) {
            this.context = context;
            this.records = records;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the list shows no rows instead of failing.
            return records != null ? records.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The position itself serves as the id, so ids follow list order and are not tied to a
            // particular record.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The record is read straight from the list, so position must be below getCount().
            final ReadRecord record = records.get(position);
            ViewHolder holder = null;
            // A recycled view without a holder tag is inflated again, so holder is never null past
            // this block.
            if (convertView == null || null == convertView.getTag()) {
                convertView = View.inflate(context, R.layout.read_record_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.titleView.setText(record.title);
            holder.timeView.setText(record.publishtime);
            // A blank image URL hides the thumbnail with GONE, so the row lays out without image
            // space.
            if (StringUtils.isBlank(record.imageurl)) {
                holder.image.setVisibility(View.GONE);
            } else {
                holder.image.setVisibility(View.VISIBLE);
                // With connState set, the image is fetched only on wifi; otherwise the logo
                // drawable is shown and nothing is loaded. With connState unset, Glide is asked to
                // load anyway. Example: connState true and isWifi false shows nflogo for every row
                // that has an image URL.
                if(ReaderApplication.getInstance().appSettings.connState){
                    if(ReaderApplication.getInstance().appSettings.isWifi) {
                        Glide.with(context).load(record.imageurl)
                                .centerCrop()
                                .fitCenter()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.nflogo)
                                .into(holder.image);
                    }else{
                        holder.image.setImageResource(R.drawable.nflogo);
                    }
                }else {
                    Glide.with(context).load(record.imageurl)
                            .centerCrop()
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.nflogo)
                            .into(holder.image);
                }
            }
            // A blank source is set to empty text explicitly, so a recycled row does not keep the
            // previous record's source.
            if (!StringUtils.isBlank(record.source)) {
                holder.source.setText(record.source);
            } else {
                holder.source.setText("");
            }
            // A new listener is set on every bind, so a recycled view always carries the position
            // it was last bound to.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRecordClick(position);
                }
            });
            return convertView;
        }

        /**
         * The record is looked up again by position when the tap happens, not captured at bind
         * time.
         */
        private void onRecordClick(int position) {
            ReadRecord record = records.get(position);
            // Only records with datatype 100 open anything; any other record ignores the tap.
            if (record.datatype != 100) {
                return;
            }
            // All four open methods read their values from this map, using the keys stored in the
            // record's JSON.
            HashMap<String, String> map = MapUtils.jsonToMap(record.json);
            // opens the detail page that fits the article type
            switch (record.articletype) {
                case 1:
                    openImageView(map);
                    break;
                case 4:
                case 8:
                case 12:
                    openLinkWebView(map);
                    break;
                case 6:
                    openLivingDetail(map);
                    break;
                // Any type not listed, including 0, opens the plain news detail and passes the
                // record's own imageurl as its image.
                default:
                    openNewsDetail(map, record.imageurl);
            }
        }

        /**
         * The views are looked up by ButterKnife from read_record_item's ids when the holder is
         * built, once per inflated row.
         */
        public class ViewHolder {
            @Bind(R.id.news_item_title)
            TextView titleView;
            @Bind(R.id.news_item_image)
            ImageView image;
            @Bind(R.id.publish_time)
            TextView timeView;
            @Bind(R.id.source)
            TextView source;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

    }

    /**
     * Reports the article click and the read event, and submits the browse-news task, before it
     * builds the extras. The column id read from "colID" is put in several forms. Example: colID
     * 25 gives "columnId" "25", "thisParentColumnId" 25, "column_id" 25, and
     * "thisParentColumnName" "25". The fileId goes into both "theNewsID" and "news_id".
     */
    private void openNewsDetail(HashMap<String, String> map, String url) {
        int columnId = MapUtils.getInt(map, "colID");
        BigDataReporter.getInstance(app).submitArticleClick(MapUtils.getString(map, "fileId"), "", false);//大数据上报
        EventReporter.getInstance(app).reportEventType0(MapUtils.getString(map, "fileId"), "");//阅读上报
        app.taskSubmitter.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);//发送任务 - 浏览新闻

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("imageUrl", url);
        bundle.putString("columnId", columnId + "");
        MapUtils.getString(map, "extproperty");
        bundle.putBoolean("isScore", false);
        bundle.putInt("totalCounter", 0);        // 设置默认初始为0
        bundle.putInt("theNewsID", MapUtils.getInt(map, "fileId"));
        bundle.putInt("thisParentColumnId", columnId);
        bundle.putInt("countPraise", MapUtils.getInt(map, "countPraise"));
        bundle.putString("thisParentColumnName", columnId + "");
        bundle.putString("fullNodeName", "");
        bundle.putInt("news_id", MapUtils.getInt(map, "fileId"));
        bundle.putInt("column_id", columnId);
        // The same image URL is passed under both "imageUrl" and "leftImageUrl".
        bundle.putString("leftImageUrl", url);
        bundle.putString("theTitle", MapUtils.getString(map, "title"));
        intent.putExtras(bundle);
        intent.setClass(activity, NewsDetailService.NewsDetailActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Makes the same three reports as openNewsDetail. It then passes fileId twice, as a string
     * under "fileId" and as an int under "news_id", and passes colID both as a string and as two
     * int keys.
     */
    private void openImageView(HashMap<String, String> map) {
        int columnId = MapUtils.getInt(map, "colID");
        BigDataReporter.getInstance(app).submitArticleClick(MapUtils.getString(map, "fileId"), "", false);// 大数据阅读点击上报
        EventReporter.getInstance(app).reportEventType0(MapUtils.getString(map, "fileId"), "");    // 阅读上报
        app.taskSubmitter.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);                // 发送任务 - 浏览新闻

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("shareUrl",MapUtils.getString(map, "shareUrl"));
        bundle.putString("theContentUrl", MapUtils.getString(map, "contentUrl"));
        bundle.putBoolean("isCollect", false);
        bundle.putString("fileId", MapUtils.getString(map, "fileId"));
        bundle.putString("columnId", "" + columnId);
        bundle.putInt("theParentColumnId", columnId);
        bundle.putInt("countPraise", MapUtils.getInt(map, "countPraise"));
        bundle.putString("version", MapUtils.getString(map, "version"));
        bundle.putString("title", MapUtils.getString(map, "title"));
        bundle.putString("articleType", MapUtils.getString(map, "articleType"));
        bundle.putInt("news_id", MapUtils.getInt(map, "fileId"));
        bundle.putInt("column_id", columnId);
        intent.putExtras(bundle);
        intent.setClass(context, ImageViewActivity.class);
        activity.startActivity(intent);
    }

    private void openLinkWebView(HashMap<String, String> map) {
        String contentUrl = MapUtils.getString(map, "contentUrl");
        if (contentUrl.startsWith("HTTP://")) {
            contentUrl = "http" + contentUrl.substring(4);
        } else if (contentUrl.startsWith("HTTPS://")) {
            contentUrl = "https" + contentUrl.substring(5);
        }
        Intent intent = new Intent(activity, LinkWebViewActivity.class);
        intent.putExtra("URL", contentUrl);
        Bundle bundle = new Bundle();
        bundle.putString("shareUrl", MapUtils.getString(map, "contentUrl"));
        bundle.putInt("theNewsID", MapUtils.getInt(map, "fileId"));
        // Only vote pages go through the vote-type check; for other URLs the login state plays no
        // part.
        if (contentUrl.contains("vote.html?")) {
            String type = StringUtil.voteType(contentUrl);
            if (type != null && type.equals("0")) {
                // When vType is 0 and isLoggedIn is false, a login prompt is shown and the
                // vote page is not opened.
                if (!ReaderApplication.isLoggedIn) {
                    Toast.makeText(context, "请登录后再进行投票", Toast.LENGTH_SHORT).show();
                    activity.startActivity(new Intent(activity, NewLoginActivity.class));
                    return;
                }
                // A logged-in user's id is added as "uid" only when the account and its member are
                // present; otherwise the page opens without it.
                Account account = ReaderApplication.getInstance().getAccount();
                if (account != null && account.getMember() != null) {
                    bundle.putString("uid", account.getMember().getUserid());
                }
            }
        }
        bundle.putString("title", MapUtils.getString(map, "title"));
        // The small picture URL is passed as the page's image, and sharing is switched on with the
        // string "true", not a boolean.
        bundle.putString("imageUrl", MapUtils.getString(map, "picSmall"));
        bundle.putString("title", MapUtils.getString(map, "title"));
        bundle.putString("fullNodeName", "");
        bundle.putString("isHasShare", "true");
        intent.putExtras(bundle);
        // If no activity handles the intent, the exception is caught and the tap has no visible
        // effect.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Reports only the read event and the browse task; unlike the other news paths, no click
     * report is sent. The SeeLiving id comes from "linkID", while "newsid" comes from "fileId".
     * The "fileId" value must be a decimal integer string; otherwise Integer.valueOf throws
     * NumberFormatException, which is not caught here.
     */
    private void openLivingDetail(HashMap<String, String> map) {
        EventReporter.getInstance(app).reportEventType0(MapUtils.getString(map, "fileId"), "");    //阅读上报
        app.taskSubmitter.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);    //发送任务 - 浏览新闻

        SeeLiving seeLiving = new SeeLiving();
        seeLiving.countPraise = MapUtils.getInt(map, "countPraise");
        seeLiving.fileId = MapUtils.getString(map, "linkID");
        seeLiving.title = MapUtils.getString(map, "title");
        seeLiving.publishtime = MapUtils.getString(map, "publishtime");
        seeLiving.content = MapUtils.getString(map, "attAbstract");
        seeLiving.url = MapUtils.getString(map, "url");
        seeLiving.multimediaLink = MapUtils.getString(map, "multimediaLink");
        Intent intent = new Intent(activity, LivingListItemDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("seeLiving", seeLiving);
        bundle.putString("sourceType", "1");
        bundle.putInt("newsid", Integer.valueOf(MapUtils.getString(map, "fileId")));
        bundle.putString("fullNodeName", "");
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
