package support.privacy;

import java.io.File;

public class PathFormatter {

    /** The folder's own name, the last part of its path. */
    public static String getFolderName(String folderPath) {
        return folderPath == null ? "" : new File(folderPath).getName();
    }
}
