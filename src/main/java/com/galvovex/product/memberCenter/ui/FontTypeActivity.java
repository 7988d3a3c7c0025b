/*
 * Shows the fonts the user can pick, downloads fonts that are not yet local and applies the chosen
 * one, keeping each font's state in a Sugar database table. initData loads the stored rows, and
 * the config presenter's showConfig callback seeds or updates them from the server's font list. A
 * click on a row either starts a download through the download presenter, whose callbacks report
 * start, progress and result, or applies a font that is already downloaded. After a state change
 * the activity posts a StatusCode event with code 1, and refreshEvent receives it on the main
 * thread and hands the list to the adapter again.
 */
package com.galvovex.product.memberCenter.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galvovex.product.R;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.bean.sugar.FontType;
import com.galvovex.product.api3.CodeMessage;
import com.galvovex.product.api3.StatusCode;
import com.galvovex.product.memberCenter.presenter.DownloadPresenter;
import com.galvovex.product.memberCenter.view.ProgressView;
import com.galvovex.product.memberCenter.adapter.FontTypeAdapter;
import com.galvovex.product.startup.view.ConfigView;
import com.galvovex.product.util.LayoutUtil;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.welcome.beans.ConfigResponse;
import com.galvovex.product.welcome.presenter.SplashPresenter;
import com.galvovex.product.welcome.presenter.SplashPresenterImpl;
import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FontTypeActivity extends BaseActivity implements ConfigView, ProgressView{

    @Bind(R.id.font_type_recycler)
    RecyclerView typeListView;
    @Bind(R.id.btn_back)
    FrameLayout backBtn;
    @Bind(R.id.title_view_title)
    TextView title;
    @Bind(R.id.AppAwareHeader)
    RelativeLayout AppAwareHeader;
    private List<FontType> fontTypes = new ArrayList<>();
    private FontTypeAdapter adapter;
    // 每次只能选择一种字体
    int activeIndex;
    private SplashPresenter presenter = null;
    private DownloadPresenter downloader;
    /**
     * Status values stored in each FontType row: 2 marks the font in use, 1 a local font that can
     * be applied, and 0 a font that must be downloaded first.
     */
    private int statusSelected = 2;
    private int statusDownloaded = 1;
    private int statusNotDownloaded = 0;
    /**
     * Position of the row being downloaded. The progress and finish callbacks use it to find that
     * row, so it must be set before the download starts.
     */
    int downloadingIndex = 0;
    private boolean downloading = false;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_font_type;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected boolean isTransparentStatusBar() {
        return false;
    }

    @Override
    protected void initViews() {
        title.setText("设置字体");
        typeListView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FontTypeAdapter(this, fontTypes);
        typeListView.setAdapter(adapter);
        adapter.setOnFontTypeClickListener(new FontTypeAdapter.OnFontTypeClickListener() {
            @Override
            public void onFontTypeClick(int position) {
                // 点击不同字体，通过字体status判断是下载还是应用
                FontType fontType = fontTypes.get(position);
                // Only one download may run at a time. onDownloadStarted sets the flag and onDownloadFinished
                // clears it.
                if (!downloading) {
                    // A selected font (status 2) matches neither branch, so a click on the font
                    // already in use does nothing.
                    if (fontType.status == statusNotDownloaded) {
                        // 未下载，开始下载
                        downloadingIndex = position;
                        downloader.downloadFile(fontType.url);
                    } else if(fontType.status == statusDownloaded) {
                       // 已下载，应用字体
                        applyFont(position);
                    }
                } else {
                    ToastUtil.showShortToast(FontTypeActivity.this,"有字体正在下载中，请稍后重试");
                }

            }
        });
    }

    @Override
    protected void initData(Bundle extras) {


    }

    @Override
    protected void initData() {
        downloader = new DownloadPresenter(this);
        EventBus.getDefault().register(this);
        if (null == presenter) {
            presenter = new SplashPresenterImpl(context, this);
        }
        // The list is replaced by the stored rows. When no rows exist yet, it is empty and
        // showConfig fills it.
        fontTypes = SugarRecord.listAll(FontType.class);
        // If several rows are marked selected, the last one found becomes activeIndex.
        for (int i = 0; i < fontTypes.size(); i++) {
            if (fontTypes.get(i).status == statusSelected) {
                activeIndex = i;
            }
        }
        presenter.loadData();
    }

    @Override
    public void showConfig(ConfigResponse configResult) {
        if (configResult == null || configResult.getSiteConfig() == null
                || configResult.getSiteConfig().getFont() == null
                || configResult.getSiteConfig().getFont().getList() == null) {
            // 结果异常，不处理
        } else {
            List<FontType> fontTypeList = configResult.getSiteConfig().getFont().getList();
            // An empty list means nothing was stored yet. The server list is copied, a built-in
            // system font is put at position 0 as the selected entry, every other entry is marked
            // not downloaded, and all rows are saved in display order.
            if (fontTypes.size() == 0) {
                fontTypes.addAll(fontTypeList);
                FontType systemFont = new FontType("系统默认","",statusSelected,"FZLTXHK-GBK_YS.ttf");
                fontTypes.add(0,systemFont);
                for(int i = 0; i < fontTypes.size(); i++) {
                    FontType fontType = fontTypes.get(i);
                    if (i > 0) {
                        fontType.status = statusNotDownloaded;
                    }
                    fontType.save();
                }
            } else {
                // Otherwise stored rows are matched to the server list by id, offset to allow for
                // the system font: server entry 0 is compared with row id 2, and entry 3 with row
                // id 5. A missing row is saved as new, and a row with a different name is
                // overwritten under the same id.
                for (int i = 0; i < fontTypeList.size(); i++) {
                    FontType fontType = SugarRecord.findById(FontType.class,i + 2);
                    if (null == fontType) {
                        fontTypeList.get(i).save();
                    } else if (! fontType.name.equals(fontTypeList.get(i).name)) {
                        fontTypeList.get(i).setId(fontType.getId());
                        fontTypeList.get(i).save();
                    }
                }
            }
        }
        // This runs even when the config was unusable, so the adapter still gets the stored rows.
        adapter.setItems(fontTypes);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onDownloadStarted() {
        downloading = true;
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showDownloadProgress(int progress) {
        // The row is looked up by adapter position and may be off screen. For example, progress 42
        // writes "42%" into that row's status text.
        View itemView = typeListView.getLayoutManager().findViewByPosition(downloadingIndex);
        // A null view means the row is not laid out, so that progress step is not shown.
        if (itemView == null) {
            return;
        }
        TextView textView = (TextView)itemView.findViewById(R.id.type_status);
        String current = progress + "%";
        textView.setText(current);
    }

    @Override
    public void onDownloadFinished(boolean success) {
        // success is false when the download failed. The download flag is cleared in both
        // cases.
        downloading = false;
        if (success) {
            // 更新适配器列表状态，更改本地db，刷新UI
            FontType fontType = SugarRecord.findById(FontType.class, downloadingIndex + 1);
            fontType.status = statusDownloaded;
            fontType.save();
            fontTypes.get(downloadingIndex).setStatus(statusDownloaded);
        } else {

            fontTypes.get(downloadingIndex).setStatus(statusNotDownloaded);
            ToastUtil.showShortToast(FontTypeActivity.this,"下载失败");
        }
        // refreshEvent receives this post and redraws the list with the new status.
        EventBus.getDefault().post(new StatusCode(1, "刷新"));
    }

    @Override
    public void onDataLoaded() {

    }

    // 关闭页面
    @OnClick(R.id.btn_back)
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in initData, so the bus stops delivering refresh events to
        // this activity.
        EventBus.getDefault().unregister(this);
        downloading = false;
    }

    // 接受EvnetBus回调事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshEvent(StatusCode event) {
        if (event.code == 1) {
            adapter.setItems(fontTypes);
        }
    }

    private void applyFont(int position) {
        // 保存字体，应用字体
        String fontName;
        String fontUrl = fontTypes.get(position).getUrl();
        if (TextUtils.isEmpty(fontUrl) || fontUrl == null) {
            fontName = fontUrl;
        } else {
            // The font file name is the part of the URL after its last slash, so a/b/c.ttf gives
            // c.ttf. The system font has an empty URL, which is passed on unchanged.
            fontName = (String) fontUrl.subSequence(fontUrl.lastIndexOf("/") + 1, fontUrl.length());
        }
        app.changeFont(fontName, fontTypes.get(position).getName());
        EventBus.getDefault().post(new CodeMessage(2, fontTypes.get(position).getName()));
        // 存储数据库，更新UI
        FontType fontType = SugarRecord.findById(FontType.class, fontTypes.get(activeIndex).getId());
        fontType.status = statusDownloaded;
        fontType.save();
        FontType activeFontType = SugarRecord.findById(FontType.class, fontTypes.get(position).getId());
        // 存储数据库，更新UI
        activeFontType.status = statusSelected;
        activeFontType.save();
        // The header is redrawn with the typeface the app holds after changeFont.
        LayoutUtil.applyFont(context, AppAwareHeader, app.getFontTypeface());
        activeIndex = position;
        // The list is reloaded from the database so the in-memory statuses match the rows just
        // saved, and the refresh event below passes the reloaded list to the adapter.
        fontTypes = SugarRecord.listAll(FontType.class);
        EventBus.getDefault().post(new StatusCode(1, "刷新"));


    }
}
