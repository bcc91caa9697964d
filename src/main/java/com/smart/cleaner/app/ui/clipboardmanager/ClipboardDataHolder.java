/*
 * Holds the three views of one clipboard history row: the selection checkbox, the copied text and
 * the copy time. ClipboardManagerAdapter fills them in onBindViewHolder.
 */
package com.smart.cleaner.app.ui.clipboardmanager;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tool.fast.smart.cleaner.R;

public class ClipboardDataHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.o0)
    public CheckBox iv_select;
    @BindView(R.id.a3e)
    public TextView tv_clipText;
    @BindView(R.id.a41)
    public TextView tv_time;

    public ClipboardDataHolder(View itemView) {
        super(itemView);
        // Binding in the constructor sets all three fields before the adapter first binds a record
        // to this holder.
        ButterKnife.bind(this, itemView);
    }
}
