/*
 * Lets the user pick a location on two levels: a left list of parent columns, and a right list of
 * child columns loaded for the tapped left entry. A StyledColumnPresenter is built in initViews
 * with the parent column id from the launch bundle. It fills the left list through showAvailable
 * and the right list through showSubscribed, and it toggles the progress views. The chosen
 * positions live in leftSelectedPos and rightSelectedPos and are restored from and saved to the
 * readerMsg preferences. The submit button posts the picked column on the default EventBus and
 * then finishes.
 */
package com.galvovex.product.home.ui;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.base.BaseAppCompatActivity;
import com.galvovex.product.bean.Column;
import com.galvovex.product.column.presenter.StyledColumnPresenter;
import com.galvovex.product.column.view.ColumnManageView;
import com.galvovex.product.api3.ApiState.ColumnHolder;
import com.galvovex.product.util.ProcessUtils;
import com.galvovex.product.view.NfProgressBar;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SwitchLocationActivity extends BaseActivity implements ColumnManageView {

    /**
     * Counterpart of clearAll: replaces the right progress bar with the right list once the child
     * columns have arrived.
     */
    public void showRightList() {
        listViewRight.setVisibility(View.VISIBLE);
        rightProgressBar.setVisibility(View.GONE);
    }

    @OnClick({R.id.img_right_submit})
    public void OnClick(View v){
        if (v.getId()==R.id.img_right_submit){
            // selectedColumn is assigned only in RightColumnAdapter.getView, when it draws the row
            // at rightSelectedPos, so both checks together mean a right row was tapped and then
            // rendered. A left tap resets rightSelectedPos to -1, so a stale selectedColumn is not
            // used.
            if (rightSelectedPos != -1 && selectedColumn != null){
                EventBus.getDefault().post(new ColumnHolder(selectedColumn));
                // commit() writes synchronously before finish(), and initViews reads both
                // positions back on the next launch. For example, saving left 2 and right 5
                // restores exactly those two positions.
                prefs.edit().putString("savedCity", selectedColumn.getColumnName()).putInt("citySelectedPos", leftSelectedPos)
                        .putInt("rightCitySelectedPos", rightSelectedPos).commit();
                dataCache.put("right_column_siteID_" + ReaderApplication.siteId, selectedColumn);
                finish();
            }else{
                // No right-hand entry chosen: fall back to the selected left-hand column
                if (leftColumns != null){
                    if (leftColumns.size() > 0) {
                        // With no right row chosen, the left column at leftSelectedPos is posted.
                        // rightSelectedPos is stored as it is, so a value of -1 means the next
                        // launch starts with no right row chosen.
                        Column column = leftColumns.get(leftSelectedPos);
                        EventBus.getDefault().post(new ColumnHolder(column));
                        prefs.edit().putString("savedCity",column.getColumnName()).putInt("citySelectedPos", leftSelectedPos)
                                .putInt("rightCitySelectedPos", rightSelectedPos).commit();
                        finish();
                    }
                }
            }
        }
    }

    @Override
    public void showSubscribed(ArrayList<Column> columns) {
        // The adapter is created once and reused. Later calls only swap in the new list reference
        // and reattach the adapter.
        if(rightAdapter==null){
            rightAdapter=new RightColumnAdapter();
        }
        rightAdapter.setColumns(columns);
        listViewRight.setAdapter(rightAdapter);
        showRightList();
    }

    @Override
    public void showAvailable(ArrayList<Column> columns) {
        if (columns!=null){
            if (columns.size()>0){
                // leftColumns keeps its own copy for the click handlers and OnClick, while the
                // adapter holds the caller's list. Null or empty input leaves both unchanged.
                leftColumns.clear();
                leftColumns.addAll(columns);
                if (leftAdapter == null) {
                    leftAdapter = new LeftColumnAdapter();
                }
                leftAdapter.setColumns(columns);
                listViewLeft.setAdapter(leftAdapter);
            }
        }
        // Runs even when nothing was loaded, so after this callback the data panel is shown in
        // place of the main progress bar.
        showLoading();
    }

    @Override
    public void showMessage(String msg) {

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onCreate(Bundle onSavedBundle) {
        super.onCreate(onSavedBundle);
        // Registered here and unregistered in onDestroy, so the default bus keeps no reference to
        // a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Bind(R.id.img_right_submit)
    View okSubmit;
    @Bind(R.id.switchloc_progressbar)
    NfProgressBar progressBar;
    @Bind(R.id.switchloc_newslist1)
    ListView listViewLeft;
    @Bind(R.id.switchloc_newslist2)
    ListView listViewRight;
    @Bind(R.id.switchloc_right_progressbar)
    NfProgressBar rightProgressBar;
    @Bind(R.id.switchloc_showdata)
    LinearLayout showData;
    /**
     * -1 means no right row is chosen.
     */
    private int rightSelectedPos=-1;
    private SharedPreferences prefs;
    private String leftCurrentName="";
    private Column selectedColumn;
    private RightColumnAdapter rightAdapter;
    private LeftColumnAdapter leftAdapter;
    private StyledColumnPresenter presenter;
    /**
     * Initialised empty so the size checks in the click handlers never see null.
     */
    private ArrayList<Column> leftColumns=new ArrayList<>();
    private int leftSelectedPos;
    private String TAG="SwitchLocationActivity";
    private int parentColumnId;
    @Override
    protected void initViews() {
        okSubmit.setVisibility(View.VISIBLE);
        prefs = getSharedPreferences("readerMsg", this.MODE_PRIVATE);
        // Preferences are read before the presenter is built, so it starts with the restored left
        // index. The defaults give left row 0 and no right row.
        leftSelectedPos = prefs.getInt("citySelectedPos",0);
        rightSelectedPos = prefs.getInt("rightCitySelectedPos",-1);

        // parentColumnId comes from initData(Bundle) and stays 0 when no bundle was supplied.
        presenter=new StyledColumnPresenter(context,application,parentColumnId,this);
        presenter.setSelectedIndex(leftSelectedPos);
        presenter.start();

        listViewLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A new left row invalidates the right choice, so rightSelectedPos goes back to -1
                // and the child columns of the tapped column are requested. The left list is then
                // redrawn so that getView moves the highlight.
                leftSelectedPos=position;
                rightSelectedPos=-1;
                if (leftColumns!=null){
                    if (leftColumns.size()>0){
                        Column column = leftColumns.get(position);
                        if (column!=null){
                            leftCurrentName = column.getColumnName();
                            presenter.loadColumns(column.getColumnId());

                        }
                        leftAdapter.notifyDataSetChanged();
                    }

                }
            }
        });
        listViewRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Redrawing the right list makes getView assign selectedColumn for this position,
                // which OnClick then reads.
                rightSelectedPos=position;
                rightAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.switchlocationactivity;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public void clearAll() {
        // Hides the right list behind its progress bar while new child columns load; showRightList
        // reverses this.
        listViewRight.setVisibility(View.GONE);
        rightProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // Shows the main progress bar in place of the data panel; showLoading reverses this.
        showData.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData(Bundle bundle) {
        if (bundle!=null){
            parentColumnId = bundle.getInt("theParentColumnId", 0);
            ProcessUtils.logMessage(TAG,"theParentColumnId:"+parentColumnId);
        }
    }

    @Override
    protected boolean shouldShowTitleBar() {
        return true;
    }
    @Override
    public void showLoading() {
        showData.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected String getTitleText() {
        return "选择城市";
    }
    private class RightColumnAdapter extends BaseAdapter{
        private ArrayList<Column> columns = new ArrayList<>();
        @Override
        public int getCount() {
            // Checks for null because setColumns stores whatever list showSubscribed passed in,
            // with no check.
            return columns==null?0:columns.size();
        }

        @Override
        public Object getItem(int position) {
            return columns.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RightItemHolder holder;
            // Uses the view holder pattern: a recycled row keeps its TextView in the tag, so
            // findViewById runs only once per inflated row.
            if (convertView==null){
                convertView= LayoutInflater.from(context).inflate(R.layout.switchloc_rightlist_item,parent,false);
                holder = new RightItemHolder();
                holder.nameView = (TextView)convertView.findViewById(R.id.switchloc_right_listitem_text);
                convertView.setTag(holder);
            }else {
                holder = (RightItemHolder)convertView.getTag();
            }
            Column column = columns.get(position);
            if (column!=null){
                holder.nameView.setText(column.getColumnName());
            }
            // The colour is set in both branches because a recycled row may still carry another
            // position's highlight. Rendering the chosen row also records its column as
            // selectedColumn.
            if (rightSelectedPos==position){
                selectedColumn = column;
                holder.nameView.setTextColor(getResources().getColor(R.color.theme_color));
            }else{
                holder.nameView.setTextColor(Color.BLACK);
            }
            return convertView;
        }
        private void setColumns(ArrayList<Column> columns){
            this.columns = columns;
        }
        private class RightItemHolder{
            TextView nameView;
        }
    }

    private class LeftColumnAdapter extends BaseAdapter{
        private ArrayList<Column> columns = new ArrayList<>();
        @Override
        public int getCount() {
            return columns==null?0:columns.size();
        }

        @Override
        public Object getItem(int position) {
            return columns.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LeftItemHolder holder;
            if (convertView==null){
                convertView=LayoutInflater.from(context).inflate(R.layout.switchloc_leftlist_item,parent,false);
                holder = new LeftItemHolder();
                holder.divider = convertView.findViewById(R.id.line);
                holder.nameView = (TextView)convertView.findViewById(R.id.switchloc_left_listitem_text);
                convertView.setTag(holder);
            }else{
                holder = (LeftItemHolder)convertView.getTag();
            }
            Column column = columns.get(position);
            if (column!=null){
                holder.nameView.setText(column.getColumnName());
            }
            column.getColumnName();

            // Text colour, background and divider are all set or reset, since a recycled row may
            // have been the highlighted one. Only the row equal to leftSelectedPos gets the theme
            // colour and the left_selected background.
            if (leftSelectedPos==position){
                ProcessUtils.logMessage(BaseAppCompatActivity.TAG_LOG,"getView-leftCcurrentName==="+leftCurrentName);
                holder.nameView.setTextColor(getResources().getColor(R.color.theme_color));
                convertView.setBackgroundResource(R.drawable.left_selected);
                holder.divider.setBackgroundColor(getResources().getColor(R.color.theme_color));
            }else{
                holder.nameView.setTextColor(Color.BLACK);
                convertView.setBackgroundColor(Color.TRANSPARENT);
                holder.divider.setBackgroundColor(Color.TRANSPARENT);
            }
            return convertView;
        }
        private void setColumns(ArrayList<Column> columns){
            this.columns = columns;
        }
        private class LeftItemHolder{
            TextView nameView;
            View divider;
        }
    }
}
