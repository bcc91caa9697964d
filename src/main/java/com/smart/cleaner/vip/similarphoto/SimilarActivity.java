/*
 * Finds groups of similar photos on a worker thread, lists them with a recommended subset
 * preselected, and deletes the selected photos on request. Scan and clean both run as
 * PhotoScanTask instances. Each posts its ScanResult to a main-looper handler, which replaces the
 * shown groups, the recommendation map and the selected size, then rebuilds the list through
 * initData. A clean also starts a loading animation and a four-second timer, and
 * goCleanResultWhenDone opens the result page only after both the clean message and the timer have
 * arrived. resetState closes that gate until the next loading animation, and a FinishPageEvent
 * received over EventBus closes the activity.
 */
package com.smart.cleaner.vip.similarphoto;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;
import app.ads.RemoteConfigUtil;
import app.context.Analytics;
import app.event.FinishPageEvent;
import app.photo.PhotoGroup;
import app.photo.PhotoItem;
import app.photo.ScanResult;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.bytedance.applog.tracker.Tracker;
import com.safedk.android.utils.Logger;
import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.app.ui.base.ToolBarActivity;
import com.smart.cleaner.app.ui.cleanresult.CleanResultActivity;
import com.smart.cleaner.utils.MemoryFormatter;
import com.smart.cleaner.utils.PackageUtils;
import com.smart.cleaner.utils.StatusBarUtils;
import com.smart.cleaner.utils.ThreadUtils;
import com.smart.cleaner.utils.ToastUtils;
import com.tool.fast.smart.cleaner.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 相似图片清理Activity
 */
public class SimilarActivity extends ToolBarActivity {

    /**
     * The two what codes let the handler tell a finished scan from a finished clean; both carry a
     * ScanResult in obj.
     */
    private static final int PHOTO_HANDLE_MESSAGE_CODE = 2105955;
    private static final int PHOTO_CLEAN_MESSAGE_CODE = 2105956;
    private ScanResult mSimilarPhotoData; // 相似图片数据
    private List<PhotoGroup> photoGroupList = new ArrayList<>(); // 图片分组集合
    /**
     * Holds the groups the adapter shows and the clean task deletes from. Each handler message
     * replaces it, and its photo items carry the selected flags that the adapter and the toggle
     * change.
     */
    private List<PhotoGroup> tempPhotoGroupList = new ArrayList<>();
    /**
     * Keyed by a group's position in tempPhotoGroupList, with photo positions inside that group as
     * values. updatePhotoGroupList looks up by loop index, so the keys must follow list order.
     */
    private HashMap<Integer, List<Integer>> photoRecommendIndexList = new HashMap<>(); // 分组中推荐删除的照片
    /**
     * Tracks the bytes now selected: set by the scan, moved by adapter deltas, recomputed by the
     * toggle and zeroed after a clean. cleanSimilarPhoto only asks to delete while it is above
     * zero.
     */
    private long mSelectCleanSize; // 选中清理的垃圾大小
    private ImageView imgToggle;
    private TextView btnClean;
    private ImageView imgEmpty;
    private RecyclerView recyclerView;
    private TextView descContent;
    private RelativeLayout rlContent;

    private SimilarAdapter similarAdapter;
    /**
     * Starts true, so the first toggle tap deselects everything.
     */
    private boolean isToggleSelect = true;
    private ViewGroup loadSimilarPhotoLayout;
    private LottieAnimationView loadPhotoAnimView;
    private PhotoScanTask mPhotoRunnable;
    /**
     * hasGoCleanResultAct blocks a second opening of the result page; mCleanFinish and
     * mCountDownFinish must both be true before it opens.
     */
    private boolean hasGoCleanResultAct;
    private boolean mCleanFinish;
    private boolean mCountDownFinish;

