package app.base.core.data;

import java.io.File;

/**
 * Number and total size (bytes) of the files in the app's cache folder.
 */
public class CacheInfo {

    public static int count;
    public static long size;

    public static void update(File dir) {
        count = 0;
        size = 0;
        add(dir);
    }

    private static void add(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) {
                add(f);
            } else {
                count++;
                size += f.length();
            }
        }
    }
}
