package com.galvovex.product.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.campaign.ui.SideNewsActivityFragment;
import com.galvovex.product.digital.epaper.ui.EpaperFragment;
import com.galvovex.product.discovery.ui.NewsDiscoveryFragment;
import com.galvovex.product.home.ui.ColumnFragmentActivity;
import com.galvovex.product.home.ui.HomeBaoliaoFragment;
import com.galvovex.product.home.ui.HomeSSOWebViewFragment;
import com.galvovex.product.home.ui.HomeServiceFragment;
import com.galvovex.product.home.ui.HomeWebViewFragment;
import com.galvovex.product.home.ui.newsFragments.InteractionListFragment;
import com.galvovex.product.home.ui.newsFragments.MyQuizFragmentV2;
import com.galvovex.product.home.ui.newsFragments.NewsColumnListFragment;
import com.galvovex.product.home.ui.newsFragments.NewsLocColumnListFragment;
import com.galvovex.product.home.ui.newsFragments.NewsSubscribeFragment;
import com.galvovex.product.home.ui.newsFragments.NewsVideoColumnListFragment;
import com.galvovex.product.home.ui.newsFragments.NewsViewPagerFragment;
import com.galvovex.product.home.ui.newsFragments.NewsWebViewFragment;
import com.galvovex.product.home.ui.newsFragments.TabViewPagerFargment;
import com.galvovex.product.home.ui.newsFragments.WelfareWebViewFragment;
import com.galvovex.product.memberCenter.ui.fragments.MemberCenterFragment;
import com.galvovex.product.memberCenter.ui.fragments.MyActivityFragment;
import com.galvovex.product.memberCenter.ui.fragments.MyAskGovFragment;
import com.galvovex.product.memberCenter.ui.fragments.MyCollectionFragment;
import com.galvovex.product.memberCenter.ui.fragments.MyCommentListFragment;
import com.galvovex.product.memberCenter.ui.fragments.MyFocusFragment;
import com.galvovex.product.memberCenter.ui.fragments.MyReadRecordListFragment;
import com.galvovex.product.memberCenter.ui.fragments.OfflineDownloadFragment;
import com.galvovex.product.memberCenter.ui.fragments.ReplyToMeListFragment;
import com.galvovex.product.memberCenter.ui.fragments.SysMsgListFragment;
import com.galvovex.product.politicalSituation.fragment.PoliticalSituationFragment;
import com.galvovex.product.question.ui.QuestionHomeFragment;
import com.galvovex.product.question.ui.QuestionMyAskFragment;
import com.galvovex.product.question.ui.QuestionMyFollowFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a server column into its screen, by the column's style (Column.columnStyle):
 * createFragment builds the fragment for a bottom tab, a channel page or a tab page, and
 * openColumn opens the same fragment full screen in ColumnFragmentActivity.
 *
 * The style table below is the only place where a style picks a screen. Styles the code itself
 * tests are taken from there: 205 city, 212 banner, 214 recommend ("for you"), 216/227 composite,
 * 220 fupin and 225 live are the lists NewsColumnListFragment and its adapters handle; 206 is the
 * web page (e-paper purchase link); 218 the member-centre column of the drawer; 215, 107, 222 and
 * 221 the targets of the column-recommend, question, ask-gov and activity modules in news lists;
 * 222/5001/5002 the ask-gov, paike and baoliao lists InteractionListFragment tells apart; 108 the
 * political-situation column; 308 offline download (settings); 311 the member's ask-gov list
 * (its articles open through the ask-gov presenter); 301/303/310/311/312/314 the member entries
 * that carry a red dot and 315 the night-mode row, which opens nothing. 301 opens a tab pager
 * (ColumnFragmentActivity keeps swipe-back off for it) over the replies and system messages. The
 * remaining fragments, which the code reaches only through this factory, get the free numbers
 * 201-204, 207-211, 213 and 302-313 as listed; any other style shows as a news list.
 */
public class FragmentFactory {

    private FragmentFactory() {
    }

    /**
     * The fragment for column, with its arguments set. With a transaction it is also added to the
     * home screen's container; the caller commits.
     */
    public static Fragment createFragment(Column column, FragmentTransaction transaction) {
        Fragment fragment = newFragment(column.getColumnStyleIndex());
        fragment.setArguments(buildArguments(column));
        if (transaction != null) {
            transaction.add(R.id.container, fragment);
        }
        return fragment;
    }

