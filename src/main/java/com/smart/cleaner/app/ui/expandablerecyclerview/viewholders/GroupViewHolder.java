package com.smart.cleaner.app.ui.expandablerecyclerview.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.expandable.OnGroupClickListener;

import com.bytedance.applog.tracker.Tracker;

/**
 * ViewHolder for the header row of an expandable group
 */

public abstract class GroupViewHolder extends RecyclerView.ViewHolder
    implements View.OnClickListener {

  private OnGroupClickListener listener;

  /**
   * Default constructor.
   *
   * @param itemView The {@link View} being hosted in this ViewHolder
   */
  public GroupViewHolder(View itemView) {
    super(itemView);
    itemView.setOnClickListener(this);
  }

  /**
   * Method called to mark the current ViewHolder as expanded Override in order to perform animations or other functions
   */
  public void expand() {
  }

  /**
   * Method called to mark the current ViewHolder as collapsed Override in order to perform animations or other functions
   */
  public void collapse() {
  }

  /**
   * Passes the click on to the {@link OnGroupClickListener}, if one is set.
   *
   * @param view Parent {@link View} that was clicked to expand or collapse.
   */
  @Override
  public void onClick(View view) {
    Tracker.onClick(view);
    if (listener != null) {
      listener.onGroupClick(getAdapterPosition());
    }
  }

  /**
   * Sets the listener that receives group clicks
   *
   * @param listener The {@link OnGroupClickListener} to notify
   */
  public void setOnGroupClickListener(OnGroupClickListener listener) {
    this.listener = listener;
  }
}
