/*
 * Holds the four views of one notification row, bound by ButterKnife, which finds
 * JunkNotificationViewHolder_ViewBinding by class name and fills the annotated fields inside this
 * constructor.
 */
package com.smart.cleaner.app.ui.notificationcleaner.notificationclean;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tool.fast.smart.cleaner.R;

/**
 * 通知栏清理 适配器 Item
 *
 */
class JunkNotificationViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.rg)
    public ImageView mNotificationIcon;
    @BindView(R.id.rm)
    public TextView mTitleView;
    @BindView(R.id.rc)
    public TextView mContentView;
    @BindView(R.id.rl)
    public TextView mNotificationTime;
    /**
     * Hides the base class itemView field. The constructor sets it to the same view, so both refer
     * to the row root.
     */
    public View itemView;

    public JunkNotificationViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        ButterKnife.bind(this, itemView);
    }
}
