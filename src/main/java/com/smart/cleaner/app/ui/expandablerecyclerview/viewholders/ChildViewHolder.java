package com.smart.cleaner.app.ui.expandablerecyclerview.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder for a child row of an expandable group
 */

public class ChildViewHolder extends RecyclerView.ViewHolder {

  /**
   * Default constructor.
   *
   * @param itemView The {@link View} being hosted in this ViewHolder
   */
  public ChildViewHolder(View itemView) {
    super(itemView);
  }
}
