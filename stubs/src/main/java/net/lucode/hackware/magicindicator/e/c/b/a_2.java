// Stand-in for MagicIndicator's CommonNavigatorAdapter (not served by any registry; obfuscated
// name e.c.b.a_2): a() is the tab count, a(context, index) makes a tab's title view, a(context)
// makes the indicator. The views returned must be Views.
package net.lucode.hackware.magicindicator.e.c.b;

import android.content.Context;

public abstract class a_2 {

    public abstract int a();

    public abstract d a(Context context, int index);

    public abstract c a(Context context);
}
