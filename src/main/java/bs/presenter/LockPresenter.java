/*
 * Filters the lock rows by name synchronously and hands the matches to the callback before search
 * returns. Matches keep getLockInfoList's order, favourites first.
 */
package bs.presenter;

import android.content.Context;

import bs.lock.LockManager;

import com.smart.cleaner.app.ui.applock.databases.bean.CommLockInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Searches the app-lock table for apps whose name holds the query, ignoring case.
 */
public class LockPresenter {

    public interface SearchCallback {
        void onResult(List<CommLockInfo> result);
    }

    public LockPresenter(Context context) {
    }

    public void search(String query, SearchCallback callback) {
        // The query is trimmed and lower-cased, so an empty or blank query matches every row that
        // has a name; rows without a name never match.
        String needle = query.trim().toLowerCase(Locale.getDefault());
        List<CommLockInfo> result = new ArrayList<>();
        for (CommLockInfo info : LockManager.getInstance().getLockInfoList()) {
            String name = info.getAppName();
            if (name != null && name.toLowerCase(Locale.getDefault()).contains(needle)) {
                result.add(info);
            }
        }
        callback.onResult(result);
    }
}
