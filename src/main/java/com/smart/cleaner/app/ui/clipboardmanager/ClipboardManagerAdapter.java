/*
 * Shows clipboard records as checkable rows and keeps the selection in a boolean array indexed
 * like the record list. A row tap reports its position through onContentClick. A checkbox tap
 * flips that row's array entry and passes the whole array to onItemSelectChanged. setData replaces
 * the list and the array together. deleteSelectData deletes the selected records but leaves the
 * list unchanged, so the caller reloads it afterward.
 */
package com.smart.cleaner.app.ui.clipboardmanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.data.db.model.security.ClipboardData;
import com.tool.fast.smart.cleaner.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ClipboardManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * One flag per record, always the same length as mClipDataList when set through the
     * constructor or setData.
     */
    private boolean[] mSelectArr;
    private Context mContext;
    private List<ClipboardData> mClipDataList;
    private ClipboardListener mListener;

    public interface ClipboardListener {
        void onContentClick(int position);

        void onItemSelectChanged(boolean[] selectArr);
    }

    public ClipboardManagerAdapter(Context context, List<ClipboardData> clipDataList, ClipboardListener listener) {
        mContext = context;
        mClipDataList = clipDataList;
        // The list must not be null, since its size sets the array's length.
        mSelectArr = new boolean[clipDataList.size()];

        mListener = listener;
    }

    private void setSelectStatus(ClipboardDataHolder holder, boolean select) {
        holder.iv_select.setChecked(select);
    }

    /**
     * Deletes each selected record through its own delete call. mClipDataList and mSelectArr stay
     * as they were until the caller reloads with setData.
     */
    public void deleteSelectData() {
        int count = mSelectArr.length;
        for (int i = 0; i < count; i++) {
            if (mSelectArr[i]) {
                mClipDataList.get(i).delete();
            }

        }

    }

    @Override
    public int getItemCount() {
        return mClipDataList != null ? mClipDataList.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final ClipboardDataHolder clipboardDataHolder = (ClipboardDataHolder) holder;
        // The check state is set from the array on every bind, because a recycled holder still
        // shows the previous row's state.
        setSelectStatus(clipboardDataHolder, mSelectArr[position]);
        String clipText = mClipDataList.get(position).getData();
        clipboardDataHolder.tv_clipText.setText(clipText);

        // The listeners are replaced on each bind and capture the position from this bind.
        holder.itemView.setOnClickListener(v -> {
            Tracker.onClick(v);
            if (mListener != null) {
                mListener.onContentClick(position);
            }
        });

        SimpleDateFormat format = new SimpleDateFormat(KeyedStrings.decrypt(""));
        // Date takes getCreateTime as milliseconds since the epoch; the result is formatted with
        // the decrypted pattern above.
        Date date = new Date(mClipDataList.get(position).getCreateTime());
        String copyTime = format.format(date);
        clipboardDataHolder.tv_time.setText(copyTime);

        clipboardDataHolder.iv_select.setOnClickListener(v -> {
            Tracker.onClick(v);
            // Flips this row's flag, for example from false to true. The listener then recounts
            // the whole array.
            mSelectArr[position] = !mSelectArr[position];
            setSelectStatus(clipboardDataHolder, mSelectArr[position]);

            if (mListener != null) {
                mListener.onItemSelectChanged(mSelectArr);
            }

        });

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View itemView = layoutInflater.inflate(R.layout.el, parent, false);
        return new ClipboardDataHolder(itemView);
    }

    public void setData(List<ClipboardData> clipboardList) {
        mClipDataList = clipboardList;
        // The new array is all false, so every selection is dropped whenever the list is replaced.
        mSelectArr = new boolean[clipboardList.size()];
        notifyDataSetChanged();
    }

    /**
     * Sets every row to one value, redraws all rows, then reports the array so the activity's
     * count text and delete button update.
     */
    public void setSelectAll(boolean isSelectAll) {
        for (int i = 0; i < mSelectArr.length; i++) {
            mSelectArr[i] = isSelectAll;
        }

        notifyDataSetChanged();

        if (mListener != null) {
            mListener.onItemSelectChanged(mSelectArr);
        }

    }



}
