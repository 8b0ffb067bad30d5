package unnamed;

import android.graphics.Rect;
import android.util.Log;

import com.journeyapps.barcodescanner.Size;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class PreviewSizeFinder {

    private static final String TAG = "me2";

    public abstract Rect computeFramingRect(Size viewfinderSize, Size previewSize);

    /**
     * Sort the list by how appropriate the sizes are.
     *
     * @param rawSupportedSizes the raw list of preview frame sizes
     * @param viewfinderSize    the viewfinder rectangle size
     */
    public List<Size> sortByPreference(List<Size> rawSupportedSizes, final Size viewfinderSize) {
        if (viewfinderSize == null) {
            return rawSupportedSizes;
        }

        Collections.sort(rawSupportedSizes, new Comparator<Size>() {
            @Override
            public int compare(Size a, Size b) {
                float scaleA = computeScaleFactor(a, viewfinderSize);
                float scaleB = computeScaleFactor(b, viewfinderSize);

                return Float.compare(scaleB, scaleA);
            }
        });

        return rawSupportedSizes;
    }

    /**
     * Select the preview size that is most appropriate for the viewfinder.
     */
    public Size getBestPreviewSize(List<Size> rawSupportedSizes, Size viewfinderSize) {
        rawSupportedSizes = sortByPreference(rawSupportedSizes, viewfinderSize);

        // Log for debugging
        Log.i(TAG, "Viewfinder size: " + viewfinderSize);
        Log.i(TAG, "Preview in order of preference: " + rawSupportedSizes);

        return rawSupportedSizes.get(0);
    }

    /**
     * Get a number corresponding to how appropriate the preview size is for the viewfinder rectangle.
     * <p/>
     * Returns a scale factor to use (higher is better).
     */
    protected abstract float computeScaleFactor(Size previewSize, Size viewfinderSize);
}
