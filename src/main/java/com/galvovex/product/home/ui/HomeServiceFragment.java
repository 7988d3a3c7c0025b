/*
 * Shows the home services page: one titled grid of second-level columns for each top-level column
 * that ColumnListPresenter2 delivers through the ColumnGroupView callbacks. initPresenter requests
 * columns for attId, and showQuestionColumns stores the top-level list. Each showColumnsAt call
 * stores one second-level list, and the whole section layout is rebuilt once every top-level
 * column has one. A per-user list of selected columns is read from the cache; in edit mode it
 * decides whether each grid cell is marked selected or addable. EventBus events reload the columns
 * or reapply the font, and onDestroy unregisters and cancels pending requests.
 */
package com.galvovex.product.home.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.api3.ApiState;
import com.galvovex.product.api3.CodeMessage;
import com.galvovex.product.base.BaseFragment;
import com.galvovex.product.bean.Column;
import com.galvovex.product.column.presenter.ColumnListPresenter2;
import com.galvovex.product.column.view.ColumnGroupView;
import com.galvovex.product.home.ui.adapter.ColumnRecyclerAdapter;
import com.galvovex.product.util.EventReporter;
import com.galvovex.product.util.FragmentFactory;
import com.galvovex.product.util.LayoutUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页 - 服务
 */
@SuppressLint("NewApi")
public class HomeServiceFragment extends BaseFragment implements ColumnGroupView {
    @Bind(R.id.layout_home_service)
    LinearLayout layout_home_service;
    @Bind(R.id.tv_home_title)
    TextView titleView;
    @Bind(R.id.service_layout)
    LinearLayout serviceLayout;
    @Bind(R.id.img_right_submit)
    TextView edit;
    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;
    /**
     * Adapter that onMove and the grid's select button update alongside selectedColumns.
     */
    private ColumnRecyclerAdapter serviceAdapter;
    private Column column;
    private ArrayList<Column> columns = new ArrayList<>();
    private ColumnListPresenter2 columnPresenter;
    /**
     * Column whose children are loaded. It is 0 until readArguments sets it, and -1 when neither
     * argument gives an id.
     */
    private int attId = 0;
    /**
     * Second-level lists stored by showColumnsAt under its position argument; the map's size is
     * compared with the top-level count to decide when all lists have arrived.
     */
    private HashMap<Integer, ArrayList<Column>> secondColumnsMap = new HashMap<>();
    /**
     * When true, grid cells show a selection indicator and tapping a cell does not open its
     * column.
     */
    private boolean editMode = false;
    /**
     * One adapter per section built in showColumnsAt; it is cleared together with the views on
     * each rebuild.
     */
    private ArrayList<MyGridViewAdapter> gridAdapters = new ArrayList<>();
    /**
     * Columns chosen for this user. They are loaded from the cache in initViewsAndEvents,
     * reordered by onMove, and used to pick each cell's indicator in edit mode.
     */
    private List<Column> selectedColumns = new ArrayList<>();
    private String parentColumnName;
    private TextView emptyView;
    private String userId;

    @Override
    protected int getLayoutId() {
        return R.layout.home_service_fragment;
    }

    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    protected void initViewsAndEvents() {
        EventBus.getDefault().register(this);
        titleView.setText("서비스");

        //获取主页需要显示的栏目（存在多个用户信息，存在显示不同的栏目）

        if (account != null) {
            // Each user has their own cache key. A user id "42" reads "serviceTopColumns_42", and
            // with no account the id "-1" gives "serviceTopColumns_-1".
            userId = account.getMember().getUserid();
        } else {
            userId="-1";
        }
        List<Column> list = cache.getAsList("serviceTopColumns_"+userId);
        // A missing cache entry leaves the list as it was; a found one replaces the contents of
        // the same list object.
        if(list!=null){
            selectedColumns.clear();
            selectedColumns.addAll(list);}
        // Drag callback: items can be dragged up, down, left or right, and swiping is turned off.
        new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                int swipeFlags = 0;
                return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Moves the dragged entry to the target's slot in selectedColumns. Dragging from 0
                // to 2 in [A, B, C] removes A to give [B, C], then inserts it at 2, giving [B, C,
                // A].
                selectedColumns.add(target.getAdapterPosition(), selectedColumns.remove(viewHolder.getAdapterPosition()));
                serviceAdapter.moveItem(viewHolder.getAdapterPosition(),target.getAdapterPosition());
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending column requests so no result arrives after the fragment is destroyed,
        // and stops the events that would start new ones.
        EventBus.getDefault().unregister(this);
        columnPresenter.cancelRequests();
    }

