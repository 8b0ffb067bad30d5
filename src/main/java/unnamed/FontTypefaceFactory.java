package unnamed;

import androidx.core.content.res.FontResourcesParserCompat;
import androidx.core.provider.FontsContractCompat;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.io.InputStream;

/**
 * Builds typefaces through the android.graphics.fonts Font and FontFamily builders. The
 * stream-based hooks are not supported here and throw.
 */
public class FontTypefaceFactory extends TypefaceCompatBaseImpl {
  /**
   * Create a Typeface from the font files of a font family resource entry.
   *
   * @param context The application context
   * @param request A {@link FontResourcesParserCompat.FontFamilyFilesResourceEntry} object to retrieve fonts
   * @param resources The resources to load the font when the font is a resource
   * @param style The typeface style flags, a combination of {@link Typeface#BOLD} and {@link Typeface#ITALIC}
   * @return A Typeface object, or null if no font could be loaded
   */
  @Override
  public Typeface createFromFontFamilyFilesResourceEntry(
      Context context,
      FontResourcesParserCompat.FontFamilyFilesResourceEntry request,
      Resources resources,
      int style
  ) {
    try {
      FontResourcesParserCompat.FontFileResourceEntry[] fonts = request.getEntries();
      // Stays null until the first font loads. The first font must seed the FontFamily.Builder
      // constructor, and every later font goes through addFont.
      FontFamily.Builder b = null;
      for (FontResourcesParserCompat.FontFileResourceEntry font : fonts) {
        try {
          Font f = new Font.Builder(resources, font.getResourceId())
              .setWeight(font.getWeight())
              .setSlant(font.isItalic() ? FontStyle.FONT_SLANT_ITALIC : FontStyle.FONT_SLANT_UPRIGHT)
              .setTtcIndex(font.getTtcIndex())
              .setFontVariationSettings(font.getVariationSettings())
              .build();
          if (b == null) {
            b = new FontFamily.Builder(f);
          } else {
            b.addFont(f);
          }
        } catch (IOException e) {
          // Font load failed, so skip the fetched font.
          continue;
        }
      }
      // Reached when the entry list is empty or every font failed to load.
      if (b == null) {
        return null;
      }
      // Maps the legacy style flags to a FontStyle. For example, BOLD|ITALIC gives
      // FONT_WEIGHT_BOLD (700) with italic slant, and 0 gives FONT_WEIGHT_NORMAL (400) upright.
      FontStyle s = new FontStyle(((style & Typeface.BOLD) != 0) ? FontStyle.FONT_WEIGHT_BOLD
          : FontStyle.FONT_WEIGHT_NORMAL,
          ((style & Typeface.ITALIC) != 0) ? FontStyle.FONT_SLANT_ITALIC
              : FontStyle.FONT_SLANT_UPRIGHT);
      Typeface.CustomFallbackBuilder builder =
          new Typeface.CustomFallbackBuilder(b.build()).setStyle(s);
      return builder.build();
    } catch (Exception e) {
      // Any other failure, including one thrown while building the family or typeface, returns
      // null instead of propagating.
      return null;
    }
  }

  /**
   * Create a Typeface from the font files found by a font search.
   *
   * @param context The application context
   * @param cancellationSignal A signal to cancel the operation
   * @param result the result of font search that contains (URI, weight, ital) triplet.
   * @param style The typeface style flags, a combination of {@link Typeface#BOLD} and {@link Typeface#ITALIC}
   * @return A Typeface object, or null if no font could be loaded
   */
  @Override
  public Typeface createFromFontInfo(Context context,
                         CancellationSignal cancellationSignal,
                         FontsContractCompat.FontInfo[] result,
                         int style) {
    ContentResolver resolver = context.getContentResolver();
    try {
      FontFamily.Builder b = null;
      for (FontsContractCompat.FontInfo entry : result) {
        // try-with-resources closes each descriptor once its font is built, including when the
        // build throws.
        try (
            ParcelFileDescriptor pfd =
                resolver.openFileDescriptor(entry.getUri(), "r", cancellationSignal);) {
          // A null descriptor skips the entry silently, the same as a load failure.
          if (pfd != null) {
            Font f = new Font.Builder(pfd)
                .setWeight(entry.getWeight())
                .setSlant(entry.isItalic() ? FontStyle.FONT_SLANT_ITALIC : FontStyle.FONT_SLANT_UPRIGHT)
                .setTtcIndex(entry.getTtcIndex())
                .build();
            if (b == null) {
              b = new FontFamily.Builder(f);
            } else {
              b.addFont(f);
            }
          }
        } catch (IOException e) {
          // Font load failed, so skip the fetched font.
          continue;
        }
      }
      if (b == null) {
        return null;
      }
      FontStyle s = new FontStyle(((style & Typeface.BOLD) != 0) ? FontStyle.FONT_WEIGHT_BOLD
          : FontStyle.FONT_WEIGHT_NORMAL,
          ((style & Typeface.ITALIC) != 0) ? FontStyle.FONT_SLANT_ITALIC
              : FontStyle.FONT_SLANT_UPRIGHT);
      Typeface.CustomFallbackBuilder builder =
          new Typeface.CustomFallbackBuilder(b.build()).setStyle(s);
      return builder.build();
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Always throws. Callers must not reach the stream-based path through this class.
   */
  @Override
  protected Typeface createFromInputStream(Context context, InputStream is) {
    throw new RuntimeException("Do not use this function in API 29 or later.");
  }

  @Override
  protected FontsContractCompat.FontInfo findBestInfo(FontsContractCompat.FontInfo[] fonts, int style) {
    throw new RuntimeException("Do not use this function in API 29 or later.");
  }

  /**
   * path and style are ignored. The style comes from the font file itself through f.getStyle().
   */
  @Override
  public Typeface createFromResourcesFontFile(Context context, Resources res, int id, String path, int style) {
    try {
      Font f = new Font.Builder(res, id).build();
      FontFamily fontFamily = new FontFamily.Builder(f).build();
      Typeface.CustomFallbackBuilder builder =
          new Typeface.CustomFallbackBuilder(fontFamily).setStyle(f.getStyle());
      return builder.build();
    } catch (Exception e) {
      return null;
    }
  }
}
