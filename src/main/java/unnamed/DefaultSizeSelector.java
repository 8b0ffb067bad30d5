package unnamed;

import android.graphics.Rect;

import com.journeyapps.barcodescanner.Size;

/**
 * The preview size choice CameraPreviewSelector uses by default (as journeyapps'
 * FitCenterStrategy): the preview is scaled to fit inside the viewfinder and centred; sizes that
 * need little scaling and fill the viewfinder best come first.
 */
public class DefaultSizeSelector extends PreviewSizeFinder {

    @Override
    protected float computeScaleFactor(Size previewSize, Size viewfinderSize) {
        if (previewSize.width <= 0 || previewSize.height <= 0) {
            return 0f;
        }
        Size scaled = previewSize.scaleFit(viewfinderSize);
        // Scaling up is penalised a little more than scaling down.
        float scaleRatio = scaled.width * 1.0f / previewSize.width;
        float scaleScore = scaleRatio > 1.0f ? (float) Math.pow(1.0f / scaleRatio, 1.1) : scaleRatio;
        // The share of the viewfinder left empty by the fitted preview.
        float cropRatio = (viewfinderSize.width * 1.0f / scaled.width)
                * (viewfinderSize.height * 1.0f / scaled.height);
        float cropScore = 1.0f / cropRatio / cropRatio / cropRatio;
        return scaleScore * cropScore;
    }

    @Override
    public Rect computeFramingRect(Size viewfinderSize, Size previewSize) {
        Size scaledPreview = previewSize.scaleFit(viewfinderSize);
        int dx = (scaledPreview.width - viewfinderSize.width) / 2;
        int dy = (scaledPreview.height - viewfinderSize.height) / 2;
        return new Rect(-dx, -dy, scaledPreview.width - dx, scaledPreview.height - dy);
    }
}
