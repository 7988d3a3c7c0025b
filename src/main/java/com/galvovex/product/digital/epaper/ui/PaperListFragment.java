/*
 * Shows one day's e-paper as an outer list of page layouts, where each row holds a nested list of
 * article titles; tapping a title opens the article reader, either directly or after an access
 * check. loadPaperLayouts reads the paper list cached in EPaperRepository. If that cache is empty,
 * it calls loadPapers, which requests the list and re-enters loadPaperLayouts on success.
 * selectedKey picks the paper and date, and an empty key means the first cached paper with no
 * date. The load fills layouts, paperName, paperCode and paperDate, which the adapters and click
 * handlers read later; openArticle sets skipReload so that onResume leaves the list alone.
 */
package com.galvovex.product.digital.epaper.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.digital.EpaperBaseFragment;
import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.digital.callback.EPaperRepository;
import com.galvovex.product.digital.util.ClickGuard;
import com.galvovex.product.digital.parser.PaperPermissionChecker;
import com.galvovex.product.digital.epaper.bean.EPaperLayoutResponse;
import com.galvovex.product.digital.epaper.bean.EPaperPerResponse;
import com.galvovex.product.digital.epaperhistory.bean.EPaperResponse;
import com.galvovex.product.digital.epaperhistory.bean.UserPaperPermission;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.view.ConfirmDialog;
import com.galvovex.product.view.NfProgressBar;
import com.galvovex.product.widget.ListViewOfNews;
import com.galvovex.product.widget.TypefaceTextView;

import java.util.Calendar;
import java.util.List;

public class PaperListFragment extends EpaperBaseFragment {
    private String tag = "PaperListFragment";

    /**
     * Application context assigned in onCreate. It is used to inflate every row and to start the
     * reader, which is why openArticle must add FLAG_ACTIVITY_NEW_TASK.
     */
    private Context context;
    private ListViewOfNews listView;
    private NfProgressBar progressBar;
    private EPaperLayoutResponse layoutResponse;
    private TextView dateView;

    private List<EPaperLayoutResponse.EpaperLayout> layouts;
    /**
     * Set in onResume and cleared in onPause, so it is true only while the fragment is in the
     * resumed state.
     */
    public boolean resumed;
    /**
     * Expected form is "listKey:date"; loadPaperLayouts overwrites it with whatever key it was
     * last given.
     */
    public String selectedKey = "";
    /**
     * 标记，从阅读跳转回版列表界面，打开期刊阅读界面，会导致当前界面onResume，不能刷新版列表
     */
    private boolean skipReload = false;
    /**
     * Indexed directly by Calendar.DAY_OF_WEEK, which runs from 1 (Sunday) to 7 (Saturday), so
     * slot 0 is never read.
     */
    String[] weekdays = new String[]{"", "", "", "", "", "", "", "",};

    /**
     * listView当前index值
     */
    private int currentIndex = 0;

    /**
     * Returns an empty string for null or input shorter than eight characters; any non-digit in
     * the first eight characters throws NumberFormatException.
     */
    public String weekdayOf(String yyyyMMdd) {
        if (yyyyMMdd == null || yyyyMMdd.length() < 8) {
            return "";
        }
        int year = Integer.parseInt(yyyyMMdd.substring(0, 4));
        int month = Integer.parseInt(yyyyMMdd.substring(4, 6));
        int day = Integer.parseInt(yyyyMMdd.substring(6, 8));
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, so a month part of "03" becomes index 2.
        calendar.set(year, month - 1, day);
        int i = calendar.get(Calendar.DAY_OF_WEEK);
        return weekdays[i];
    }


    /**
     * Shows a short toast for message codes 1 and 2 and ignores every other code.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void showErrorLayout() {
        super.showErrorLayout();
        // Each time the error view is shown, it gets a listener that retries the layout load with
        // the current selectedKey; ClickGuard drops taps that come too close together.
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 防重复点击
                if (ClickGuard.isFastClick()) return;

                loadPaperLayouts(selectedKey);
            }
        });
    }

    public void loadPapers() {
        // A failure shows the error layout, and a tap on it routes back through loadPaperLayouts,
        // which starts this fetch again if the cache is still empty.
        EPaperRepository.getInstance().loadEPaperList(new ApiCallback<EPaperResponse>() {
            @Override
            public void onSuccess(EPaperResponse t) {
                loadPaperLayouts(selectedKey);
            }

            @Override
            public void onStart() {
                showProgress(true);
            }

            @Override
            public void onFailure(EPaperResponse t) {
                showProgress(false);
                showErrorLayout();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = ReaderApplication.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_epaperlist, container, false);
        listView = rootView.findViewById(R.id.fragment2_lv);
        progressBar = rootView.findViewById(R.id.fragment2_progress);
        dateView = (TypefaceTextView) rootView.findViewById(R.id.main_date);

        // A newly created view has no list yet, so the flag is cleared here to let the next
        // onResume load it.
        skipReload = false;
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        Log.i(tag, "onResume: ");

        // Once openArticle has set the flag, it stays set until onCreateView runs again, so later
        // resumes keep the list already shown.
        if (!skipReload) {
            loadPaperLayouts(selectedKey);
        }

        if (listView != null) {
            Log.i(tag, "listview定位: i:" + currentIndex);
            // Reapplies the position stored by setCurrentIndex, which covers calls made before the
            // list existed.
            listView.setSelection(currentIndex);
        }
    }

    /**
     * 用于改变listView定位
     */
    public void setCurrentIndex(int index) {
        // The stored position is one past the given index, so index 0 selects list position 1.
        currentIndex = index + 1;
        Log.i(tag, "setListViewCurrentIndex: index:" + currentIndex);
        if (null != listView) {
            Log.i(tag, "" + currentIndex);
            listView.setSelection(currentIndex);
        }
    }


