/*
 * Picks a camera preview size by turning the preferred size to match the current orientation and
 * handing it, with the candidate sizes, to a PreviewSizeFinder. The same finder computes the
 * framing rectangle.
 */
package unnamed;

import android.graphics.Rect;

import com.journeyapps.barcodescanner.Size;

import java.util.List;

/**
 * 照相机预览方向及尺寸选择器
 */
public class CameraPreviewSelector {

    private int rotation;
    private Size preferredSize;
    /**
     * Starts as a DefaultSizeSelector; setSizeSelector swaps it for later calls.
     */
    private PreviewSizeFinder sizeSelector;

    public CameraPreviewSelector(final int rotation, final Size preferredSize) {
        sizeSelector = new DefaultSizeSelector();

        this.rotation = rotation;
        this.preferredSize = preferredSize;
    }

    public Size pickBestSize(final List<Size> sizes, final boolean isRotated) {
        final Size orientedPreviewSize = getOrientedSize(isRotated);
        return sizeSelector.getBestPreviewSize(sizes, orientedPreviewSize);
    }

    /**
     * Returns null when there is no preferred size; when isRotated is true, the width and height
     * come from preferredSize.rotate().
     */
    public Size getOrientedSize(final boolean isRotated) {
        if (preferredSize == null) {
            return null;
        }
        if (isRotated) {
            return preferredSize.rotate();
        } else {
            return preferredSize;
        }
    }

    public int getRotation() {
        return rotation;
    }

    public Rect getFramingRect(final Size pickedPreviewSize) {
        // Passes the unrotated preferredSize, unlike pickBestSize.
        return sizeSelector.computeFramingRect(pickedPreviewSize, preferredSize);
    }

    /**
     * 设置预览尺寸选择器
     */
    public void setSizeSelector(final PreviewSizeFinder sizeSelector) {
        this.sizeSelector = sizeSelector;
    }

}
