package com.altetix.cedge.cedge.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.LocaleList;

import java.util.Locale;

/**
 * Applies the language the user picked (kept by LanguageFragment under "Saved Locale" in the
 * "Locale Preference" file) to a context's resources.
 */
public class LocaleHelper {

    /**
     * Returns a context whose resources use the given language code. An empty code keeps the
     * context as it is, so the device language stays in force.
     */
    public static Context setLocale(Context context, String language) {
        if (language == null || language.isEmpty()) {
            return context;
        }
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        configuration.setLocales(new LocaleList(locale));
        return context.createConfigurationContext(configuration);
    }

    /**
     * The language code of the locale the context's resources use now, such as "en" or "hi".
     */
    public static String getDefaultLanguage(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }
}
