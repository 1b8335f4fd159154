package com.valdelix.baselibrary.utils;

import android.app.Application;

import java.io.File;
import java.util.Locale;

/**
 * The running application and its folder for logs and media.
 */
public class AppUtils {

    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    public static Application getApp() {
        return app;
    }

    /**
     * The app's folder for logs and media, created if missing.
     */
    public static String getPath() {
        File dir = app.getExternalFilesDir(null);
        if (dir == null) {
            dir = app.getFilesDir();
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static boolean isChinese() {
        return Locale.getDefault().getLanguage().equals("zh");
    }
}