    @Override
    protected void onUserInvisible() {
    }

    @Override
    protected void initPresenter() {
        columnPresenter = new ColumnListPresenter2(this);
        // Uses whatever attId holds at this point; every later reload from refreshColumnInfo
        // reuses the same id.
        columnPresenter.loadColumns(attId);
    }


    @Override
    public void showQuestionColumns(ArrayList<Column> columns) {
        // Only stores the list; the layout is built later in showColumnsAt, once a second-level
        // list exists for each entry.
        this.columns = columns;
    }

    /**
     * 刷新栏目
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshColumnInfo(ApiState.ColumnPermissionEvent event) {
        // Because the subscription is sticky, a ColumnPermissionEvent posted before registration
        // is delivered as soon as initViewsAndEvents registers. So the columns load then, and
        // again on each later event.
        columnPresenter.loadColumns(attId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshType(CodeMessage codeMessage) {
        // Only code 2 reapplies the font. The null check covers an event that arrives while the
        // layout is not bound.
        if (codeMessage.code == 2) {
            if (layout_home_service != null) {
                LayoutUtil.applyFont(context, layout_home_service, readApp.getFontTypeface());
            }
        }
    }

    /**
     * 读取启动标志
     */
    @Override
    protected void readArguments(Bundle bundle) {
        // The id comes from "thisAttID" when present; otherwise attId starts at -1 and the
        // serialized "column" argument is tried.
        attId = bundle.containsKey("thisAttID") ? bundle.getInt("thisAttID") : -1;
        parentColumnName = bundle.containsKey("theParentColumnName") ? bundle.getString("theParentColumnName") : "";
        // A present key can still hold null, hence the check before trimming.
        if (parentColumnName != null) {
            parentColumnName = parentColumnName.trim();
        }

        // Falls back whenever attId is -1. With no "thisAttID" and a column whose id is 12, attId
        // ends up 12; with neither, it stays -1.
        if (attId == -1) {
            column = bundle.containsKey("column") ? (Column) bundle.getSerializable("column") : null;
            if (column != null) {
                attId = column.getColumnId();
            }
        }
    }

    @Override
    public void showLoading() {
        contentInitProgressbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        contentInitProgressbar.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String message) {
    }

