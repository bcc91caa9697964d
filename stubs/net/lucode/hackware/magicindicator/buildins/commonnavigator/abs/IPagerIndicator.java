// Stand-in for MagicIndicator's IPagerIndicator, which no registry serves: the mark under the selected tab.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.RectF;

import java.util.List;

public interface IPagerIndicator {

    /** Where each tab title lies in the strip. */
    void onPositionsChanged(List<RectF> positions);

    void onPageScrolled(int position, float positionOffset);
}
