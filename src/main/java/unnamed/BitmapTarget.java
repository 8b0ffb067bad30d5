package unnamed;

import android.graphics.drawable.Drawable;

import com.squareup.picasso.Target;

/**
 * A Picasso target whose failure callback takes only the error drawable.
 */
public abstract class BitmapTarget implements Target {

    public abstract void onLoadFailed(Drawable drawable);

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        onLoadFailed(errorDrawable);
    }
}
