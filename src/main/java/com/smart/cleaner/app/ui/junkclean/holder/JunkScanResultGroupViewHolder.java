/*
 * Holds one junk category row (arrow, category name, item count, total size and check box), bound
 * by ButterKnife, and turns the arrow as the group opens or closes.
 */
package com.smart.cleaner.app.ui.junkclean.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.smart.cleaner.app.ui.expandablerecyclerview.viewholders.GroupViewHolder;
import com.tool.fast.smart.cleaner.R;

public class JunkScanResultGroupViewHolder extends GroupViewHolder {
  @BindView(R.id.de)
  public ImageView mArrow;
  @BindView(R.id.ob)
  public TextView mJunkTypeName;
  @BindView(R.id.o4)
  public TextView mJunkItemCount;
  @BindView(R.id.a23)
  public TextView mTotalSize;
  @BindView(R.id.fz)
  public AppCompatCheckBox mCheckBox;

  public JunkScanResultGroupViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
  }

  @Override
  public void expand() {
    // The rotation is absolute, so repeated expand calls from rebinding leave the arrow at 180
    // degrees instead of turning it further.
    mArrow.animate().rotation(180f).start();
  }

  @Override
  public void collapse() {
    mArrow.animate().rotation(0f).start();
  }
}