    @Override
    public void showColumnsAt(int position, final ArrayList<Column> secondColumns) {
        // Putting the same position twice replaces the list instead of adding one, so the map's
        // size grows only with distinct positions.
        secondColumnsMap.put(position, secondColumns);
        // Builds nothing until the counts match. With 3 top-level columns, the first two calls
        // only store their lists and the third triggers the build; a null top-level list also
        // stops here.
        if (columns == null || columns.size() != secondColumnsMap.size()) {
            return;
        }
        // The whole layout is rebuilt from scratch, so old section views and adapters are dropped
        // first.
        serviceLayout.removeAllViews();
        gridAdapters.clear();
        for (int i = 0; i < columns.size(); i++) {
            LinearLayout layout = (LinearLayout) View.inflate(context, R.layout.service_down_layout, null);
            TextView title = (TextView) layout.findViewById(R.id.service_down_title);
            GridView gridView = (GridView) layout.findViewById(R.id.service_down_grid);
            title.setText(columns.get(i).getColumnName());
            // Each grid's adapter gets the list stored under the column's columnId; a missing
            // entry gives a null list, which the adapter counts as empty.
            final MyGridViewAdapter gridViewAdapter = new MyGridViewAdapter(secondColumnsMap.get(columns.get(i).columnId));
            gridAdapters.add(gridViewAdapter);
            gridView.setAdapter(gridViewAdapter);
            // Copies i into a final local so the click listener can capture the section index.
            final int finalI = i;
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position1, long id) {
                    // Looks the clicked column up from the map at tap time, so it uses the list
                    // stored when the tap happens.
                    Column secondColumn = secondColumnsMap.get(columns.get(finalI).columnId).get(position1);
                    // In edit mode, tapping a cell does nothing; only the select button reacts.
                    if (!editMode) {
                        FragmentFactory.openColumn(context, secondColumn, readApp);
                        //上报栏目点击
                        EventReporter.getInstance(readApp).reportEventType5(secondColumn.getColumnId());
                    }
                }
            });
            serviceLayout.addView(layout);
        }
    }

    /**
     * Grid adapter over one section's second-level columns. A null list shows as empty, and each
     * row id is simply its position.
     */
    class MyGridViewAdapter extends BaseAdapter {
        private ArrayList<Column> secondColumns;

        public MyGridViewAdapter(ArrayList<Column> secondColumns) {
            this.secondColumns = secondColumns;
        }

        @Override
        public int getCount() {
            return secondColumns == null ? 0 : secondColumns.size();
        }

        @Override
        public Object getItem(int i) {
            return secondColumns.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A recycled view is reused with its tagged holder; only a fresh view is inflated and
            // bound.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.home_service_grid_item, viewGroup, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            final Column column = secondColumns.get(i);
            // A null entry returns the view unchanged, so it keeps whatever the recycled view
            // showed before.
            if (column == null) {
                return view;
            }

            String image = column.getPadIcon();
            Log.i(TAG, TAG + "-secondColumns-" + column.toString());
            // The image shown depends on appSettings. With connState set, the icon loads only on
            // Wi-Fi and the default image is set otherwise; with connState clear, the icon always
            // loads, with the server_bg placeholder.
            if (!StringUtils.isBlank(image)) {
                if (ReaderApplication.getInstance().appSettings.connState) { //无图模式
                    if (ReaderApplication.getInstance().appSettings.isWifi) { //如果wifi下
                        Glide.with(context).load(image)
                                .fitCenter()
                                .centerCrop()
                                .placeholder(R.drawable.default_image)
                                .into(holder.homeServiceGriditemImage);
                    } else { //非wifi下，显示默认图
                        holder.homeServiceGriditemImage.setImageResource(R.drawable.default_image);
                    }
                } else {
                    Glide.with(context).load(image)
                            .fitCenter()
                            .centerCrop()
                            .placeholder(R.drawable.server_bg)
                            .into(holder.homeServiceGriditemImage);
                }
            } else {
                // With no icon URL, nothing is loaded and the image view is cleared.
                Glide.clear(holder.homeServiceGriditemImage);
                // Together with the clear above, this keeps a recycled cell from showing an icon
                // from an earlier column.
                holder.homeServiceGriditemImage.setImageDrawable(null);
                holder.homeServiceGriditemImage.setVisibility(View.VISIBLE);
            }

            holder.homeServiceGriditemTitle.setText(column.getColumnName());

            // Both branches set background and indicator, because a recycled view may carry either
            // state. Edit mode shows the selected or add icon according to membership in
            // selectedColumns; otherwise the card colour is restored and the indicator hidden.
            if (editMode) {
                view.setBackgroundResource(R.drawable.service_item_bg);
                if (selectedColumns.contains(column)) {
                    holder.selectMode.setImageResource(R.drawable.service_column_selected);
                } else {
                    holder.selectMode.setImageResource(R.drawable.service_column_add);
                }
                holder.selectMode.setVisibility(View.VISIBLE);
            } else {
                view.setBackgroundColor(getResources().getColor(R.color.cardBgColor));
                holder.selectMode.setVisibility(View.GONE);
            }

            //图标-选中/未选中
            holder.selectMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editMode) {
                        if (!selectedColumns.contains(column)) {
                            serviceAdapter.addColumn(column);
                            throw new NullPointerException();
                        }
                        // emptyView is visible only while no column is selected.
                        if (selectedColumns.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                    }
                }
            });

            return view;
        }

        /**
         * Holds the three cell views, bound once when the cell is inflated and kept in the view's
         * tag.
         */
        class ViewHolder {
            @Bind(R.id.home_service_griditem_image)
            ImageView homeServiceGriditemImage;
            @Bind(R.id.home_service_griditem_title)
            TextView homeServiceGriditemTitle;
            @Bind(R.id.select_mode)
            ImageView selectMode;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
