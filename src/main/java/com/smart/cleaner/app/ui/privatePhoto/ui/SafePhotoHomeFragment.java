/*
 * Shows the media that MediaFileManager returns for one type in a four-column grid inside
 * PrivacyPhotoHomeActivity, with add, delete and unhide actions. Each onResume starts a
 * LoadPhotosTask, which gathers the files of every folder on a background thread and hands the
 * flat list to the adapter. The adapter's onDataStateChanged then switches between the empty-state
 * image and invite text and the grid's alert. Selection mode goes through the owning activity: the
 * adapter reports onSelectionStarted, the owner calls switchSelecting, and that swaps the add
 * button for the delete and unhide buttons. Delete and unhide act on the adapter's selected files
 * only after a confirmation dialog.
 */
package com.smart.cleaner.app.ui.privatePhoto.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdDisplayHelper;
import support.privacy.AlertPrefs;
import support.privacy.ConfirmDialogs;

import com.bytedance.applog.tracker.Tracker;
import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.app.ui.privatePhoto.MediaFileInfo;
import com.smart.cleaner.app.ui.privatePhoto.MediaFileManager;
import com.smart.cleaner.app.ui.privatePhoto.MediaFolder;
import com.tool.fast.smart.cleaner.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SafePhotoHomeFragment extends Fragment {
    /**
     * Request codes sent with startActivityForResult to tell the add screen's result from the
     * detail screen's.
     */
    private static final int ADD_ACTIVITY_REQUEST_CODE = 1002;

    private static final int DETAIL_ACTIVITY_REQUEST_CODE = 1001;
    private LinearLayout mAdContainer;

    private SafePhotoAdapter mAdaptor;

    private ViewGroup mAddButton;

    private View mAlertView;

    private View mBackgroundImage;

    private View mDeleteUnhideButtons;

    private TextView mInviteText;

    /**
     * Set in onAttach by a cast, so this fragment can only be attached to a
     * PrivacyPhotoHomeActivity; any other host throws ClassCastException.
     */
    private PrivacyPhotoHomeActivity mOwner;

    private String mType;

    /**
     * The type is stored in the arguments Bundle, so it survives when the framework recreates the
     * fragment.
     */
    static SafePhotoHomeFragment newInstance(String type) {
        SafePhotoHomeFragment fragment = new SafePhotoHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KeyedStrings.decrypt(""), type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Does nothing while the fragment is detached and getActivity returns null.
     */
    private void showAds() {
        if (this.getActivity() != null) {
            AdDisplayHelper.showAd(this.getActivity(),
                    mAdContainer,
                    KeyedStrings.decrypt(""),
                    2, null);
        }
    }

    public void cancelAlert() {
        // 8 is View.GONE.
        this.mAlertView.setVisibility(8);
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        this.mOwner = (PrivacyPhotoHomeActivity) context;
    }

    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            this.mType = arguments.getString(KeyedStrings.decrypt(""));
        }

        // Missing arguments or an empty type fall back to a default type.
        if (TextUtils.isEmpty(this.mType)) {
            this.mType = KeyedStrings.decrypt("");
        }

        // Inflated with a null parent, so the layout_ attributes of the root element in the XML
        // are not applied.
        View rootView = inflater.inflate(R.layout.hf, null);
        this.mAlertView = rootView.findViewById(R.id.wc);
        // Once dismissed, the alert stays hidden. Otherwise a tap records the dismissal and asks
        // the owner to cancel the alert rather than hiding the view directly.
        if (AlertPrefs.isAlertDismissed()) {
            this.mAlertView.setVisibility(8);
        } else {
            this.mAlertView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Tracker.onClick(view);
                    AlertPrefs.setAlertDismissed(true);
                    SafePhotoHomeFragment.this.mOwner.cancelAlert();
                }
            });
        }

        this.mBackgroundImage = rootView.findViewById(R.id.um);
        // The empty-state picture depends on the type.
        if (TextUtils.equals(this.mType, KeyedStrings.decrypt(""))) {
            ((AppCompatImageView) this.mBackgroundImage).setImageResource(R.drawable.g1);
        } else {
            ((AppCompatImageView) this.mBackgroundImage).setImageResource(R.drawable.g8);
        }

        this.mInviteText = rootView.findViewById(R.id.wj);
        this.mAdContainer = rootView.findViewById(R.id.bm);
        // The adapter starts with empty file and selection lists; LoadPhotosTask supplies the real
        // data on each resume.
        this.mAdaptor = new SafePhotoAdapter(this.mOwner, this.mType, new ArrayList(), new ArrayList(), new SafePhotoAdapter.SafePhotoListener() {
            public void onSelectedCountChanged(int count) {
            }

            public void onDataStateChanged(boolean hasData) {
                if (hasData) {
                    SafePhotoHomeFragment.this.mBackgroundImage.setVisibility(8);
                    SafePhotoHomeFragment.this.mInviteText.setVisibility(8);
                    // When data arrives, the alert returns only if it has not been dismissed.
                    if (!AlertPrefs.isAlertDismissed()) {
                        SafePhotoHomeFragment.this.mAlertView.setVisibility(0);
                    }
                } else {
                    SafePhotoHomeFragment.this.mBackgroundImage.setVisibility(0);
                    SafePhotoHomeFragment.this.mInviteText.setVisibility(0);
                    SafePhotoHomeFragment.this.mAlertView.setVisibility(8);
                    // With no data left there is nothing to select, so the owner is told to leave
                    // selection mode and the add button comes back.
                    SafePhotoHomeFragment.this.mOwner.switchSelecting(false);
                }

            }

            public void onSelectionStarted() {
                SafePhotoHomeFragment.this.mOwner.switchSelecting(true);
            }

            // Opens the detail screen with the type, the adapter's file list and the tapped
            // position. The cast requires the adapter to pass an ArrayList, or it throws
            // ClassCastException.
            public void onItemClicked(List<MediaFileInfo> files, int position) {
                Intent intent = new Intent(SafePhotoHomeFragment.this.mOwner, PrivacyPhotoDetailActivity.class);
                intent.putExtra(KeyedStrings.decrypt(""), SafePhotoHomeFragment.this.mType);
                intent.putParcelableArrayListExtra(KeyedStrings.decrypt(""), (ArrayList) files);
                intent.putExtra(KeyedStrings.decrypt(""), position);
                startActivityForResult(intent, DETAIL_ACTIVITY_REQUEST_CODE);
            }
        }, false);
        this.mAdaptor.setSelecting(false);
        RecyclerView recyclerView = rootView.findViewById(R.id.wl);
        recyclerView.setLayoutManager(new GridLayoutManager(this.mOwner, 4));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(this.mAdaptor);
        this.mAddButton = rootView.findViewById(R.id.wb);

        this.mAddButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Tracker.onClick(view);
                Intent intent = new Intent(SafePhotoHomeFragment.this.getActivity(), PrivacyPhotoMoreFromAddActivity.class);
                intent.putExtra(KeyedStrings.decrypt(""), SafePhotoHomeFragment.this.mType);
                // Folder index 0 makes the add screen open on its first folder group.
                intent.putExtra(KeyedStrings.decrypt(""), 0);
                startActivityForResult(intent, ADD_ACTIVITY_REQUEST_CODE);
            }
        });
        this.mDeleteUnhideButtons = rootView.findViewById(R.id.wf);
        rootView.findViewById(R.id.wg).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Tracker.onClick(view);
                // The selection is captured at tap time. The same list is deleted and then removed
                // from the adapter only if the user confirms.
                final List selectedFiles = SafePhotoHomeFragment.this.mAdaptor.getSelectedFiles();
                if (!selectedFiles.isEmpty()) {
                    ConfirmDialogs.showDeleteDialog(mOwner, new Runnable() {
                        public void run() {
                            // The files are changed on disk through the manager first, then
                            // dropped from the grid.
                            MediaFileManager.getInstance().deleteFiles(selectedFiles);
                            SafePhotoHomeFragment.this.mAdaptor.removeFiles(selectedFiles);
                        }
                    });
                }

            }
        });
        rootView.findViewById(R.id.wm).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Tracker.onClick(view);
                final List selectedFiles = SafePhotoHomeFragment.this.mAdaptor.getSelectedFiles();
                if (!selectedFiles.isEmpty()) {
                    ConfirmDialogs.showUnhideDialog(mOwner, new Runnable() {
                        public void run() {
                            // Same order as delete: restore through the manager, then remove the
                            // files from the grid.
                            MediaFileManager.getInstance().restoreFiles(selectedFiles);
                            SafePhotoHomeFragment.this.mAdaptor.removeFiles(selectedFiles);
                        }
                    });
                }

            }
        });

        // A failure to read the app label or to find the view is only logged, and the view is
        // still returned.
        try {
            View appNameView = rootView.findViewById(R.id.x4);
            // The app's label is filled into R.string.sk, for example a label of "Cleaner" is
            // substituted into that string.
            String appName = this.getActivity().getApplicationInfo().loadLabel(this.getActivity().getPackageManager()).toString();
            ((TextView) appNameView).setText(this.getResources().getString(R.string.sk, appName));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    public void onResume() {
        super.onResume();
        // Reloading on every resume makes changes from the add and detail screens appear on
        // return.
        final PrivacyPhotoHomeActivity owner = this.mOwner;

        (new LoadPhotosTask(owner, this, this.mType)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The ad is requested each time this page becomes the visible one, so flipping between pages
     * can request it more than once.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            this.showAds();
        }

    }

    /**
     * true hides the add button (8, GONE) and shows the delete and unhide pair (0, VISIBLE); false
     * reverses both. The adapter is switched as well so that taps select instead of open.
     */
    public void switchSelecting(boolean selecting) {
        if (selecting) {
            this.mAddButton.setVisibility(8);
            this.mDeleteUnhideButtons.setVisibility(0);
        } else {
            this.mAddButton.setVisibility(0);
            this.mDeleteUnhideButtons.setVisibility(8);
        }

        this.mAdaptor.setSelecting(selecting);
    }

    /**
     * A static nested class holding weak references, so a running task does not keep a destroyed
     * activity or fragment alive.
     */
    static final class LoadPhotosTask extends AsyncTask {
        private final WeakReference<PrivacyPhotoHomeActivity> activityRef;

        private final WeakReference<SafePhotoHomeFragment> fragmentRef;

        private final String type;

        LoadPhotosTask(PrivacyPhotoHomeActivity activity, SafePhotoHomeFragment fragment, String type) {
            this.activityRef = new WeakReference(activity);
            this.fragmentRef = new WeakReference(fragment);
            this.type = type;
        }

        /**
         * One type scans hidden files, a second loads record groups, and any other type yields an
         * empty list. The folders are flattened in order, for example folders of 3 and 2 files
         * give one list of 5.
         */
        protected Object doInBackground(Object[] params) {
            List<MediaFolder> folders;
            if (TextUtils.equals(this.type, KeyedStrings.decrypt(""))) {
                folders = MediaFileManager.getInstance().scanHiddenFiles();
            } else if (TextUtils.equals(this.type, KeyedStrings.decrypt(""))) {
                folders = MediaFileManager.getInstance().loadRecordGroups();
            } else {
                folders = null;
            }

            ArrayList allFiles = new ArrayList();
            if (folders != null) {
                for (MediaFolder folder : folders) {
                    allFiles.addAll(folder.files);
                }
            }

            return allFiles;
        }

        /**
         * Runs on the main thread. The result is dropped when the activity or fragment has been
         * collected or the activity is finishing.
         */
        protected void onPostExecute(Object result) {
            PrivacyPhotoHomeActivity activity = (PrivacyPhotoHomeActivity) this.activityRef.get();
            if (activity != null && this.fragmentRef.get() != null) {
                if (!activity.isFinishing()) {
                    List files = (List) result;
                    ((SafePhotoHomeFragment) this.fragmentRef.get()).mAdaptor.updateData(files);
                    return;
                }
            }

        }

        protected void onPreExecute() {
            PrivacyPhotoHomeActivity activity = (PrivacyPhotoHomeActivity) this.activityRef.get();
            if (activity != null) {
                if (!activity.isFinishing()) {
                    return;
                }
            }

        }
    }
}
