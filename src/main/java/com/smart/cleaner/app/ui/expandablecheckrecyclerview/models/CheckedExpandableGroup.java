/*
 * Keeps each child's checked state in a BitSet indexed by child position, and leaves it to
 * subclasses to decide in onChildClicked how a user click changes it.
 */
package com.smart.cleaner.app.ui.expandablecheckrecyclerview.models;

import com.smart.cleaner.app.ui.expandablerecyclerview.models.ExpandableGroup;

import java.util.BitSet;
import java.util.List;

/** An expandable group whose children can be checked. */
public abstract class CheckedExpandableGroup extends ExpandableGroup {
    /**
     * Unset bits read as unchecked, so every child starts unchecked.
     */
    private final BitSet checkedChildren = new BitSet();

    public CheckedExpandableGroup(String title, List items) {
        super(title, items);
    }

    public void checkChild(int childIndex) {
        checkedChildren.set(childIndex);
    }

    public void unCheckChild(int childIndex) {
        checkedChildren.clear(childIndex);
    }

    public boolean isChildChecked(int childIndex) {
        return checkedChildren.get(childIndex);
    }

    /** The user checked or unchecked a child. */
    public abstract void onChildClicked(int childIndex, boolean checked);
}
