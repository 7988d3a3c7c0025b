/*
 * View contract for the activity list: replacing or appending items, showing refresh or load-more
 * indicators, and whether more pages exist.
 */
package com.galvovex.product.activities.view;

import com.galvovex.product.campaign.bean.ActivityBean;
import com.galvovex.product.startup.view.base.BaseView;

import java.util.List;

public interface ActivityListView extends BaseView {
    void showNewActivities(List<ActivityBean> newActivities);

    void showLoadState(boolean refreshVisible, boolean loadVisible);

    void appendActivities(List<ActivityBean> newActivities);

    void setHasMore(boolean has);

}
