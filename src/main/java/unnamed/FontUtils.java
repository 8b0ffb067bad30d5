package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

/**
 * Loads the app's font resources (downloadable fonts, res/font). Where the fonts provider cannot
 * deliver a font, text keeps the default typeface.
 */
public class FontUtils {

    public static Typeface getFont(Context context, int fontRes) {
        try {
            return ResourcesCompat.getFont(context, fontRes);
        } catch (Resources.NotFoundException e) {
            return Typeface.DEFAULT;
        }
    }

    /** Sets the font on every text view of the activity's current content. */
    public static void applyFont(android.app.Activity activity, int fontRes) {
        applyFont(activity.getWindow().getDecorView(), getFont(activity, fontRes));
    }

    private static void applyFont(android.view.View view, Typeface typeface) {
        if (view instanceof android.widget.TextView) {
            ((android.widget.TextView) view).setTypeface(typeface);
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyFont(group.getChildAt(i), typeface);
            }
        }
    }
}
