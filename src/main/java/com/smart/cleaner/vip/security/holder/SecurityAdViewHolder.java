/*
 * RecyclerView holder for an ad row. It binds the container, asks AdDisplayHelper to load an ad
 * into it, and sets the row view visible when the helper reports it has finished.
 */
package com.smart.cleaner.vip.security.holder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdDisplayHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.smart.cleaner.KeyedStrings;
import com.tool.fast.smart.cleaner.R;

public class SecurityAdViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.or)
    public LinearLayout mAdContainer;
    public SecurityAdViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
        // The ad is requested once per holder, at construction, not on each bind; onFinished makes
        // the whole item view visible, not just the container.
        AdDisplayHelper.showAd(mAdContainer.getContext(), mAdContainer, KeyedStrings.decrypt(""), 10, new AdDisplayHelper.AdCallback() {
            @Override
            public void onFinished() {
                view.setVisibility(View.VISIBLE);
            }
        });
    }
}
