/*
 * Contract for the mine tab presenter: view attach and detach, plus entry-click handling.
 */
package bs.mine;

import android.app.Activity;

public interface MinePresenter {

    void attachView(MineView view);

    void detachView();

    void handleEntryClick(Activity activity);

    void handleSafeEntryClick(Activity activity);
}
