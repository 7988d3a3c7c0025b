// Stand-in for MagicIndicator's UIUtil (not served by any registry; the code calls it under the
// obfuscated name e.b_2): a(context, dip) converts dip to pixels.
package net.lucode.hackware.magicindicator.e;

import android.content.Context;

public class b_2 {

    public static float a(Context context, double dip) {
        return (float) (dip * context.getResources().getDisplayMetrics().density);
    }
}
