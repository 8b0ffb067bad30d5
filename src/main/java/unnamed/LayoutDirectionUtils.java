package unnamed;

import android.text.TextUtils;

import java.util.Locale;

/**
 * The layout direction of a locale: 1 (View.LAYOUT_DIRECTION_RTL) for right-to-left scripts,
 * 0 otherwise.
 */
public final class LayoutDirectionUtils {

    private LayoutDirectionUtils() {
    }

    public static int getLayoutDirection(Locale locale) {
        return TextUtils.getLayoutDirectionFromLocale(locale);
    }
}
