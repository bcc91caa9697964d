package com.smart.cleaner.app.ui.applock.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import bs.lock.LockManager;

import com.smart.cleaner.app.ui.applock.databases.bean.CommLockInfo;
import com.tool.fast.smart.cleaner.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The app-lock list: icon, name and a lock switch per app; the switch writes the lock table.
 */
public class LockAppAdapter extends RecyclerView.Adapter<LockAppAdapter.LockHolder> {

    private final Context context;
    private List<CommLockInfo> lockInfos = new ArrayList<>();

    public LockAppAdapter(Context context) {
        this.context = context;
    }

    public void setLockInfos(List<CommLockInfo> lockInfos) {
        this.lockInfos = lockInfos;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public LockHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LockHolder(LayoutInflater.from(context).inflate(R.layout.lock_app_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LockHolder holder, int position) {
        CommLockInfo info = lockInfos.get(position);
        holder.name.setText(info.getAppName());
        try {
            holder.icon.setImageDrawable(context.getPackageManager().getApplicationIcon(info.getPackageName()));
        } catch (PackageManager.NameNotFoundException e) {
            holder.icon.setImageResource(R.drawable.lock_app_icon);
        }
        holder.lockSwitch.setOnCheckedChangeListener(null);
        holder.lockSwitch.setChecked(info.isLocked());
        holder.lockSwitch.setOnCheckedChangeListener(
                (button, checked) -> LockManager.getInstance().setLocked(info, checked));
        holder.itemView.setOnClickListener(v -> holder.lockSwitch.toggle());
    }

    @Override
    public int getItemCount() {
        return lockInfos.size();
    }

    static class LockHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final SwitchCompat lockSwitch;

        LockHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.lock_app_icon);
            name = itemView.findViewById(R.id.lock_app_name);
            lockSwitch = itemView.findViewById(R.id.lock_app_switch);
        }
    }
}
