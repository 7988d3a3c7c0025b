// Stand-in for MagicIndicator's CommonNavigatorAdapter (not served by any registry): getCount() is
// the tab count, getTitleView(context, index) makes a tab's title view, getIndicator(context) makes
// the indicator. The views returned must be Views.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
