/*
 * Holds an ad card in the suggestion list. Building it binds the container and asks the ad helper
 * to fill it at once.
 */
package com.smart.cleaner.app.ui.cleanresult;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdDisplayHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.smart.cleaner.KeyedStrings;
import com.tool.fast.smart.cleaner.R;

public class FeatureAdViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.or)
    public LinearLayout mAdContainer;

    public FeatureAdViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        // The 10 and the callback go to the ad helper, and the card is made visible only when
        // onFinished runs.
        AdDisplayHelper.showAd(mAdContainer.getContext(), mAdContainer, KeyedStrings.decrypt(""), 10, new AdDisplayHelper.AdCallback() {
            @Override
            public void onFinished() {
                itemView.setVisibility(View.VISIBLE);
            }
        });
    }
}
