/*
 * Feeds a RecyclerView of feature cards built from FeatureGuideItem objects, picking one of three
 * row layouts from each item's view type. Normal rows show the item's title, content and icon,
 * label their button by the item's action code and log an analytics event as they bind. Tapping
 * the button maps the same code to an intent, starts that activity and then calls onBackPressed on
 * the host. VIP rows open VipBillingResultActivity or VipBillingActivity depending on
 * PurchaseStats.isPurchased(). The item list is copied once in the constructor and not changed
 * after, so getItemCount and getItemViewType always read the same snapshot.
 */
package com.smart.cleaner.app.ui.cleanresult;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.context.Analytics;

import com.bytedance.applog.tracker.Tracker;
import com.smart.cleaner.app.ui.applock.gui.LockVerifyPasswordAct;
import com.smart.cleaner.app.ui.applock.gui.LockMasterAct;
import com.smart.cleaner.app.ui.appmanager.AppManagerActivity;
import com.smart.cleaner.app.ui.clipboardmanager.ClipboardManagerActivity;
import com.smart.cleaner.app.ui.genscan.GenScanActivity;
import com.smart.cleaner.app.ui.junkclean.JunkCleanActivity;
import com.smart.cleaner.app.ui.largefile.LargeFileActivity;
import com.smart.cleaner.app.ui.notificationcleaner.notificationclean.NotificationCleanerActivity;
import com.smart.cleaner.app.ui.permissionguide.NotificationGuideActivity;
import com.smart.cleaner.app.ui.privatePhoto.ui.PrivacyPhotoHomeActivity;
import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.utils.PermissionUtils;
import com.smart.cleaner.utils.PrefsManager;
import com.smart.cleaner.vip.billing.activity.VipBillingActivity;
import com.smart.cleaner.vip.billing.activity.VipBillingResultActivity;
import com.tool.fast.smart.cleaner.R;
import bs.purchase.PurchaseStats;

import java.util.ArrayList;
import java.util.List;

/**
 * Raw RecyclerView.Adapter, so each bind helper casts the holder to the class that
 * onCreateViewHolder created for the same view type.
 */
public class FeatureGuideAdapter extends RecyclerView.Adapter {

    private static final String TAG = "FeatureGuideAdapter";

    /**
     * Private snapshot of the caller's items: only the element references are copied, so later
     * adds or removes on the caller's list don't reach the adapter.
     */
    private List<FeatureGuideItem> scanInfoList = new ArrayList<>();
    /**
     * Held as an Activity rather than a plain Context because the click handler calls
     * startActivityForResult, overridePendingTransition and onBackPressed on it.
     */
    private Activity mContext;

    /**
     * View-type codes read from FeatureGuideItem.getViewType(); onCreateViewHolder and
     * onBindViewHolder treat any value other than DATA_AD and DATA_VIP, not only DATA_FEATURE, as
     * a normal feature row.
     */
    public static final int DATA_AD = 0;
    public static final int DATA_FEATURE = 1;
    public static final int DATA_VIP = 2;

    /**
     * items must be non-null, since addAll(null) throws NullPointerException; an empty list gives
     * zero rows.
     */
    public FeatureGuideAdapter(Activity context, List<FeatureGuideItem> items) {
        mContext = context;
        scanInfoList.clear();
        scanInfoList.addAll(items);
    }

