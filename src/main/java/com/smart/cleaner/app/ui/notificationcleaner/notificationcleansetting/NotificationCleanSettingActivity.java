/*
 * Binds a switch to the AppPreferences feature flag and lists apps from NotificationAppManager.
 * Each row is a checkbox showing the app's white flag, which is saved on every toggle. On a first
 * visit, when nothing is stored yet, the launcher apps are saved first and the list is read again.
 */
package com.smart.cleaner.app.ui.notificationcleaner.notificationcleansetting;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.AppPreferences;

import com.smart.cleaner.app.ui.base.ToolBarActivity;
import com.smart.cleaner.data.db.model.notificationcleaner.NotificationAppInfo;
import com.smart.cleaner.data.db.model.notificationcleaner.NotificationAppManager;
import com.tool.fast.smart.cleaner.R;

import java.util.ArrayList;
import java.util.List;

/** Turns the notification cleaner on and off, and keeps the apps whose notifications it leaves alone. */
public class NotificationCleanSettingActivity extends ToolBarActivity {
    private final List<NotificationAppInfo> apps = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_clean_setting);
        initActionBar((Toolbar) findViewById(R.id.a1m), getString(R.string.notification_clean_settings));

        SwitchCompat cleanSwitch = findViewById(R.id.notification_clean_switch);
        cleanSwitch.setChecked(AppPreferences.getInstance().isFeatureSupported());
        // Each toggle writes the flag at once; there is no save step when leaving the screen.
        cleanSwitch.setOnCheckedChangeListener((button, checked) -> AppPreferences.getInstance().setFeatureSupported(checked));

        NotificationAppManager manager = new NotificationAppManager(this);
        List<NotificationAppInfo> stored = manager.getAllApps();
        // An empty store means nothing has been seeded yet; after seeding, the store is re-read so
        // the rows show what the manager saved.
        if (stored.isEmpty()) {
            // Only apps with a launcher activity match this query.
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            try {
                manager.saveInstalledApps(getPackageManager().queryIntentActivities(launcher, 0));
            } catch (PackageManager.NameNotFoundException e) {
                // an app left while we read the list: show what was saved
            }
            stored = manager.getAllApps();
        }
        // The list is filled once before the adapter is attached, so the item count stays fixed
        // for this screen.
        apps.addAll(stored);

        RecyclerView list = findViewById(R.id.notification_clean_apps);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_clean_setting_item, parent, false);
                // ViewHolder is abstract, hence the empty anonymous subclass; the row layout's
                // root view is used directly as the CheckBox.
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                NotificationAppInfo app = apps.get(position);
                CheckBox box = (CheckBox) holder.itemView;
                // Detaches the old listener first. A recycled row still holds the previous app's
                // listener, and without this step setChecked below would save that app with this
                // row's value.
                box.setOnCheckedChangeListener(null);
                box.setText(app.getAppName());
                box.setChecked(app.isWhite());
                box.setOnCheckedChangeListener((CompoundButton button, boolean checked) -> {
                    app.setIsWhite(checked);
                    // Persists that single app's row immediately.
                    app.save();
                });
            }

            @Override
            public int getItemCount() {
                return apps.size();
            }
        });
    }
}
