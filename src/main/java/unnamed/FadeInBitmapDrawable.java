/*
 * setBitmapWithFade replaces a target ImageView's current drawable with this wrapper, first
 * stopping that drawable if it is an AnimationDrawable so it can serve as a still placeholder.
 * While fading, draw paints the placeholder and then the bitmap at an alpha that rises with the
 * time elapsed since construction, and it drops the placeholder once 200 ms have passed. Alpha,
 * color filter and bounds changes are forwarded to the placeholder while it is held. A corner
 * marker colored by load source can be drawn over the result.
 */
package unnamed;

import com.squareup.picasso.Picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.widget.ImageView;

/**
 * An extension to [BitmapDrawable] which adapts behavior based on the
 * [LoadedFrom] a source. If the source is memory, the image is drawn
 * immediately.  If the source is NOT memory, a short fade in animation is
 * run.
 */
final class FadeInBitmapDrawable extends BitmapDrawable {

    private static final long FADE_DURATION = 200;
    private static final Paint markerPaint = new Paint();

    boolean isFading;
    long fadeStartMillis;
    Drawable placeholder;
    /**
     * The caller's alpha, kept apart from the temporary fade value set in draw so that it can be
     * restored after each faded frame.
     */
    int alpha = 255;

    private final boolean showDebugMarker;
    private final float density;
    private final Picasso.LoadedFrom loadedFrom;

    FadeInBitmapDrawable(Context context, Bitmap bitmap, Drawable placeholder, Picasso.LoadedFrom loadedFrom,
                         boolean shouldFadeIn, boolean showDebugMarker) {
        super(context.getResources(), bitmap);
        this.showDebugMarker = showDebugMarker;
        // Screen density, used to size the debug marker in pixels.
        this.density = context.getResources().getDisplayMetrics().density;
        this.loadedFrom = loadedFrom;
        // Fades only when the source is not memory and shouldFadeIn is true. Otherwise the
        // placeholder is not kept and the bitmap draws at full alpha at once.
        final boolean fade = loadedFrom != Picasso.LoadedFrom.MEMORY && shouldFadeIn;

        if (fade) {
            this.placeholder = placeholder;
            isFading = true;
            fadeStartMillis = SystemClock.uptimeMillis();
        }
    }

    @SuppressWarnings("SuspiciousNameCombination")
    private void drawDebugMarker(Canvas canvas) {

        markerPaint.setColor(Color.WHITE);
        // A white triangle with 16 dp legs is drawn first, then the load-source color at 15 dp on
        // top, which leaves a white strip along the diagonal; at density 2 the legs are 32 px and
        // 30 px.
        Path markerA = createCornerTriangle(new Point(0, 0), (int) (16 * density));
        canvas.drawPath(markerA, markerPaint);

        markerPaint.setColor(DebugColors.of(loadedFrom));
        Path markerB = createCornerTriangle(new Point(0, 0), (int) (15 * density));
        canvas.drawPath(markerB, markerPaint);

    }

    /**
     * A right triangle with its right angle at point1 and both legs of the given length along +x
     * and +y; it is filled because the paint keeps its default fill style.
     */
    private static Path createCornerTriangle(Point point1, int length) {
        Point point2 = new Point(point1.x + length, point1.y);
        Point point3 = new Point(point1.x, point1.y + length);

        Path triangle = new Path();
        triangle.moveTo(point1.x, point1.y);
        triangle.lineTo(point2.x, point2.y);
        triangle.lineTo(point3.x, point3.y);
        return triangle;

    }

    static void setBitmapWithFade(ImageView target, Context context, Bitmap bitmap, Picasso.LoadedFrom loadedFrom,
                                  boolean shouldFadeIn, boolean showDebugMarker) {
        Drawable placeholder = target.getDrawable();

        if (placeholder instanceof AnimationDrawable) {
            ((AnimationDrawable) placeholder).stop();
        }
        FadeInBitmapDrawable fadeInBitmapDrawable =
                new FadeInBitmapDrawable(context, bitmap, placeholder, loadedFrom, shouldFadeIn, showDebugMarker);
        target.setImageDrawable(fadeInBitmapDrawable);
    }

    static void setAnimatedDrawable(ImageView target, Drawable placeholder) {

        target.setImageDrawable(placeholder);

        // Reads the drawable back from the target, so only an AnimationDrawable actually set there
        // is started.
        if (target.getDrawable() instanceof AnimationDrawable)
            ((AnimationDrawable) target.getDrawable()).start();
    }

    @Override
    public void draw(Canvas canvas) {
        if (!isFading) {
            super.draw(canvas);
        } else {
            // Fraction of FADE_DURATION elapsed: 100 ms in gives 0.5, so with alpha 255 the bitmap
            // draws at (int) 127.5 = 127 over the placeholder.
            float normalized = (SystemClock.uptimeMillis() - fadeStartMillis) / (float) FADE_DURATION;
            if (normalized >= 1f) {
                isFading = false;
                placeholder = null;
                super.draw(canvas);
            } else {
                if (placeholder != null)
                    placeholder.draw(canvas);
                // Set through super so that this.alpha and the placeholder keep the caller's
                // value, which is put back right after.
                super.setAlpha((int) (alpha * normalized));
                super.draw(canvas);
                super.setAlpha(alpha);
                // We need to keep redrawing until the animation has finished.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                    invalidateSelf();
                }
            }
        }
        // Drawn last, on top of the bitmap, in every branch.
        if (showDebugMarker) {
            drawDebugMarker(canvas);
        }
    }

    @Override
    protected void onBoundsChange(Rect rect) {
        // Keeps the placeholder in the same rectangle as the bitmap.
        if (placeholder != null)
            placeholder.setBounds(rect);
        super.onBoundsChange(rect);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        if (placeholder != null)
            placeholder.setAlpha(alpha);
        super.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        if (placeholder != null)
            placeholder.setColorFilter(cf);
        super.setColorFilter(cf);
    }
}
