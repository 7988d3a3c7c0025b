/*
 * Adapts a list of string maps, one per article, into list rows for a news column, choosing a row
 * layout per item from its articleType and bigPic fields. getItemViewType derives a view type and
 * also stores it in the public viewType field. getView picks or recycles a layout for that type
 * and hands the row to a holder whose bind fills text, images, detail lines, the tag label and the
 * click handlers. A row click routes by view type to one of the open* methods, which report the
 * click and start a detail, image, special, live or web/video screen. The delete icon opens a
 * reason popup; submitting a reason collapses the row with an animation, removes its map from
 * dataList and flags its holder so the recycled view is rebuilt.
 */
package com.galvovex.product.home.ui.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.config.CollectHelper;
import com.galvovex.product.config.MapUtils;
import com.galvovex.product.home.ui.XHSpecialActivity;
import com.galvovex.product.home.ui.newsFragments.NewsColumnListFragment;
import com.galvovex.product.newsdetail.ImageViewActivity;
import com.galvovex.product.newsdetail.LinkWebViewActivity;
import com.galvovex.product.newsdetail.LivingListItemDetailActivity;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.newsdetail.bean.FocusData;
import com.galvovex.product.newsdetail.bean.SeeLiving;
import com.galvovex.product.util.AppUtils;
import com.galvovex.product.util.BigDataReporter;
import com.galvovex.product.util.DateUtils;
import com.galvovex.product.util.EventReporter;
import com.galvovex.product.util.LayoutUtil;
import com.galvovex.product.util.TaskSubmitUtil;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.view.NfProgressBar;
import com.galvovex.product.view.SelfadaptionImageView;
import com.galvovex.product.widget.TagTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ArrayAdapter subclass that keeps its own dataList and overrides getCount, getItem and
 * getItemViewType to read from it, so the list passed to the ArrayAdapter constructor is not what
 * these methods consult once updateData swaps dataList.
 */
public class NewsListAdapter2 extends ArrayAdapter<HashMap<String, String>> {

    /**
     * Per-row view cache stored as the row view's tag; getView fills its view fields from the
     * inflated layout, and bind reads them, leaving any field null when the layout lacks that
     * view, which is why most uses null-check first.
     */
    private class ItemHolder {
        /**
         * Set by applyItemStyle to a ripple or state-list drawable and applied to cardView; kept
         * per holder so every row owns its own drawable instance.
         */
        Drawable background = null;
        TextView titleView = null;
        ImageView imageView = null;
        TextView abstractView = null;

        TextView detailView0 = null;
        TextView detailView1 = null;
        TextView detailView2 = null;
        TextView detailView3 = null;

        TagTextView tagView = null;
        LinearLayout cardView = null;
        /**
         * Shown only on the row whose fileId equals the adapter's currentNewsId; tapping it asks
         * the owning fragment to refresh.
         */
        View lastPositionView = null;

        /**
         * Made visible by applyItemStyle for the layouts it styles; bind attaches the listener
         * that opens the reason popup for this row.
         */
        ImageView deleteIcon = null;

        /**
         * 优先取 picMiddle，如果服务端没给这个字段或者字段为空则取 picBig，如果仍旧为空取 picSmall
         */
        String pickMiddleImageUrl(HashMap<String, String> thisMap) {
            String theImageUrl = MapUtils.getString(thisMap, "picMiddle");
            if (StringUtils.isBlank(theImageUrl))
                theImageUrl = MapUtils.getString(thisMap, "picBig");
            if (StringUtils.isBlank(theImageUrl))
                theImageUrl = MapUtils.getString(thisMap, "picSmall");
            // Example: picMiddle blank, picBig "b.jpg", picSmall "s.jpg" gives "b.jpg"; when all
            // three are blank the blank picSmall value is returned and bind then hides the image.
            return theImageUrl;
        }

        /**
         * 返回值规则：
         * 优先取 picSmall，如果服务端没给这个字段或者字段为空则取 picMiddle，如果仍旧为空取 picBig
         */
        String pickSmallImageUrl(HashMap<String, String> thisMap) {
            String theImageUrl = MapUtils.getString(thisMap, "picSmall");
            if (StringUtils.isBlank(theImageUrl))
                theImageUrl = MapUtils.getString(thisMap, "picMiddle");
            if (StringUtils.isBlank(theImageUrl))
                theImageUrl = MapUtils.getString(thisMap, "picBig");
            // Used for the small-image layouts (the default branch of bind), so thumbnails prefer
            // the smallest available picture.
            return theImageUrl;
        }

        /**
         * Routes a row tap by view type: 3 and 4 open the image viewer, 5 and 6 the special page,
         * 7 and 8 the live page, 9 the ad handler, and every other type (1, 2, 11, 12) the article
         * detail screen with the already chosen picture URL.
         */
        public final void dispatchItemClick(TextView titleView, TextView abstractView, HashMap<String, String> thisMap, String picUrl, int viewType) {
            switch (viewType) {
                case 3:
                case 4:
                    openImageNews(titleView, abstractView, thisMap);
                    break;
                case 5:
                case 6:
                    openSpecialNews(thisMap);
                    break;
                case 7:
                case 8:
                    openLiveNews(thisMap);
                    break;
                case 9:
                    openAdClick(titleView, abstractView, thisMap);
                    break;

                default:
                    openNewsDetail(titleView, abstractView, thisMap, picUrl);
                    break;
            }
        }

        /**
         * Fills one of the four detail slots according to the code in which: 0 relative publish
         * time, 1 comment count, 2 read count, 3 source; any other code leaves the text null and
         * hides the slot.
         */
        public void bindCountText(TextView detailView, int which, HashMap<String, String> thisMap) {
            String theCount = null;
            switch (which) {
                case 0:
                    // 显示发布时间
                    theCount = DateUtils.formatRelativeTime(MapUtils.getString(thisMap,"publishtime"));
                    break;

                case 1:
                    // Because a fixed suffix is appended, the resulting text is never blank, so
                    // slots of type 1 and 2 always stay visible.
                    theCount = MapUtils.getString(thisMap, "countDiscuss") + "人评论";
                    break;
                case 2:
                    theCount = MapUtils.getString(thisMap, "countClick") + "人阅读";
                    break;
                case 3:
                    String theSource = MapUtils.getString(thisMap, "source");
                    theCount = theSource;
                    break;
                default:
                    break;
            }

            // The text is computed before the null check, so a layout without this slot still runs
            // the formatting but shows nothing.
            if (detailView == null) {
                return;
            }
            // Blank text hides the slot with GONE rather than INVISIBLE, so surrounding detail
            // views close the gap.
            if (!StringUtils.isBlank(theCount)) {
                detailView.setText(theCount);
                detailView.setVisibility(View.VISIBLE);
            } else {
                detailView.setVisibility(View.GONE);
            }
        }