    /**
     * Bound to the main looper, so worker results posted here can touch the views.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PHOTO_HANDLE_MESSAGE_CODE: {
                    // 扫描结束
                    Object obj = msg.obj;
                    if (obj instanceof ScanResult) {
                        mSimilarPhotoData = (ScanResult) obj;

                        tempPhotoGroupList = mSimilarPhotoData.getGroups();
                        photoRecommendIndexList = mSimilarPhotoData.getRecommendIndexes();
                        // The list is rebuilt with the loading layout hidden and the content
                        // revealed.
                        mSelectCleanSize = mSimilarPhotoData.getCleanSize();

                        initData(true);//显示列表
                    }
                }
                break;
                case PHOTO_CLEAN_MESSAGE_CODE: {
                    Object obj = msg.obj;
                    if (obj instanceof ScanResult) {
                        // Set before goCleanResultWhenDone so that, if the timer already fired,
                        // the page opens right here; otherwise the timer or an animation frame
                        // opens it.
                        mCleanFinish = true;
                        mSimilarPhotoData = (ScanResult) obj;
                        tempPhotoGroupList = mSimilarPhotoData.getGroups();
                        photoRecommendIndexList = mSimilarPhotoData.getRecommendIndexes();
                        // The total restarts at zero for the remaining photos. initData(false)
                        // leaves the loading layout up until the result page has opened.
                        mSelectCleanSize = 0;
                        initData(false);
                        goCleanResultWhenDone();
                    }
                }
                break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bb);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);// register EventBus

        // 相似图片扫描
        mPhotoRunnable = new PhotoScanTask(this, mHandler, KeyedStrings.decrypt(""));
        // The scan result cannot be handled before onCreate returns, because the handler runs on
        // this same main thread, so initView has found every view by then.
        ThreadUtils.runOnWorker(mPhotoRunnable);
        initView();
        Analytics.onEvent(this, KeyedStrings.decrypt(""));

        loadCleanResultAd();
    }

    private void initView() {
        ViewGroup parent = findViewById(R.id.ui);
        // Pads the root by the status bar height so the content starts below the bar.
        parent.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);

        Toolbar toolbar = findViewById(R.id.a1m);
        initActionBar(toolbar, getString(R.string.iw));

        recyclerView = findViewById(R.id.ti);
        imgToggle = findViewById(R.id.my);
        btnClean = findViewById(R.id.f4);
        descContent = findViewById(R.id.hz);
        rlContent = findViewById(R.id.uc);
        imgEmpty = findViewById(R.id.mw);

        loadSimilarPhotoLayout = findViewById(R.id.p7);
        loadPhotoAnimView = findViewById(R.id.cn);
        startLoadingAnim(getString(R.string.su), KeyedStrings.decrypt(""));
    }

    /**
     * 列表初始化数据
     *
     * @param isNeedCountCleanSize boolean 为 true 时隐藏加载界面并显示内容区域
     */
    private void initData(boolean isNeedCountCleanSize) {
        int groupSize = tempPhotoGroupList.size();
        if (groupSize == 0) {
            rlContent.setVisibility(View.GONE);
            imgEmpty.setVisibility(View.VISIBLE);
        } else {
            // Only the scan path reveals the content area. After a clean it stays hidden behind
            // the loading layout until goCleanResultWhenDone's delayed step shows it.
            if (isNeedCountCleanSize)
                rlContent.setVisibility(View.VISIBLE);
            imgEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

        }
        if (isNeedCountCleanSize) {
            loadSimilarPhotoLayout.setVisibility(View.GONE);
            setIsScanning(false);
        }


        // setOnClickListener replaces any earlier listener, so calling initData again does not
        // stack handlers.
        imgToggle.setOnClickListener(v -> {
            Tracker.onClick(v);
            toggleSelect();
        });

        // 初始化数据
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // 初始化Adapter
        similarAdapter = new SimilarAdapter(this, tempPhotoGroupList);
        recyclerView.setAdapter(similarAdapter);

        btnClean.setOnClickListener(v -> {
            Tracker.onClick(v);
            cleanSimilarPhoto();
        });

        // 监听选中状态
        similarAdapter.setPhotoSelectListener(changeLength -> {
            // Adds the adapter's signed delta; for example, 5 MB selected and a 2 MB photo
            // unticked gives 3 MB.
            mSelectCleanSize += changeLength;
            btnClean.setText(KeyedStrings.decrypt("") + FileUtils.formatSize(mSelectCleanSize));
        });
        btnClean.setText(KeyedStrings.decrypt("") + FileUtils.formatSize(mSelectCleanSize));
        if (isNeedCountCleanSize)
            loadPhotoAnimView.clearAnimation();
    }

    /**
     * 清理相似照片
     */
    private void cleanSimilarPhoto() {
        // With nothing selected only a toast appears; the analytics event below is logged either
        // way.
        if (mSelectCleanSize > 0) {
            new androidx.appcompat.app.AlertDialog.Builder(SimilarActivity.this)
                    .setTitle(R.string.i_)
                    .setMessage(R.string.wy)
                    .setPositiveButton(this.getString(R.string.i9), (dialogInterface, i) -> {
                        Tracker.onClick(dialogInterface, i);
                        // 需要进行清理垃圾
                        startLoadingAnim(getString(R.string.gv), KeyedStrings.decrypt(""));
                        // 4秒后才能进下一界面
                        ThreadUtils.runOnMainDelayed(() -> {
                            mCountDownFinish = true;
                            goCleanResultWhenDone();
                        }, 4000);

                        mPhotoRunnable = new PhotoScanTask(SimilarActivity.this, mHandler, KeyedStrings.decrypt(""));
                        // The clean task gets the shown list itself, so it reads the current
                        // selected flags.
                        mPhotoRunnable.setGroupList(tempPhotoGroupList);
                        ThreadUtils.runOnWorker(mPhotoRunnable);
                    })
                    .setNegativeButton(getString(com.tapjoy.sdk.R.string.cancel), (dialogInterface, i) -> {
                        Tracker.onClick(dialogInterface, i);
                        dialogInterface.dismiss();
                    })
                    .create().show();
        } else {
            ToastUtils.showToast(this, KeyedStrings.decrypt(""));
        }
        Analytics.onEvent(this, KeyedStrings.decrypt(""));
    }

