/*
 * Callbacks that receive an ExpandableGroup before it expands or before it collapses.
 */
package app.expandable;

import com.smart.cleaner.app.ui.expandablerecyclerview.models.ExpandableGroup;

public interface GroupPreToggleListener {
    void onPreGroupExpand(ExpandableGroup group);
    void onPreGroupCollapse(ExpandableGroup group);
}
