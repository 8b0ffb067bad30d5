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
}