    /**
     * 进入清理结果界面
     */
    private void goCleanResult() {
        Intent intent = new Intent(this, CleanResultActivity.class);
        // Any exception while building the extras is dropped, and the page still opens with
        // whatever extras were added.
        try {
            intent.putExtra(KeyedStrings.decrypt(""), 6);
            // Reads the static count and byte total that the clean callback set before posting its
            // message.
            intent.putExtra(KeyedStrings.decrypt(""), String.format(getString(R.string.ix), PhotoScanTask.cleanedCount, MemoryFormatter.formatSize(PhotoScanTask.cleanedSize)));
            intent.putExtra(KeyedStrings.decrypt(""), getString(R.string.iw));
        } catch (Exception ignored) {
        }

        // Request code 12345 is matched in onActivityResult, which loads another ad after the
        // result page returns.
        startActivityForResultLogged(this, intent, 12345);
    }
    
    private void loadCleanResultAd() {
        AdManager instance = AdManager.INSTANCE;
        Context appContext = getApplicationContext(); // 强制使用Application Context
        // Requests an ad with the application context only when AdManager does not report that key
        // as blocked.
        if (!instance.isBlocked(appContext, RemoteConfigUtil.fetchPromotionText())) {
            instance.requestAd(appContext, RemoteConfigUtil.fetchPromotionText());
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12345) {
            loadCleanResultAd();
        }
    }

    private void resetState() {
        // Marking the page as opened stops later animation frames from opening it again. Clearing
        // the two flags means the next clean must finish both the deletion and the wait anew.
        hasGoCleanResultAct = true;
        mCountDownFinish = false;
        mCleanFinish = false;
    }

    private void startLoadingAnim(String content, String animJsonName) {
        // Reopens the gate that resetState closed.
        hasGoCleanResultAct = false;
        // Loads the Lottie composition synchronously on the main thread before playing it in a
        // loop.
        LottieComposition composition = LottieComposition.Factory.fromFileSync(this, animJsonName);
        loadPhotoAnimView.setComposition(composition);
        loadPhotoAnimView.setRepeatCount(LottieDrawable.INFINITE);
        // Each frame polls goCleanResultWhenDone, so the page opens on the first frame after both
        // flags are set.
        loadPhotoAnimView.addAnimatorUpdateListener(animation -> goCleanResultWhenDone());
        loadPhotoAnimView.playAnimation();
        rlContent.setVisibility(View.GONE);
        loadSimilarPhotoLayout.setVisibility(View.VISIBLE);
        descContent.setText(content);
    }

    // Once the clean and the 4-second wait are both done, opens the result page: on an animation frame, or at the
    // later of the two where the (hidden) animation asset can't be had and no frame comes
    private void goCleanResultWhenDone() {
        if (!hasGoCleanResultAct && mCleanFinish && mCountDownFinish && !PackageUtils.isActivityGone(this)) {
            resetState();
            goCleanResult();

            // One second later, if the activity is still alive, the list replaces the loading
            // layout behind the result page and the animation stops.
            ThreadUtils.runOnMainDelayed(() -> {
                if (!PackageUtils.isActivityGone(this)) {
                    loadSimilarPhotoLayout.setVisibility(View.GONE);
                    rlContent.setVisibility(View.VISIBLE);
                    loadPhotoAnimView.cancelAnimation();
                }
            }, 1000);
        }
    }

    private void toggleSelect() {
        if (!isToggleSelect) {
            imgToggle.setImageResource(R.drawable.r7);
            isToggleSelect = true;
        } else {
            imgToggle.setImageResource(R.drawable.r8);
            isToggleSelect = false;
        }
        updatePhotoGroupList(isToggleSelect);
    }

