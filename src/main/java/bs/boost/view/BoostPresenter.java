/*
 * Presenter contract for BoostView that starts and stops a boost, each given a Context.
 */
package bs.boost.view;

import android.content.Context;

import com.smart.cleaner.app.ui.base.MvpPresenter;

public interface BoostPresenter extends MvpPresenter<BoostView> {

    void startBoost(Context context);

    void stopBoost(Context context);
}
