/*
 * Maps an expandable list of groups onto one flat list of rows. Each group takes one header row,
 * plus one row per item when its flag in expanded is set. All position methods walk the groups
 * from index 0 and add up each earlier group's visible row count, so their results follow the
 * expanded flags at the moment of the call. getPackedPosition turns a flat row index back into a
 * group or child PackedPosition, and the other methods go the other way or count rows. expanded is
 * sized once from the group list, so it matches groups only while that list keeps its size.
 */
package com.smart.cleaner.app.ui.expandablerecyclerview.models;

import com.smart.cleaner.KeyedStrings;

import java.util.List;

public class ExpandableFlattener {

  public boolean[] expanded;

  public List<? extends ExpandableGroup> groups;

  public ExpandableFlattener(List<? extends ExpandableGroup> groups) {
    this.groups = groups;
    // Every group starts collapsed; the loop restates Java's default of false.
    expanded = new boolean[groups.size()];

    for (int i = 0; i < groups.size(); i++) {
      expanded[i] = false;
    }
  }

  /**
   * Rows that group g takes in the flat list: the header alone when collapsed, or the header plus
   * each item when expanded. For example, an expanded group of 3 items takes 4 rows.
   */
  private int getVisibleCountOfGroup(int g) {
    if (expanded[g]) {
      return groups.get(g).getItemCount() + 1;
    }
    return 1;
  }

  public ExpandableGroup getExpandableGroup(PackedPosition packedPosition) {
    return groups.get(packedPosition.group);
  }

  public int getChildrenCount(PackedPosition packedPosition) {
    return groups.get(packedPosition.group).getItemCount();
  }

  public int getFlatPositionFromPacked(long packedPosition) {
    PackedPosition packed = PackedPosition.fromPackedPosition(packedPosition);
    return getFlatPosition(packed);
  }

  /**
   * Flat index of a child row: the rows of all earlier groups, then the child index, then one for
   * this group's header. With group 0 expanded with 3 items, child 1 of group 1 gives 4 + 1 + 1 =
   * 6.
   */
  public int getFlatPosition(PackedPosition packedPosition) {
    int groupPos = packedPosition.group, childPos = packedPosition.child;
    int flatPosition = 0;
    for (int i = 0; i < groupPos; i++) {
      flatPosition += getVisibleCountOfGroup(i);
    }
    flatPosition += childPos;

    // one more for the group's own row
    return flatPosition + 1;
  }

  public int getGroupFlatPosition(int groupPos) {
    return getGroupOffset(groupPos) + 1;
  }

  public int getFlatPositionOfChild(PackedPosition packedPosition) {
    return getOffsetOfPosition(packedPosition) + 1;
  }

  public int getGroupOffset(int groupPos) {
    int count = 0;
    for (int i = 0; i < groupPos; i++) {
      count += getVisibleCountOfGroup(i);
    }
    return count;
  }

  public int getGroupOffsetOf(ExpandableGroup group) {
    // indexOf returns -1 for a group that is not in the list, so the loop is skipped and the
    // offset is 0.
    int groupPos = groups.indexOf(group);
    int count = 0;
    for (int i = 0; i < groupPos; i++) {
      count += getVisibleCountOfGroup(i);
    }
    return count;
  }

  public int getOffsetOfPosition(PackedPosition packedPosition) {
    int groupPos = packedPosition.group;
    int flatPosOffset = 0;
    for (int i = 0; i < groupPos; i++) {
      flatPosOffset += getVisibleCountOfGroup(i);
    }
    return flatPosOffset;
  }

  /**
   * Subtracts each group's visible row count from the remaining index until the remainder falls
   * inside a group: 0 means its header, and 1 to count-1 means child remainder-1. With group 0
   * expanded (3 items) and group 1 collapsed, index 2 stays in group 0 as child 1, and index 5
   * passes 4 and then 1 rows and becomes group 2's header.
   */
  public PackedPosition getPackedPosition(int flatPosition) {
    int groupPos = 0;
    int currentFlatPosition = flatPosition;

    while (groupPos < groups.size()) {
      int itemCount = getVisibleCountOfGroup(groupPos);
      // type 2 marks a group row, type 1 a child row
      if (currentFlatPosition == 0) {
        return PackedPosition.create(2, groupPos, -1, flatPosition);
      } else if (currentFlatPosition < itemCount) {
        return PackedPosition.create(1, groupPos, currentFlatPosition - 1, flatPosition);
      }

      currentFlatPosition -= itemCount;
      groupPos++;
    }

    // Reached when the index is at or past getVisibleItemCount().
    throw new RuntimeException(KeyedStrings.decrypt(""));
  }

  /**
   * Total number of rows, found by summing every group's visible count.
   */
  public int getVisibleItemCount() {
    int count = 0;
    for (int i = 0; i < groups.size(); i++) {
      count += getVisibleCountOfGroup(i);
    }
    return count;
  }
}
