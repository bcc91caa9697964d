package bs.storage;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

/** Free space of the shared storage. */
public class StorageInfo {
    private static StorageInfo instance;

    private StorageInfo() {
    }

    public static synchronized StorageInfo getInstance(Context context) {
        if (instance == null) {
            instance = new StorageInfo();
        }
        return instance;
    }

    public long getAvailableBytes() {
        try {
            return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }
}
