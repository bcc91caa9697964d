/*
 * Callbacks after a group toggles, given its start position and item count.
 */
package app.expandable;

public interface OnGroupToggleListener {
    void onGroupExpanded(int positionStart, int itemCount);
    void onGroupCollapsed(int positionStart, int itemCount);
}