        /**
         * Binds one data map to this holder's views and wires the row's listeners; viewType is the
         * value getView just computed for position, and position is captured by the delete
         * listener for the later removal.
         */
        public void bind(final HashMap<String, String> thisMap, Context context, final View view, ReaderApplication application, final int viewType, final int position) {
            String title = MapUtils.getString(thisMap, "title");
            final String tag=MapUtils.getString(thisMap,"tag");
            titleView.setText(title);
            // The tag field from the map is only logged; the visible label is decided from the
            // adapter-level view type below.
            if(tagView!=null){

                    Log.i(TAG,"tag===" + tag);
                    if (!StringUtils.isBlank("")) {

                        tagView.setText("");
                        tagView.setVisibility(View.VISIBLE);
                        tagView.setType(200);

                    } else {
                        // 标签依据适配器最近一次计算的 viewType
                        int currentViewType = NewsListAdapter2.this.viewType;
                        // getView calls getItemViewType for this same position right before bind,
                        // so the shared field holds this row's type here; 9 gets label style 101,
                        // and 5, 6, 7 and 8 get style 200.
                        if (currentViewType == 9 ) {
                            tagView.setText("广告");
                            tagView.setVisibility(View.VISIBLE);
                            tagView.setType(101);
                        } else if(currentViewType == 5 || currentViewType == 6) {
                            tagView.setText("专题");
                            tagView.setVisibility(View.VISIBLE);
                            tagView.setType(200);
                        }else if(currentViewType == 7 || currentViewType == 8) {
                            tagView.setText("생중계");
                            tagView.setVisibility(View.VISIBLE);
                            tagView.setType(200);
                        }else {
                            //没有tag内容，隐藏
                            tagView.setVisibility(View.GONE);
                        }
                    }
            }

            // The image URL and the aspect ratio of a SelfadaptionImageView depend on the view
            // type: big-picture types use the big ratio, ads their own ratio, multi-image rows
            // none, and the rest the small ratio.
            String imageUrl = null;
            // Types 2, 4, 6 and 8 are the big-picture variants that getItemViewType derives from
            // bigPic equal to 1, so they take the middle-size picture first.
            switch (viewType) {
                case 2:
                case 4:
                case 6:
                case 8:
                    imageUrl = pickMiddleImageUrl(thisMap);
                    if (imageView != null && imageView instanceof SelfadaptionImageView) {
                        ((SelfadaptionImageView) imageView).setRatio(application.appSettings.bigImageRatio);
                    }
                    break;
                case 3:
                    // 多图由 MultiImageHolder 单独加载
                    imageUrl = null;
                    break;
                case 9:
                    //广告
                    imageUrl = pickMiddleImageUrl(thisMap);
                    if (imageView != null && imageView instanceof SelfadaptionImageView) {
                        ((SelfadaptionImageView) imageView).setRatio(application.appSettings.adImageRatio);
                    }
                    break;
                default:
                    // Covers 1, 5, 7, 11 and 12; the ratio is set before the URL is picked so even
                    // rows without an image keep a consistent view size setting.
                    if (imageView != null && imageView instanceof SelfadaptionImageView) {
                        ((SelfadaptionImageView) imageView).setRatio(application.appSettings.smallImageRatio);
                    }
                    imageUrl = pickSmallImageUrl(thisMap);
            }
            // Copied into a final local so the click listener created below can capture the URL
            // chosen for this bind.
            final String picUrl = imageUrl;
            // A usable URL shows both the image and the spacer between image and title on
            // NewsHolder rows; a blank URL hides both, so text-only rows take no image space.
            if (!StringUtils.isBlank(imageUrl) && imageView != null) {
                if (this instanceof NewsHolder) {
                    View imageTitleSpace = ((NewsHolder) this).imageTitleSpace;
                    if (imageTitleSpace != null)
                        imageTitleSpace.setVisibility(View.VISIBLE);
                }
                imageView.setVisibility(View.VISIBLE);
                // The placeholder is set first so a recycled view never keeps the previous row's
                // bitmap while the new load is pending or skipped.
                imageView.setImageResource(R.drawable.nflogo);
                if (!StringUtils.isBlank(imageUrl)) {
                    Log.d("dbg", "NewsAdapter imageUrl == " + imageUrl);
                    // With images limited to Wi-Fi they are fetched only on Wi-Fi and otherwise the
                    // placeholder stays; with it off they are always fetched.
                    if (application.appSettings.connState) {
                        // Example: connState true and isWifi false leaves only the placeholder;
                        // connState false loads through Glide whatever the network type.
                        if (application.appSettings.isWifi) {
                            Glide.with(context).load(imageUrl)
                                    .centerCrop()
                                    .fitCenter()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.nflogo)
                                    .into(imageView);
                        } else {
                            imageView.setImageResource(R.drawable.nflogo);
                        }
                    } else {
                        Glide.with(context).load(imageUrl)
                                .centerCrop()
                                .fitCenter()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.nflogo)
                                .into(imageView);
                    }
                }
            } else if (imageView != null) {
                if (this instanceof NewsHolder) {
                    View imageTitleSpace = ((NewsHolder) this).imageTitleSpace;
                    if (imageTitleSpace != null)
                        imageTitleSpace.setVisibility(View.GONE);
                }
                imageView.setVisibility(View.GONE);
            }

            // listInfoTypes lists up to four codes for bindCountText, in slot order; for example
            // [0, 3] fills detailView0 with the publish time and detailView1 with the source, and
            // detailView2 and detailView3 are left untouched by this bind.
            List<Integer> titleDetail = application.appSettings.listInfoTypes;
            if (titleDetail != null && titleDetail.size() > 0) {
                // 根据 titleDetail 的设置，来显示底部的 detail 信息
                if (titleDetail.size() > 0) {
                    bindCountText(detailView0, titleDetail.get(0), thisMap);
                }

                if (titleDetail.size() > 1) {
                    bindCountText(detailView1, titleDetail.get(1), thisMap);
                }

                if (titleDetail.size() > 2) {
                    bindCountText(detailView2, titleDetail.get(2), thisMap);
                }

                if (titleDetail.size() > 3) {
                    bindCountText(detailView3, titleDetail.get(3), thisMap);
                }
            }

