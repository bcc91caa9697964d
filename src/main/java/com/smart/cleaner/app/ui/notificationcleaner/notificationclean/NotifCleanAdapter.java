/*
 * Shows captured notifications as rows from its own list, which resetNotifications replaces
 * wholesale and remove or removeNotif shrink one row at a time. Each bind fills the icon, title,
 * text and a time string. It also sets a click handler that reopens the notification's
 * PendingIntent or, failing that, the app's launch intent, then marks the entry handled in
 * NotificationTracker. diff and getFieldInMillis decide whether the post time falls on today,
 * which picks the time format.
 */
package com.smart.cleaner.app.ui.notificationcleaner.notificationclean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.log.DebugLog;
import common.tracker.NotificationTracker;

import com.bytedance.applog.tracker.Tracker;
import com.safedk.android.utils.Logger;
import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.data.db.model.notificationcleaner.NotificationInfo;
import com.tool.fast.smart.cleaner.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 通知清理列表适配器
 *
 */
public class NotifCleanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = NotifCleanAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * Live backing list. getData returns this same instance, and the remove methods lock on the
     * adapter while changing it.
     */
    private List<NotificationInfo> mJunkNotifications;

    public NotifCleanAdapter(Context context) {
        mContext = context;
        mJunkNotifications = new ArrayList<>();
    }

    /**
     * Measures one unit of the given Calendar field, starting from now, by adding 1 and
     * subtracting. For DAY_OF_YEAR this is usually 86,400,000 ms, though a daylight saving change
     * within the next day alters it.
     */
    private long getFieldInMillis(int field) {
        Calendar calendar = Calendar.getInstance();
        long start = calendar.getTimeInMillis();
        calendar.add(field, 1);
        long end = calendar.getTimeInMillis();
        return end - start;
    }

    /**
     * Converts both times to unit indexes and subtracts them, so a negative result means the
     * target lies in the past. With prod 86,400,000 and offset +28,800,000, a post at 23:00 local
     * and now at 01:00 the next local day give indexes N-1 and N, so the result is -1 after only
     * two hours. Two times within one local day give 0.
     */
    public long diff(long dstTs, int field) {
        long prod = getFieldInMillis(field);
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        // counted from local midnights, not UTC ones
        return ((dstTs + calendar.getTimeZone().getOffset(dstTs)) / prod) - ((now + calendar.getTimeZone().getOffset(now)) / prod);
    }

    public List<NotificationInfo> getData() {
        return mJunkNotifications;
    }


    public void initData() {
    }

    @Override
    public int getItemCount() {
        return mJunkNotifications.size();
    }

    /**
     * Sets the icon as the background, not as the image. Any failure is swallowed, and the view
     * keeps whatever it showed before.
     */
    public void loadIconInto(ImageView imageView, ApplicationInfo app) {
        if (imageView == null || app == null) {
            return;
        }
        PackageManager pm = imageView.getContext().getPackageManager();
        try {
            imageView.setBackground(pm.getApplicationIcon(app));
        } catch (Exception e) {
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        JunkNotificationViewHolder junkHolder = (JunkNotificationViewHolder) holder;
        final NotificationInfo info = mJunkNotifications.get(position);
        // An empty but non-null text still shows the view; only null hides it.
        if (info.getContentText() != null) {
            junkHolder.mContentView.setText(info.getContentText());
            junkHolder.mContentView.setVisibility(View.VISIBLE);
        } else {
            junkHolder.mContentView.setVisibility(View.GONE);
        }
        try {
            ApplicationInfo applicationInfo =
                    mContext.getPackageManager().getApplicationInfo
                            (info.getTargetPackage(), 0);
            loadIconInto(junkHolder.mNotificationIcon, applicationInfo);
            // When the notification title is null or empty, the app label is used instead. That
            // label needs applicationInfo, so this step sits inside the try.
            if (info.getNotificationTitle() != null
                    && !info.getNotificationTitle().isEmpty()) {
                junkHolder.mTitleView.setText(info.getNotificationTitle());
            } else {
                junkHolder.mTitleView.setText(
                        mContext.getPackageManager().
                                getApplicationLabel(
                                        applicationInfo
                                )
                );
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // If the package is no longer installed, the icon is cleared and the raw title is
            // used, even when it is null or empty.
            junkHolder.mNotificationIcon.setBackground(null);
            junkHolder.mTitleView.setText(info.getNotificationTitle());
        }
        // The handler captures info and marks it handled after the open attempt, whether or not
        // anything actually opened.
        junkHolder.itemView.setOnClickListener(view -> {
            Tracker.onClick(view);
            // getLaunchIntentForPackage returns null for a package with no launcher entry, and
            // startActivitySafely then does nothing.
            if (info.pendingIntent == null) {
                // 尝试直接打开应用
                DebugLog.log(TAG, KeyedStrings.decrypt(""));
                Intent launchIntent = mContext.getPackageManager()
                        .getLaunchIntentForPackage(info.getTargetPackage());
                try {
                    startActivitySafely(mContext, launchIntent);
                } catch (Exception e) {
                    DebugLog.log(TAG, KeyedStrings.decrypt(""));
                    e.printStackTrace();
                }
            } else {
                DebugLog.log(TAG, KeyedStrings.decrypt("") +
                        info.pendingIntent.toString());
                try {
                    info.pendingIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    DebugLog.log(TAG, KeyedStrings.decrypt(""));
                    e.printStackTrace();
                    // A cancelled PendingIntent falls back to the same launch intent as the branch
                    // above.
                    Intent launchIntent = mContext.getPackageManager()
                            .getLaunchIntentForPackage(info.getTargetPackage());
                    try {
                        startActivitySafely(mContext, launchIntent);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
            /**
             * 移除统计
             */
            NotificationTracker.getInstance(mContext).markHandled(info);
        });
        // The formatter uses the default locale, and its pattern is swapped when diff reports that
        // the post time is on today's local date.
        SimpleDateFormat formatter = new SimpleDateFormat(KeyedStrings.decrypt(""));
        if (diff(info.getPostTime(), Calendar.DAY_OF_YEAR) == 0) {
            // 同一天
            formatter = new SimpleDateFormat(KeyedStrings.decrypt(""));
        }
        junkHolder.mNotificationTime.setText(formatter.format(new Date(info.getPostTime())));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new JunkNotificationViewHolder(layoutInflater.inflate(R.layout.eo, parent, false));
    }

    /**
     * pos must be a valid index, because get runs before the lock and throws otherwise. The entry
     * is removed at that index with a single-row notify, so only that row animates, and it is
     * returned to the caller.
     */
    public NotificationInfo remove(int pos) {
        NotificationInfo info = mJunkNotifications.get(pos);
        synchronized (this) {
            if (mJunkNotifications.contains(info)) {
                mJunkNotifications.remove(pos);
                notifyItemRemoved(pos);
            }
        }
        return info;
    }

    public void removeNotif(NotificationInfo info) {
        synchronized (this) {
            int pos = 0;
            boolean contain = false;
            for (NotificationInfo inner : mJunkNotifications) {
                // Matches by getId with ==. Only the first match is removed, pos counts the
                // entries before it, and a missing id leaves the list untouched.
                if (inner.getId() == info.getId()) {
                    contain = true;
                    break;
                }
                pos++;
            }
            if (contain) {
                mJunkNotifications.remove(pos);
                notifyItemRemoved(pos);
            }
        }
    }

    /**
     * Replaces the contents in place, keeping the same list instance that getData hands out, and
     * redraws every row.
     */
    public void resetNotifications(List<NotificationInfo> data) {
        mJunkNotifications.clear();
        mJunkNotifications.addAll(data);
        notifyDataSetChanged();
    }

    // Skips a missing intent instead of starting it
    public static void startActivitySafely(Context context, Intent intent) {
        // The log line is written on every call, including when intent is null.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