    public void loadPaperLayouts(String key) {
        selectedKey = key;
        EPaperResponse cached = EPaperRepository.getInstance().getCachedEPaper();
        if (cached == null || cached.papers == null || cached.papers.size() <= 0) {
            loadPapers();
            return;
        }
        // Defaults to the first cached paper. paperName and paperCode are always taken from that
        // first paper, even when the key names another list.
        String listKey = cached.papers.get(0).id + "";

        paperName = cached.papers.get(0).name;
        paperCode = cached.papers.get(0).code;
        String date = "";
        if (!TextUtils.isEmpty(key)) {
            // A key such as "abc:xyz" gives listKey "abc" and date "xyz"; a key without a colon
            // keeps the default list and an empty date.
            String[] results = key.split(":");
            if (results != null && results.length >= 2) {
                listKey = results[0];
                date = results[1];
            }
        }

        EPaperRepository.getInstance().loadEPaperLayouts(listKey, date, new ApiCallback<EPaperLayoutResponse>() {
            @Override
            public void onSuccess(EPaperLayoutResponse t) {
                hideErrorLayout();
                showProgress(false);
                layoutResponse = t;
                if (layoutResponse != null) {
                    // Header text is the date, three spaces, then the weekday name from weekdayOf.
                    dateView.setText(layoutResponse.date + "   " + weekdayOf(layoutResponse.date));
                    paperDate = layoutResponse.date;
                }
                if (t != null) {
                    // A new adapter is set on every successful load, and it reads the replaced
                    // layouts field.
                    layouts = layoutResponse.layouts;
                    listView.setAdapter(new LayoutListAdapter());
                }
            }

            @Override
            public void onStart() {
                showProgress(true);
            }

            @Override
            public void onFailure(EPaperLayoutResponse t) {
                showProgress(false);
                showErrorLayout();
            }
        });
    }

