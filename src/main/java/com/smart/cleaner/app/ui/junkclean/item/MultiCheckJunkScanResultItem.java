/*
 * Groups one category's junk items into an expandable, checkable row. The row's all-selected state
 * and its byte total are worked out from those items, and the row also keeps a separate selected
 * flag.
 */
package com.smart.cleaner.app.ui.junkclean.item;

import com.smart.cleaner.app.ui.expandablecheckrecyclerview.models.MultiCheckExpandableGroup;
import com.smart.cleaner.data.junk.base.JunkItem;

import java.util.List;

public class MultiCheckJunkScanResultItem extends
    MultiCheckExpandableGroup {
  public final List<JunkItem> items;
  public boolean selected = false;

  public MultiCheckJunkScanResultItem(String title, List<JunkItem> items) {
    super(title, items);
    this.items = items;
  }

  /**
   * Null entries are skipped, so an empty or all-null list counts as fully selected.
   */
  public boolean isAllSelected() {
    for (JunkItem item : items) {
      if (item != null && !item.isSelected()) {
        return false;
      }
    }
    return true;
  }

  public long getTotalSize() {
    long totalSize = 0;
    for (JunkItem item : items) {
      if (item != null) {
        totalSize += item.getTotalSize();
      }
    }
    return totalSize;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }
}
