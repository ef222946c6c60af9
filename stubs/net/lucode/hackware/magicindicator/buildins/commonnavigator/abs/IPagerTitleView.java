// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no package registry serves.
// A tab title: told how far it is selected, from 0 (not at all) to 1 (fully).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelectionChanged(float fraction);
}
