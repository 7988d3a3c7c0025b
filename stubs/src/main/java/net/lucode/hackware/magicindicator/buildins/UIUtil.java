// Stand-in for MagicIndicator's UIUtil (not served by any registry): dip2px(context, dip) converts
// dip to pixels.
package net.lucode.hackware.magicindicator.buildins;

import android.content.Context;

public class UIUtil {

    public static float dip2px(Context context, double dip) {
        return (float) (dip * context.getResources().getDisplayMetrics().density);
    }
}
