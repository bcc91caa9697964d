/*
 * Holds a titled list of Parcelable items that forms one group of the expandable list, and can be
 * written to and rebuilt from an Android Parcel. writeToParcel and the protected Parcel
 * constructor must agree field by field: the title, a byte flag for a non-null list, the item
 * count, the first item's class when the list is non-empty, and then the list itself. CREATOR is
 * how Android calls that constructor when it unparcels a group.
 */
package com.smart.cleaner.app.ui.expandablerecyclerview.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.smart.cleaner.KeyedStrings;

import java.util.ArrayList;
import java.util.List;

public class ExpandableGroup<T extends Parcelable> implements Parcelable {

  public static final Creator<ExpandableGroup> CREATOR =
      new Creator<ExpandableGroup>() {
        @Override
        public ExpandableGroup createFromParcel(Parcel source) {
          return new ExpandableGroup(source);
        }

        @Override
        public ExpandableGroup[] newArray(int size) {
          return new ExpandableGroup[size];
        }
      };

  private String title;

  private List<T> items;

  public ExpandableGroup(String title, List<T> items) {
    this.title = title;
    this.items = items;
  }

  public int getItemCount() {
    // A null list counts as zero items, so such a group shows only its header row in
    // ExpandableFlattener.
    return items == null ? 0 : items.size();
  }

  /** @return the items */
  public List<T> getItems() {
    return items;
  }

  /** @return The title of the group */
  public String getTitle() {
    return title;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public String toString() {
    return KeyedStrings.decrypt("") + title + '\'' + KeyedStrings.decrypt("") + items + '}';
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.title);
    if (items == null) {
      dest.writeByte((byte) 0);
      // The count is written even for a null list, so the reader can always read an int after the
      // flag.
      dest.writeInt(0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeInt(items.size());
      if (items.size() > 0) {
        // Only the first item's class is stored; its class loader is used to read every item back.
        dest.writeSerializable(items.get(0).getClass());
      }
      dest.writeList(this.items);
    }
  }

  protected ExpandableGroup(Parcel in) {
    this.title = in.readString();
    byte nonNullItems = in.readByte();
    // The size is read before the flag is tested, matching the int that writeToParcel writes in
    // both branches.
    int itemsSize = in.readInt();
    if (nonNullItems == 0x01) {
      // Reads in the same order that writeToParcel wrote, presizing the list to the stored count.
      this.items = new ArrayList<>(itemsSize);
      // the item class is only written for a non-empty list
      ClassLoader itemClassLoader =
          itemsSize > 0 ? ((Class) in.readSerializable()).getClassLoader() : null;
      in.readList(this.items, itemClassLoader);
    } else {
      items = null;
    }
  }
}
