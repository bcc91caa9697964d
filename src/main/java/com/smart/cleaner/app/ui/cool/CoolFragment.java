/*
 * Runs the cooling animation and a falling temperature readout, then hands off to the result
 * screen. It is the view of a CoolPresenterImpl made in onCreate: when a scan starts it plays a
 * looping Lottie animation and a four-second red-to-blue colour animation, and when the scan
 * finishes it asks the presenter to boost. The result opens once the colour animation has ended
 * and onBoostFinished has come, in either order. While resumed it takes TempEvent updates and
 * shows the lowest reading seen.
 */
package com.smart.cleaner.app.ui.cool;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.contract.CoolPresenter;
import app.contract.CoolView;
import app.log.DebugLog;
import app.model.StatusColorEvent;
import app.presenter.CoolPresenterImpl;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.utils.TemperatureFormatter;
import com.tool.fast.smart.cleaner.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CoolFragment extends Fragment implements CoolView
{
  public static final String TAG = CoolFragment.class.getSimpleName();

  private CoolPresenter mPresenter;

  /**
   * The colour animation runs once over these 4000 ms; its end is one of the two conditions for
   * the result.
   */
  private static final long COOL_DOWN_ANIM_DURATION = 4000L;

  private LottieAnimationView anim_bg;
  private View tempInfoContainer;
  private TextView coolingInfo;
  public float startCpuTemp;
  public float currentCpuTemp;
  private int colorRed;
  private int colorBlue;

  /**
   * Set by the colour animation's end and by onBoostFinished respectively; showResult runs when
   * the second of them becomes true.
   */
  private boolean isAnimCompleteOneLoop = false;
  private boolean isCleanFinished = false;

  private void initData()
  {
    colorRed = getContext().getResources().getColor(R.color.i3);
    colorBlue = getContext().getResources().getColor(R.color.i2);
    // Reads the monitor's stored value, which is 0 before any poll has stored a reading.
    startCpuTemp = CpuTempMonitor.getInstance().getCpuTemp();
    currentCpuTemp = startCpuTemp;
  }

  private void initView(View view)
  {
    anim_bg = view.findViewById(R.id.ck);
    coolingInfo = view.findViewById(R.id.h7);
    tempInfoContainer = view.findViewById(R.id.a0m);
    if (tempInfoContainer != null) tempInfoContainer.setBackgroundColor(colorRed);
    updateTempInfo();
  }

  public static CoolFragment newInstance()
  {
    return new CoolFragment();
  }

  private void showResult()
  {
    if (anim_bg != null && anim_bg.isAnimating()) {
      anim_bg.cancelAnimation();
    }
    if (getActivity() != null && isAdded()) {
      mPresenter.openResult(getActivity());
      getActivity().finish();
    }
  }

  private void updateTempInfo()
  {
    Context context = getContext();
    // Once cleaning has finished, the text stays frozen at its last value.
    if (context == null || isCleanFinished) return;
    TextAppearanceSpan normalTempSpan= new TextAppearanceSpan(context, R.style.fd);
    TextAppearanceSpan heightTempSpan = new TextAppearanceSpan(context, R.style.fe);
    SpannableStringBuilder ssb = new SpannableStringBuilder();
    int start = ssb.length();
    ssb.append(context.getString(R.string.hx));
    ssb.setSpan(normalTempSpan, start, ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

    // A reading of 0 or below adds nothing after the leading text; a positive one such as 42.5 is
    // formatted by TemperatureFormatter and appended with the second style.
    if (currentCpuTemp > 0) {
      start = ssb.length();
      ssb.append(TemperatureFormatter.getTemperatureText(context, currentCpuTemp, false));
      ssb.setSpan(heightTempSpan, start, ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }
    coolingInfo.setText(ssb);
  }

  public boolean isNotifAlert()
  {
    // Assumes the host is CoolActivity; any other host makes the cast throw.
    return ((CoolActivity)getActivity()).isNotifAlert;
  }

  @Override public void onAppScanFinished()
  {
    mPresenter.startBoost(getActivity());
  }

  @Override public void onAppScanStart()
  {
    // The composition is loaded synchronously on the calling thread and repeats without end until
    // showResult cancels it.
    LottieComposition coolDownComposition = LottieComposition.Factory.fromFileSync(getActivity(), KeyedStrings.decrypt(""));
    if (anim_bg != null) {
      anim_bg.setComposition(coolDownComposition);
      anim_bg.setRepeatCount(LottieDrawable.INFINITE);
    }

    ValueAnimator colorAnim = new ValueAnimator();
    colorAnim.setIntValues(colorRed, colorBlue);
    colorAnim.setEvaluator(new ArgbEvaluator());
    colorAnim.setDuration(COOL_DOWN_ANIM_DURATION);
    colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override public void onAnimationUpdate(ValueAnimator animation) {
        // Frames arriving after the fragment is detached are dropped.
        if (getActivity() == null || !isAdded()) return;
        int animColor = (int) animation.getAnimatedValue();
        // Each frame's colour goes through EventBus to CoolActivity, which paints the toolbar and
        // status bar with it.
        EventBus.getDefault().post(new StatusColorEvent(animColor));
        if (tempInfoContainer != null) tempInfoContainer.setBackgroundColor(animColor);
      }
    });
    colorAnim.addListener(new AnimatorListenerAdapter() {
      @Override public void onAnimationEnd(Animator animation) {
        if (!isAnimCompleteOneLoop) isAnimCompleteOneLoop = true;
        // Opens the result if the boost already finished.
        if (isCleanFinished) showResult();
      }
    });
    if (anim_bg != null) anim_bg.playAnimation();
    colorAnim.start();
  }

  @Override public void onBoostFinished()
  {
    DebugLog.d(TAG, KeyedStrings.decrypt(""));
    isCleanFinished = true;
    // If the animation already ended, this is the second condition; otherwise the animator's end
    // listener calls showResult later.
    if (isAnimCompleteOneLoop) showResult();
  }

  @Override public void onBoostStart()
  {
    DebugLog.d(TAG, KeyedStrings.decrypt(""));
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    mPresenter = new CoolPresenterImpl();
    mPresenter.bindView(this);

    initData();
  }

  @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.e_, container, false);
    initView(view);

    // The listener removes itself on the first layout pass and does nothing else; API 16 renamed
    // the remove method, hence the version check.
    view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override public void onGlobalLayout() {
        if (Build.VERSION.SDK_INT >= 16) {
          view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
          view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
      }
    });
    return view;
  }

  @Override public void onDestroy()
  {
    super.onDestroy();
    if (mPresenter != null) mPresenter.detachView();
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onEvent(TempEvent tempEvent) {
    DebugLog.d(TAG, KeyedStrings.decrypt("") + tempEvent.temperature);
    // The event's own value is only logged; the reading comes from the monitor and is applied only
    // when lower than the shown one, e.g. shown 45, then 47 keeps 45, then 44 shows 44.
    float newTemp = CpuTempMonitor.getInstance().getCpuTemp();
    if (newTemp < currentCpuTemp) {
      currentCpuTemp = newTemp;
      updateTempInfo();
    }
  }

  @Override public void onPause()
  {
    super.onPause();
    // EventBus registration is tied to onResume and onPause, so temperature updates are skipped
    // while the fragment is paused.
    EventBus.getDefault().unregister(this);
  }

  @Override public void onResume()
  {
    super.onResume();
    EventBus.getDefault().register(this);
  }

}