    /**
     * Ad rows bind no data; the inflated layout is shown as it is.
     */
    private void onBindAdViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        FeatureAdViewHolder viewHolder = (FeatureAdViewHolder) holder;
    }

    private void onBindNormalViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final FeatureViewHolder viewHolder = (FeatureViewHolder) holder;
        // position indexes the snapshot directly, so it must lie between 0 and getItemCount() - 1.
        final FeatureGuideItem appInfo = scanInfoList.get(position);
        viewHolder.tvTitle.setText(appInfo.getTitle());
        viewHolder.tvContent.setText(appInfo.getContent());
        // getIconRes must be a valid drawable id; an item from the one-argument or empty
        // constructor has iconRes 0, so such items should carry only DATA_AD or DATA_VIP.
        viewHolder.mAppIcon.setImageDrawable(mContext.getResources().getDrawable(appInfo.getIconRes()));

        // Codes share labels in groups: 0 and 4 get one label, 3 and 5 another, 8 and 9 a third,
        // while 6, 7, 12 and 1 each get their own. An impression event is logged on every bind, so
        // a row bound again logs again. A code outside these keeps the text the view already had.
        if (appInfo.getAction() == 0
                || appInfo.getAction() == 4) {
            viewHolder.tvAction.setText(R.string.ur);
            switch (appInfo.getAction()) {
                case 0:
                    Analytics.sendEventByKey(mContext, KeyedStrings.decrypt(""));
                    break;
                case 4:
                    Analytics.sendEventByKey(mContext, KeyedStrings.decrypt(""));
                    break;
            }
        } else if (appInfo.getAction() == 3
                || appInfo.getAction() == 5) {
            switch (appInfo.getAction()) {
                case 3:
                    Analytics.sendEventByKey(mContext, KeyedStrings.decrypt(""));
                    break;
                case 5:
                    Analytics.sendEventByKey(mContext, KeyedStrings.decrypt(""));
                    break;
            }
            viewHolder.tvAction.setText(R.string.v5);
        } else if (appInfo.getAction() == 6) {
            viewHolder.tvAction.setText(R.string.us);
            Analytics.sendEventByKey(mContext, KeyedStrings.decrypt(""));
        } else if (appInfo.getAction() == 7) {
            viewHolder.tvAction.setText(R.string.ut);
            Analytics.sendEventByKey(mContext, KeyedStrings.decrypt(""));
        } else if (appInfo.getAction() == 8
                || appInfo.getAction() == 9) {
            switch (appInfo.getAction()) {
                case 8:
                    Analytics.sendEventByKey(mContext, KeyedStrings.decrypt(""));
                    break;
                case 9:
                    Analytics.sendEventByKey(mContext, KeyedStrings.decrypt(""));
                    break;
            }
            viewHolder.tvAction.setText(R.string.vb);
        } else if (appInfo.getAction() == 12) {
            Analytics.sendEventByKey(mContext, KeyedStrings.decrypt(""));
            viewHolder.tvAction.setText(R.string.v1);
        } else if (appInfo.getAction() == 1) {
            Analytics.sendEventByKey(mContext, KeyedStrings.decrypt(""));
            viewHolder.tvAction.setText(R.string.v9);
        }
        // The code is stored in the tag so the listener reads it at click time instead of
        // capturing the item; the tag holds an Integer, unboxed by the (int) cast below.
        viewHolder.tvAction.setTag(appInfo.getAction());
        viewHolder.tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);

                Intent intent = null;

                int action = (int) v.getTag();
                // Each case logs a click event and builds an intent; codes 1, 6 and 7 all open
                // GenScanActivity and differ only in the extra they pass. Codes with no case, such
                // as 2, 10 or 11, leave intent null and the tap does nothing.
                switch (action) {
                    case 0:
                        Analytics.sendEventByKey(mContext, KeyedStrings.decrypt(""));
                        intent = new Intent(mContext, JunkCleanActivity.class);
                        intent.putExtra(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
                        break;
                    case 1:
                        Analytics.sendEventByKey(mContext, KeyedStrings.decrypt(""));
                        intent = new Intent(mContext, GenScanActivity.class);
                        intent.putExtra(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
                        break;
                    case 3:
                        Analytics.sendEventByKey(mContext, KeyedStrings.decrypt(""));

                        // Reads a stored boolean that defaults to true when nothing is stored:
                        // true opens LockMasterAct, false opens LockVerifyPasswordAct with two
                        // extras.
                        boolean firstUsed = PrefsManager.getInstance().getBooleanWithDefault(KeyedStrings.decrypt(""), true);
                        if (firstUsed) {
                            intent = new Intent(mContext, LockMasterAct.class);
                        } else {
                            intent = new Intent(mContext, LockVerifyPasswordAct.class);
                            intent.putExtra(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
                            intent.putExtra(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
                        }
                        break;
                    case 4:
                        Analytics.sendEventByKey(mContext, KeyedStrings.decrypt(""));
                        intent = new Intent(mContext, ClipboardManagerActivity.class);
                        break;
                    case 5:
                        Analytics.sendEventByKey(mContext, KeyedStrings.decrypt(""));
                        // Without notification access the guide screen starts for result with
                        // request code 0 and the handler returns early, skipping the startActivity
                        // and onBackPressed block below, so the host stays open.
                        if (!PermissionUtils.isNotificationEnabled(mContext)) {
                            Intent i = new Intent(mContext, NotificationGuideActivity.class);
                            mContext.startActivityForResult(i, 0);
                            return;
                        }
                        intent = new Intent(mContext, NotificationCleanerActivity.class);
                        break;
                    case 6:
                        Analytics.sendEventByKey(mContext, KeyedStrings.decrypt(""));
                        intent = new Intent(mContext, GenScanActivity.class);
                        intent.putExtra(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
                        break;
                    case 7:
                        Analytics.sendEventByKey(mContext, KeyedStrings.decrypt(""));
                        intent = new Intent(mContext, GenScanActivity.class);
                        intent.putExtra(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
                        break;
                    case 8:
                        Analytics.sendEventByKey(mContext, KeyedStrings.decrypt(""));
                        intent = new Intent(mContext, PrivacyPhotoHomeActivity.class);
                        break;
                    case 9:
                        Analytics.sendEventByKey(mContext, KeyedStrings.decrypt(""));
                        intent = new Intent(mContext, LargeFileActivity.class);
                        break;
                    case 12:
                        Analytics.sendEventByKey(mContext, KeyedStrings.decrypt(""));
                        intent = new Intent(mContext, AppManagerActivity.class);
                        break;
                    default:
                        break;
                }
                // Order matters: the target is started first, the transition is then overridden
                // for that start, and only after that is onBackPressed called on the host.
                if (intent != null) {
                    mContext.startActivity(intent);
                    mContext.overridePendingTransition(R.anim.a7, android.R.anim.fade_out);
                    mContext.onBackPressed();
                }
            }
        });
    }

    /**
     * VIP rows use neither position nor item data; the whole row is the click target.
     */
    private void onBindVipViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        FeatureVipViewHolder viewHolder = (FeatureVipViewHolder) holder;
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                Analytics.onEventWithValue(mContext, KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
                // Purchase state is read at click time, not bind time, so a purchase made after
                // the row was bound still routes to VipBillingResultActivity.
                mContext.startActivity(new Intent(mContext, PurchaseStats.isPurchased() ? VipBillingResultActivity.class : VipBillingActivity.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        return scanInfoList.size();
    }

    /**
     * Returns the item's stored type; RecyclerView passes this same value to onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return scanInfoList.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Uses the same type test as onCreateViewHolder, which keeps each cast in the bind helpers
        // matched to the holder class built for that type.
        int type = getItemViewType(position);
        if (type == DATA_AD) {
            onBindAdViewHolder(holder, position);
        } else if (type == DATA_VIP) {
            onBindVipViewHolder(holder, position);
        } else {
            onBindNormalViewHolder(holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated with attachToRoot false because RecyclerView attaches row views
        // itself.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == DATA_AD) {
            viewHolder = new FeatureAdViewHolder(inflater.inflate(R.layout.dz, parent, false));
        } else if (viewType == DATA_VIP) {
            viewHolder = new FeatureVipViewHolder(inflater.inflate(R.layout.e1, parent, false));
        } else {
            viewHolder = new FeatureViewHolder(inflater.inflate(R.layout.e0, parent, false));
        }
        return viewHolder;
    }

}
