package com.smart.cleaner.app.ui.expandablecheckrecyclerview.viewholders;

import android.view.View;
import android.widget.Checkable;

import com.smart.cleaner.app.ui.expandablerecyclerview.viewholders.ChildViewHolder;

/** A child row with a check mark; a click anywhere on the row toggles it. */
public abstract class CheckableChildViewHolder extends ChildViewHolder implements View.OnClickListener {

    public interface OnChildCheckChangedListener {
        void onChildCheckChanged(View view, boolean checked, int flatPosition);
    }

    private OnChildCheckChangedListener listener;

    public CheckableChildViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    /** The view that shows the check mark. */
    public abstract Checkable getCheckable();

    public void onBindViewHolder(int flatPosition, boolean checked) {
        getCheckable().setChecked(checked);
    }

    public void setOnChildCheckedListener(OnChildCheckChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        Checkable checkable = getCheckable();
        if (checkable instanceof View && checkable != view) {
            // the check mark's own click handling runs as if it had been tapped
            ((View) checkable).performClick();
        } else {
            checkable.toggle();
        }
        if (listener != null) {
            listener.onChildCheckChanged(view, checkable.isChecked(), getAdapterPosition());
        }
    }
}
