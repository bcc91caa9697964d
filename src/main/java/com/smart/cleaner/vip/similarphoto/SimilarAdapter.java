/*
 * Shows one RecyclerView row per photo group, each holding a nested four-column grid of that
 * group's photos. Selection lives in the PhotoItem flags. Whenever the nested adapter reports a
 * change, the count and size texts are recomputed from those flags and the change is passed on to
 * the listener set with setPhotoSelectListener. The size helpers read the same group list the
 * adapter displays.
 */
package com.smart.cleaner.vip.similarphoto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.photo.PhotoGroup;
import app.photo.PhotoItem;

import com.tool.fast.smart.cleaner.R;

import java.util.ArrayList;
import java.util.List;

public class SimilarAdapter extends RecyclerView.Adapter<SimilarAdapter.SimilarHolder> {
    private Context mContext;
    /**
     * Replaced in the constructor by the caller's list, which is shared rather than copied.
     */
    private List<PhotoGroup> photoGroupList = new ArrayList<>();
    /**
     * Holds the photos of whichever group was bound last; each bind overwrites it.
     */
    private List<PhotoItem> photoList = new ArrayList<>();
    private List<String> filePath = new ArrayList<>();
    private OnPhotoSelectListener photoSelectListener;

    public SimilarAdapter(Context context, List<PhotoGroup> groups) {
        mContext = context;
        photoGroupList = groups;
    }

    @Override
    public int getItemCount() {
        return photoGroupList.size();
    }

    /**
     * Sums the sizes of selected photos across every group.
     */
    public long getSelectAllSize() {
        long selectSize = 0;
        for (int i = 0; i < photoGroupList.size(); i++) {
            List<PhotoItem> groupPhotoList = photoGroupList.get(i).getPhotos();
            for (int j = 0; j < groupPhotoList.size(); j++) {
                if (groupPhotoList.get(j).isSelected()) {
                    selectSize = selectSize + groupPhotoList.get(j).getSize();
                }
            }
        }
        return selectSize;
    }

    public long getSelectPhotoSize(int groupPos) {
        long selectSize = 0;
        List<PhotoItem> groupPhotoList = photoGroupList.get(groupPos).getPhotos();
        for (int i = 0; i < groupPhotoList.size(); i++) {
            if (groupPhotoList.get(i).isSelected()) {
                selectSize = selectSize + groupPhotoList.get(i).getSize();
            }
        }
        return selectSize;
    }

    /**
     * Ignores selection and sums every photo but the last one: sizes [1, 2, 3] give 3, and a
     * one-photo group gives 0.
     */
    public long getSelectPhotoSizeTemp(int groupPos) {
        long selectSize = 0;
        List<PhotoItem> groupPhotoList = photoGroupList.get(groupPos).getPhotos();
        for (int i = 0; i < groupPhotoList.size()-1; i++) {
            selectSize = selectSize + groupPhotoList.get(i).getSize();
        }
        return selectSize;
    }

    /**
     * Counts the selected photos in one group, not their bytes.
     */
    public int getSelectSize(int groupPos) {
        int size = 0;
        List<PhotoItem> groupPhotoList = photoGroupList.get(groupPos).getPhotos();
        for (int i = 0; i < groupPhotoList.size(); i++) {
            if (groupPhotoList.get(i).isSelected()) {
                size++;
            }
        }
        return size;
    }

    public void setPhotoSelectListener(OnPhotoSelectListener photoSelectListener) {
        this.photoSelectListener = photoSelectListener;
    }

    @NonNull
    @Override
    public SimilarHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hq, viewGroup, false);
        return new SimilarHolder(v);
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onBindViewHolder(@NonNull SimilarHolder holder, @SuppressLint("RecyclerView") final int position) {
        // A fresh PhotoListAdapter and grid manager are set on every bind, so the nested grid
        // shows this position's group even when the holder is reused.
        photoList = photoGroupList.get(position).getPhotos();
        PhotoListAdapter photoListAdapter = new PhotoListAdapter(mContext, photoList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        holder.recyclerView.setLayoutManager(gridLayoutManager);
        holder.recyclerView.setAdapter(photoListAdapter);
        // The lambda captures this bind's position, so it recomputes the texts for the group it
        // was bound to; changeLength is forwarded unchanged.
        photoListAdapter.setOnSelectListener((imageView, photoPosition, changeLength) -> {
            holder.tvSimilarSize.setText(mContext.getResources().getString(R.string.u4, getSelectSize(position)));
            holder.tvImgSize.setText(FileUtils.formatSize(getSelectPhotoSize(position)));
            if (photoSelectListener != null) {
                photoSelectListener.onSizeChanged(changeLength);
            }
        });
        // The texts are also set at bind time so a reused holder never shows another group's
        // figures.
        int similarSize = getSelectSize(position);
        holder.tvSimilarSize.setText(mContext.getResources().getString(R.string.u4, similarSize));
        holder.tvImgSize.setText(FileUtils.formatSize(getSelectPhotoSize(position)));
    }

    public static class SimilarHolder extends RecyclerView.ViewHolder {
        TextView tvImgSize, tvSimilarSize;
        RecyclerView recyclerView;

        public SimilarHolder(@NonNull View itemView) {
            super(itemView);

            tvImgSize = itemView.findViewById(R.id.a3l);
            tvSimilarSize = itemView.findViewById(R.id.a3t);
            recyclerView = itemView.findViewById(R.id.th);
        }
    }

    /**
     * Receives the size change reported by a group's photo grid.
     */
    public interface OnPhotoSelectListener {
        void onSizeChanged(long selectSize);
    }
}