            // The tag set by getView is this same holder, so the delete icon it reads is the one
            // just bound.
            ItemHolder holder = (ItemHolder) view.getTag();
            // A new listener is attached on every bind, replacing the one from the row this view
            // showed before, so the popup always receives the current position, type and fileId.
            if (holder.deleteIcon != null) holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showEnjoyPopup(v, view, position,viewType,MapUtils.getString(thisMap,"fileId"));
                }
            });

            // Replaces the row's click listener on each bind so recycled views dispatch with the
            // current map and picture URL.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispatchItemClick(titleView, abstractView, thisMap, picUrl, viewType);
                }
            });

            // Read marking runs only when CollectHelper is enabled; read rows use the read title
            // colour and a fixed grey abstract, unread rows the normal colour for both.
            if (CollectHelper.isEnabled(context)) {
                if (CollectHelper.hasRead(activity, context, MapUtils.getInt(thisMap, "fileId"))) {
                    if (titleView != null) {
                        titleView.setTextColor(application.appSettings.readTextColor);
                    }
                    if (abstractView != null) {
                        abstractView.setTextColor(Color.parseColor("#a7a7a7"));
                    }
                } else {
                    if (titleView != null) {
                        titleView.setTextColor(application.appSettings.normalTextColor);
                    }
                    if (abstractView != null) {
                        abstractView.setTextColor(application.appSettings.normalTextColor);
                    }
                }
            }
            // fileId must be present as a decimal integer string; Integer.valueOf throws on a
            // missing or non-numeric value, which would abort the bind.
            int newsId = Integer.valueOf(thisMap.get("fileId"));
            // Exactly the row whose fileId equals currentNewsId shows the last-position marker;
            // every other row hides it, which clears any marker left on a recycled view.
            if (lastPositionView != null && currentNewsId == newsId) {
                lastPositionView.setVisibility(View.VISIBLE);
                lastPositionView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        if (newsColumnFragment != null) {
                            newsColumnFragment.refresh();
                        }
                    }
                });
            } else if (lastPositionView != null) {
                lastPositionView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holder for the single-image and big-image layouts; imageTitleSpace is toggled with the image
     * in bind.
     */
    final class NewsHolder extends ItemHolder {

        View imageTitleSpace;
        /**
         * Set by removeWithAnimation after a row collapses; getView then inflates a fresh layout
         * instead of reusing the collapsed, GONE view.
         */
        public boolean isDismissed;
    }

    /**
     * Holder for the activity layout (type 11); it adds nothing to the base holder and is not
     * styled by applyItemStyle.
     */
    final class ActivityHolder extends ItemHolder {

    }

    /**
     * Holder for the three-picture layout (type 3); the base imageView serves as the first of
     * three image slots.
     */
    private final class MultiImageHolder extends ItemHolder {
        // 上面的基类的 imageView，显示第一张图片
        ImageView secondImage = null;  // 显示第二张图片
        ImageView thirdImage = null; // 显示第三张图片
        /**
         * Checked by getView when recycling a type 3 view: when true the layout and holder are
         * rebuilt, otherwise the recycled holder is reused.
         */
        public boolean hasMultiImage;

        @Override
        public void bind(HashMap<String, String> thisMap, Context context, View view, ReaderApplication application, int viewType, int position) {
            // The base bind runs first; for type 3 it picks no URL and so hides imageView, and the
            // loop below makes each slot that has a picture visible again.
            super.bind(thisMap, context, view, application, viewType, position);

            // The two lists run in parallel: URL i goes into view i, so pictures fill slots from
            // the first one on.
            ArrayList<String> multiPicUrls = new ArrayList<>();
            ArrayList<ImageView> multiImageViews = new ArrayList<>();
            multiImageViews.add(imageView);
            multiImageViews.add(secondImage);
            multiImageViews.add(thirdImage);

            // Each present picN value gets ".0" appended before loading; blank values are skipped,
            // so a missing pic0 shifts pic1 into the first slot.
            String pic0 = MapUtils.getString(thisMap, "pic0");
            if (!StringUtils.isBlank(pic0)) {
                multiPicUrls.add(pic0 + ".0");
            }

            String pic1 = MapUtils.getString(thisMap, "pic1");
            if (!StringUtils.isBlank(pic1)) {
                multiPicUrls.add(pic1 + ".0");
            }

            String pic2 = MapUtils.getString(thisMap, "pic2");
            if (!StringUtils.isBlank(pic2)) {
                multiPicUrls.add(pic2 + ".0");
            }

            // Example: with pic0 and pic1 present only the first two slots are loaded; the third
            // slot is not touched, so it keeps whatever visibility and image it had from the
            // previous bind.
            if (multiPicUrls.size() > 0) {
                for (int i = 0; i < multiPicUrls.size(); i++) {
                    multiImageViews.get(i).setImageResource(R.drawable.nflogo);
                    String imageUrl = multiPicUrls.get(i);
                    if (!imageUrl.equals("")) {
                        multiImageViews.get(i).setVisibility(View.VISIBLE);

                        if (application.appSettings.connState) {
                            if (application.appSettings.isWifi) {
                                // Loads go through the activity, and the connState and isWifi
                                // checks mirror the single-image rule in the base bind.
                                Glide.with(activity).load(imageUrl)
                                        .centerCrop()
                                        .fitCenter()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.nflogo)
                                        .into(multiImageViews.get(i));
                            } else {
                                multiImageViews.get(i).setImageResource(R.drawable.nflogo);
                            }

                        } else {
                            Glide.with(activity).load(imageUrl)
                                    .centerCrop()
                                    .fitCenter()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.nflogo)
                                    .into(multiImageViews.get(i));
                        }
                    } else {
                        multiImageViews.get(i).setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

    }

    /**
     * Current column; its style decides the two-column flag and part of the live view type, and
     * its name feeds analytics and extras, so callers must supply it for the recommend and ad
     * paths that dereference it.
     */
    private Column column;
    /**
     * Written by getItemViewType on every call and read by bind for the tag label, so it always
     * reflects the most recently queried position.
     */
    public int viewType;
    /**
     * Host used to start screens and to dim the window; it is the parent activity when the given
     * one is embedded in another.
     */
    Activity activity;
    Context context;

    /**
     * Convenience constructor with no owning fragment, so the last-position marker cannot trigger
     * a refresh for rows it creates.
     */
    public NewsListAdapter2(Activity activity, ArrayList<HashMap<String, String>> dataList, int theParentColumnId, String theParentColumnName, int imageIndex, int column_id, int curColumnStyleIndex, Column curColumn) {
        this(activity, dataList, theParentColumnId, theParentColumnName, imageIndex, column_id, curColumnStyleIndex, curColumn, null);
    }

    /**
     * Builds the query fragments and names used later by the click handlers; imageIndex is
     * accepted but not read here.
     */
    public NewsListAdapter2(Activity act, ArrayList<HashMap<String, String>> dataList, int theParentColumnId, String theParentColumnName, int imageIndex, int column_id, int curColumnStyleIndex, Column curColumn, NewsColumnListFragment fragment) {
        // Layout resource 0 is passed because getView inflates its own layouts and never uses
        // ArrayAdapter's default view creation.
        super(act, 0, dataList);
        // Resets fields that also have declaration initializers; those initializers have already
        // run at this point, so the values here are the effective starting state.
        this.dataList = new ArrayList<HashMap<String, String>>();
        parentColumnId = 0;
        parentColumnName = "";
        application = null;
        sizeQuery = "&size=";
        columnQuery = "&columnId=";
        isMyFocus = false;

        keywordList=new ArrayList<>();
        reasonData = new HashMap<>();//理由大的集合
        selectedReasonJson = "";//用户选择的理由
        reasonSubmitted = false;
        enjoyAdapter = null;
        currentNewsId = 0;

        this.newsColumnFragment = fragment;
        recommendViewCache = new HashMap<Integer, View>();

        // Column style "214" turns on the two-column flag, which is forwarded to every article
        // click report.
        if (curColumn != null && curColumn.getColumnStyle().equalsIgnoreCase("214")) {
            isTwoColumnStyle = true;
        }

        "NewsImagePage".equals(curColumnStyleIndex);

        // getParent returns the hosting activity for embedded activities; using it lets
        // startActivity and window changes apply to the top-level screen.
        if (act.getParent() == null) {
            activity = act;
        } else {
            activity = act.getParent();
        }

        context = act;
        inflater = LayoutInflater.from(context);
        this.dataList = dataList;

        // The application object supplies settings, analytics helpers and the task submitter used
        // by nearly every method, so the activity's application must be a ReaderApplication or
        // this cast throws.
        application = (ReaderApplication) activity.getApplication();
        String serverBaseUrl = application.serverBaseUrl;

        parentColumnId = theParentColumnId;
        parentColumnName = theParentColumnName;
        // Example: column_id 12 gives "&columnId=12", and that whole string, prefix included, is
        // what the click handlers pass as the columnId extra.
        columnQuery = columnQuery + column_id;
        // Appends the top-image size string resource and the application's cacheKey as a
        // resolution parameter.
        sizeQuery = sizeQuery + context.getString(R.string.NewsListTopImageSize) + "&resolution=" + application.cacheKey;
        this.column = curColumn;
        Log.i(TAG, "currentColumn===" + this.column);
        // Falls back to the parent column name when no column is given, so fullNodeName is always
        // set for the reporting calls.
        if (curColumn != null) {
            fullNodeName = curColumn.getFullNodeName();
        } else {
            fullNodeName = parentColumnName;
        }
    }

    /**
     * Reports the click and a browse task, then opens the special-topic screen using the item's
     * linkID as the node id and its fileId as the news id.
     */
    protected void openSpecialNews(HashMap<String, String> thisMap) {
        EventReporter.getInstance(application).reportEventType0(MapUtils.getString(thisMap,"fileId"), fullNodeName);
        application.taskSubmitter.submit(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);

        // Kept in a field as the last special id opened; only this method assigns it.
        currentLinkId = MapUtils.getString(thisMap,"linkID");
        Intent intent = new Intent(activity, XHSpecialActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("specialnodeid", currentLinkId);
        bundle.putString("title", MapUtils.getString(thisMap,"title"));
        bundle.putInt("newsid", MapUtils.getInt(thisMap, "fileId"));
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Reports the click to both analytics helpers and the task submitter, greys the tapped title,
     * then opens the image viewer with the article's URLs, ids and column names.
     */
    protected void openImageNews(TextView titleView, TextView abstractView, HashMap<String, String> thisMap) {
        BigDataReporter.getInstance(application).submitArticleClick(MapUtils.getString(thisMap,"fileId"), fullNodeName, isTwoColumnStyle);
        EventReporter.getInstance(application).reportEventType0(MapUtils.getString(thisMap,"fileId"), fullNodeName);
        application.taskSubmitter.submit(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        if (titleView != null) {
            // The title is greyed at once so the row looks read before the next rebind applies the
            // CollectHelper colours.
            titleView.setTextColor(Color.parseColor("#a7a7a7"));
        }
        Intent intent = new Intent();

        Bundle bundle = new Bundle();
        Log.i("NewsAdapter", "点击查看某一个图片");

        bundle.putString("shareUrl", MapUtils.getString(thisMap,"shareUrl"));
        bundle.putString("theContentUrl", MapUtils.getString(thisMap,"contentUrl"));
        bundle.putBoolean("isCollect", false);
        bundle.putString("fileId", MapUtils.getString(thisMap,"fileId"));
        // columnQuery is the "&columnId=<id>" fragment built in the constructor, not a bare id.
        bundle.putString("columnId", columnQuery);
        bundle.putInt("theParentColumnId", parentColumnId);
        bundle.putInt("countPraise", MapUtils.getInt(thisMap, "countPraise"));
        bundle.putString("theParentColumnName", parentColumnName);
        bundle.putString("version", MapUtils.getString(thisMap,"version"));
        bundle.putString("title", MapUtils.getString(thisMap,"title"));
        bundle.putString("articleType", MapUtils.getString(thisMap,"articleType"));
        // fullNodeName is only added when a column exists; without one the image viewer receives
        // no such extra.
        if (column != null) {
            bundle.putString("fullNodeName", column.getFullNodeName());
        }
        bundle.putInt("news_id", MapUtils.getInt(thisMap, "fileId"));
        bundle.putInt("column_id", parentColumnId);
        intent.putExtras(bundle);
        intent.setClass(context, ImageViewActivity.class);
        activity.startActivity(intent);
    }

    ;

    /**
     * Builds a serializable SeeLiving from the item and opens the live detail screen with source
     * type "1".
     */
    protected void openLiveNews(HashMap<String, String> thisMap) {
        EventReporter.getInstance(application).reportEventType0(MapUtils.getString(thisMap,"fileId"), fullNodeName);
        application.taskSubmitter.submit(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        SeeLiving seeLiving = new SeeLiving();
        Log.i(TAG, "NewsAdapter-dealLive-thisMap-" + thisMap.toString());
        seeLiving.countPraise = MapUtils.getInt(thisMap, "countPraise");
        // The live record takes its id from linkID, while the newsid extra below is parsed from
        // fileId.
        seeLiving.fileId = MapUtils.getString(thisMap,"linkID");
        seeLiving.title = MapUtils.getString(thisMap,"title");
        seeLiving.publishtime = MapUtils.getString(thisMap,"publishtime");
        seeLiving.content = MapUtils.getString(thisMap,"attAbstract");
        seeLiving.url = MapUtils.getString(thisMap,"url");
        seeLiving.multimediaLink = MapUtils.getString(thisMap,"multimediaLink");
        Intent intent = new Intent(activity, LivingListItemDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("seeLiving", seeLiving);
        bundle.putString("sourceType", "1");
        // Integer.valueOf throws when fileId is missing or not an integer, so the live screen is
        // only opened for items with a numeric fileId.
        bundle.putInt("newsid", Integer.valueOf(MapUtils.getString(thisMap,"fileId")));
        bundle.putString("fullNodeName", fullNodeName);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    ;

    /**
     * Log tag shared by the adapter's log calls, apart from the few that pass their own tag.
     */
    private static final String TAG = "NewsAdapter";
    private LayoutInflater inflater = null;
    /**
     * Backing list of item maps; replaced by updateData and shortened in place by
     * removeWithAnimation, and every index used by getView and the click handlers refers to it.
     */
    private ArrayList<HashMap<String, String>> dataList = null;
    private String currentLinkId;
    private ReaderApplication application;
    private int parentColumnId = 0;
    private String parentColumnName = "";
    private String fullNodeName;
    /**
     * Holds the size and resolution query string built in the constructor; it is only assembled
     * here.
     */
    private String sizeQuery = "&size=";
    private String columnQuery = "&columnId=";

    /**
     * When true, openNewsDetail also passes myFocusData to the detail screen.
     */
    private boolean isMyFocus = false;// 是否是我的关注
    private FocusData myFocusData;// 关注的实体

    /**
     * Recomputed on each openNewsDetail call from the item's extproperty; when true the whole
     * dataList travels with the intent.
     */
    private boolean scoreMode;

    /**
     * 是否是双列样式显示
     */
    private boolean isTwoColumnStyle = false;

    /**
     * Reason labels shown in the popup grid: the quality value first, then each fetched keyword,
     * rebuilt for every popup.
     */
    private ArrayList<String> keywordList = new ArrayList();
    private HashMap<String,Object> reasonData = new HashMap<>();
    private String selectedReasonJson = "";
    private PopupWindow popupWindow;
    /**
     * Tells the popup's dismiss listener whether a reason was submitted; only then is the delete
     * icon left in its changed state.
     */
    private boolean reasonSubmitted = false;

    /**
     * Grid adapter of the current popup; the grid click listener updates its selected indexes.
     */
    UnenjoyGridAdapter enjoyAdapter = null;

    /**
     * Recommend rows (types 13 and 15) keyed by list position; a cached view is returned as is, so
     * it is built once per position.
     */
    private HashMap<Integer, View> recommendViewCache;
    /**
     * fileId of the item that gets the last-position marker; 0 until changed, so it marks a row
     * only for an item whose fileId is 0.
     */
    private int currentNewsId = 0;
    /**
     * Owning fragment, possibly null; the last-position marker calls its refresh.
     */
    private final NewsColumnListFragment newsColumnFragment;


    /**
     * Counts dataList rather than ArrayAdapter's own list, returning 0 while it is null.
     */
    @Override
    public int getCount() {
        if (dataList == null) {
            return 0;
        } else {
            return dataList.size();
        }
    }

    /**
     * Reads dataList directly, so an out-of-range position throws IndexOutOfBoundsException.
     */
    @Override
    public HashMap<String, String> getItem(int position) {
        return dataList.get(position);
    }

    /**
     * Ids equal positions, so an item's id changes after a removal shifts the items that follow
     * it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every type value returned must be below this count for the list's view recycler; the derived
     * types reach 12, and 13 and 15 are handled in getView, all within 20.
     */
    @Override
    public int getViewTypeCount() {
        return 20;
    }

    /**
     * Maps articleType to a base type ("7" and "72" to 11, "8" to 9, "1" to 3, "3" to 5, "6" to 7,
     * "2" to 12, anything else to 1) and then promotes 1, 3, 5 and 7 by one when bigPic is 1.
     * Example: articleType "3" with bigPic "1" gives 5 and then 6.
     */
    @Override
    public int getItemViewType(int position) {
        // For a position at or beyond the list size nothing is recomputed and the previously
        // stored type is returned.
        if (position < dataList.size()) {
            HashMap<String, String> data = dataList.get(position);

            String articleType = MapUtils.getString(data, "articleType");
            // bigPic defaults to 0 when blank; a non-blank value that is not an integer makes
            // parseInt throw.
            int bigPic = 0;
            if (!StringUtils.isBlank(MapUtils.getString(data, "bigPic"))) {
                bigPic = Integer.parseInt(MapUtils.getString(data, "bigPic"));
            }
            if ("7".equals(articleType)) {
                viewType = 11;
            } else if ("8".equals(articleType)) {
                viewType = 9;
            } else if ("1".equals(articleType)) {
                viewType = 3;
            } else if ("3".equals(articleType)) {
                viewType = 5;
            } else if ("72".equals(articleType)) {
                viewType = 11;
            } else if ("6".equals(articleType)) {
                viewType = 7;
            }
            else if ("2".equals(articleType)) {
                viewType = 12;
            }

            else {
                viewType = 1;
            }

            if (viewType == 1 && bigPic == 1) {
                viewType = 2;
            }

            // A live item also gets the big layout when the current column's style is "225", even
            // with bigPic 0.
            if (viewType == 7) {
                if ((column != null && column.getColumnStyle().equalsIgnoreCase("225")) || (bigPic == 1)) {
                    viewType = 8;
                }
            }

            if (viewType == 3 && bigPic == 1) {
                viewType = 4;
            }
            if (viewType == 5 && bigPic == 1) {
                viewType = 6;
            }
        }
        // The result is also left in the viewType field, which bind reads to choose the tag label.
        return viewType;
    }

    /**
     * Builds or recycles the row for position: recommend types come from a per-position cache,
     * other types reuse convertView when it has a holder, and dismissed holders force a fresh
     * inflate before bind runs.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;
        ItemHolder holder = null;

        // Computing the type here also updates the viewType field that bind reads, so it must
        // happen before bind.
        int viewType = getItemViewType(position);
        // Types 13 and 15 bypass holders and recycling entirely and are neither bound nor styled
        // here, only given the app font below.
        if(viewType == 13||viewType==15){
            Log.i("AAA","AAA-city-currentID:"+position);
            Log.i("AAA","AAA-city-dataListsize:"+dataList.size());
            view = getRecommendView(position,dataList.get(position), viewType);
        }else{
            // A view is inflated only when there is no convertView or it carries no tag; the list
            // keeps convertView to the same type, so a tagged view has the matching holder class.
            if (view == null || view.getTag() == null) {
                switch (viewType) {
                    case 1:
                    case 5:
                    case 7:
                    case 12:
                        // The image-left setting chooses between two layouts that share the same
                        // view ids, so the holder setup is identical for both.
                        if (application.appSettings.isImageLeft) {
                            view = inflater.inflate(R.layout.newslistview_item, parent, false);
                        } else {
                            view = inflater.inflate(R.layout.newslistview_image_right_item, parent, false);
                        }
                        holder = new NewsHolder();
                        holder.cardView = (LinearLayout) view.findViewById(R.id.news_item_cardview);
                        // Each layout's card, title, image and detail views are looked up once and
                        // kept in the holder so bind avoids repeated findViewById calls.
                        holder.lastPositionView = view.findViewById(R.id.lastposition);

                        holder.titleView = (TextView) view.findViewById(R.id.news_item_title);
                        holder.abstractView = (TextView) view.findViewById(R.id.news_item_abstract);

                        holder.imageView = (ImageView) view.findViewById(R.id.news_item_image);
                        holder.detailView0 = (TextView) view.findViewById(R.id.detail0);
                        holder.detailView1 = (TextView) view.findViewById(R.id.detail1);
                        holder.detailView2 = (TextView) view.findViewById(R.id.detail2);
                        holder.detailView3 = (TextView) view.findViewById(R.id.detail3);
                        holder.tagView = (TagTextView) view.findViewById(R.id.tv_newsitem_tag);
                        holder.deleteIcon = (ImageView) view.findViewById(R.id.delete_ico);

                        ((NewsHolder) holder).imageTitleSpace = view.findViewById(R.id.news_item_image_title_space);
                        applyItemStyle(holder);
                        view.setTag(holder);
                        break;
                    case 3:
                        view = inflater.inflate(R.layout.imagelistview_item, parent, false);
                        holder = new MultiImageHolder();
                        holder.cardView = (LinearLayout) view.findViewById(R.id.news_item_cardview);
                        holder.lastPositionView = view.findViewById(R.id.lastposition);

                        holder.titleView = (TextView) view.findViewById(R.id.imagelist_tv);
                        holder.imageView = (ImageView) view.findViewById(R.id.iamgelist_iv1);
                        ((MultiImageHolder) holder).secondImage = (ImageView) view.findViewById(R.id.iamgelist_iv2);
                        ((MultiImageHolder) holder).thirdImage = (ImageView) view.findViewById(R.id.iamgelist_iv3);
                        holder.tagView = (TagTextView) view.findViewById(R.id.tv_newsitem_tag);
                        // The multi-image layout has no detail0 view, so its four detail slots are
                        // mapped onto detail1, detail2, detail3 and detail3.
                        holder.detailView0 = (TextView) view.findViewById(R.id.detail1);
                        holder.detailView1 = (TextView) view.findViewById(R.id.detail2);
                        holder.detailView2 = (TextView) view.findViewById(R.id.detail3);
                        holder.detailView3 = (TextView) view.findViewById(R.id.detail3);
                        holder.deleteIcon = (ImageView) view.findViewById(R.id.delete_ico);
                        applyItemStyle(holder);
                        view.setTag(holder);
                        break;
                    case 2:
                    case 4:
                    case 6:
                    case 8:
                    case 9:
                        // Big-picture and ad rows share one layout whose image is a
                        // SelfadaptionImageView, which lets bind set its aspect ratio.
                        view = inflater.inflate(R.layout.store_ad_item, parent, false);
                        holder = new NewsHolder();
                        holder.cardView = (LinearLayout) view.findViewById(R.id.news_item_cardview);
                        holder.lastPositionView = view.findViewById(R.id.lastposition);

                        holder.titleView = (TextView) view.findViewById(R.id.imagelist_tv);
                        holder.imageView = (SelfadaptionImageView) view.findViewById(R.id.iamgelist_iv1);
                        holder.tagView = (TagTextView) view.findViewById(R.id.tv_newsitem_tag);

                        holder.detailView0 = (TextView) view.findViewById(R.id.detail0);
                        holder.detailView1 = (TextView) view.findViewById(R.id.detail1);
                        holder.detailView2 = (TextView) view.findViewById(R.id.detail2);
                        holder.detailView3 = (TextView) view.findViewById(R.id.detail3);

                        holder.deleteIcon = (ImageView) view.findViewById(R.id.delete_ico);

                        applyItemStyle(holder);
                        view.setTag(holder);
                        break;
                    // The activity layout only fills imageView and titleView of the holder; the
                    // other views found here stay in locals.
                    case 11:
                        view = inflater.inflate(R.layout.activitylist_item, parent, false);
                        holder = new ActivityHolder();
                        holder.imageView = (ImageView) view.findViewById(R.id.imageView_top);
                        holder.titleView = (TextView) view.findViewById(R.id.news_item_title);

                        TextView startEndTime = (TextView) view.findViewById(R.id.activity_start_end_time);
                        TextView endLine = (TextView) view.findViewById(R.id.end_line);
                        TextView endAssist = (TextView) view.findViewById(R.id.end_assist);
                        TextView status = (TextView) view.findViewById(R.id.activity_status);
                        view.setTag(holder);
                        break;
                }
            }

            // Second pass over the type: it obtains the holder for a recycled view, or rebuilds
            // the row when the recycled holder was marked dismissed by a collapse animation.
            switch (viewType) {
                case 1:
                case 5:
                case 7:
                case 12:
                    // A dismissed view had its height animated down and was set GONE, so a fresh
                    // layout is inflated rather than restoring those properties.
                    if (((NewsHolder) view.getTag()).isDismissed) {
                        if (application.appSettings.isImageLeft) {
                            view = inflater.inflate(R.layout.newslistview_item, parent, false);
                        } else {
                            view = inflater.inflate(R.layout.newslistview_image_right_item, parent, false);
                        }
                        holder = new NewsHolder();
                        holder.cardView = (LinearLayout) view.findViewById(R.id.news_item_cardview);
                        holder.lastPositionView = view.findViewById(R.id.lastposition);

                        holder.titleView = (TextView) view.findViewById(R.id.news_item_title);
                        holder.abstractView = (TextView) view.findViewById(R.id.news_item_abstract);
                        holder.imageView = (ImageView) view.findViewById(R.id.news_item_image);

                        holder.detailView0 = (TextView) view.findViewById(R.id.detail0);
                        holder.detailView1 = (TextView) view.findViewById(R.id.detail1);
                        holder.detailView2 = (TextView) view.findViewById(R.id.detail2);
                        holder.detailView3 = (TextView) view.findViewById(R.id.detail3);
                        holder.tagView = (TagTextView) view.findViewById(R.id.tv_newsitem_tag);
                        holder.deleteIcon = (ImageView) view.findViewById(R.id.delete_ico);

                        ((NewsHolder) holder).imageTitleSpace = view.findViewById(R.id.news_item_image_title_space);
                        applyItemStyle(holder);
                        view.setTag(holder);
                    }else{
                        // Normal recycling: the existing holder and its looked-up views are bound
                        // again.
                        holder = (NewsHolder) view.getTag();
                    }
                    break;


                case 11:
                    holder = (ActivityHolder) view.getTag();
                    break;

                case 2:
                case 4:
                case 6:
                case 8:
                case 9:
                    if (((NewsHolder) view.getTag()).isDismissed) {
                        view = inflater.inflate(R.layout.store_ad_item, parent, false);
                        holder = new NewsHolder();
                        holder.cardView = (LinearLayout) view.findViewById(R.id.news_item_cardview);
                        holder.lastPositionView = view.findViewById(R.id.lastposition);

                        holder.titleView = (TextView) view.findViewById(R.id.imagelist_tv);
                        holder.imageView = (SelfadaptionImageView) view.findViewById(R.id.iamgelist_iv1);
                        holder.tagView = (TagTextView) view.findViewById(R.id.tv_newsitem_tag);

                        holder.detailView0 = (TextView) view.findViewById(R.id.detail0);
                        holder.detailView1 = (TextView) view.findViewById(R.id.detail1);
                        holder.detailView2 = (TextView) view.findViewById(R.id.detail2);
                        holder.detailView3 = (TextView) view.findViewById(R.id.detail3);

                        holder.deleteIcon = (ImageView) view.findViewById(R.id.delete_ico);

                        applyItemStyle(holder);
                        view.setTag(holder);
                    }else{
                        holder = (NewsHolder) view.getTag();
                    }
                    break;

                // The type 3 holder is rebuilt with a fresh layout only when the recycled holder's
                // hasMultiImage flag is true.
                case 3:
                    holder = new MultiImageHolder();
                    if (((MultiImageHolder) view.getTag()).hasMultiImage) {
                        view = inflater.inflate(R.layout.imagelistview_item, parent, false);
                        holder.cardView = (LinearLayout) view.findViewById(R.id.news_item_cardview);
                        holder.lastPositionView = view.findViewById(R.id.lastposition);

                        holder.titleView = (TextView) view.findViewById(R.id.imagelist_tv);
                        holder.imageView = (ImageView) view.findViewById(R.id.iamgelist_iv1);
                        ((MultiImageHolder) holder).secondImage = (ImageView) view.findViewById(R.id.iamgelist_iv2);
                        ((MultiImageHolder) holder).thirdImage = (ImageView) view.findViewById(R.id.iamgelist_iv3);
                        holder.tagView = (TagTextView) view.findViewById(R.id.tv_newsitem_tag);

                        holder.detailView0 = (TextView) view.findViewById(R.id.detail1);
                        holder.detailView1 = (TextView) view.findViewById(R.id.detail2);
                        holder.detailView2 = (TextView) view.findViewById(R.id.detail3);
                        holder.detailView3 = (TextView) view.findViewById(R.id.detail3);
                        holder.deleteIcon = (ImageView) view.findViewById(R.id.delete_ico);

                        applyItemStyle(holder);
                        view.setTag(holder);
                    } else {
                        holder = (MultiImageHolder) view.getTag();
                    }


                    break;
            }

            //数据
            Log.i("AAA","AAA-city-dataListsize:"+dataList.size());
            // Binds the item at position; for a MultiImageHolder this runs the override, which
            // loads the extra pictures after the base bind.
            holder.bind(dataList.get(position), context, view, application, viewType, position);
        }

        //设置字体
        LayoutUtil.applyFont(context, view, application.getFontTypeface());

        return view;
    }


    /**
     * Returns the cached row for this position or builds one: type 15 shows the subscribed columns
     * in a horizontal RecyclerView, any other recommend type a nested list of the first two
     * articles.
     */
    private View getRecommendView(int id, HashMap<String, String> node, int viewType) {
        View view = recommendViewCache.get(id);
        if (view == null) {
            // Both branches inflate with a null parent, so the returned view has no layout params
            // from the list until it is attached.
            if (viewType != 15) {
                // 如果不是订阅栏目推荐的样式，走这里
                view = View.inflate(context, R.layout.newslistview_item_recommend_articlecolumn, null);
                ListView lv = (ListView) view.findViewById(R.id.recommend_list_view);
                ArrayList<HashMap<String, String>> impactArticlelist = new ArrayList<>();
                // Takes dataList items 0 and 1; if the list holds fewer, the exception is caught
                // and the nested list shows whatever was added before it.
                try {
                    impactArticlelist.add(dataList.get(0));
                    impactArticlelist.add(dataList.get(1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The nested list uses a new adapter of this same class with no fragment; column
                // must be non-null here because its name, id and style index are read.
                lv.setAdapter(new NewsListAdapter2(activity, impactArticlelist, parentColumnId, column.getColumnName(), 0, column.getColumnId(), column.getColumnStyleIndex(), this.column));
            } else {
                view = View.inflate(context, R.layout.newslistview_item_recommend_columns, null);
                RecyclerView rv = (RecyclerView) view.findViewById(R.id.recommend_list_view);
                LinearLayoutManager llm = new LinearLayoutManager(context);
                // Recommended columns scroll sideways.
                llm.setOrientation(LinearLayoutManager.HORIZONTAL);
                rv.setLayoutManager(llm);

                // Spacing between column cards comes from columnItemSpacing in the app settings.
                RecommendColumnAdapter adapter = new RecommendColumnAdapter(context, application.subscribedColumns);
                rv.addItemDecoration(new RecommendColumnAdapter.SpacingItemDecoration(application.appSettings.columnItemSpacing));
                rv.setAdapter(adapter);
            }
            // Cached by position, so after items shift a position can return a view built for a
            // different item.
            recommendViewCache.put(id, view);
        }
        return view;
    }


    /**
     * Gives the card a press-feedback background and, in card mode, outer margins, and shows the
     * delete icon; any exception is caught and printed so styling never stops getView.
     */
    private void applyItemStyle(ItemHolder holder) {
        try {
            int colorPressed = context.getResources().getColor(R.color.background_list);
            int colorFocused = context.getResources().getColor(R.color.gray);
            // RippleDrawable exists from API 21 on, and older versions use a StateListDrawable
            // that shows background_list when focused. Both rest on cardBackgroundColor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On API 21 and above the ripple uses colorPressed while pressed and colorFocused
                // in every other state, over a solid card background colour with no mask.
                int[] colors = new int[]{
                        colorPressed,
                        colorFocused
                };

                int[][] states = new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[]{}
                };

                ColorStateList colorStateList = new ColorStateList(states, colors);
                holder.background = new RippleDrawable(colorStateList,
                        new ColorDrawable(application.appSettings.cardBackgroundColor)
                        , null);
            } else {
                // Below API 21 the focused state shows background_list and every other state the
                // card background colour.
                holder.background = new StateListDrawable();
                ((StateListDrawable) holder.background).addState(new int[]{android.R.attr.state_focused}, context.getResources().getDrawable(R.color.background_list));
                ((StateListDrawable) holder.background).addState(new int[]{}, new ColorDrawable(application.appSettings.cardBackgroundColor));
            }

            // cardView must exist in the layout; if it is missing this call throws, the catch
            // prints it, and the rest of the styling is skipped.
            holder.cardView.setBackgroundDrawable(holder.background);


            if (application.appSettings.isCardMode) {
                if (holder.cardView != null) {
                    int margin = application.appSettings.cardMargin;
                    LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams
                            (holder.cardView.getLayoutParams());
                    // Card mode indents left, top and right by cardMargin and leaves the bottom at
                    // 0, so stacked cards are separated by a single margin.
                    lp2.setMargins(margin, margin, margin, 0);
                    holder.cardView.setLayoutParams(lp2);
                } else {
                    LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams
                            (holder.cardView.getLayoutParams());
                    lp2.setMargins(0, 0, 0, 0);
                    holder.cardView.setLayoutParams(lp2);
                }
            }
            if(holder!=null){
                // Layouts that have a delete icon show it; layouts without one are unaffected.
                if(holder.deleteIcon!=null){
                    holder.deleteIcon.setVisibility(View.VISIBLE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps the list and column without notifying; callers need to call notifyDataSetChanged
     * afterwards for the list to redraw.
     */
    public void updateData(ArrayList<HashMap<String, String>> dataList, Column column) {
        this.column = column;
        this.dataList = dataList;
    }

    /**
     * Reports the click, greys the title, then opens the article detail screen with ids, column
     * names, the picture URL and, in score mode, the whole item list.
     */
    protected void openNewsDetail(TextView titleView, TextView abstractView, HashMap<String, String> thisMap, String imageUrl) {
        BigDataReporter.getInstance(application).submitArticleClick(MapUtils.getString(thisMap,"fileId"), fullNodeName, isTwoColumnStyle);
        EventReporter.getInstance(application).reportEventType0(MapUtils.getString(thisMap,"fileId"), fullNodeName);
        application.taskSubmitter.submit(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        if (titleView != null) {
            titleView.setTextColor(Color.parseColor("#a7a7a7"));
        }
        Intent intent = new Intent();

        Bundle bundle = new Bundle();
        bundle.putString("imageUrl", imageUrl);
        bundle.putString("columnId", columnQuery);

        // Score mode is on when extproperty contains "integral"; a blank or null value turns it
        // off, so the field never keeps the previous item's state.
        String extproperty = MapUtils.getString(thisMap, "extproperty");
        if (extproperty != null && !StringUtils.isBlank(extproperty)) {
            scoreMode = extproperty.contains("integral");
        } else {
            scoreMode = false;
        }
        bundle.putBoolean("isScore", scoreMode);
        if (scoreMode) {
            // The full list is serialized into the extras only for score-mode items, which keeps
            // ordinary intents small.
            bundle.putSerializable("dataList", dataList);
        }

        bundle.putBoolean("isMyFocus", isMyFocus);
        if (isMyFocus) {
            bundle.putSerializable("myfocusData", myFocusData);
        }

        // Total item count is passed even when the list itself is not.
        bundle.putInt("totalCounter", dataList.size());

        bundle.putInt("theNewsID", MapUtils.getInt(thisMap, "fileId"));
        bundle.putInt("thisParentColumnId", parentColumnId);
        bundle.putInt("countPraise", MapUtils.getInt(thisMap, "countPraise"));
        bundle.putString("thisParentColumnName", parentColumnName);
        bundle.putString("fullNodeName", fullNodeName);
        bundle.putInt("news_id", MapUtils.getInt(thisMap, "fileId"));
        bundle.putInt("column_id", parentColumnId);
        bundle.putString("leftImageUrl", imageUrl);
        bundle.putString("theTitle", MapUtils.getString(thisMap,"title"));
        intent.putExtras(bundle);

        // The detail activity is a nested class of NewsDetailService and is started from the
        // top-level activity.
        intent.setClass(activity, NewsDetailService.NewsDetailActivity.class);
        activity.startActivity(intent);
    }

    ;


    /**
     * Ad rows without a video URL open contentUrl in the in-app web view with share extras; ads
     * with a video URL hand it to an external player after a network check.
     */
    protected void openAdClick(TextView titleView, TextView abstractView, HashMap<String, String> thisMap) {

        String contentUrl = null;
        String videoUrl = null;
        BigDataReporter.getInstance(application).submitArticleClick(MapUtils.getString(thisMap,"fileId"), fullNodeName, isTwoColumnStyle);
        EventReporter.getInstance(application).reportEventType0(MapUtils.getString(thisMap,"fileId"), fullNodeName);
        application.taskSubmitter.submit(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        if (titleView != null) {
            titleView.setTextColor(Color.parseColor("#a7a7a7"));
        }

        contentUrl = MapUtils.getString(thisMap,"contentUrl");
        videoUrl = MapUtils.getString(thisMap,"videoUrl");
        Log.i(TAG, "要播放的url====" + videoUrl);
        // 没有视频地址时用 webView 加载 contentUrl，否则播放视频
        if (videoUrl == null || videoUrl.equals("")) {
            Log.i(TAG, "广告稿件中没有视频资源");
            //处理adurl地址
            if (contentUrl.startsWith("HTTP://")) {
                contentUrl = "http" + contentUrl.substring(4);
            } else if (contentUrl.startsWith("HTTPS://")) {
                contentUrl = "https" + contentUrl.substring(5);
            }
            Log.i(TAG, "NewsAdapter-dealAdItemClick-thisMap:" + thisMap.toString());
            Intent intent = new Intent(activity, LinkWebViewActivity.class);
            intent.putExtra("URL", contentUrl);
            Bundle bundle = new Bundle();

            bundle.putString("shareUrl", MapUtils.getString(thisMap,"contentUrl"));
            bundle.putInt("theNewsID", MapUtils.getInt(thisMap, "fileId"));
            bundle.putString("title", MapUtils.getString(thisMap,"title"));

            bundle.putString("imageUrl", MapUtils.getString(thisMap,"picSmall"));
            bundle.putString("title", MapUtils.getString(thisMap,"title"));

            // column is dereferenced here, so the ad web path needs a non-null column.
            bundle.putString("fullNodeName", column.getFullNodeName());
            bundle.putString("isHasShare", "true");

            intent.putExtras(bundle);
            // A missing handler is only logged, so the tap does nothing visible.
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                Log.w(TAG, "Nothing available to handle " + intent);
            }
        } else {
            Log.i(TAG, "广告稿件中有视频资源");
            // Without a network connection a toast is shown and no player is launched.
            if (InfoHelper.checkNetWork(context) == true) {
                Log.i(TAG, "开始播放视频了");
                Uri uri = Uri.parse(videoUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setType("video/*");
                // setDataAndType sets both data and type, replacing the type set just before.
                intent.setDataAndType(uri, "video/*");

                try {
                    // Started for a result with request code 202, so the result comes back to the
                    // host activity's onActivityResult.
                    activity.startActivityForResult(intent, 202);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(context, "该视频无法播放", Toast.LENGTH_SHORT).show();

                }

            } else {
                Toast.makeText(context, context.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * 将ListView中View对应的数据dataList.get(position)删除.
     *
     * @param view     是ListView中对应position的View.
     * @param position View对应的数据在dataList中的位置.
     */
    private void removeWithAnimation(final View view, final int position, final int viewType) {

        // The removal happens only when the collapse finishes, so the row stays in dataList and on
        // screen until the 500 ms animation ends.
        Animation.AnimationListener al = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }


            @Override
            public void onAnimationEnd(Animation animation) {
                // Removes by the position captured when the row was bound; if the list changed
                // since then, a different item is removed.
                dataList.remove(position);
                // Types 1, 2, 4, 5, 6, 7, 8, 9 and 12 mark their NewsHolder dismissed so getView
                // rebuilds the collapsed view; the fall-through cases only set the same flag
                // again. Type 3 marks nothing.
                switch (viewType) {
                    case 12:
                        ((NewsHolder) view.getTag()).isDismissed = true;
                        break;
                    case 1:
                        ((NewsHolder) view.getTag()).isDismissed = true;
                    case 5:
                        ((NewsHolder) view.getTag()).isDismissed = true;
                    case 7:
                        ((NewsHolder) view.getTag()).isDismissed = true;
                        break;
                    case 3:
                        MultiImageHolder multiImageHolder = (MultiImageHolder) view.getTag();
                        break;
                    case 2:
                        ((NewsHolder) view.getTag()).isDismissed = true;
                    case 4:
                        ((NewsHolder) view.getTag()).isDismissed = true;
                    case 6:
                        ((NewsHolder) view.getTag()).isDismissed = true;
                    case 8:
                        ((NewsHolder) view.getTag()).isDismissed = true;
                    case 9:
                        ((NewsHolder) view.getTag()).isDismissed = true;
                        break;

                    default:
                        break;
                }

                // Notifying after the removal makes the list rebind, and dismissed views are then
                // replaced by fresh layouts.
                notifyDataSetChanged();
            }


            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };

        animateCollapse(view, al);
    }

    /**
     * Shrinks the view's height from its measured value to zero over 500 ms, then sets it GONE;
     * the listener receives the end event.
     */
    private void animateCollapse(final View view, Animation.AnimationListener listener) {
        // The measured height is read once at the start so every frame scales from the same
        // original value.
        final int originalHeight = view.getMeasuredHeight();

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the view is hidden instead of left at zero height.
                if (interpolatedTime == 1.0F) {
                    view.setVisibility(View.GONE);
                } else {
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    // Height falls linearly with time: an original height of 200 at
                    // interpolatedTime 0.25 gives 200 - 50 = 150.
                    layoutParams.height = originalHeight - (int) (originalHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                // Returning true tells the animation system that layout bounds change during the
                // animation.
                return true;
            }
        };

        if (listener != null) {
            animation.setAnimationListener(listener);
        }

        // The same 500 ms is the delay before the item is removed from dataList.
        animation.setDuration(500);
        view.startAnimation(animation);
    }

    /**
     * Opens a centred popup that loads the reasons for this fileId in the background; picking at
     * least one reason and submitting sends the reason data, then collapses and removes the row.
     */
    private void showEnjoyPopup(final View deleteIcon, final View itemView, final int position, final int viewType, final String fileId) {
        // Reset for each popup so a submit in an earlier popup does not affect the dismiss
        // handling of this one.
        reasonSubmitted = false;
        // Grid positions the user has ticked, shared by the grid listener (toggles) and the submit
        // listener (checks and clears).
        final ArrayList<Integer> selectedIndex = new ArrayList<Integer>();

        View contentView = LayoutInflater.from(context).inflate(R.layout.recommend_enjoy, null);//内容区域
        final TextView unenjoy = (TextView) contentView.findViewById(R.id.recommend_enjoy_unenjoy);
        final NfProgressBar progressBar = (NfProgressBar) contentView.findViewById(R.id.recommend_enjoy_progressbar);
        final GridView gridView = (GridView) contentView.findViewById(R.id.recommend_enjoy_gridview);

        // Fixed 250 dp tall, full width and focusable; the white background drawable lets outside
        // touches dismiss it.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(context,250), true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.showAtLocation(deleteIcon, Gravity.CENTER, 0, 0);

        // Dims the whole host window to 70% opacity while the popup shows; the dismiss listener
        // restores it to 1.0.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.7f;
        activity.getWindow().setAttributes(params);

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                // Cleared before the fetch so labels from an earlier popup do not carry over.
                keywordList.clear();
                progressBar.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
            }

            @Override
            protected Void doInBackground(Void... params) {
                // Fetches the reason data for this article off the main thread; a null or empty
                // map leaves keywordList empty and the grid shows no labels.
                reasonData = BigDataReporter.getInstance(application).fetchKeywords(fileId);//访问大数据获取数据
                if (reasonData != null&&reasonData.size()>0) {
                    try {
                        // The quality value is placed first, so grid position 0 is always the
                        // quality label and keywords start at 1; a cast failure is caught and
                        // printed, leaving whatever was added.
                        String quality=(String) reasonData.get("quality");
                        keywordList.add(0,quality);
                        JSONArray keywords = (JSONArray) reasonData.get("keywords");
                        if (keywords != null && keywords.length() > 0) {
                            int length = keywords.length();
                            for (int i = 0; i < length; i++) {
                                String segment = (String) keywords.get(i);
                                keywordList.add(segment);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                progressBar.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                // A new grid adapter is created after each fetch, and the grid click listener
                // updates this instance.
                enjoyAdapter = new UnenjoyGridAdapter(context, keywordList);
                gridView.setAdapter(enjoyAdapter);
                // Re-applies the popup size after the grid content arrives.
                popupWindow.update(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(context,250));
            }
        }.execute(new Void[0]);


        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // When the popup closes without a submitted reason, the delete icon's image is
                // reset; the window dimming is undone in either case.
                if (!reasonSubmitted) {
                    ImageView icon = (ImageView) deleteIcon;
                    icon.setImageResource(R.drawable.deleteicon_normal);
                }
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1.0f;
                activity.getWindow().setAttributes(params);
            }
        });
        // 提交不喜欢的理由
        unenjoy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting needs at least one ticked reason; otherwise only a toast is shown and
                // the popup stays open.
                if (selectedIndex != null && selectedIndex.size() > 0) {
                    // The payload carries the column's full name with the fetched quality and
                    // keywords; the ticked positions only gate submission and are not part of it.
                    JSONObject object = new JSONObject();
                    try {
                        object.put("cname", column.getFullNodeName());
                        object.put("quality", reasonData.get("quality"));
                        object.put("keywords", reasonData.get("keywords"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    selectedReasonJson = object.toString();
                    popupWindow.dismiss();
                    selectedIndex.clear();
                    popupWindow = null;
                    reasonSubmitted = true;
                    // The collapse starts with the captured position and type, and the item leaves
                    // dataList when it ends.
                    removeWithAnimation(itemView,position,viewType);


                    // The reason JSON is sent only when non-blank; a JSONObject's string form is
                    // at least "{}", so this send follows every submit.
                    if (!StringUtils.isBlank(selectedReasonJson)){
                        BigDataReporter.getInstance(application).queryData(fileId,selectedReasonJson);//访问大数据接口 点击不喜欢里提交
                    }
                }else{
                    ToastUtil.showShortToast(context,"您还没有选中理由");
                }
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the tapped position: example, selected [0, 2] and a tap on 2 gives [0],
                // while a tap on 1 gives [0, 2, 1].
                int theIndex = -1;
                for (int i = 0, count = selectedIndex.size(); i < count; i++) {
                    if (selectedIndex.get(i) == position) {
                        theIndex = i;
                        break;
                    }
                }
                // remove takes the list index found above, not the position value, so the matching
                // entry is the one removed.
                if (theIndex != -1) {
                    selectedIndex.remove(theIndex);
                } else {
                    selectedIndex.add(position);
                }
                // The adapter gets the same list instance, and the submit label switches to the
                // theme colour whenever at least one reason is ticked.
                enjoyAdapter.setSelectedIndexes(selectedIndex);
                if (selectedIndex.size() > 0) {
                    unenjoy.setTextColor(context.getResources().getColor(R.color.theme_color));
                } else {
                    unenjoy.setTextColor(context.getResources().getColor(R.color.text_color_333));
                }
            }
        });
    }

}
