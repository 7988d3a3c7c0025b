/*
 * Drives the member-center screen: a header with avatar, nickname and title, plus four column
 * groups shown in one grid and three lists. The inherited ColumnPresenter pushes the account's
 * columns into showColumns, which splits them by position into the four backing lists and
 * refreshes their adapters. A tap on any entry goes through loadColumnContent. Account changes
 * arrive as EventBus AccountHolder events and redraw the header, and a logged-in redraw calls
 * reloadPresenter so the columns are fetched again. Header and button clicks all go to onClick,
 * which opens login, personal info, settings or the invite page.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.memberCenter.adapter.ColumnGridAdapter;
import com.galvovex.product.memberCenter.adapter.ColumnListAdapter;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.memberCenter.ui.PersonalInfoActivity;
import com.galvovex.product.memberCenter.ui.SettingActivity;
import com.galvovex.product.api3.ApiState;
import com.galvovex.product.api3.CodeMessage;
import com.galvovex.product.newsdetail.LinkWebViewActivity;
import com.galvovex.product.util.LayoutUtil;
import com.galvovex.product.view.NewUIRoundImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MemberCenterFragment extends MemberCenterBaseFragment{
    @Bind(R.id.membercenter_login)
    NewUIRoundImageView loginHeader;
    @Bind(R.id.membercenter_title)
    TextView membercenter_title;
    @Bind(R.id.membercenter_name)
    TextView name;
    @Bind(R.id.membercenter_member)
    RelativeLayout member;
    @Bind(R.id.layout_member)
    LinearLayout rootView;

    @Bind(R.id.membercenter_group1)
    GridView vMember_group1;
    @Bind(R.id.membercenter_group2)
    ListView vMember_group2;
    @Bind(R.id.membercenter_group3)
    ListView vMember_group3;
    @Bind(R.id.membercenter_group4)
    ListView vMember_group4;

    /**
     * Backing lists handed to the adapters in initViewsAndEvents; they must be cleared and
     * refilled in place, because assigning new lists would leave the adapters showing the old
     * ones.
     */
    List<Column> group1Columns;
    List<Column> group2Columns;
    List<Column> group3Columns;
    List<Column> group4Columns;

    /**
     * Group 1 stores a ColumnGridAdapter in a ColumnListAdapter field, so that adapter type
     * extends ColumnListAdapter.
     */
    ColumnListAdapter group1Adapter;
    ColumnListAdapter group2Adapter;
    ColumnListAdapter group3Adapter;
    ColumnListAdapter group4Adapter;

    @Override
    public void showMemberInfo(Account account) {
        // A null account shows the login prompt and the default avatar. A present account shows
        // the nickname, loads the avatar and reloads the columns, leaving the title unchanged,
        // unlike refreshHeader.
        if (account != null) {
            name.setText(account.getMember().getNickname());
            //头像
            if (app.appSettings.connState) {
                // With connState set, the avatar is fetched from its URL only when isWifi is set
                // too, and otherwise the bundled head image is shown; without connState the avatar
                // is fetched.
                if (app.appSettings.isWifi) {
                    Glide.with(activity).load(account.getMember().getHead()).asBitmap()
                            .placeholder(R.drawable.membercenter_head)
                            .into(loginHeader);
                } else {
                    loginHeader.setImageResource(R.drawable.membercenter_head);
                }
            } else {
                Glide.with(activity).load(account.getMember().getHead()).asBitmap()
                        .placeholder(R.drawable.membercenter_head)
                        .into(loginHeader);
            }
            //个人中心数据刷新
            reloadPresenter();
        } else {
            name.setText("로그인");
            membercenter_title.setText("로그인 후 더욱 다채롭다");
            loginHeader.setImageResource(R.drawable.membercenter_head);
        }
    }

    /**
     * Renders the header the same way as showMemberInfo, but a logged-in header also puts the
     * member's score with a points suffix into the title.
     */
    private void refreshHeader(Account account) {
        if (account != null) {
            name.setText(account.getMember().getNickname());
            membercenter_title.setText(account.getMember().getScore()+"积分");

            //头像
            if (app.appSettings.connState) {
                if (app.appSettings.isWifi) {
                    Glide.with(activity).load(account.getMember().getHead()).asBitmap()
                            .placeholder(R.drawable.membercenter_head)
                            .into(loginHeader);
                } else {
                    loginHeader.setImageResource(R.drawable.membercenter_head);
                }
            } else {
                Glide.with(activity).load(account.getMember().getHead()).asBitmap()
                        .placeholder(R.drawable.membercenter_head)
                        .into(loginHeader);
            }
            //个人中心数据刷新
            reloadPresenter();
        } else {
            membercenter_title.setText("로그인 후 더욱 다채롭다");
            name.setText("로그인");
            loginHeader.setImageResource(R.drawable.membercenter_head);
        }
    }

    @Override
    public void showMessage4(String message) {
        if (membercenter_title != null) {
            // The title view is hidden whatever the message. A null message stores the login
            // prompt as its text, and any other message is stored with a suffix.
            membercenter_title.setVisibility(View.GONE);
            if (message == null) {
                membercenter_title.setText("로그인 후 더욱 다채롭다");
            } else
                membercenter_title.setText(message + "적분");
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void initViewsAndEvents() {
        // Each listener looks up the tapped position in its own group's list, so positions must
        // stay in step with the list that adapter is showing.
        AdapterView.OnItemClickListener itemClickListener1=new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Column column = group1Columns.get(position);
                loadColumnContent(column);
            }
        };
        AdapterView.OnItemClickListener itemClickListener2=new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Column column = group2Columns.get(position);
                loadColumnContent(column);
            }
        };
        AdapterView.OnItemClickListener itemClickListener3=new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Column column = group3Columns.get(position);
                loadColumnContent(column);
            }
        };
        AdapterView.OnItemClickListener itemClickListener4=new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Column column = group4Columns.get(position);
                loadColumnContent(column);
            }
        };
        group1Columns = new ArrayList<>();
        group1Adapter = new ColumnGridAdapter(context,group1Columns);
        vMember_group1.setAdapter(group1Adapter);
        vMember_group1.setNumColumns(0);
        vMember_group1 .setOnItemClickListener(itemClickListener1);

        group2Columns = new ArrayList<>();
        group2Adapter = new ColumnListAdapter(context,group2Columns,false);
        vMember_group2.setAdapter(group2Adapter);
        vMember_group2 .setOnItemClickListener(itemClickListener2);

        group3Columns = new ArrayList<>();
        group3Adapter = new ColumnListAdapter(context,group3Columns,false);
        vMember_group3.setAdapter(group3Adapter);
        vMember_group3 .setOnItemClickListener(itemClickListener3);

        group4Columns = new ArrayList<>();
        group4Adapter = new ColumnListAdapter(context,group4Columns,false);
        vMember_group4.setAdapter(group4Adapter);
        vMember_group4 .setOnItemClickListener(itemClickListener4);
    }

    @OnClick({R.id.membercenter_login, R.id.membercenter_name, R.id.membercenter_setting, R.id.membercenter_member,R.id.invite})
    public void onClick(View view) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            // There is no break here: a tap on the avatar falls through to the nickname case, so
            // both open the same screen.
            case R.id.membercenter_login:

            case R.id.membercenter_name:
                // isLoggedIn picks the personal info screen; otherwise login opens.
                if (app.isLoggedIn) {
                    intent.setClass(activity, PersonalInfoActivity.class);
                } else {
                    intent.setClass(activity, NewLoginActivity.class);
                }
                activity.startActivity(intent);
                break;
            case R.id.membercenter_setting:
                intent.setClass(activity, SettingActivity.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                break;
            case R.id.invite:
                if (app.isLoggedIn) {
                    // Refreshes the inherited account field from the application before reading
                    // the member's user id and username.
                    account=app.getAccount();
                    intent.setClass(activity, LinkWebViewActivity.class);
                    String url= ReaderApplication.getInstance().avatarUrl;
                    String username = "";
                    try {
                        // The username is URL-encoded twice with UTF-8, so "a b" becomes "a+b" and
                        // then "a%2Bb"; if encoding throws, username stays empty.
                        username = URLEncoder.encode(account.getMember().getUsername(), "UTF-8");
                        username = URLEncoder.encode(username, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // Builds the invite URL by appending the invite page path to avatarUrl and
                    // passing the user id, the encoded username and the device id as query
                    // parameters.
                    intent.putExtra("URL", url+"invite/inviteIndex.html?uid="+account.getMember().getUserid()+"&userName="+username+"&deviceID="+app.deviceId);
                } else {
                    intent.setClass(activity, NewLoginActivity.class);
                }
                activity.startActivity(intent);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The font is reapplied on every resume; the null check covers a call made before the
        // views are bound.
        if (rootView != null)
            LayoutUtil.applyFont(context, rootView, app.getFontTypeface());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.membercenter;
    }

    @Override
    protected void onFirstUserVisible() {
        // super registers for events and creates the presenter first, so the reloadPresenter call
        // inside refreshHeader finds a presenter to reload.
        super.onFirstUserVisible();
        refreshHeader(getAccount());
    }

    @Override
    public void showColumns(ArrayList<Column> columns) {
        // super keeps its own copy of the full list, and this override then fills the four visible
        // groups.
        super.showColumns(columns);

        if (columns != null) {
            group1Columns.clear();
            group2Columns.clear();
            group3Columns.clear();
            group4Columns.clear();
            // Position decides the group: 0 to 3 go to group 2, 4 to 6 to group 3, and 7 onward to
            // group 4. No index satisfies x < 0, so group 1 stays empty. Example: 10 columns give
            // groups of 0, 4, 3 and 3.
            for (int x = 0; x < columns.size(); x++) {
                if (x < 0) {
                    group1Columns.add(columns.get(x));
                } else if (x < 4) {
                    group2Columns.add(columns.get(x));
                } else if (x < 7) {
                    group3Columns.add(columns.get(x));
                } else
                    group4Columns.add(columns.get(x));
            }
            // Notifying only after all four lists are refilled makes each adapter redraw from its
            // updated list.
            group1Adapter.notifyDataSetChanged();
            group2Adapter.notifyDataSetChanged();
            group3Adapter.notifyDataSetChanged();
            group4Adapter.notifyDataSetChanged();

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAdapter(CodeMessage message) {
        // Only messages with code 2 trigger a redraw. The null checks cover events that arrive
        // before initViewsAndEvents has created the adapters, and MAIN delivery keeps the adapter
        // calls on the UI thread.
        if (message.code == 2) {
            if (group1Adapter != null) {
                group1Adapter.notifyDataSetChanged();
            }
            if (group2Adapter != null){
                group2Adapter.notifyDataSetChanged();
            }

            if (group3Adapter != null){
                group3Adapter.notifyDataSetChanged();
            }

            if (group4Adapter != null){
                group4Adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Because the subscription is sticky, the last posted AccountHolder is delivered as soon as
     * the fragment registers, so the header catches up with a login that happened earlier. A
     * holder without an account is ignored here, though the base class's onUserChange still shows
     * the logged-out header for it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshLoginInfo(ApiState.AccountHolder holder) {
        if(holder!=null&&holder.account!=null){
            refreshHeader(holder.account);
        }
    }

    @Subscribe
    public void refreshRedDoc(ApiState.RedDotEvent event){
        // Redraws every group so that changed red-dot state shows in the rows.
        group1Adapter.notifyDataSetChanged();
        group2Adapter.notifyDataSetChanged();
        group3Adapter.notifyDataSetChanged();
        group4Adapter.notifyDataSetChanged();
    }
}
