package com.rensanor.ostabase.base.views;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import unnamed.hl2;
import unnamed.yk2;

public class ImageTargetHolder {
    private hl2 target = new hl2() {
        @Override
        public void a(Drawable errorDrawable) {
        }

        @Override
        public void b(Drawable placeHolderDrawable) {
        }

        @Override
        public void e(Bitmap bitmap, yk2.e from) {
            listener.onBitmapLoaded(bitmap, from);
        }
    };

    private BitmapLoadListener listener;

    public hl2 getTarget() {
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
        void onBitmapLoaded(final Bitmap bitmap, final yk2.e from);
    }
}
