/*
 * Shows one column full-screen in this activity. start and startWithStyle put a Column into the
 * intent extras under "column", and initData(Bundle) keeps those extras. initData() then reads the
 * column, adds the fragment FragmentFactory builds for it, and either puts the column name in the
 * title bar or hides the bar when that fragment is a TabViewPagerFargment. The extras must be
 * stored before initData() reads them, and initFragment must run before isNotTabFragment looks at
 * the fragment.
 */
package com.galvovex.product.home.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.galvovex.product.R;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.ui.newsFragments.TabViewPagerFargment;
import com.galvovex.product.util.FragmentFactory;

public class ColumnFragmentActivity extends BaseActivity {
    /**
     * Kept from initData(Bundle) and later set as the fragment's arguments, so the fragment sees
     * the same "column" entry.
     */
    private Bundle extras = null;
    @Bind(R.id.tv_home_title)
    TextView tvHomeTitle;
    @Bind(R.id.title_submit)
    TextView rightBtn;
    @Bind(R.id.title_bar_layout)
    View title_bar_layout;

    private Fragment fragment;
    private FragmentManager fragmentManager;
    private Column column;

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return "개인 센터";
    }

    @Override
    protected void initData(Bundle bundle) {
        this.extras = bundle;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.member_center_activity_fullscreen;
    }

    @Override
    protected void initViews() {
    }

    private void hideTitleBar() {
        this.title_bar_layout.setVisibility(View.GONE);
    }


    private boolean isNotTabFragment() {
        return !(this.fragment instanceof TabViewPagerFargment);
    }

    @Override
    protected boolean isSubPage() {
        return true;
    }

    /**
     * Reuses a fragment already in the container, so a re-created activity does not add a second
     * copy. Otherwise it builds one for the column, passes no transaction to the factory, and
     * commits its own add.
     */
    private void initFragment() {
        this.fragment = this.fragmentManager.findFragmentById(R.id.fl_member_center_container);
        if (this.fragment == null) {
            fragment = FragmentFactory.createFragment(column, null);
            fragment.setArguments(this.extras);
            if (this.fragment != null) {
                this.fragmentManager.beginTransaction().add(R.id.fl_member_center_container, fragment).commit();
            }
        }
    }

    private void showTitle() {
        String columnName = this.column.getColumnName();
        this.tvHomeTitle.setText(columnName);
    }

    /**
     * Returns false for column style index 301 or 1000001, and true for any other style.
     */
    @Override
    public boolean onSwipeRight(float x, float y) {
        if (this.column.getColumnStyleIndex() == 301 || this.column.getColumnStyleIndex() == 1000001)
            return false;
        else
            return true;
    }

    public View showRightButton() {
        this.rightBtn.setVisibility(View.VISIBLE);

        return this.rightBtn;
    }


    @Override
    protected void initData() {
        // Needs the "column" extra that start writes; showTitle and onSwipeRight both read this
        // field.
        this.column = (Column) this.extras.getSerializable("column");
        this.fragmentManager = this.getSupportFragmentManager();
        this.initFragment();
        if (this.isNotTabFragment()) {
            this.showTitle();
        } else {
            this.hideTitleBar();
        }

    }


    public static void start(Context context, Column column) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("column", column);
        intent.putExtras(bundle);
        intent.setClass(context, ColumnFragmentActivity.class);
        context.startActivity(intent);
    }

    /**
     * 컬럼 형식과 이름만으로 컬럼화면을 연다
     *
     * @param context
     * @param columnStyleIndex
     * @param columnName
     */
    public static void startWithStyle(Context context, int columnStyleIndex, String columnName) {
        // Only the style and the name are set, with the style given as the decimal string of the
        // index (301 becomes "301").
        Column column = new Column();
        column.setColumnStyle(columnStyleIndex + "");
        column.setColumnName(columnName);
        start(context, column);
    }
}