    public void showProgress(boolean progress) {
        // If fragment2_progress was not found, this falls back to the progress_bar id; before the
        // view exists, both references stay null and nothing is shown.
        if (progressBar == null && rootView != null) {
            progressBar = this.rootView.findViewById(R.id.progress_bar);
        }

        if (progressBar != null) {
            progressBar.setVisibility(progress ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 版面适配器
     *
     */
    class LayoutListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return layouts == null ? 0 : layouts.size();
        }

        @Override
        public Object getItem(int position) {
            return layouts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int pos, View view, ViewGroup group) {
            // Each call inflates a new row and ignores the recycled view. The row gets the layout
            // name and a nested list bound to that layout's articles.
            View root = View.inflate(context, R.layout.digital_fragment2_columnitem, null);
            TextView textView = (TextView) root.findViewById(R.id.fragment2_columnitem_TV);
            EPaperLayoutResponse.EpaperLayout layout = layouts.get(pos);
            textView.setText(layout.name);

            ListView lv = root.findViewById(R.id.fragment2_columnitem_LV);
            lv.setAdapter(new ArticleListAdapter(layout));

            // Fixes the inner list's height to the total of its rows so every article in the
            // layout is laid out inside the outer row.
            PaperListFragment.fitListViewHeight(lv);
            return root;
        }

    }

    /**
     * Binds the articles of one layout; an item's click decides whether the article opens directly
     * or goes through a permission check.
     */
    class ArticleListAdapter extends BaseAdapter {
        EPaperLayoutResponse.EpaperLayout layout;

        public ArticleListAdapter(EPaperLayoutResponse.EpaperLayout layout) {
            this.layout = layout;
        }

        @Override
        public int getCount() {
            return layout == null || layout.list == null ? 0 : layout.list.size();
        }

        @Override
        public Object getItem(int pos) {
            return layout.list.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(int pos, View view, ViewGroup group) {
            View root = View.inflate(context, R.layout.digital_fragment2_columnt_listitem, null);
            TextView textView = (TextView) root.findViewById(R.id.fragment2_column_list_TV);
            ImageView imageView = (ImageView) root.findViewById(R.id.fragment2_column_list_IV);
            EPaperPerResponse per = layout.list.get(pos);

            // The thumbnail is hidden for every article, and a blank title leaves the text view's
            // default content.
            imageView.setVisibility(View.GONE);
            String title = per.title;
            if (!StringUtils.isBlank(title)) {
                textView.setText(title);
            }

            root.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // userId is refreshed from the signed-in account on each tap; without an
                    // account, it keeps its previous value, "0" at first.
                    Account account = application.getAccount();
                    if (null != account) {
                        userId = account.getMember().getUserid();
                    }

                    // With no selected key, opening needs either an active card for this paper
                    // code and the year part of paperDate, or a passed permission check. With a
                    // key set, the article opens directly. paperDate must already be set by a
                    // successful layout load.
                    if (StringUtils.isBlank(selectedKey)) {
                        String activeCardKey = EPaperRepository.getInstance().getActiveCardListKey(userId, paperCode, paperDate.substring(0, 4));
                        if (!StringUtils.isBlank(activeCardKey) && activeCardKey.length() > 0) { // 有可用的余额卡
                            openArticle(per);
                        } else { // 没有余额卡
                            checkPermissionAndOpen(per);
                        }
                    } else {
                        openArticle(per);
                    }
                }
            });

            return root;
        }
    }

    protected void openArticle(EPaperPerResponse per) {
        // Set so that returning from the reader does not rebuild the list and lose the scroll
        // position.
        skipReload = true;
        String fileIdValue = per.fileId;
        String theContentUrl = per.contentUrl;
        String theShareUrl = per.shareUrl;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // fileId must parse as an int, otherwise NumberFormatException is thrown; the same value
        // is sent under both theNewsID and news_id.
        bundle.putInt("theNewsID", Integer.parseInt(fileIdValue));
        bundle.putString("theContentUrl", theContentUrl);
        bundle.putString("theShareUrl", theShareUrl);
        bundle.putString("articleType", per.articleType);

        bundle.putBoolean("isPdf", true);
        bundle.putBoolean("isPdf", true);

        bundle.putString("leftImageUrl", per.pic0);
        bundle.putInt("news_id",Integer.parseInt(per.fileId));

        intent.putExtras(bundle);
        intent.setClass(context, NewsDetailService.NewsDetailActivity.class);
        // Starting an activity from the application context, not an Activity, requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * Default id, used when no account is signed in at click time.
     */
    private String userId = "0";                 // 用户id
    private String paperName = "";               // 报纸名称
    /**
     * Stays null until a layout load succeeds.
     */
    private String paperDate = null;
    private String paperCode = "";               // 报纸编码
    private ConfirmDialog.ConfirmDialogListener permissionDialogListener;

    public void checkPermissionAndOpen(EPaperPerResponse model) {
        // The order is: open the article if the permission allows this paper name and date;
        // otherwise, if not logged in, show a toast and open the login screen; otherwise show the
        // permission dialog. A failed request only shows a toast, and onStart shows no progress.
        EPaperRepository.getInstance().loadUserPermission(userId, new ApiCallback<UserPaperPermission>() {
            @Override
            public void onSuccess(UserPaperPermission t) {
                if (PaperPermissionChecker.hasPermission(t, paperName, paperDate)) {
                    openArticle(model);
                    return;
                }

                if (!ReaderApplication.isLoggedIn) {
                    Toast.makeText(ReaderApplication.getInstance(), "", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(), NewLoginActivity.class);
                    startActivity(intent);
                    return;
                }

                PaperPermissionChecker.showPermissionDialog(permissionDialogListener, getActivity());
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(UserPaperPermission t) {
                ToastUtil.showShortToast(getContext(), "");
            }
        });
    }

    /**
     * Measures each row with an unspecified spec (measure(0, 0)), adds the heights, and adds one
     * divider between each pair of rows. For example, three rows of 100px with a 2px divider give
     * 300 + 2 × 2 = 304px.
     */
    public static void fitListViewHeight(ListView view) {
        ListAdapter adapter = view.getAdapter();
        if (adapter == null) {
            return;
        }

        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View mView = adapter.getView(i, null, view);
            mView.measure(0, 0);
            height += mView.getMeasuredHeight();
        }

        // The list must already have layout parameters, because their height is overwritten here.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = height + (view.getDividerHeight() * (adapter.getCount() - 1));
        view.setLayoutParams(lp);
    }
}
