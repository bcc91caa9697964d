/*
 * Shows a splash layout: it inflates the view, sets the version text, and waits for the Lottie
 * view's first layout. It then waits 500 ms more and, if the activity is still alive, loads the
 * intro animation synchronously and loops it.
 */
package com.smart.cleaner.app.ui.splash;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.utils.PackageUtils;
import com.tool.fast.smart.cleaner.R;

public class SplashFragment extends Fragment {
    private static final String TAG = KeyedStrings.decrypt("");
    private LinearLayout iconContainer;
    private TextView versionName;

    public static SplashFragment newInstance() {
        return new SplashFragment();
    }

    /**
     * The composition is loaded synchronously on the calling thread. A repeat count of -1 makes
     * the animation loop without end.
     */
    private void showSplashAnimation(LottieAnimationView lottieAnimationView) {
        //load asset from lottie res
        LottieComposition composition = LottieCompositionFactory.fromAssetSync(getActivity(),
                KeyedStrings.decrypt("")).getValue();
        lottieAnimationView.setComposition(composition);
        // Sets the asset folder the composition's images are read from.
        lottieAnimationView.setImageAssetsFolder(KeyedStrings.decrypt(""));
        lottieAnimationView.playAnimation();
        lottieAnimationView.setRepeatCount(-1);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ab, container, false);
        versionName = rootView.findViewById(R.id.a4n);
        versionName.setText(KeyedStrings.decrypt(""));
        iconContainer =  rootView.findViewById(R.id.cw);

        LottieAnimationView lottieAnimationView = rootView.findViewById(R.id.z9);
        lottieAnimationView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Removing the listener at once means only the first layout pass schedules the
                // animation.
                lottieAnimationView.getViewTreeObserver().removeOnGlobalLayoutListener(this);


                // The delayed task may run after the activity has gone, so the guard stops it from
                // loading into a dead view.
                new Handler().postDelayed(() -> {

                    if(PackageUtils.isActivityGone(getActivity())){
                        return;
                    }

                    showSplashAnimation(lottieAnimationView);


                }, 500);

            }
        });
        return rootView;
    }
}
