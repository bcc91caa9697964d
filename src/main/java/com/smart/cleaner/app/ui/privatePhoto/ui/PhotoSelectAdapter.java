/*
 * Shows MediaFileInfo items as thumbnails in a RecyclerView grid and keeps track of which of them
 * are selected. The adapter copies the item list it is given, but it writes selections straight
 * into the list the caller passes, so the caller sees every change. A row tap goes through toggle
 * while select mode is on and through clickItem otherwise; subclasses may override clickItem. A
 * long press outside select mode calls onSelectionStarted and then selects the pressed item.
 * updateData, selectAll, deselectAll and toggle each report the new selected count to the
 * listener.
 */
package com.smart.cleaner.app.ui.privatePhoto.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.smart.cleaner.app.ui.privatePhoto.MediaFileInfo;
import com.tool.fast.smart.cleaner.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A grid of media thumbnails. In select mode a tap ticks or unticks an item; otherwise a tap opens it and a long
 * press starts the selection.
 */
public class PhotoSelectAdapter extends RecyclerView.Adapter<PhotoSelectAdapter.PhotoHolder> {

    public interface SelectListener {
        void onSelectedCountChanged(int count);

        void onDataStateChanged(boolean hasData);

        void onSelectionStarted();

        void onItemClicked(int position);
    }

    /**
     * Looks up the thumbnail and check box once per holder, so binding does not search the view
     * tree again.
     */
    static class PhotoHolder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final CheckBox check;

        PhotoHolder(View view) {
            super(view);
            thumb = view.findViewById(R.id.vault_thumb);
            check = view.findViewById(R.id.vault_check);
        }
    }

    private final Context mContext;
    protected List<MediaFileInfo> mData;
    /**
     * Shared with the caller, not copied. Membership is decided by List.contains and remove, so it
     * depends on MediaFileInfo.equals.
     */
    protected final List<MediaFileInfo> mSelected;
    protected final SelectListener mListener;
    private boolean mSelectMode;

    public PhotoSelectAdapter(Context context, String type, List<MediaFileInfo> data, ArrayList selected,
                              SelectListener listener, boolean selectMode) {
        mContext = context;
        // Copied, so later changes to the caller's list do not alter the shown rows without a
        // notify.
        mData = new ArrayList<>(data);
        mSelected = selected;
        mListener = listener;
        mSelectMode = selectMode;
    }

    public void setSelectMode(boolean selectMode) {
        mSelectMode = selectMode;
        // Leaving select mode drops every selection; entering it keeps whatever is already
        // selected.
        if (!selectMode) {
            mSelected.clear();
        }
        notifyDataSetChanged();
    }

    public void updateData(List<MediaFileInfo> data) {
        mData = new ArrayList<>(data);
        // Old selections are cleared because they may refer to items that are no longer shown.
        mSelected.clear();
        notifyDataSetChanged();
        mListener.onDataStateChanged(!mData.isEmpty());
        mListener.onSelectedCountChanged(0);
    }

    public List<MediaFileInfo> getSelectedFiles() {
        // Returns a copy, so the caller can iterate it while the selection keeps changing.
        return new ArrayList<>(mSelected);
    }

    public void selectAll() {
        mSelected.clear();
        mSelected.addAll(mData);
        notifyDataSetChanged();
        mListener.onSelectedCountChanged(mSelected.size());
    }

    public void deselectAll() {
        mSelected.clear();
        notifyDataSetChanged();
        mListener.onSelectedCountChanged(0);
    }

    protected void clickItem(int position) {
        mListener.onItemClicked(position);
    }

    private void toggle(int position) {
        MediaFileInfo file = mData.get(position);
        // remove returns false when the item was not selected, so one call either unticks or
        // ticks. For example, with {a} selected, tapping a leaves {} and tapping b gives {a, b}.
        if (!mSelected.remove(file)) {
            mSelected.add(file);
        }
        notifyItemChanged(position);
        mListener.onSelectedCountChanged(mSelected.size());
    }

    @NonNull
    @Override
    public PhotoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PhotoHolder(LayoutInflater.from(mContext).inflate(R.layout.vault_photo_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoHolder holder, int position) {
        MediaFileInfo file = mData.get(position);
        Glide.with(mContext).load(new File(file.path)).into(holder.thumb);
        holder.check.setVisibility(mSelectMode ? View.VISIBLE : View.GONE);
        // The check state is recomputed on every bind because a recycled row keeps the previous
        // item's state.
        holder.check.setChecked(mSelected.contains(file));
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time rather than taken from the bound one, which can be
            // stale after inserts or removals. NO_POSITION means the row is on its way out.
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            if (mSelectMode) {
                toggle(pos);
            } else {
                clickItem(pos);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (!mSelectMode && pos != RecyclerView.NO_POSITION) {
                // The owner is told first, so it can switch into select mode before the count
                // callback from toggle arrives.
                mListener.onSelectionStarted();
                toggle(pos);
            }
            // Returning true consumes the long press, so the plain click listener does not fire as
            // well.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
