package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.CancellationSignal;

import androidx.core.content.res.FontResourcesParserCompat;
import androidx.core.provider.FontsContractCompat;

import java.io.InputStream;

/**
 * The ways a typeface is made from font resources, files, streams and downloaded font infos
 * (androidx.core's TypefaceCompatBaseImpl is package-private); FontTypefaceFactory implements them
 * for API 29 and later.
 */
public abstract class TypefaceCompatBaseImpl {

  public abstract Typeface createFromFontFamilyFilesResourceEntry(Context context,
      FontResourcesParserCompat.FontFamilyFilesResourceEntry request, Resources resources,
      int style);

  public abstract Typeface createFromFontInfo(Context context,
      CancellationSignal cancellationSignal, FontsContractCompat.FontInfo[] result, int style);

  protected abstract Typeface createFromInputStream(Context context, InputStream is);

  protected abstract FontsContractCompat.FontInfo findBestInfo(FontsContractCompat.FontInfo[] fonts,
      int style);

  public abstract Typeface createFromResourcesFontFile(Context context, Resources res, int id,
      String path, int style);
}
