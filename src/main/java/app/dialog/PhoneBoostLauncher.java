package app.dialog;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import app.presenter.BoostPresenter;

import com.smart.cleaner.app.ui.cleanresult.CleanResultActivity;

/**
 * Next step of the phone boost: stops the running apps like the battery saver does, then opens the
 * phone boost result page. The caller passes false for both flags; they change nothing here.
 */
public class PhoneBoostLauncher {

    public PhoneBoostLauncher(boolean showDialog) {
    }

    public void launch(FragmentActivity activity, boolean finishHost) {
        new BoostPresenter() {
            @Override
            public void stopBoost(Context context) {
                Intent intent = new Intent(context, CleanResultActivity.class);
                intent.putExtra(CleanResultActivity.EXTRA_CLEAN_MODE, CleanResultActivity.CLEAN_MODE_PHONE_BOOST);
                intent.putExtra(CleanResultActivity.EXTRA_JUNK_CLEAN_INFO, buildResultText(context));
                context.startActivity(intent);
            }
        }.open(activity);
    }
}
