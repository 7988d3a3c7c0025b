/*
 * Shows one tab and one pager page per paper returned by EPaperHistoryPresenterImpl, and closes
 * with the date a page reports. onCreate wires the views and starts the presenter. showEPaper
 * later builds the tab column and refreshes the adapter. The page-change listener keeps the
 * highlighted tab and the ScrollView position in step with the pager. Picking a date in a
 * PerEpaperFragment ends the activity with result code 2001 and the date under "selectData".
 */
package com.galvovex.product.digital.epaperhistory.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.digital.BaseFragmentActivity;
import com.galvovex.product.digital.epaperhistory.presenter.EPaperHistoryPresenter;
import com.galvovex.product.digital.epaperhistory.presenter.EPaperHistoryPresenterImpl;
import com.galvovex.product.digital.epaperhistory.view.EPaperHistoryView;
import com.galvovex.product.digital.util.ClickGuard;
import com.galvovex.product.digital.epaper.ui.EpaperFragment;
import com.galvovex.product.digital.epaperhistory.bean.EPaperResponse;
import com.galvovex.product.view.NfProgressBar;

public class HistoryEpaperActivity extends BaseFragmentActivity implements EPaperHistoryView<EPaperResponse>,
        PerEpaperFragment.SelectDateCallBackListener {

    private ViewPager pager;
    private PaperPagerAdapter pagerAdapter;
    private EPaperResponse epaperResponse;
    private EPaperHistoryPresenter loader;
    private NfProgressBar progressBar;
    private LinearLayout errorLayout;
    /**
     * Static, so it is shared by every instance and outlives the activity; onPaperClicked calls
     * it, so setCurrentFragment must have run before a tab is tapped.
     */
    private static EpaperFragment currentFragment;
    private int currentPage;
    /**
     * Index last highlighted; highlightTab and scrollToPage run only when a new position differs
     * from it.
     */
    private int lastPage = 0;
    private LinearLayout tabContainer;
    private TextView[] tabViews;
    private View[] tabContents;
    private View[] itemViews;
    private ScrollView scrollView;
    /**
     * Zero means not measured yet; both values are computed on first use and then cached.
     */
    private int viewportHeight = 0;
    private int scrollCenter = 0;

    @Override
    public void onDateSelected(String date) {
        Log.e("onSelectDateListener : ", date);
        Intent mIntent = new Intent();
        mIntent.putExtra("selectData", date);
        setResult(2001, mIntent);
        finish();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Builds pages from epaperResponse.papers; each fragment receives that paper's id, code and
     * name as arguments.
     */
    private class PaperPagerAdapter extends FragmentPagerAdapter {

        public PaperPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int paperIndex) {
            PerEpaperFragment paperFrag = new PerEpaperFragment();
            Bundle args = new Bundle();
            args.putLong("PER_EPAPER_ID", epaperResponse.papers.get(paperIndex).id);
            args.putString("PER_EPAPER_CODE", epaperResponse.papers.get(paperIndex).code);
            args.putString("PER_EPAPER_NAME", epaperResponse.papers.get(paperIndex).name);
            paperFrag.setArguments(args);
            return paperFrag;
        }

        @Override
        public int getCount() {
            // The count stays 0 until showEPaper supplies papers.
            return epaperResponse == null || epaperResponse.papers == null ? 0 : epaperResponse.papers.size();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historypaper);
        initViews();
        initPager();
        // Restores the page from ReaderApplication.historyPaperPage. highlightTab and scrollToPage
        // need the tab arrays built in showEPaper, and they run here only when those arrays exist
        // and historyPaperPage is not 0.
        if (pager.getCurrentItem() != ReaderApplication.historyPaperPage) {
            pager.setCurrentItem(ReaderApplication.historyPaperPage);
        }
        if (tabViews != null && lastPage != ReaderApplication.historyPaperPage) {
            highlightTab(ReaderApplication.historyPaperPage);
            scrollToPage(ReaderApplication.historyPaperPage);
        }
        if (tabViews != null) {
            lastPage = ReaderApplication.historyPaperPage;
        }
    }

    /**
     * Detaches the presenter so it stops reporting to this destroyed view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        loader.detach();
    }

    /**
     * The adapter is attached before loading starts, so the pager shows no pages until showEPaper
     * supplies data and calls notifyDataSetChanged.
     */
    public void initPager() {
        pager.addOnPageChangeListener(pageChangeListener);
        pagerAdapter = new PaperPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        loader = new EPaperHistoryPresenterImpl();
        loader.setView(this);
        loader.start();
    }

    public void initViews() {
        errorLayout = (LinearLayout) findViewById(R.id.layout_error);
        TextView titleText = (TextView) findViewById(R.id.title_view_title);
        titleText.setText("");
        FrameLayout headLayout = (FrameLayout) findViewById(R.id.title_btn_back);
        headLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        progressBar = (NfProgressBar) findViewById(R.id.progressbar_loding);
        scrollView = (ScrollView) findViewById(R.id.scrlllview);
        pager = (ViewPager) findViewById(R.id.pager_layout);
        tabContainer = (LinearLayout) findViewById(R.id.layout_top);
    }

    /**
     * Ignored on rapid repeated taps; creates and attaches a presenter if none exists, then loads
     * again.
     */
    public void reloadData() {
        if (ClickGuard.isFastClick()) return;
        if (loader == null) {
            loader = new EPaperHistoryPresenterImpl();
            loader.setView(this);
        }
        loader.start();
    }

    /**
     * Hides the marker and resets the colours on every other tab, then marks tab i; i must lie
     * within the tab arrays.
     */
    private void highlightTab(int i) {
        for (int j = 0; j < tabViews.length; j++) {
            if (j != i) {
                tabContents[j].setVisibility(View.INVISIBLE);
                tabViews[j].setBackgroundResource(android.R.color.transparent);
                tabViews[j].setTextColor(getResources().getColor(R.color.color_histroy_text));
            }
        }

        tabContents[i].setVisibility(View.VISIBLE);
        tabViews[i].setBackgroundResource(R.color.color_histroy_gray);
        tabViews[i].setTextColor(getResources().getColor(R.color.base_bg_red_new));
    }

    @Override
    public void setLoading(boolean loading) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /**
     * The error layout stays visible and acts as a retry button; showEPaper hides it again.
     */
    @Override
    public void showError(Throwable error) {
        errorLayout.setVisibility(View.VISIBLE);
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });
    }

    /**
     * With no papers it only hides the error and stores the data. Each inflated tab gets its index
     * as view id, which onPaperClicked passes to setCurrentItem; tab 0 starts highlighted.
     */
    @Override
    public void showEPaper(EPaperResponse data) {
        errorLayout.setVisibility(View.GONE);
        epaperResponse = data;
        if (data != null && data.papers != null && data.papers.size() > 0) {
            tabViews = new TextView[data.papers.size()];
            tabContents = new View[data.papers.size()];
            itemViews = new View[data.papers.size()];
            for (int i = 0; i < data.papers.size(); i++) {
                EPaperResponse.Paper paper = data.papers.get(i);
                View tabContainer = LayoutInflater.from(this).inflate(R.layout.item_history_epaper, null);
                tabContainer.setId(i);
                TextView textView = (TextView) tabContainer.findViewById(R.id.text);
                View tabContent = tabContainer.findViewById(R.id.iv_itemhistory_lefticon);
                textView.setText(paper.name);
                tabViews[i] = textView;
                final int index = i;
                tabContainer.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onPaperClicked(v, index);
                    }
                });
                tabContents[i] = tabContent;
                itemViews[i] = tabContainer;
                this.tabContainer.addView(tabContainer);
            }

            tabContents[0].setVisibility(View.VISIBLE);
            tabViews[0].setBackgroundResource(R.color.color_histroy_gray);
            tabViews[0].setTextColor(getResources().getColor(R.color.base_bg_red_new));
            pagerAdapter.notifyDataSetChanged();
        }
    }

    public static void setCurrentFragment(EpaperFragment fragment) {
        currentFragment = fragment;
    }

    /**
     * Tells the static fragment which tab was picked, then moves the pager; onPageSelected then
     * updates the highlight and the scroll.
     */
    public void onPaperClicked(View v, int position) {
        if (ClickGuard.isFastClick()) return;
        EPaperResponse.Paper paper = epaperResponse.papers.get(position);
        currentFragment.setDateCheckId(position);
        pager.setCurrentItem(v.getId());

    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i2) {
        }

        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            if (pager.getCurrentItem() != position) {
                pager.setCurrentItem(position);
            }
            if (lastPage != position) {
                highlightTab(position);
                scrollToPage(position);
            }
            lastPage = position;
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };

    /**
     * Scrolls so the tab's centre sits at the middle of the viewport. Example: top 600, height 80,
     * viewport 400 give 600 - 200 + 40 = 440.
     */
    private void scrollToPage(int position) {
        int destPostion = itemViews[position].getTop() - getScrollCenter()
                + getItemHeight(itemViews[position]) / 2;
        scrollView.smoothScrollTo(0, destPostion);
    }

    /**
     * A viewport that measures 0 is measured again on the next call.
     */
    private int getScrollCenter() {
        if (scrollCenter == 0) {
            scrollCenter = getViewportHeight() / 2;
        }
        return scrollCenter;
    }

    private int getViewportHeight() {
        if (viewportHeight == 0) {
            viewportHeight = scrollView.getBottom() - scrollView.getTop();
        }
        return viewportHeight;
    }

    /**
     * Uses layout positions, so it is 0 before the item has been laid out.
     */
    private int getItemHeight(View item) {
        return item.getBottom() - item.getTop();
    }
}
