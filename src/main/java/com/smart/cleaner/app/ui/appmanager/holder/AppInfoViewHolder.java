/*
 * Holds the views of one app-list row, looked up once by id, plus the AppEntry currently bound to
 * that row. Code that binds the row sets entry and can then call updateSizeText to fill in the
 * size using a format string.
 */
package com.smart.cleaner.app.ui.appmanager.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.storage.AppEntry;

import com.tool.fast.smart.cleaner.R;

/** One row of the app manager list (layout ek). */
public class AppInfoViewHolder extends RecyclerView.ViewHolder {
    /**
     * Set from outside the class; it stays null until the row is bound.
     */
    public AppEntry entry;
    public TextView mTitle;
    public ImageView mAppIcon;
    /**
     * Typed as a plain View, so the layout can use any widget for the size progress.
     */
    public View mProgressBar;
    public TextView mSize;
    public TextView mDate;
    public CheckBox checkBox;

    public AppInfoViewHolder(View itemView) {
        super(itemView);
        mTitle = itemView.findViewById(R.id.app_title);
        mAppIcon = itemView.findViewById(R.id.app_icon);
        mProgressBar = itemView.findViewById(R.id.app_size_progress);
        mSize = itemView.findViewById(R.id.app_size);
        mDate = itemView.findViewById(R.id.app_date);
        checkBox = itemView.findViewById(R.id.app_check);
    }

    /** Shows the entry's size through the given format. */
    public void updateSizeText(String format) {
        // If entry or its size info is null, the old text stays, and on a reused row that text may
        // belong to an earlier entry. Otherwise sizeInfo is the only format argument, for example
        // for "%s".
        if (entry != null && entry.sizeInfo != null) {
            mSize.setText(String.format(format, entry.sizeInfo));
        }
    }
}
