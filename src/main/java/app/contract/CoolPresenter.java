/*
 * Presenter side of the cooler screen: view binding, boost and the result page.
 */
package app.contract;

import android.app.Activity;

public interface CoolPresenter {

    void bindView(CoolView view);

    void detachView();

    void startBoost(Activity activity);

    void openResult(Activity activity);
}
