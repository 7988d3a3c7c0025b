// Stand-in for MagicIndicator's IPagerTitleView (not served by any registry; obfuscated name
// e.c.b.d): one tab's title view; the navigator marks the selected one with View.setSelected.
package net.lucode.hackware.magicindicator.e.c.b;

public interface d {
}
