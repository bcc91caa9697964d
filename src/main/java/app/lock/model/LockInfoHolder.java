/*
 * Wraps a public, directly assigned list of lock-info records with no other state or behavior.
 */
package app.lock.model;

import com.smart.cleaner.app.ui.applock.databases.bean.CommLockInfo;

import java.util.List;

public class LockInfoHolder {
    public List<CommLockInfo> lockInfos;
}
