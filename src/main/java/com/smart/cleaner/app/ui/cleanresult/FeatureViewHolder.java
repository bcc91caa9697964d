/*
 * Holds the views of a normal feature row; the adapter fills them and puts its click listener on
 * tvAction. ButterKnife.bind in the constructor fills all four fields from the row view, the icon
 * id taken from butterknife's R and the others from the app's R.
 */
package com.smart.cleaner.app.ui.cleanresult;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.R;

public class FeatureViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.icon)
    public ImageView mAppIcon;
    @BindView(com.tool.fast.smart.cleaner.R.id.a34)
    public TextView tvTitle;
    @BindView(com.tool.fast.smart.cleaner.R.id.a2i)
    public TextView tvContent;
    @BindView(com.tool.fast.smart.cleaner.R.id.a2e)
    public TextView tvAction;

    public FeatureViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
