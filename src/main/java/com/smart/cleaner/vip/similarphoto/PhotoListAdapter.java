/*
 * Binds a list of photo items to cells, each showing the photo loaded by Glide and a selection
 * icon drawn from the item's own selected flag. Tapping the photo opens SimilarPhotoDetailActivity
 * with that photo's path. Tapping the icon flips the item's flag and reports a signed size change
 * to the registered listener. The list is held by reference, so selection changes land on the
 * caller's items and are seen by anything else holding them.
 */
package com.smart.cleaner.vip.similarphoto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.photo.PhotoItem;

import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.safedk.android.utils.Logger;
import com.smart.cleaner.KeyedStrings;
import com.tool.fast.smart.cleaner.R;

import java.util.List;

public class PhotoListAdapter extends RecyclerView.Adapter<PhotoListAdapter.PhotoViewHolder> {
    private List<PhotoItem> photoList;
    private Context mContext;

    private boolean iSelectAll = false;

    public PhotoListAdapter(Context mContext, List<PhotoItem> list) {
        this.photoList = list;
        this.mContext = mContext;
    }

    /**
     * A deselect sends the photo's size negated and a select sends it as is. A 2,000,000-byte
     * photo gives +2000000 and then -2000000, so a listener that adds the deltas keeps the
     * selected total. The listener may be unset, in which case only the flag and icon change.
     */
    private void imgSelect(ImageView v, int position) {
        PhotoItem photo = photoList.get(position);

        long changeSize = photo.getSize();

        if (photo.isSelected()) {
            v.setImageResource(R.drawable.r3);
            photo.setSelected(false);
            changeSize = -changeSize;
        } else {
            v.setImageResource(R.drawable.r5);
            photo.setSelected(true);
        }
        if (onSelectListener != null) {
            onSelectListener.onPhotoSelected(v, position, changeSize);
        }
    }

    @Override
    public int getItemCount() {
        return photoList.size();
    }

    // 监听选中状态（选中/取消）
    private PhotoSelectListener onSelectListener;

    public void setOnSelectListener(PhotoSelectListener listener) {
        this.onSelectListener = listener;
    }

    // 刷新和选中/取消全部
    public void setSelectAll(boolean currentState) {
        // Stores the flag and rebinds every cell; each cell still draws its icon from its item's
        // selected flag.
        iSelectAll = currentState;
        notifyDataSetChanged();
    }

    public interface PhotoSelectListener {
        /**
         * @param imageView    正在点击的imageView
         * @param position     正在点击哪一个
         * @param changeLength 选中/取消内存长度
         */
        void onPhotoSelected(View imageView, int position, long changeLength);
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        PhotoItem photo = photoList.get(position);

        Glide.with(mContext)
                .load(photoList.get(position).getPath())
                .centerCrop()
                .into(holder.imgPhoto);

        // 选中/取消
        if (photo.isSelected()) {
            holder.imgSelectPhoto.setImageResource(R.drawable.r5);
        } else {
            holder.imgSelectPhoto.setImageResource(R.drawable.r3);
        }

        holder.imgPhoto.setOnClickListener(v -> {
            Tracker.onClick(v);
            Intent intent = new Intent(mContext, SimilarPhotoDetailActivity.class);
            intent.putExtra(KeyedStrings.decrypt(""), photoList.get(position).getPath());
            startActivityLogged(mContext, intent);
        });

        // getAdapterPosition is read at click time, so the flip targets the cell's current
        // position.
        holder.imgSelectPhoto.setOnClickListener(v -> {
            Tracker.onClick(v);
            imgSelect(holder.imgSelectPhoto, holder.getAdapterPosition());
        });
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hr, parent, false);

        return new PhotoViewHolder(itemView);
    }

    // 记录日志后启动Activity
    public static void startActivityLogged(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgPhoto;
        private ImageView imgSelectPhoto;

        /**
         * Looks up the two image views once per inflated cell, so binding does not search the view
         * tree again.
         */
        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            imgPhoto = itemView.findViewById(R.id.mx);
            imgSelectPhoto = itemView.findViewById(R.id.ms);
        }
    }
}
