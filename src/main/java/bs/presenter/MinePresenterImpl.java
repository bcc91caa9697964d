package bs.presenter;

import android.app.Activity;
import android.content.Intent;

import bs.mine.MinePresenter;
import bs.mine.MineView;

import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.app.ui.applock.gui.LockVerifyPasswordAct;
import com.smart.cleaner.app.ui.applock.gui.LockMasterAct;
import com.smart.cleaner.app.ui.privatePhoto.ui.PrivacyPhotoHomeActivity;
import com.smart.cleaner.utils.PrefsManager;

/**
 * Me tab presenter: its entries open the app lock (set-up on first use, else the password screen)
 * and the photo vault.
 */
public class MinePresenterImpl implements MinePresenter {

    private MineView view;

    @Override
    public void attachView(MineView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void handleEntryClick(Activity activity) {
        Intent intent;
        if (PrefsManager.getInstance().getBooleanWithDefault(KeyedStrings.decrypt(""), true)) {
            intent = new Intent(activity, LockMasterAct.class);
        } else {
            intent = new Intent(activity, LockVerifyPasswordAct.class);
            intent.putExtra(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
            intent.putExtra(KeyedStrings.decrypt(""), KeyedStrings.decrypt(""));
        }
        activity.startActivity(intent);
    }

    @Override
    public void handleSafeEntryClick(Activity activity) {
        activity.startActivity(new Intent(activity, PrivacyPhotoHomeActivity.class));
    }
}
