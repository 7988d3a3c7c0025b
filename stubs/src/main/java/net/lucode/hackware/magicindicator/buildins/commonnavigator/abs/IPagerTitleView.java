// Stand-in for MagicIndicator's IPagerTitleView (not served by any registry): one tab's title view;
// the navigator marks the selected one with View.setSelected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
}
