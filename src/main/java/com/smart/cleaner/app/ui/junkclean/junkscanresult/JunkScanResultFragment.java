/*
 * Shows the scan result list with a clean button, then a looping clean animation while the
 * presenter cleans. The presenter is built in onCreate, gathering the results, before onCreateView
 * builds the adapter from its groups. Every selection change goes to the presenter, which answers
 * with setCleanBtnEnabled and updateSizeInfo. Pressing clean, or any size update in auto-clean
 * mode, calls performClean, which makes the presenter call disableCleanBtn and showCleanAnim. The
 * result arrives through gotoCleanResult, which opens the activity's result screen once.
 */
package com.smart.cleaner.app.ui.junkclean.junkscanresult;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.CleanStartedEvent;
import app.model.ScanResultShownEvent;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import app.state.CleanStatus;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.app.ui.base.BaseFragment;
import com.smart.cleaner.app.ui.junkclean.JunkCleanActivity;
import com.tool.fast.smart.cleaner.R;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class JunkScanResultFragment extends BaseFragment implements
        JunkScanResultView, JunkScanResultAdapter.SelectionListener {
    public static final String TAG = JunkScanResultFragment.class.getSimpleName();

    @BindView(R.id.li)
    TextView mJunkSizeTextView;
    @BindView(R.id.lj)
    TextView mJunkSizeUnitTextView;
    @BindView(R.id.tj)
    RecyclerView mRecyclerView;
    @BindView(R.id.ii)
    TextView mJunkCleanBtn;

    @BindView(R.id.cm)
    ViewGroup mAnimLayout;
    @BindView(R.id.lh)
    ViewGroup mHeaderContainer;

    @BindView(R.id.g9)
    LottieAnimationView mCleanAnim;

    private JunkScanResultAdapter mAdapter;
    private JunkScanResultPresenter mPresenter;

    /**
     * In auto-clean mode the button is hidden, and cleaning starts on the first size update, which
     * initView triggers.
     */
    private boolean isAutoClean = false;

    /**
     * Guards gotoCleanResult so the result screen opens at most once for this fragment.
     */
    private boolean hasGotoCleanResult;

    @SuppressLint("HandlerLeak")
    private Handler cleanHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    private Disposable mDisposable;

    private void goJunkCleanResultActivity(String[] sizeInfo) {
        // cleanDone is set even when the activity is gone or sizeInfo is too short. The two size
        // parts are joined with no separator.
        CleanStatus.getInstance().cleanDone = true;
        if (getActivity() != null && sizeInfo != null && sizeInfo.length >= 2) {
            ((JunkCleanActivity) getActivity()).showCleanResultActivity(sizeInfo[0] + sizeInfo[1]);
        }
    }

    private void initCleanAnimation() {
        LottieComposition composition = LottieComposition.Factory.fromFileSync(getActivity(), KeyedStrings.decrypt(""));
        mCleanAnim.setComposition(composition);
        mCleanAnim.setRepeatCount(ValueAnimator.INFINITE);
        mCleanAnim.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
            }
        });

    }

    private void initView(View root) {
        setUnbinder(ButterKnife.bind(this, root));

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);

        // Needs mPresenter, so onCreate must have run first; the adapter and the presenter share
        // the same group list and items.
        mAdapter = new JunkScanResultAdapter(mPresenter.getItems());
        mAdapter.setCallback(this);
        mRecyclerView.setAdapter(mAdapter);

        // This first call fills the size header and the button. In auto-clean mode it starts
        // cleaning right here, during onCreateView.
        onSelectItemChanged();


        if (isAutoClean) {
            mJunkCleanBtn.setVisibility(View.GONE);
        }
    }

    public static JunkScanResultFragment newInstance(boolean isAutoClean) {
        JunkScanResultFragment fragment = new JunkScanResultFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KeyedStrings.decrypt(""), isAutoClean);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void performClean() {
        // startClean runs first and calls back into disableCleanBtn and showCleanAnim; the
        // animation's composition is set after that.
        mPresenter.startClean();
        initCleanAnimation();
        org.greenrobot.eventbus.EventBus.getDefault().post(new CleanStartedEvent());
    }

    @Override
    public void disableCleanBtn() {
        mJunkCleanBtn.setVisibility(View.GONE);
    }

    @Override
    public void gotoCleanResult(String[] sizeInfo) {
        if (!hasGotoCleanResult) {
            hasGotoCleanResult = true;
            goJunkCleanResultActivity(sizeInfo);
        }
    }

    /**
     * Reached through the binding's debounced click listener.
     */
    @OnClick(R.id.ii)
    public void onCleanClick(View view) {
        performClean();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new JunkScanResultPresenterImpl(getActivity());
        mPresenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.e3, container, false);
        // getArguments must be non-null, which newInstance ensures; a missing key reads as false.
        isAutoClean = getArguments().getBoolean(KeyedStrings.decrypt(""));
        org.greenrobot.eventbus.EventBus.getDefault().post(new ScanResultShownEvent());
        JunkCleanActivity activity = (JunkCleanActivity) getActivity();
        if (activity != null) {
            activity.switchCleanStatusColor(R.color.en, R.color.em);
        }
        initView(root);
        return root;
    }

    @Override
    public void onDestroy() {
        // Disposing the timer stops signalReady from firing after the fragment is destroyed.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onSelectItemChanged() {
        mPresenter.onSelectItemChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mPresenter != null) {
            mPresenter.onStart();
        }
    }

    @Override
    public void setCleanBtnEnabled(boolean enabled, String[] sizeInfo) {
        if (sizeInfo != null) {
            // The button text is the label, a space, then the number and the unit with no space
            // between them.
            mJunkCleanBtn.setText(getString(R.string.gu) + " " + sizeInfo[0] + sizeInfo[1]);
        }
        // In auto-clean mode, every call made while attached starts a clean. Otherwise the
        // button's enabled state follows the size.
        if (getContext() != null && isAutoClean) {
            performClean();
        } else {
            mJunkCleanBtn.setEnabled(enabled);
        }
    }

    @Override
    public void showCleanAnim(long size) {
        mJunkCleanBtn.setVisibility(View.GONE);
        mHeaderContainer.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mAnimLayout.setVisibility(View.VISIBLE);
        JunkCleanActivity activity = (JunkCleanActivity) getActivity();
        if (activity != null) {
            activity.switchCleanStatusColor(R.color.bu, R.color.bt);
        }

        mCleanAnim.playAnimation();
        // Lets the presenter report the clean result once the animation has run for 3 seconds.
        mDisposable = Observable.timer(3, TimeUnit.SECONDS).observeOn(Schedulers.io()).subscribe((aLong) -> mPresenter.signalReady());
    }

    @Override
    public void updateSizeInfo(String[] sizeInfo) {
        if (sizeInfo != null) {
            // Index 0 fills the size view and index 1 the unit view; a null array leaves both
            // unchanged.
            mJunkSizeTextView.setText(sizeInfo[0]);
            mJunkSizeUnitTextView.setText(sizeInfo[1]);
        }
    }
}