    //选中和取消
    private void updatePhotoGroupList(boolean isToggleSelect) {
        // The total is recomputed from zero rather than adjusted.
        mSelectCleanSize = 0;
        if (isToggleSelect) {
            for (int i = 0; i < tempPhotoGroupList.size(); i++) {
                // A group with no entry gets nothing selected. For example, recommended indexes
                // [1, 2] in a group of 3 MB, 2 MB and 1 MB photos select the last two photos and
                // add 3 MB.
                List<Integer> recommendIndexes = photoRecommendIndexList.get(i);
                List<PhotoItem> children = tempPhotoGroupList.get(i).getPhotos();
                for (int j = 0; j < children.size(); j++) {
                    PhotoItem photo = children.get(j);
                    if (recommendIndexes != null && recommendIndexes.contains(j)) {
                        photo.setSelected(true);
                        mSelectCleanSize += photo.getSize();
                    }
                }
            }
        } else {
            // Clears every flag, so the total stays zero.
            for (PhotoGroup photoGroup : tempPhotoGroupList) {
                List<PhotoItem> children = photoGroup.getPhotos();
                for (PhotoItem photo : children) {
                    photo.setSelected(false);
                }
            }
        }
        btnClean.setText(KeyedStrings.decrypt("") + FileUtils.formatSize(mSelectCleanSize));
        similarAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Drops pending scan or clean messages so they are not handled after destroy.
            mHandler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
    }

    // 记录日志后以 requestCode 启动Activity
    public static void startActivityForResultLogged(FragmentActivity activity, Intent intent, int requestCode) {
        Logger.d("");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 处理相似图片的后台线程
     */
    static class PhotoScanTask implements Runnable {
        public static final String SCAN_TYPE = KeyedStrings.decrypt("");

        public static final String CLEAN_TYPE = KeyedStrings.decrypt("");
        /**
         * Static, so they outlive the task instance: the clean callback writes them and
         * goCleanResult reads them.
         */
        public static int cleanedCount = 0; // 选中清理的照片数量
        public static long cleanedSize = 0; // 选中清理的垃圾大小

        private Context context;
        private Handler handler;
        private String taskType; // 后台任务类型
        /**
         * Stays empty unless setGroupList is called, and the scan branch below runs only while it
         * is empty.
         */
        private List<PhotoGroup> groupList = new ArrayList<>();
        private List<PhotoGroup> duplicateGroups = new ArrayList<>();

        public PhotoScanTask(Context context, Handler handler, String taskType) {
            this.context = new WeakReference<>(context).get();
            this.handler = handler;
            this.taskType = taskType;
        }

        public void setGroupList(List<PhotoGroup> groupList) {
            this.groupList = groupList;
        }

        @Override
        public void run() {
            // SCAN_TYPE and CLEAN_TYPE are hidden constants that read alike here: a clean task is the one given groups
            if (taskType.equals(SCAN_TYPE) && groupList.isEmpty()) {
                List<PhotoItem> photos = PhotoLoader.loadPhotos(context);// 加载所有图片

                // 对照片进行分组
                List<PhotoGroup> photoGroups = PhotoHasher.groupSimilar(context, photos);
                PhotoGroupUtils.markNonBestSelected(photoGroups);

                ScanResult similarPhotoData = new ScanResult();
                // Single-photo groups have nothing similar to them and are left out; for example,
                // group sizes 1, 3 and 2 keep the second and third groups.
                for (int i = 0; i < photoGroups.size(); i++) {
                    int size = photoGroups.get(i).getPhotos().size();
                    if (size > 1) {
                        duplicateGroups.add(photoGroups.get(i));
                    }
                }
                PhotoGroupUtils.selectAllButBest(similarPhotoData, duplicateGroups);

                // The result reaches the UI only through the handler, so it is handled on the main
                // thread.
                Message message = new Message();
                message.what = PHOTO_HANDLE_MESSAGE_CODE;
                message.obj = similarPhotoData;
                handler.sendMessage(message); // 发送给前端
            } else if (taskType.equals(CLEAN_TYPE)) {
                // 要删除的照片地址
                List<String> startToCleanPhotosPath = PhotoGroupUtils.collectSelectedPaths(groupList);

                // Nothing selected means no deletion and no message back.
                if (startToCleanPhotosPath.size() == 0) {
                    return;
                }

                PhotoGroupUtils.deleteFilesAndReport(startToCleanPhotosPath, context, (deletedPaths, freedSizeTotal) -> {
                    ScanResult cleanedPhotoData = new ScanResult();
                    // The returned data, built from the deleted paths and groupList, becomes the
                    // next shown list.
                    ScanResult afterCleanedData = PhotoGroupUtils.keepUnselectedGroups(deletedPaths, groupList, cleanedPhotoData);

                    // Set before the message is sent, so goCleanResult sees this run's totals.
                    cleanedCount = deletedPaths.size();
                    cleanedSize = freedSizeTotal;

                    Message message = new Message();
                    message.what = PHOTO_CLEAN_MESSAGE_CODE;
                    message.obj = afterCleanedData;
                    handler.sendMessage(message); // 发送给前端
                });
            }
        }
    }

    /**
     * 接收EventBus消息
     *
     * @param event FinishPageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishPageEvent event) {
        // Finishes only while the activity is not already gone.
        if (!PackageUtils.isActivityGone(this)) {
            finish();
        }
    }
}