    private static Fragment newFragment(int style) {
        switch (style) {
            case 107:
                return new QuestionHomeFragment();
            case 108:
                return new PoliticalSituationFragment();
            case 201:
                return new NewsViewPagerFragment();
            case 202:
                return new NewsVideoColumnListFragment();
            case 203:
                return new NewsLocColumnListFragment();
            case 204:
                return new NewsDiscoveryFragment();
            case 206:
                return new NewsWebViewFragment();
            case 207:
                return new HomeServiceFragment();
            case 208:
                return new HomeWebViewFragment();
            case 209:
                return new HomeSSOWebViewFragment();
            case 210:
                return new WelfareWebViewFragment();
            case 211:
                return new EpaperFragment();
            case 213:
                return new HomeBaoliaoFragment();
            case 215:
                return new NewsSubscribeFragment();
            case 218:
                return new MemberCenterFragment();
            case 221:
                return new SideNewsActivityFragment();
            case 222:
            case 5001:
            case 5002:
                return new InteractionListFragment();
            case 301:
                return new TabViewPagerFargment();
            case 302:
                return new MyCommentListFragment();
            case 303:
                return new ReplyToMeListFragment();
            case 304:
                return new MyCollectionFragment();
            case 305:
                return new MyFocusFragment();
            case 306:
                return new MyReadRecordListFragment();
            case 307:
                return new MyActivityFragment();
            case 308:
                return new OfflineDownloadFragment();
            case 309:
                return new QuestionMyAskFragment();
            case 310:
                return new SysMsgListFragment();
            case 311:
                return new MyAskGovFragment();
            case 312:
            case 314:
                return new MyQuizFragmentV2();
            case 313:
                return new QuestionMyFollowFragment();
            default:
                // 205, 212, 214, 216, 220, 225, 227 and unknown styles
                return new NewsColumnListFragment();
        }
    }

    /**
     * The argument names the column fragments read: the column itself, its id as the parent of
     * what it lists, its name, its link for the web styles, the quiz type of the member's
     * paike/baoliao lists and the sub-columns of the message tab pager.
     */
    private static Bundle buildArguments(Column column) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("column", column);
        bundle.putInt("thisAttID", column.getColumnId());
        bundle.putInt("theParentColumnID", column.getColumnId());
        bundle.putString("theParentColumnName", column.getColumnName());
        bundle.putString("columnName", column.getColumnName());
        bundle.putString("url", column.getLinkUrl());
        bundle.putString("URL", column.getLinkUrl());
        int style = column.getColumnStyleIndex();
        if (style == 312) {
            bundle.putInt("type", 5001);
        } else if (style == 314) {
            bundle.putInt("type", 5002);
        } else if (style == 301) {
            ArrayList<Column> columns = new ArrayList<Column>();
            columns.add(memberColumn(303, "回复我的"));
            columns.add(memberColumn(310, "系统消息"));
            bundle.putSerializable("columns", columns);
        }
        return bundle;
    }

    private static Column memberColumn(int style, String name) {
        Column column = new Column();
        column.setColumnStyle(style);
        column.setColumnName(name);
        return column;
    }

    /**
     * Opens column full screen in ColumnFragmentActivity. Style 315 (the night-mode row) has no
     * screen.
     */
    public static void openColumn(Context context, Column column, ReaderApplication app) {
        if (context == null || column == null || column.getColumnStyleIndex() == 315) {
            return;
        }
        Bundle bundle = buildArguments(column);
        // EpaperFragment shows its back button when hosted by an activity.
        bundle.putBoolean("isActivity", true);
        Intent intent = new Intent(context, ColumnFragmentActivity.class);
        intent.putExtras(bundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The built-in icon of a column, shown until (or instead of) its icon URL loads: a person for
     * the member-centre column, the app mark for the others, in the theme colour when selected and
     * grey otherwise.
     */
    public static Drawable getColumnIcon(Context context, Column column, boolean selected) {
        int res = column != null && column.getColumnStyleIndex() == 218 ? R.drawable.me_icon_head : R.drawable.icon;
        Drawable icon = context.getResources().getDrawable(res).mutate();
        icon.setColorFilter(context.getResources().getColor(selected ? R.color.theme_color : R.color.gray), PorterDuff.Mode.SRC_IN);
        return icon;
    }

    /**
     * The first column of the given style, or null.
     */
    public static Column findColumnByStyle(List<Column> columns, int style) {
        if (columns != null) {
            for (Column column : columns) {
                if (column != null && column.getColumnStyleIndex() == style) {
                    return column;
                }
            }
        }
        return null;
    }
}
