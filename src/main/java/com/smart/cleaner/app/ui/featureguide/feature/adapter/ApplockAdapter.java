/*
 * Builds each grid cell in code as a centred TextView with the app icon drawn above its label.
 * Icon and label are loaded through the PackageManager at bind time. updateData swaps the list and
 * rebinds every cell.
 */
package com.smart.cleaner.app.ui.featureguide.feature.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tool.fast.smart.cleaner.R;

import java.util.List;

/**
 * The app-lock promo grid: one cell per locked app (its icon and name); a null entry is the "more" cell.
 */
public class ApplockAdapter extends RecyclerView.Adapter<ApplockAdapter.AppHolder> {

    private final Context context;
    private List<ApplicationInfo> apps;

    public ApplockAdapter(Context context, List<ApplicationInfo> apps) {
        this.context = context;
        // The list is held by reference; changes made to it show only after a notify.
        this.apps = apps;
    }

    public void updateData(List<ApplicationInfo> apps) {
        this.apps = apps;
        // A full refresh, since the old and new lists are not compared.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AppHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView cell = new TextView(context);
        cell.setGravity(Gravity.CENTER);
        // MATCH_PARENT width lets the cell fill its grid column.
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new AppHolder(cell);
    }

    @Override
    public void onBindViewHolder(@NonNull AppHolder holder, int position) {
        ApplicationInfo info = apps.get(position);
        if (info == null) {
            // Clears the icon so that a recycled cell that showed an app does not keep it.
            holder.cell.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.cell.setText(R.string.cycle_more);
        } else {
            // The top slot puts the icon above the text.
            holder.cell.setCompoundDrawablesWithIntrinsicBounds(null, info.loadIcon(context.getPackageManager()), null, null);
            holder.cell.setText(info.loadLabel(context.getPackageManager()));
        }
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    static class AppHolder extends RecyclerView.ViewHolder {
        final TextView cell;

        AppHolder(TextView cell) {
            super(cell);
            this.cell = cell;
        }
    }
}
