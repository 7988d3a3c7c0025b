/*
 * Hosts one member-center list, chosen by an integer type in the starting extras, and sets a
 * matching title and puts the matching fragment in a single container. initData(Bundle) stores the
 * extras and initViews reads the type from them, so the extras must be stored before initViews
 * runs. The same type code drives both setTitleByType and addFragment, so a new type needs a case
 * in each.
 */
package com.galvovex.product.memberCenter.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import butterknife.Bind;

import com.galvovex.product.R;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.ui.newsFragments.MyQuizFragmentV2;
import com.galvovex.product.home.ui.newsFragments.NewsColumnListFragment;
import com.galvovex.product.memberCenter.ui.fragments.MyCollectionFragment;
import com.galvovex.product.memberCenter.ui.fragments.MyCommentListFragment;
import com.galvovex.product.memberCenter.ui.fragments.MyQuestionListFragment;
import com.galvovex.product.question.ui.QuestionColumnListFragment;

public class MyMemberCenterActivity extends BaseActivity{

    @Bind(R.id.tv_home_title)
    TextView tvHomeTitle;//顶部标题

    private Bundle extras = null;

    private int memberCenterType;

    private FragmentManager fragmentManager;


    @Override
    protected int getLayoutId() {
        return R.layout.member_center_activity_fullscreen;
    }

    @Override
    protected void initData(Bundle extras) {
        this.extras = extras;
    }

    @Override
    protected void initViews() {
        // A missing mctype defaults to 0, which matches no case: no fragment is added and the
        // title text is set to null.
        memberCenterType=extras.getInt("mctype",0);
        fragmentManager = getSupportFragmentManager();

        setTitleByType(memberCenterType);

        //加载不同类型的fragment
        addFragment(memberCenterType);


    }

    private void addFragment(int memberCenterType){
        // A fragment already in the container, as after the activity is recreated, is kept instead
        // of adding a second one on top of it.
        Fragment fragment=fragmentManager.findFragmentById(R.id.fl_member_center_container);
        if(fragment==null) {
            switch (memberCenterType) {
                case 4:
                    fragment = new MyCollectionFragment();
                    break;
                case 1:
                    fragment = new MyCommentListFragment();
                    break;
                case 9:
                    fragment = new MyQuestionListFragment();
                    break;
                case 7:
                    fragment = new NewsColumnListFragment();
                    // The system message list gets a Column with an empty style, plus a parent
                    // column id of 0 and a parent name. The column is sent as a serialized
                    // argument.
                    Bundle b = new Bundle();
                    Column column = new Column();
                    column.setColumnName("系统消息");
                    column.columnId = 71;
                    column.columnStyle = "";
                    b.putInt("theParentColumnID", 0);
                    b.putString("theParentColumnName", "系统消息");
                    b.putSerializable("column", column);
                    fragment.setArguments(b);
                    break;
                case 8:
                    fragment = new QuestionColumnListFragment();
                    Bundle b2 = new Bundle();
                    b2.putBoolean("isMyFollow",true);
                    fragment.setArguments(b2);
                    break;
                // Both quiz types use the same fragment and differ only in the type argument,
                // which carries the code itself, 5001 or 5002.
                case 5001:
                    fragment = new MyQuizFragmentV2();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type",memberCenterType);
                    fragment.setArguments(bundle);
                    break;
                case 5002:
                    fragment = new MyQuizFragmentV2();
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("type",memberCenterType);
                    fragment.setArguments(bundle2);
                    break;
            }
            // The null check covers type codes that have no case, so nothing is committed for
            // them.
            if (fragment != null)
                fragmentManager.beginTransaction().add(R.id.fl_member_center_container,
                        fragment).commit();
        }
    }


    private void setTitleByType(int memberCenterType){
        String strTitle=null;
        switch (memberCenterType){
            case 4:
                strTitle="我的收藏";
                break;
            case 1:
                strTitle="我的评论";
                break;
            case 9:
                strTitle="我的提问";
                break;
            case 7:
                strTitle="系统消息";
                break;
            case 8:
                strTitle="我的关注";
                break;
            case 5001:
                strTitle="我的拍客";
                break;
            case 5002:
                strTitle="我的爆料";
                break;

        }
        // For an unknown type, strTitle stays null and is passed to setText as it is.
        tvHomeTitle.setText(strTitle);
    }


    @Override
    protected String getTitleText() {
        return "个人中心";
    }

    @Override
    protected void initData() {

    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected boolean isTransparentStatusBar() {
        return true;
    }
}
