/*
 * Specialises the thumbnail adapter for the vault: its listener receives the whole current item
 * list along with the tapped position, instead of a position alone. The constructor adapts
 * SafePhotoListener to the base SelectListener by forwarding three callbacks and leaving the
 * item-click one empty, since clickItem is overridden. removeFiles drops items from both the shown
 * data and the shared selection, then reports the new state.
 */
package com.smart.cleaner.app.ui.privatePhoto.ui;

import com.smart.cleaner.app.ui.privatePhoto.MediaFileInfo;

import java.util.ArrayList;
import java.util.List;

/** The vault's grid of hidden media: a tap opens an item with the whole list; selected items can be removed. */
public class SafePhotoAdapter extends PhotoSelectAdapter {

    public interface SafePhotoListener {
        void onSelectedCountChanged(int count);

        void onDataStateChanged(boolean hasData);

        void onSelectionStarted();

        void onItemClicked(List<MediaFileInfo> files, int position);
    }

    private final SafePhotoListener mSafeListener;

    public SafePhotoAdapter(PrivacyPhotoHomeActivity owner, String type, ArrayList data, ArrayList selected,
                            SafePhotoListener listener, boolean selecting) {
        super(owner, type, data, selected, new SelectListener() {
            public void onSelectedCountChanged(int count) {
                listener.onSelectedCountChanged(count);
            }

            public void onDataStateChanged(boolean hasData) {
                listener.onDataStateChanged(hasData);
            }

            public void onSelectionStarted() {
                listener.onSelectionStarted();
            }

            // Taps reach mSafeListener through the overridden clickItem, not through this method.
            public void onItemClicked(int position) {
            }
        }, selecting);
        mSafeListener = listener;
    }

    public void setSelecting(boolean selecting) {
        setSelectMode(selecting);
    }

    @Override
    protected void clickItem(int position) {
        // Passes a copy, so later removals from mData do not change the list the receiver holds.
        mSafeListener.onItemClicked(new ArrayList<>(mData), position);
    }

    public void removeFiles(List<MediaFileInfo> files) {
        // removeAll drops every equal entry from both lists. The count reported afterwards is what
        // is still selected: for example, 5 selected with 2 of them removed reports 3.
        mData.removeAll(files);
        mSelected.removeAll(files);
        notifyDataSetChanged();
        mListener.onDataStateChanged(!mData.isEmpty());
        mListener.onSelectedCountChanged(mSelected.size());
    }
}
