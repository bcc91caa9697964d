/*
 * Describes one row of the expandable list as a type (2 for a group header, 1 for a child), a
 * group index, a child index and a flat index. Instances come from create or fromPackedPosition;
 * both reuse an object from a shared pool when one is available and otherwise allocate a new one.
 * The pool is locked on itself while it is read. fromPackedPosition converts the packed long
 * format of Android's ExpandableListView into this form, and equals and hashCode compare all four
 * fields.
 */
package com.smart.cleaner.app.ui.expandablerecyclerview.models;

import android.widget.ExpandableListView;

import com.smart.cleaner.KeyedStrings;

import java.util.ArrayList;

public class PackedPosition {
  /** The type of position: 2 for a group, 1 for a child. */
  public int type;

  public int group;
  public int child;

  /** The flat list position. */
  int flatPosition;

  /**
   * Reusable instances with an initial capacity of 5; obtainFromPool takes from the front.
   */
  private static ArrayList<PackedPosition> pool = new ArrayList<>(5);

  /**
   * The private constructor leaves construction to create and fromPackedPosition.
   */
  private PackedPosition() {}

  private static PackedPosition obtainFromPool() {
    synchronized (pool) {
      if (pool.size() <= 0) {
        return new PackedPosition();
      }

      PackedPosition ret = pool.remove(0);
      // A pooled object keeps its old values, so they are zeroed before reuse.
      ret.reset();
      return ret;
    }
  }

  public static PackedPosition create(int type, int group, int child, int flatListPos) {
    PackedPosition pos = obtainFromPool();
    pos.type = type;
    pos.group = group;
    pos.child = child;
    pos.flatPosition = flatListPos;
    return pos;
  }

  static PackedPosition fromPackedPosition(long packedPosition) {
    // The list view's null value maps to a null result rather than to a position.
    if (packedPosition == ExpandableListView.PACKED_POSITION_VALUE_NULL) {
      return null;
    }
    PackedPosition pos = obtainFromPool();
    pos.group = ExpandableListView.getPackedPositionGroup(packedPosition);
    // Any type other than child, including the group type, becomes type 2 and leaves child at 0.
    // flatPosition is never set here, so it keeps the 0 from reset or construction.
    int type = ExpandableListView.getPackedPositionType(packedPosition);
    if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
      pos.type = 1;
      pos.child = ExpandableListView.getPackedPositionChild(packedPosition);
    } else {
      pos.type = 2;
    }
    return pos;
  }

  private void reset() {
    group = 0;
    child = 0;
    flatPosition = 0;
    type = 0;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    PackedPosition that = (PackedPosition) o;

    if (group != that.group) {
      return false;
    }
    if (child != that.child) {
      return false;
    }
    if (flatPosition != that.flatPosition) {
      return false;
    }
    return type == that.type;
  }

  @Override
  public int hashCode() {
    // Example: group 1, child 2, flat 3, type 1 gives ((1*31+2)*31+3)*31+1 = 31807.
    int result = group;
    result = 31 * result + child;
    result = 31 * result + flatPosition;
    result = 31 * result + type;
    return result;
  }

  @Override
  public String toString() {
    return KeyedStrings.decrypt("")
        + group
        + KeyedStrings.decrypt("")
        + child
        + KeyedStrings.decrypt("")
        + flatPosition
        + KeyedStrings.decrypt("")
        + type
        + '}';
  }
}
