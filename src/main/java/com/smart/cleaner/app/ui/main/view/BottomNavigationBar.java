/*
 * A bottom tab bar whose items are inflated by setupItems from parallel resource arrays;
 * selectedIndex is the shared record of which item shows its selected icon and state. Selection
 * changes come from item clicks, from a ViewPager page change when the bar is registered as its
 * listener, or from setSelectedItem, and each real change notifies the OnItemSelectedListener. Red
 * dots are toggled per item by index.
 */
package com.smart.cleaner.app.ui.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bytedance.applog.tracker.Tracker;
import com.tool.fast.smart.cleaner.R;

public class BottomNavigationBar extends LinearLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {

    protected ImageView[] imageViews;
    protected View[] itemViews;
    protected TextView[] titleViews;
    protected View[] retDots;

    protected int[] iconResTable, iconSelectedResTable;
    protected int[] titleResTable;
    /**
     * -1 means nothing selected; setupItems overwrites it with its initial index.
     */
    protected int selectedIndex = -1;

    protected OnItemSelectedListener onItemSelectedListener;

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getSelectedItemIndex() {
        return selectedIndex;
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        // The clicked view is matched by identity; clicking the item already selected changes
        // nothing and skips the listener.
        if (itemViews != null && imageViews.length > 0) {
            for (int i = 0; i < imageViews.length; ++i) {
                if (itemViews[i] == v) {
                    if (selectedIndex != i) {
                        if (selectedIndex >= 0 && selectedIndex < imageViews.length) {
                            // Only the icon is swapped on click; the title text is left as it is.
                            imageViews[selectedIndex].setImageResource(iconResTable[selectedIndex]);
                        }
                        imageViews[i].setImageResource(iconSelectedResTable[i]);
                        itemViews[selectedIndex].setSelected(false);
                        itemViews[i].setSelected(true);
                        selectedIndex = i;
                        if (onItemSelectedListener != null) {
                            onItemSelectedListener.onItemSelected(i);
                        }
                    }
                    return;
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the bar in step with a ViewPager that has this bar as its page change listener;
        // setSelectedItem ignores the current index, so no duplicate callback follows a click that
        // already selected it.
        setSelectedItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void setRedDotVisibility(int index, boolean show) {
        // Indices outside the item range are ignored; retDots exists only after setupItems has
        // run.
        if (index >= 0 && index < retDots.length) {
            retDots[index].setVisibility(show ? VISIBLE : GONE);
        }
    }

    public void setSelectedItem(int index) {
        // Out-of-range indices and the current index are ignored, so re-selecting the same item
        // fires no callback.
        if (itemViews != null && imageViews.length > 0 && index >= 0 && index < imageViews.length && selectedIndex != index) {
            itemViews[selectedIndex].setSelected(false);
            itemViews[index].setSelected(true);

            imageViews[selectedIndex].setImageResource(iconResTable[selectedIndex]);
            titleViews[selectedIndex].setText(titleResTable[selectedIndex]);

            imageViews[index].setImageResource(iconSelectedResTable[index]);
            titleViews[index].setText(titleResTable[index]);

            selectedIndex = index;

            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(index);
            }
        }
    }

    public void setupItems(
            int[] titleRes,
            int[] iconRes,
            int[] iconSelectedRes
    ) {
        // The default dot array has three entries, so this overload accepts at most three items,
        // all without dots, with item 0 selected.
        setupItems(titleRes, iconRes, iconSelectedRes, new boolean[]{false, false, false}, 0);
    }

    public void setupItems(
            int[] titleRes,
            int[] iconRes,
            int[] iconSelectedRes,
            boolean[] dotVisibility
    ) {
        setupItems(titleRes, iconRes, iconSelectedRes, dotVisibility, 0);
    }

    public void setupItems(
            int[] titleResTable,
            int[] iconResTable,
            int[] iconSelectedResTable,
            boolean[] retDotVisibility,
            int initSelectedIndex
    ) {
        // The item count comes from iconResTable, so titleResTable, iconSelectedResTable and
        // retDotVisibility must each have at least that many entries.
        this.iconResTable = iconResTable;
        this.iconSelectedResTable = iconSelectedResTable;
        this.titleResTable = titleResTable;
        this.selectedIndex = initSelectedIndex;

        // Clearing earlier items lets a repeated setupItems call rebuild the bar instead of
        // appending to it.
        removeAllViews();
        imageViews = null;
        titleViews = null;
        itemViews = null;
        retDots = null;

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());

        imageViews = new ImageView[iconResTable.length];
        titleViews = new TextView[iconResTable.length];
        itemViews = new View[iconResTable.length];
        retDots = new View[iconResTable.length];

        for (int i = 0; i < iconResTable.length; ++i) {
            // Each item is inflated unattached and added explicitly below; this bar is the click
            // listener for every item.
            View view = layoutInflater.inflate(R.layout.i0, this, false);
            view.setOnClickListener(this);
            itemViews[i] = view;
            imageViews[i] = view.findViewById(butterknife.R.id.icon);
            titleViews[i] = view.findViewById(R.id.qx);
            retDots[i] = view.findViewById(R.id.tm);

            retDots[i].setVisibility(retDotVisibility[i] ? VISIBLE : GONE);
            imageViews[i].setImageResource(selectedIndex != i ? iconResTable[i] : iconSelectedResTable[i]);
            titleViews[i].setText(titleResTable[i]);
            itemViews[i].setSelected(selectedIndex == i);

            addView(view);
        }

        // The initial index is reported even though nothing was clicked, so a listener set before
        // setupItems learns the starting selection and one set after does not.
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(selectedIndex);
        }
    }

    /**
     * Receives the index of the newly selected item.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }
}
