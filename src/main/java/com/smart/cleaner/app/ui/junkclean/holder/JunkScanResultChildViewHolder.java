/*
 * Holds one child row of the junk scan results: icon, name, size and a check box, bound by
 * ButterKnife in the constructor.
 */
package com.smart.cleaner.app.ui.junkclean.holder;

import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.smart.cleaner.app.ui.expandablecheckrecyclerview.viewholders.CheckableChildViewHolder;
import com.tool.fast.smart.cleaner.R;

public class JunkScanResultChildViewHolder extends CheckableChildViewHolder {
  @BindView(R.id.o5)
  public ImageView mJunkIcon;
  @BindView(R.id.o6)
  public TextView mJunkName;
  @BindView(R.id.o_)
  public TextView mJunkSize;
  @BindView(R.id.fz)
  public AppCompatCheckBox mCheckBox;

  public JunkScanResultChildViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
  }

  @Override
  public Checkable getCheckable() {
    // The check box is what CheckableChildViewHolder toggles and reads when the row is clicked.
    return mCheckBox;
  }
}
