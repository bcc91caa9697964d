/*
 * View callbacks for a boost: its start, which receives an int process size, and its finish.
 */
package bs.boost.view;

import com.smart.cleaner.app.ui.base.MvpView;

public interface BoostView extends MvpView {

    void onBoostStart(int processSize);

    void onBoostFinished();
}
