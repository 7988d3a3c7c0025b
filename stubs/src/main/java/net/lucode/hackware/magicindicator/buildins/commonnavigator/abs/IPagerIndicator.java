// Stand-in for MagicIndicator's IPagerIndicator (not served by any registry): the view that marks
// the selected tab; the navigator lays it over that tab.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {
}
