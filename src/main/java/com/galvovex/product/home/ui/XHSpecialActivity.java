/*
 * Shows a special-topic screen built from one topic node. On create it reads the node id, title
 * and share data from the intent, then an AsyncTask fetches the topic's info, its sub-columns and
 * a few articles per sub-column off the main thread. The background step fills the shared fields
 * columns, columnNames, columnNewsLists and the header texts, and ColumnAdapter reads them
 * afterwards, so the list adapter is set only in onPostExecute. Problems are posted to the
 * Handler, which shows toasts on the main thread. Per-column article adapters are cached by column
 * id and refreshed in onResume, and sharing builds a URL from the news id, the node id and the
 * site.
 */
package com.galvovex.product.home.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.BaseActivity;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.cache.NewsListCache;
import com.galvovex.product.config.ArticleListParser;
import com.galvovex.product.config.FileUtils;
import com.galvovex.product.home.ui.adapter.NewsListAdapter;
import com.galvovex.product.share.ShareHelper;
import com.galvovex.product.util.BigDataReporter;
import com.galvovex.product.util.EventReporter;
import com.galvovex.product.view.SelfadaptionImageView;
import com.galvovex.product.welcome.beans.ConfigResponse;
import com.galvovex.product.widget.ListViewOfNews;
import com.galvovex.product.widget.MyGridView;
import com.galvovex.product.widget.MyListView;
import com.galvovex.product.widget.TypefaceTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class XHSpecialActivity extends BaseActivity {
    /**
     * Codes the background load sends to handler: NO_ARTICLE once for each sub-column whose list
     * could not be read, and NO_COLUMN when the topic yields no sub-columns.
     */
    public static final int NO_ARTICLE = 1;
    public static final int NO_COLUMN = 2;
    private String logTag = "XHSpecialActivity";
    private String imageUrl;
    private String shareUrl;
    /**
     * A value of 0 gives the header description the default typeface and 1 gives it the app's
     * font; it is read from the "fontSytle" preference in onCreate.
     */
    public int fontStyle;
    private SharedPreferences fontPrefs;
    private ArrayList<Column> columns = new ArrayList<Column>();
    /**
     * Index-aligned with columns: entry i holds the articles shown for column i, or an empty list
     * when none were read, so list row p uses entry p - 1.
     */
    private ArrayList<ArrayList<HashMap<String, String>>> columnNewsLists = new ArrayList<ArrayList<HashMap<String, String>>>();
    private HashMap<String, String> specialInfo;
    /**
     * The banner URL, description and column name are set only when the topic info has both a
     * padIcon and a description key; otherwise they stay null and the header hides the banner and
     * the description.
     */
    private String padIconUrl;
    private String specialTitle;
    private String specialDescription;
    private String specialColumnName;
    /**
     * Names of all sub-columns in server order, used to build the header grid.
     */
    private String[] columnNames;
    private MyListView columnListView;
    private ListAdapter gridAdapter;

    @Bind(R.id.special_back)
    ImageView back;
    @Bind(R.id.special_title)
    TextView titleView;
    @Bind(R.id.special_share)
    ImageView share;
    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar progress;
    @Bind(R.id.special_activity_lv)
    ListViewOfNews listView;

    /**
     * What the header grid currently shows. The flag turns true once "More…" is tapped and stays
     * true for the life of the activity.
     */
    private String[] visibleColumnNames;
    private boolean showAllColumns;
    private Paint mPaint = new Paint();
    /**
     * Keyed by column id, so each sub-column keeps one adapter across repeated getView calls.
     */
    private HashMap<Integer, NewsListAdapter> adapterCache = new HashMap<Integer, NewsListAdapter>();
    private List<Column> contentTabList = new ArrayList<Column>();

    /**
     * Set to -1 when the intent carries a blank node id.
     */
    private int specialNodeId;
    private String fullNodeName;
    /**
     * Maximum number of articles shown under each sub-column; it comes from the site config, or is
     * 3 when none is available.
     */
    private int specialArticleCount;

    private int newsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xh_special_activity);
        ButterKnife.bind(this);
        getWindowManager().getDefaultDisplay().getWidth(); // 屏幕宽（像素，如：480px）
        fontPrefs = getSharedPreferences("fontSytleMsg", Context.MODE_PRIVATE);//获得SharedPreferences对象
        fontStyle = fontPrefs.getInt("fontSytle", 0);
        // initViews must run first because it sets readerApp and appContext, which the load and
        // the adapters use. readIntentExtras must come before loadColumnData because every
        // background request is keyed on specialNodeId.
        initViews();
        readIntentExtras();
        loadColumnData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws each cached per-column adapter with its current data whenever the screen comes
        // back to the foreground.
        if (adapterCache != null && adapterCache.size() > 0) {
            for (NewsListAdapter adapter : adapterCache.values()) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void initViews() {
        activity = this;
        appContext = this;
        readerApp = (ReaderApplication) getApplication();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareArticle();
            }
        });

        // Either a missing site config or a missing app section falls back to 3 articles per
        // column.
        ConfigResponse.SiteConfig siteConfig = readerApp.siteConfig;
        if (siteConfig != null) {
            ConfigResponse.App app = siteConfig.getApp();
            if (app != null) {
                specialArticleCount = app.getSpecialArticleCountValue();

            } else {
                specialArticleCount = 3;
            }
        } else {
            specialArticleCount = 3;
        }
    }

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        String specialnodeId = bundle.getString("specialnodeid");
        specialTitle = bundle.getString("title");
        imageUrl = bundle.getString("imageUrl", "");
        fullNodeName = bundle.getString("fullNodeName", "");
        titleView.setText(specialTitle);
        newsId = bundle.getInt("newsid");
        // A blank id maps to -1. A non-numeric id makes Integer.parseInt throw
        // NumberFormatException.
        if (!StringUtils.isBlank(specialnodeId)) {
            specialNodeId = Integer.parseInt(specialnodeId);
        } else {
            specialNodeId = -1;
        }
    }

    private void loadColumnData() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // Each parser step fetches from the server first and then reads the stored result
                // back, so the get calls see what the load calls just wrote.
                ArticleListParser.loadColumnInfo(appContext, readerApp.apiBaseUrl, ReaderApplication.siteId, specialNodeId);
                specialInfo = ArticleListParser.getColumnInfo(appContext, specialNodeId);
                if (specialInfo != null && specialInfo.containsKey("padIcon") && specialInfo.containsKey("description")) {
                    padIconUrl = specialInfo.get("padIcon");
                    specialDescription = specialInfo.get("description");
                    specialColumnName = specialInfo.get("columnName");
                }
                //专题中的column数据
                ArticleListParser.loadSubColumns(appContext, readerApp.apiBaseUrl, ReaderApplication.siteId, specialNodeId, 0L);
                //专题中的column
                columns = ArticleListParser.getSubColumns(appContext, ReaderApplication.siteId, specialNodeId);
                if (columns != null && columns.size() > 0) {
                    columnNames = new String[columns.size()];
                    for (int i = 0; i < columns.size(); i++) {
                        columnNames[i] = columns.get(i).getColumnName();
                        // Asks for specialArticleCount articles from offset 0 and reads the same
                        // range back, tagged with the topic node id.
                        ArticleListParser.fetchNewsList(appContext, readerApp.apiBaseUrl, columns.get(i).getColumnId(), 0L, 0, 0, specialArticleCount, specialNodeId);
                        HashMap<String, Object> list = ArticleListParser.readNewsList(appContext, columns.get(i).getColumnId(), 0, specialArticleCount, FileUtils.getSavePath(), specialNodeId);
                        if (list != null) {
                            NewsListCache.saveList(activity, ArticleListParser.parseArticles(list), columns.get(i).getColumnId());
                            ArrayList<HashMap<String, String>> memoList = NewsListCache.getList(activity, columns.get(i).getColumnId());
                            // Keeps at most specialArticleCount items from the cached list. For
                            // example, with a count of 3, a cache of 5 is cut to its first 3,
                            // while a cache of 2 is used as is.
                            int memoListSize = memoList.size();
                            ArrayList<HashMap<String, String>> memoListArray = new ArrayList<HashMap<String, String>>();
                            if (memoListSize > specialArticleCount) {
                                for (int j = 0; j < specialArticleCount; j++) {
                                    memoListArray.add(memoList.get(j));
                                }
                                columnNewsLists.add(i, memoListArray);
                            } else {
                                columnNewsLists.add(i, memoList);
                            }
                        } else {
                            // 当该栏目下的文章列表为空的时候，
                            // 占位保持与栏目下标一致
                            columnNewsLists.add(i, new ArrayList<HashMap<String, String>>());
                            // doInBackground runs off the main thread, so the toast is requested
                            // through handler and not shown here.
                            Message msg = Message.obtain();
                            msg.what = NO_ARTICLE;
                            handler.sendMessage(msg);
                        }
                    }
                } else {
                    Message msg = Message.obtain();
                    msg.what = NO_COLUMN;
                    handler.sendMessage(msg);
                }
                return null;
            }

            @Override
            protected void onPreExecute() {
                progress.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(Void result) {
                // A null columns skips the adapter. An empty list still gets one, and its only row
                // is the header.
                if (columns != null) {
                    listView.setAdapter(new ColumnAdapter());
                }
                progress.setVisibility(View.GONE);
            }
        }.execute();
    }

    // 按栏目缓存新闻列表适配器
    private NewsListAdapter getColumnAdapter(
            ArrayList<HashMap<String, String>> dataList, Column column) {
        // The dataList from the first call for a column is the one the adapter keeps; later calls
        // return the cached adapter and ignore their dataList argument.
        NewsListAdapter adapter = adapterCache.get(column.getColumnId());
        if (adapter == null) {
            adapter = new NewsListAdapter(activity, dataList, specialNodeId, "",
                    column.getColumnId(), column);
            adapterCache.put(column.getColumnId(), adapter);
        }
        return adapter;
    }

    class ColumnAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One row more than there are columns, because row 0 is the topic header.
            return columns == null ? 0 : columns.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            if (position == 0) {
                return null;
            }
            // Rows after the header map to columns shifted by one, so row 1 is column 0.
            return columns.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new view and does not reuse convertView, so the header is
            // rebuilt from the current fields every time, which lets the "More…" toggle take
            // effect.
            if (position == 0) {
                NewsListCache.getList(activity, specialNodeId);
                convertView = View.inflate(appContext, R.layout.special_columnitem_topitem, null);
                SelfadaptionImageView imageView = (SelfadaptionImageView) convertView.findViewById(R.id.special_topItem_Image);
                imageView.setRatio(6.25f);
                TextView title = (TextView) convertView.findViewById(R.id.special_topItem_title);
                TextView content = (TextView) convertView.findViewById(R.id.special_topItem_Text);
                //专题的专栏
                GridView gridView = (MyGridView) convertView.findViewById(R.id.special_topItem_gv);
                // The grid appears only when there are at least two sub-columns.
                if (columnNames != null && columnNames.length > 1) {
                    //栏目较多时只显示前7个栏目和More…
                    visibleColumnNames = new String[8];
                    // For example, 10 columns show names 0 to 6 plus "More…", 7 columns show all
                    // 7, and once showAllColumns is set all 10 are shown.
                    if (columnNames.length < 8 || showAllColumns) {
                        visibleColumnNames = columnNames;
                    } else {
                        for (int i = 0; i < 7; i++) {
                            visibleColumnNames[i] = columnNames[i];
                        }
                        visibleColumnNames[7] = "More…";
                    }
                    gridAdapter = new ArrayAdapter<String>(appContext, R.layout.screen_item, visibleColumnNames);
                    gridView.setAdapter(gridAdapter);

                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Log.i(logTag, "columnNanes===" + visibleColumnNames[position]);
                            // Tapping "More…" sets the flag, and notifyDataSetChanged makes
                            // getView rebuild the header with every name.
                            if ("More…".equals(visibleColumnNames[position])) {
                                showAllColumns = true;
                                ColumnAdapter.this.notifyDataSetChanged();
                            } else {
                                // Grid index p is also the index in columns, since the visible
                                // names are the leading names in order. The selection is p + 2, so
                                // index 0 scrolls to 2, one past that column's row p + 1 in this
                                // adapter.
                                EventReporter.getInstance(readerApp).reportEventType5(columns.get(position).getColumnId());
                                int newPosition = position + 2;
                                if (listView != null) {
                                    Log.i(logTag, "newPosition===" + newPosition);
                                    listView.setSelection(newPosition);
                                }
                            }
                        }
                    });
                } else {
                    gridView.setVisibility(View.GONE);
                }
                // With no banner URL the image view is hidden instead of being left empty.
                if (!StringUtils.isBlank(padIconUrl)) {
                    Log.i(logTag, logTag + "XHSpecialActivity imageUrl == " + padIconUrl);
                    // With images limited to Wi-Fi the banner loads only over Wi-Fi; otherwise it
                    // always loads.
                    if (readerApp.appSettings.connState) {
                        if (readerApp.appSettings.isWifi) {
                            Glide.with(appContext).load(padIconUrl)
                                    .fitCenter()
                                    .centerCrop()
                                    .into(imageView);
                        }
                    } else {
                        Glide.with(appContext).load(padIconUrl)
                                .fitCenter()
                                .centerCrop()
                                .into(imageView);
                    }
                } else {
                    imageView.setVisibility(View.GONE);
                }
                //专题的描述
                if (!StringUtils.isBlank(specialDescription)) {
                    content.setVisibility(View.VISIBLE);
                    content.setText(specialDescription);
                } else {
                    content.setVisibility(View.GONE);
                }
                //专题的标题
                if (!StringUtils.isBlank(specialTitle)) {
                    title.setText(specialTitle);
                } else {
                    title.setVisibility(View.GONE);
                }
                // Any fontStyle value other than 0 or 1 leaves the typeface from the layout.
                if (fontStyle == 0) {
                    content.setTypeface(Typeface.DEFAULT);
                } else if (fontStyle == 1) {
                    content.setTypeface(readerApp.getFontTypeface());
                }
            } else {
                // Rows from 1 onward each show one sub-column: its name, its position out of the
                // total, its article list and a link to the full column.
                convertView = View.inflate(appContext, R.layout.special_column_item, null);
                //栏目的名字及部分文字内容
                TextView tv = (TextView) convertView.findViewById(R.id.special_columnitem_TV);
                tv.setText(columns.get(position - 1).getColumnName());
                TypefaceTextView indexChose1 = (TypefaceTextView) convertView.findViewById(R.id.specialitem_chose_firstnum);
                TypefaceTextView indexChose2 = (TypefaceTextView) convertView.findViewById(R.id.specialitem_chose_secondtnum);
                // Shows the row number over the total. For example, row 2 of 5 columns shows "2"
                // and "/5". columnNewsLists has one entry per column, so its size is the column
                // count.
                indexChose1.setText(String.valueOf(position));
                indexChose2.setText("/" + columnNewsLists.size());
                columnListView = (MyListView) convertView.findViewById(R.id.special_columnitem_LV);
                LinearLayout moreLayout = (LinearLayout) convertView.findViewById(R.id.special_more);

                // position - 1 skips the header row and relies on columnNewsLists being
                // index-aligned with columns.
                ArrayList<HashMap<String, String>> dataList = columnNewsLists.get(position - 1);
                Log.i(logTag, logTag + "XHSpecialActivity dataList == " + dataList.size());

                NewsListAdapter adapter = getColumnAdapter(dataList, columns.get(position - 1));
                columnListView.setAdapter(adapter);
                columnListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    }
                });

                // Captured as final so the click listener opens the column of this row.
                final Column column = columns.get(position - 1);
                moreLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventReporter.getInstance(readerApp).reportEventType5(column.getColumnId());
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // The column id goes in as a string, together with the serialized column,
                        // the topic node id as its parent and a flag saying it was not opened from
                        // subscriptions.
                        bundle.putString("thisAttID", "" + column.getColumnId());
                        bundle.putSerializable("column", column);
                        bundle.putInt("theParentColumnID", specialNodeId);
                        bundle.putString("columnName", column.getColumnName());
                        bundle.putBoolean("isFromSubscribe", false);
                        intent.putExtras(bundle);
                        intent.setClass(XHSpecialActivity.this, HomeColumnNewsListActivity.class);
                        startActivity(intent);
                    }
                });

            }

            return convertView;
        }

    }

    public void shareArticle() {
        shareTo(null);
    }

    public void shareTo(String platformType) {
        // The share event is reported with the node id and full node name before the URL is built.
        BigDataReporter.getInstance(readerApp).submitShareEvent(specialNodeId + "", fullNodeName);
        // specialShareUrl, newsId, specialNodeId and site are joined as given, e.g. newsId 12, node 34 and
        // site 1 give specialShareUrl + "/12/34?site1".
        shareUrl = readerApp.specialShareUrl + "/" + newsId
                + "/" + specialNodeId + "?site" + ReaderApplication.siteId;

        // specialTitle is passed as both the title and the text. platformType is null when the
        // call comes from shareArticle.
        ShareHelper.getInstance(appContext).showShareWithPlatform(specialTitle, specialTitle, "", imageUrl, shareUrl, platformType);
    }

    /**
     * Created as a field while the activity is constructed on the main thread, so handleMessage
     * runs there and can show toasts. A NO_ARTICLE toast can appear once for each empty column.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NO_ARTICLE:
                    // The message reads: server busy, no articles were fetched for the column.
                    Toast.makeText(appContext, "服务器忙,没有取到栏目下的稿件", Toast.LENGTH_SHORT).show();
                    break;
                case NO_COLUMN:
                    // The message reads: server busy, no columns were fetched.
                    Toast.makeText(appContext, "服务器忙,没有取到栏目", Toast.LENGTH_SHORT).show();
            }
        }
    };
}
