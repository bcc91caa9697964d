/*
 * Binds each MediaFolder to a row showing its folder name, with a marker icon visible only on the
 * row whose index equals the folderIdx given at construction. A tap goes to Tracker.onClick and
 * then to the click listener, with the row's position at tap time. Built with a null context, the
 * adapter keeps an empty list and reports no items. The click listener is set after construction,
 * and taps before it is set do nothing.
 */
package com.smart.cleaner.app.ui.privatePhoto.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import support.privacy.PathFormatter;

import com.bytedance.applog.tracker.Tracker;
import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.app.ui.privatePhoto.MediaFolder;
import com.tool.fast.smart.cleaner.R;

import java.util.ArrayList;
import java.util.List;

public class SafePhotoListPopMenuAdapter extends RecyclerView.Adapter {
    private static final String TAG = KeyedStrings.decrypt("");

    private int folderIdx;
    private Context mContext;

    private OnItemClickListener onItemClickListener;
    private List<MediaFolder> list = new ArrayList<>();

    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;

        final TextView label;

        public PhotoViewHolder(View view) {
            super(view);
            this.icon = view.findViewById(R.id.mc);
            this.label = view.findViewById(R.id.a1g);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * With a null context every field keeps its default, so getItemCount returns 0 and no row is
     * ever bound.
     */
    public SafePhotoListPopMenuAdapter(Context mContext, List<MediaFolder> list, int folderIdx) {
        if (mContext == null) {
            return;
        }

        this.mContext = mContext;
        this.folderIdx = folderIdx;
        this.list = list;
    }

    public int getItemCount() {
        return this.mContext == null ? 0 : this.list.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
        // The label is derived from the folder's path by PathFormatter.
        String folderName = PathFormatter.getFolderName(this.list.get(position).folderPath);
        // Visibility is set in both branches because a recycled row keeps the previous row's
        // state.
        if (position == this.folderIdx) {
            viewHolder.icon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.icon.setVisibility(View.GONE);
        }

        viewHolder.label.setText(folderName);
        viewHolder.itemView.setOnClickListener(v->{
            Tracker.onClick(v);
            if (this.onItemClickListener != null) {
                // Reads the position at tap time, since the bound position can be outdated once
                // rows change.
                this.onItemClickListener.onItemClick(viewHolder.getAdapterPosition());
            }
        });
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        // Inflated with the parent's context and not attached yet; RecyclerView attaches the row
        // itself.
        return new PhotoViewHolder(LayoutInflater.from(group.getContext()).inflate(R.layout.h8, group, false));
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
