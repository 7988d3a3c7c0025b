/*
 * Serves as the base for member-center screens. It reads the column argument, and on first
 * visibility it registers with EventBus and starts a ColumnPresenter for that column,
 * unregistering in onDestroy. Columns pushed by the presenter are copied into the columns list,
 * account-change events go to showMemberInfo, and loadColumnContent opens a tapped column.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.os.Bundle;

import com.galvovex.product.base.BaseFragment;
import com.galvovex.product.base.BaseLazyFragment;
import com.galvovex.product.bean.Column;
import com.galvovex.product.api3.ApiState;
import com.galvovex.product.memberCenter.presenter.ColumnPresenter;
import com.galvovex.product.memberCenter.view.MemberInfoView;
import com.galvovex.product.util.FragmentFactory;
import com.galvovex.product.util.ProcessUtils;
import com.galvovex.product.util.multiplechoicealbun.RedDotUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class MemberCenterBaseFragment extends BaseFragment implements MemberInfoView {
    protected List<Column> columns;
    ColumnPresenter presenter;

    Column column;

    @Override
    protected void readArguments(Bundle bundle) {
        column=(Column)bundle.get("column");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives a posted AccountHolder only after onFirstUserVisible has registered this fragment;
     * a null account is passed on to showMemberInfo as it is.
     */
    @Subscribe
    public void onUserChange(ApiState.AccountHolder holder) {
        showMemberInfo(holder.account);
    }

    @Override
    protected void onFirstUserVisible() {
        ProcessUtils.logMessage(BaseLazyFragment.logTag, BaseLazyFragment.logTag + "-onFirstUserVisible-");
        EventBus.getDefault().register(this);
        presenter = new ColumnPresenter(context, this, app,column);
        presenter.start();
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    public void showColumns(ArrayList<Column> columns) {
        // The list is created on first use and reused afterwards, and the incoming list is copied
        // rather than kept.
        if (this.columns == null) {
            this.columns = new ArrayList<>();
        }
        this.columns.clear();
        this.columns.addAll(columns);
    }

    public void reloadPresenter(){
        // Does nothing until onFirstUserVisible has created the presenter.
        if(presenter!=null)
            presenter.loadAccountColumns();
    }

    protected void loadColumnContent(Column column){
        // Style indexes 301, 303, 310, 311, 312 and 314 clear the column's red dot, and every
        // style except 315 is opened. Example: 301 clears and opens, 302 only opens, and 315 does
        // neither.
        if ((column.getColumnStyleIndex() == 301)
                || (column.getColumnStyleIndex() == 310)
                || (column.getColumnStyleIndex() == 311)
                || (column.getColumnStyleIndex() == 312)
                || (column.getColumnStyleIndex() == 303)
                || (column.getColumnStyleIndex() == 314)) {
            RedDotUtils.clearRedDot(app, column);
        }
        if (column.getColumnStyleIndex() != 315){
            FragmentFactory.openColumn(context, column,app);
        }
    }


    @Subscribe
    public void onColumnDownloadFinish(Column e) {
    }
}
