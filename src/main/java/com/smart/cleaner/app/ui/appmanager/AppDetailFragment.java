/*
 * Shows the details of one installed app from a bundle of string arguments. onCreate runs
 * initData, which copies the arguments into fields and finds the app icon through the
 * PackageManager, falling back to a bundled drawable. onCreateView then inflates the layout, and
 * initView binds the views and fills them from those fields. Because onCreate runs before
 * onCreateView, the fields are ready when the views are filled. The arguments bundle must be set
 * before onCreate, as getArguments is used without a null check.
 */
package com.smart.cleaner.app.ui.appmanager;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.log.DebugLog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.app.ui.base.BaseFragment;
import com.tool.fast.smart.cleaner.R;

public class AppDetailFragment extends BaseFragment {
    public static final String TAG = KeyedStrings.decrypt("");

    /**
     * Bundle keys read by initData; a caller fills the bundle passed to setArguments using these
     * same names.
     */
    public static final String KEY_APP_NAME = KeyedStrings.decrypt("");

    public static final String KEY_APP_VERSION = KeyedStrings.decrypt("");

    public static final String KEY_APP_PACKAGENAME = KeyedStrings.decrypt("");
    public static final String KEY_APP_DATE = KeyedStrings.decrypt("");
    public static final String KEY_APP_SIZE = KeyedStrings.decrypt("");
    public static final String KEY_APP_ICON = KeyedStrings.decrypt("");

    @BindView(R.id.cv)
    ImageView iconImage;

    @BindView(R.id.d2)
    TextView appNameView;

    @BindView(R.id.d9)
    TextView versionView;

    @BindView(R.id.d7)
    TextView sizeView;

    @BindView(R.id.d4)
    TextView packageView;

    @BindView(R.id.cu)
    TextView dateView;
    /**
     * Row holding the version text; it is hidden when no version argument was given.
     */
    @BindView(R.id.a4m)
    LinearLayout versionContainer;

    /**
     * Filled by initData from the arguments; versionName stays null when its key is absent.
     */
    String versionName;
    String appName;
    String appPackageName;
    Drawable iconDrawable;
    String appSize;
    String appInstallTime;

    private void initData() {
        // Set only when the key exists, so a missing version leaves null and initView hides the
        // version row.
        if (getArguments().containsKey(KEY_APP_VERSION)) {
            versionName = getArguments().getString(KEY_APP_VERSION);
        }
        appName = getArguments().getString(KEY_APP_NAME);
        appPackageName = getArguments().getString(KEY_APP_PACKAGENAME);
        // The icon is looked up only when a package argument exists; an unknown or uninstalled
        // package gives null from getIconDrawable.
        if (getArguments().containsKey(KEY_APP_PACKAGENAME)) {
            iconDrawable = getIconDrawable(appPackageName);
        }
        if (iconDrawable == null) {//if not find the icon, use default icon
            iconDrawable = getResources().getDrawable(R.mipmap.bv);
        }
        appSize = getArguments().getString(KEY_APP_SIZE);
        appInstallTime = getArguments().getString(KEY_APP_DATE);
        DebugLog.log(TAG, KeyedStrings.decrypt("") + appName);

    }

    private void initView(View view) {
        DebugLog.log(TAG, KeyedStrings.decrypt(""));
        // Binding must happen before any view field is touched; the returned unbinder is handed to
        // the base fragment.
        setUnbinder(ButterKnife.bind(this, view));
        iconImage.setImageDrawable(iconDrawable);
        appNameView.setText(appName);

        if (versionName != null) {
            versionView.setText(versionName);
        } else {
            // INVISIBLE rather than GONE keeps the row's space, so the rows below do not shift.
            versionContainer.setVisibility(View.INVISIBLE);
        }
        // Each line is a label string followed by the raw argument; string concatenation turns a
        // missing argument into the text null.
        String strSize = getResources().getString(R.string.c7) + appSize;
        sizeView.setText(strSize);
        String strDate = getResources().getString(R.string.c5) + appInstallTime;
        dateView.setText(strDate);
        String strPackage = getResources().getString(R.string.c6) + appPackageName;
        packageView.setText(strPackage);
    }

    /**
     * find Icon drawable based on package name.
     *
     * @param pkgName application package name
     * @return return null if not find
     */
    public Drawable getIconDrawable(String pkgName) {
        ApplicationInfo appInfo = null;
        PackageManager pm = null;
        try {
            pm = getContext().getApplicationContext().getPackageManager();
            // A package that is not installed throws NameNotFoundException, which is swallowed so
            // appInfo stays null and the method returns null.
            appInfo = pm.getApplicationInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (pm != null && appInfo != null) {
            return pm.getApplicationIcon(appInfo);
        } else {
            return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Data is read here rather than in onCreateView, so a recreated view reuses the fields
        // without repeating the icon lookup.
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.em, container, false);
        initView(view);
        return view;
    }
}
