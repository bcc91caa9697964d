/*
 * Shows scanning progress with a category list, a running junk-size readout and a two-stage
 * progress bar. The presenter reports found junk through updateJunkSize, each finished category
 * through onScanComplete (passed on to the adapter) and the final total through onAllScanComplete.
 * While scanning, the bar creeps toward 700 over five seconds. Once all scans end, it runs from
 * its current value to 1000, and reaching 1000 hands the total to the hosting JunkCleanActivity.
 * The presenter is created in onCreate, so initData in onCreateView can start the scan; onDestroy
 * cancels and detaches it.
 */
package com.smart.cleaner.app.ui.junkclean.junkscan;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.junk.JunkScanManager;
import app.log.DebugLog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.app.ui.base.BaseFragment;
import com.smart.cleaner.app.ui.junkclean.JunkCleanActivity;
import com.smart.cleaner.app.ui.junkclean.model.JunkCleanViewModel;
import com.smart.cleaner.data.junk.base.JunkType;
import com.smart.cleaner.utils.DeviceUtils;
import com.smart.cleaner.utils.MemoryFormatter;
import com.smart.cleaner.utils.PackageUtils;
import com.tool.fast.smart.cleaner.R;

public class JunkScanFragment extends BaseFragment
    implements JunkScanView {
  public static final String TAG = JunkScanFragment.class.getSimpleName();

  @BindView(R.id.o_)
  TextView mJunkSizeTextView;
  @BindView(R.id.oa)
  TextView mJunkSizeUnitTextView;
  @BindView(androidx.legacy.preference.R.id.recycler_view)
  RecyclerView mRecyclerView;
  @BindView(R.id.sy)
  ProgressBar mProgress;

  private JunkScanPresenter mPresenter;
  private JunkScanAdapter mJunkScanAdapter;
  /**
   * Read from the arguments in onCreateView. When it is false, the scan only begins once startScan
   * is called.
   */
  private boolean mAutoScan;
  /**
   * Last value set by the first-stage animation, between 0 and 700; the finishing animation starts
   * from it.
   */
  private int mCurrentValue;
  private ValueAnimator valueAnimator;
  private int mProgressInterval = 100;

  private void initData() {
    if (mPresenter != null && mAutoScan) {
      mPresenter.onStart();
      startScanningAnim(true);
    }
  }

  private void initView(View rootView) {
    setUnbinder(ButterKnife.bind(this, rootView));

    mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
          @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        int adapterItemCount = parent.getAdapter().getItemCount();
        // Offsets are in pixels: 4 at the list's outer top and 2 between rows, so two neighbouring
        // rows add up to 4. The last row also gets 60dp of extra space below it.
        outRect.top = position == 0 ? 4 : 2;
        outRect.bottom = position == (adapterItemCount - 1) ? 4 + DeviceUtils
            .dpToPx(getContext(), 60.0F) : 2;
        outRect.right = 4;
        outRect.left = 4;
      }
    });
    mJunkScanAdapter = new JunkScanAdapter();
    mRecyclerView.setAdapter(mJunkScanAdapter);
  }

  public static JunkScanFragment newInstance(boolean autoScan) {
    JunkScanFragment junkScanFragment = new JunkScanFragment();
    Bundle args = new Bundle();
    args.putBoolean(KeyedStrings.decrypt(""), autoScan);
    junkScanFragment.setArguments(args);
    return junkScanFragment;
  }

  private boolean scanFirstIsFinish;

  @Override
  public void onAllScanComplete(long junkSize) {
    // The first-stage listener also reads this flag, and it switches to the finishing stage by
    // itself on its next frame.
    scanFirstIsFinish = true;
    // mCurrentValue never passes 700 in the first stage, so this branch runs whenever the scan
    // ends. It cancels the first stage and finishes the bar from where it stopped.
    if (mCurrentValue <= 700) {
      if (valueAnimator != null) {
        valueAnimator.cancel();
      }
      startScanningAnim(false);
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mPresenter = new JunkScanPresenterImpl(getActivity());
    mPresenter.attachView(this);
    JunkCleanViewModel.INSTANCE.updateJunkCleanCreateData();
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.e2, container, false);
    // With no arguments the flag is false; with arguments but no key it defaults to true.
    mAutoScan = getArguments() != null && getArguments()
        .getBoolean(KeyedStrings.decrypt(""), true);
    initView(rootView);
    initData();
    return rootView;
  }

  @Override
  public void onDestroy() {
    if (mPresenter != null) {
      mPresenter.cancel();
      mPresenter.detachView();
    }
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (valueAnimator != null) {
      valueAnimator.cancel();
    }
  }

  @Override
  public void onScanComplete(JunkType junkType) {
    mJunkScanAdapter.onScanCompleted(junkType);
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  public void startScan() {
    if (mPresenter != null) {
      mPresenter.onStart();
      startScanningAnim(true);
    }
  }

  /**
   * Each call replaces valueAnimator, so the cancel calls only reach the animator started last.
   */
  public void startScanningAnim(boolean isPre) {
    if (isPre) {
      // With three values, the 5000 ms run is split evenly: 0 to 600 in the first 2.5 s, then 600
      // to 700 in the next 2.5 s. After that the bar stays at 700 until the scan ends.
      valueAnimator = ValueAnimator.ofInt(0, 600, 700);
      valueAnimator.setDuration(5000);
      valueAnimator.setInterpolator(new LinearInterpolator());
      valueAnimator.addUpdateListener(animation -> {
        // Frames that arrive after the activity is gone change nothing.
        if (!PackageUtils.isActivityGone(getActivity())) {
          if (!scanFirstIsFinish) {
            int currentValue = (Integer) animation.getAnimatedValue();
            mCurrentValue = currentValue;
            mProgress.setProgress(currentValue);
          } else {
            valueAnimator.cancel();
            startScanningAnim(false);
          }
        }
      });
    } else {
      // Runs for 600 ms from the current value; for example, a scan that ends at 650 moves the bar
      // from 650 to 1000.
      valueAnimator = ValueAnimator.ofInt(mCurrentValue, 1000);
      valueAnimator.setDuration(600);
      valueAnimator.setInterpolator(new LinearInterpolator());
      valueAnimator.addUpdateListener(animation -> {
        if (!PackageUtils.isActivityGone(getActivity())) {
          int currentValue = (Integer) animation.getAnimatedValue();
          mProgress.setProgress(currentValue);
          // Only the final frame reaches 1000, and at that point the activity receives the
          // manager's total junk size.
          if (currentValue >= 1000) {
            ((JunkCleanActivity) getActivity()).onJunkScanAllComplete(
                JunkScanManager.getInstance(getActivity()).getJunkSize());
          }
        }
      });
    }
    valueAnimator.start();
  }

  @Override
  public void updateJunkSize(long junkSize) {
    DebugLog.log(TAG, KeyedStrings.decrypt("") + junkSize);
    // Index 0 of the size parts goes to the size view and index 1 to the unit view.
    String[] junkSizeStrings = MemoryFormatter.getSizeParts(junkSize);
    mJunkSizeTextView.setText(junkSizeStrings[0]);
    mJunkSizeUnitTextView.setText(junkSizeStrings[1]);
  }

}
