/*
 * Holds one lazily created, app-wide locale and pushes it into the app's Resources configuration,
 * and optionally into the JVM default. setLocale only stores the locale and returns the manager
 * for chaining, so apply must follow before any string lookup sees the change.
 */
package app.locale.manager;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.valdelix.baselibrary.utils.AppUtils;

import java.util.Locale;

/**
 * Applies the chosen language to the app's resources.
 */
public class LocaleManager {

    private static LocaleManager instance;
    private Locale locale = Locale.getDefault();

    public static LocaleManager getInstance() {
        if (instance == null) {
            instance = new LocaleManager();
        }
        return instance;
    }

    public LocaleManager setLocale(Locale locale) {
        this.locale = locale;
        return this;
    }

    /**
     * @param setDefault also make it the JVM's default locale
     */
    public void apply(boolean setDefault) {
        if (setDefault) {
            Locale.setDefault(locale);
        }
        Resources res = AppUtils.getApp().getResources();
        // Copies the current configuration so that only the locale changes; updateConfiguration
        // then refreshes the resources already loaded.
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
