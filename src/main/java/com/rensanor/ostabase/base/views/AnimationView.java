/*
 * Plays an animated Movie decoded from a raw resource, either from the ostaMovie attribute or from
 * setMovieResource, or one passed to setMovie. The scale is worked out in onMeasure, the offsets
 * in onLayout, and then onDraw uses both, so measure and layout must run before a frame looks
 * right. While not paused, each draw takes the playback position from the uptime clock, draws that
 * frame and posts the next redraw, which gives a self-sustaining loop. Pausing stops the loop on
 * the current frame, and setPaused(false) moves startTime back so playback resumes from that
 * frame.
 */
package com.rensanor.ostabase.base.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import com.rensanor.ostabase.R;

public class AnimationView extends View {
    private int movieResId;
    private Movie movie;

    private long startTime;
    /**
     * Position inside the movie in milliseconds, taken from the clock while playing or set
     * directly through setMovieTime.
     */
    private int movieTime = 0;
    /**
     * Factor of 1 or less from onMeasure; the movie is only ever shrunk to fit, never enlarged.
     */
    private float scale;
    private int scaledWidth;
    private int scaledHeight;
    /**
     * Space left over between the view size and the scaled movie size, set in onLayout; the movie
     * is drawn shifted by it.
     */
    private float offsetY;
    private float offsetX;

    private volatile boolean paused = false;
    /**
     * Refreshed only in onLayout; while false the redraw loop stops posting new frames.
     */
    private boolean visible = true;

    public AnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.ostaAnimationViewStyle);
    }

    public AnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    @SuppressLint("NewApi")
    private void init(Context context, AttributeSet attrs, int defStyle) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Forces software rendering so that Movie can draw onto the canvas.
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OstaAnimationView, defStyle, R.style.OstaAnimationView);

        // -1 marks that no movie attribute was given, and then no movie is decoded.
        movieResId = a.getResourceId(R.styleable.OstaAnimationView_ostaMovie, -1);
        paused = a.getBoolean(R.styleable.OstaAnimationView_ostaPaused, false);

        a.recycle();
        if (movieResId != -1) {
            movie = decodeMovie(movieResId);
        }
    }

    private void updateMovieTime() {
        long now = SystemClock.uptimeMillis();
        // A startTime of 0 means playback has not begun, so the first drawn frame becomes time
        // zero.
        if (startTime == 0) {
            startTime = now;
        }
        int duration = movie.duration();
        if (duration == 0) {
            // A reported duration of 0 would make the modulo below divide by zero, so such a movie
            // loops as if it were 3000 ms long.
            duration = 3000;
        }
        // Wraps elapsed time into the loop: with a 1000 ms movie and 2500 ms elapsed, frame 500 is
        // shown.
        movieTime = (int) ((now - startTime) % duration);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie != null) {
            if (!paused) {
                updateMovieTime();
                drawMovie(canvas);
                // Queues the next frame, so drawing keeps itself going until it is paused or
                // hidden.
                scheduleRedraw();
            } else {
                drawMovie(canvas);
            }
        }
    }

    private void drawMovie(Canvas canvas) {
        movie.setTime(movieTime);
        canvas.save();
        canvas.scale(scale, scale);
        // The canvas is already scaled, so the offsets are divided by scale to keep them in
        // unscaled view pixels: scale 0.5 with offsetX 40 draws at 80, which lands on 40.
        movie.draw(canvas, offsetX / scale, offsetY / scale);
        canvas.restore();
    }

    @SuppressLint("NewApi")
    private void scheduleRedraw() {
        if (visible) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // From API 16 on, the next frame is timed to the display's animation pulse.
                postInvalidateOnAnimation();
            } else {
                invalidate();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie != null) {
            int movieWidth = movie.width();
            int movieHeight = movie.height();
            float scaleH = 1f;
            float scaleW = 1f;

            // A movie of 400x200 under a width limit of 200 and a height limit of 300 gives scaleW
            // 2 and scaleH 1, so scale is 0.5 and the measured size is 200x100; UNSPECIFIED modes
            // impose no limit.
            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
                if (movieWidth > measureWidth) {
                    scaleW = (float) movieWidth / (float) measureWidth;
                }
            }

            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
                if (movieHeight > measureHeight) {
                    scaleH = (float) movieHeight / (float) measureHeight;
                }
            }

            scale = 1f / Math.max(scaleW, scaleH);
            scaledWidth = (int) (movieWidth * scale);
            scaledHeight = (int) (movieHeight * scale);
            setMeasuredDimension(scaledWidth, scaledHeight);
        } else {
            setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        offsetX = getWidth() - scaledWidth;
        offsetY = getHeight() - scaledHeight;
        visible = View.VISIBLE == getVisibility();
    }

    public Movie getMovie() {
        return movie;
    }

    public void setMovie(Movie movie) {
        this.movie = movie;
        // Triggers a new measure and layout so the scale and offsets match the new movie.
        requestLayout();
    }

    public void setMovieResource(int movieResId) {
        this.movieResId = movieResId;
        movie = decodeMovie(this.movieResId);
        requestLayout();
    }

    private Movie decodeMovie(int resId) {
        InputStream is = getResources().openRawResource(resId);
        try {
            // Movie.decodeStream returns null for data it cannot decode, and onDraw then draws
            // nothing.
            return Movie.decodeStream(is);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Only lasts while paused, because an unpaused draw overwrites movieTime from the clock.
     */
    public void setMovieTime(int time) {
        this.movieTime = time;
        invalidate();
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        if (!paused) {
            // Backdates the start so the next clock reading gives the frozen time: paused at 700
            // ms, playback resumes at 700 ms and not at 0.
            startTime = SystemClock.uptimeMillis() - this.movieTime;
        }
        invalidate();
    }
}
