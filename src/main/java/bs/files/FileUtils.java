/*
 * Small blocking helpers for creating folders, reading and writing UTF-8 text, and copying and
 * listing files. The read and write helpers report failure through their return value, while
 * copyFile throws.
 */
package bs.files;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The file operations of the private photo vault. */
public class FileUtils {

    public static void ensureDir(String path) {
        File dir = new File(path);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
    }

    /** The file's text, or "" if it can't be read. */
    public static String readFile(File file) {
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            // A single read may return fewer bytes than asked, so this loops. It stops early at
            // end of stream if the file shrank, and only the bytes actually read are decoded.
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(bytes, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            // An unreadable file and an empty one both give "".
            return "";
        }
    }

    public static boolean writeFile(String content, String path, boolean append) {
        // With append false the file is truncated first; either way it is created if absent.
        try (OutputStream out = new FileOutputStream(path, append)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean deleteFile(File file) {
        return file.delete();
    }

    public static void copyFile(File src, File dst) throws IOException {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            // read returns -1 at end of stream, which ends the loop. dst is overwritten, and both
            // streams close even on failure.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    /** Every file under the folder, in its sub-folders too. */
    public static List<File> listFiles(File dir) {
        List<File> files = new ArrayList<>();
        // listFiles gives null when dir isn't a folder or can't be read, which yields an empty
        // list; folders themselves are never added.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    files.addAll(listFiles(child));
                } else {
                    files.add(child);
                }
            }
        }
        return files;
    }
}
