/*
 * Wraps a Picasso Target whose only active callback passes a loaded bitmap and its source on to a
 * BitmapLoadListener; the failure and placeholder callbacks do nothing. attachTo stores the target
 * as the image view's tag, so the view keeps a reference to it. The setters return this for
 * chaining.
 */
package com.rensanor.ostabase.base.views;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class ImageTargetHolder {
    private Target target = new Target() {
        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // setListener must be called before a load finishes, because the listener is used
            // directly.
            listener.onBitmapLoaded(bitmap, from);
        }
    };

    private BitmapLoadListener listener;

    public Target getTarget() {
        return target;
    }

    public ImageTargetHolder attachTo(final ImageView view) {
        view.setTag(target);

        return this;
    }

    public ImageTargetHolder setListener(final BitmapLoadListener listener) {
        this.listener = listener;

        return this;
    }


    public interface BitmapLoadListener {
        void onBitmapLoaded(final Bitmap bitmap, final Picasso.LoadedFrom from);
    }
}
