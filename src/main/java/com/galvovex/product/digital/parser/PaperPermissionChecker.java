package com.galvovex.product.digital.parser;

import android.support.v4.app.FragmentActivity;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.digital.epaperhistory.bean.UserPaperPermission;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.util.FragmentFactory;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.view.ConfirmDialog;

import java.util.List;
import java.util.Set;

/**
 * E-paper reading permission. An issue may be read only when the user's permission answer lists
 * the paper, by name, with that date: in "free" (a free entry without dates covers every
 * issue) or in "chargeable" (a bought package covers exactly its available dates). A missing
 * answer, paper or date is never read as permitted. isMember alone grants nothing, because it
 * names no paper or date.
 */
public class PaperPermissionChecker {

    public static boolean hasPermission(UserPaperPermission permission, String paperName, String date) {
        if (permission == null || paperName == null || date == null) {
            return false;
        }
        return listed(permission.free, paperName, date, true)
                || listed(permission.chargeable, paperName, date, false);
    }

    private static boolean listed(List<UserPaperPermission.PaperPermissionBean> papers, String paperName,
                                  String date, boolean allDatesWhenNoneGiven) {
        if (papers == null) {
            return false;
        }
        for (UserPaperPermission.PaperPermissionBean paper : papers) {
            if (paper == null || !paperName.trim().equals(paper.paperName == null ? null : paper.paperName.trim())) {
                continue;
            }
            Set<String> dates = paper.available_pd;
            if (dates == null || dates.isEmpty()) {
                if (allDatesWhenNoneGiven) {
                    return true;
                }
                continue;
            }
            // Dates are compared by their digits, so "2024-03-01" matches "20240301".
            String wanted = date.replaceAll("[^0-9]", "");
            for (String available : dates) {
                if (available != null && !wanted.isEmpty() && wanted.equals(available.replaceAll("[^0-9]", ""))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The buy dialog for a logged-in user without permission. Confirming opens the package
     * purchase page unless the caller passes its own listener; the article stays closed either way.
     */
    public static void showPermissionDialog(ConfirmDialog.ConfirmDialogListener listener, final FragmentActivity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (listener == null) {
            listener = new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    openPurchasePage(activity);
                }

                @Override
                public void onCancel() {
                }
            };
        }
        new ConfirmDialog(activity, "提示", "您还没有阅读本期报纸的权限，是否购买套餐？", listener).show();
    }

    /**
     * Same page as the e-paper screen's "buy package" button: web column style 206 with the
     * member's uid and the site id.
     */
    private static void openPurchasePage(FragmentActivity activity) {
        ReaderApplication application = ReaderApplication.getInstance();
        Account account = application.getAccount();
        if (account != null && account.getMember() != null) {
            Column column = new Column();
            column.setColumnName("购买套餐");
            column.setLinkUrl(application.avatarUrl + "ucmember/ucIndex.html?uid=" + account.getMember().getUid() + "&siteID=" + ReaderApplication.siteId);
            column.setColumnStyle(206);
            FragmentFactory.openColumn(activity, column, application);
        } else {
            ToastUtil.showShortToast(activity, "没有账号信息无法查看");
        }
    }
}
