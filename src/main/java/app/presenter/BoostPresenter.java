/*
 * Drives a boost run: attachView registers this object as the memory manager's boost listener with
 * a main-thread handler, startBoost passes the selected apps to the manager, and the listener
 * callbacks are relayed to whichever view is attached. open chains the steps: it runs an app scan
 * through AppScanPresenter, starts the boost when the scan ends, and calls stopBoost when the
 * boost ends, which opens the result screen with text built from the selection count. The view
 * field is set and cleared from callers while posted tasks read it on the main thread, so both
 * relayed callbacks recheck it for null.
 */
package app.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;

import androidx.fragment.app.FragmentActivity;

import bs.boost.view.AppScanView;
import bs.boost.view.BoostView;
import app.log.DebugLog;

import com.safedk.android.utils.Logger;
import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.app.ui.cleanresult.CleanResultActivity;
import com.smart.cleaner.app.ui.saver.SaverSelection;
import com.smart.cleaner.data.memorymodel.BoostListener;
import com.smart.cleaner.data.memorymodel.MemoryManager;
import com.smart.cleaner.data.memorymodel.RunningAppInfo;
import com.tool.fast.smart.cleaner.R;

public class BoostPresenter implements bs.boost.view.BoostPresenter, BoostListener {
    private static final String TAG = KeyedStrings.decrypt("");
    private Handler handler;
    private BoostView view;

    /**
     * Returns null when context is null. With a positive selected count the text is string d3,
     * then the count, then string d1, each given a style span; for example, 3 selected apps puts
     * "3" between the two strings. With zero selected it is string d2 alone.
     */
    protected String buildResultText(Context context) {
        String stringValue = null;
        int killProcessCount = SaverSelection.getSelectedCount();
        if (null != context) {
            SpannableStringBuilder sb = new SpannableStringBuilder();
            if (killProcessCount > 0) {
                TextAppearanceSpan apps = new TextAppearanceSpan(
                        context, R.style.kh);
                TextAppearanceSpan boost = new TextAppearanceSpan(
                        context, R.style.kg);
                TextAppearanceSpan done = new TextAppearanceSpan(
                        context, R.style.kg);
                int start = sb.length();
                sb.append(context.getString(R.string.d3));
                sb.setSpan(boost, start, sb.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                start = sb.length();
                sb.append(String.valueOf(killProcessCount));
                sb.setSpan(apps, start, sb.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                start = sb.length();
                sb.append(context.getString(R.string.d1));
                sb.setSpan(done, start, sb.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                stringValue = sb.toString();
            } else {
                TextAppearanceSpan textStyleSpan = new TextAppearanceSpan(
                        context, R.style.kg);
                int start = sb.length();
                sb.append(context.getString(R.string.d2));
                sb.setSpan(textStyleSpan, start, sb.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                stringValue = sb.toString();
            }
        }
        return stringValue;
    }

    @Override
    public void startBoost(final Context context) {
        DebugLog.log(TAG, KeyedStrings.decrypt(""));

        // Only asks the manager to start; progress and the end arrive through the BoostListener
        // callbacks, which reach this object only if attachView has registered it.
        MemoryManager.INSTANCE.boost(SaverSelection.getSelectedApps());
    }

    @Override
    public void stopBoost(Context context) {
        if(context != null) {
            Intent intentClean = new Intent(context, CleanResultActivity.class);
            // The result screen receives the integer 3 and the text from buildResultText under two
            // extra keys.
            intentClean.putExtra(KeyedStrings.decrypt(""), 3);
            intentClean.putExtra(KeyedStrings.decrypt(""), buildResultText(context));
            startActivityLogged(context, intentClean);

        }
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void onBoostFinished() {
        DebugLog.log(TAG, KeyedStrings.decrypt(""));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(view != null)
                    view.onBoostFinished();
            }
        });
    }

    @Override
    public void onBoostInProgress(int progress, int total) {
        // Progress is only logged here, and onBoostProgress below is empty, so an attached view
        // gets no progress updates.
        DebugLog.log(TAG, KeyedStrings.decrypt(""));

    }

    @Override
    public void onBoostStart() {
        DebugLog.log(TAG, KeyedStrings.decrypt(""));

        handler.post(new Runnable() {
            @Override
            public void run() {
                // The selection is read when the posted task runs on the main thread, not when the
                // callback fired; for example, 8 selected apps give 5 and 4 give 4.
                int processCount = SaverSelection.getSelectedApps().size();

                // The start animation shows at most five apps
                if(processCount >= 6) {
                    processCount = 5;
                }

                if(view != null)
                    view.onBoostStart(processCount);
            }
        });
    }

    @Override
    public void onBoostProgress(int currentValue, int maxValue) {

    }

    @Override
    public void attachView(BoostView view) {
        this.view = view;
        // A new handler is made on each attach, and the boost listener is set only after it
        // exists, since onBoostStart and onBoostFinished post through it.
        handler = new Handler(Looper.getMainLooper());

        MemoryManager.INSTANCE.setBoostListener(this);
    }

    // Scans the running apps, stops the selected ones, then opens the result page (stopBoost)
    public void open(final FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        // The boost listener is registered before the scan is created, so when the scan finishes
        // and startBoost runs, the boost callbacks already reach this presenter and its inner
        // view.
        attachView(new BoostView() {
            @Override
            public void onBoostStart(int processSize) {
            }

            @Override
            public void onBoostFinished() {
                // Detaching before stopBoost means a later finish callback finds the view null and
                // does not open the result screen again.
                detachView();
                stopBoost(activity);
            }
        });
        final AppScanPresenter scanPresenter = new AppScanPresenter();
        // attachView here also starts the scan, so the scan begins as soon as this call is made.
        scanPresenter.attachView(new AppScanView() {
            @Override
            public void onAppScanning(RunningAppInfo appInfo) {
            }

            @Override
            public void onAppScanStart() {
            }

            @Override
            public void onAppScanFinished() {
                // The scan view is detached before the boost starts, so a repeated finish callback
                // finds it null and does not start a second boost.
                scanPresenter.detachView();
                startBoost(activity);
            }
        });
    }

    // Logs through SafeDK and starts the activity unless the intent is null
    public static void startActivityLogged(Context context, Intent intent) {
        Logger.d("");
        if (intent == null) {
            return;
        }
        // Callers must pass a non-null context; stopBoost checks this before calling.
        context.startActivity(intent);
    }
}
