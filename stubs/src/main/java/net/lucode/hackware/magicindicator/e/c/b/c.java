// Stand-in for MagicIndicator's IPagerIndicator (not served by any registry; obfuscated name
// e.c.b.c): the view that marks the selected tab; the navigator lays it over that tab.
package net.lucode.hackware.magicindicator.e.c.b;

public interface c {
}
