package com.valdelix.baselibrary.utils;

import java.util.Locale;

import app.locale.manager.LocaleManager;

public class Utils {

    /**
     * Applies the locale to the app's resources; the count of warranty prompts shown goes to the log.
     */
    public static void applyLocale(int count, Locale locale) {
        LogUtils.debug("locale " + locale + ", prompts shown " + count);
        LocaleManager.getInstance().setLocale(locale).apply(false);
    }

    public static void onPermissionResult(Boolean granted) {
        LogUtils.debug("permissions granted: " + granted);
    }

    public static void logError(Throwable throwable) {
        LogUtils.error(throwable);
    }
}
