// Stand-in for MagicIndicator's IPagerTitleView, which no registry serves: a tab title that shows its selection.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
