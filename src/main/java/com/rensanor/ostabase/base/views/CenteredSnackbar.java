/*
 * Builds a white-text TextView message with setters for look and behaviour, then show adds it to
 * the activity's content frame at the top or bottom and wires tap and timed dismissal. dismiss
 * removes it only while it is still attached, so a tap followed by the timer, or repeated calls,
 * do nothing more.
 */
package com.rensanor.ostabase.base.views;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A short message shown over the screen of a view, at its top or bottom with its text centred,
 * that goes away after a time or when tapped.
 */
public class CenteredSnackbar {

    public enum Gravity {
        START,
        CENTER,
        END
    }

    public enum Position {
        TOP,
        BOTTOM
    }

    private final ViewGroup parent;
    private final TextView text;
    private boolean dismissible;
    private boolean autoDismiss;
    private long duration;
    /**
     * Read only in show, as are dismissible and autoDismiss, so they must be set before show.
     */
    private Position position = Position.BOTTOM;

    private CenteredSnackbar(View anchor) {
        parent = findRoot(anchor);
        text = new TextView(anchor.getContext());
        // Padding is in pixels, not dp.
        text.setPadding(32, 24, 32, 24);
        text.setTextColor(Color.WHITE);
    }

    private static ViewGroup findRoot(View view) {
        Context context = view.getContext();
        // Unwraps ContextWrapper layers, as in themed contexts, until it reaches the Activity or
        // runs out.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            // The content frame is a FrameLayout, which makes the gravity in show's
            // FrameLayout.LayoutParams apply.
            return ((Activity) context).findViewById(android.R.id.content);
        }
        // Without an Activity, the view's root is used and must be a ViewGroup for this cast.
        return (ViewGroup) view.getRootView();
    }

    public static CenteredSnackbar make(View view) {
        return new CenteredSnackbar(view);
    }

    public void setDismissible(boolean dismissible) {
        this.dismissible = dismissible;
    }

    public void setAutoDismiss(boolean autoDismiss, long duration) {
        this.autoDismiss = autoDismiss;
        this.duration = duration;
    }

    public void setGravity(Gravity gravity) {
        text.setGravity(gravity == Gravity.START ? android.view.Gravity.START
                : gravity == Gravity.END ? android.view.Gravity.END : android.view.Gravity.CENTER);
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    public void setMessage(String message) {
        text.setText(message);
    }

    public void setBackgroundColor(int color) {
        text.setBackgroundColor(color);
    }

    public void setTextSize(int unit, float size) {
        text.setTextSize(unit, size);
    }

    public void setIcon(int drawableRes) {
        text.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
    }

    public void setIconPadding(int padding) {
        text.setCompoundDrawablePadding(padding);
    }

    public void setMaxLines(int maxLines) {
        text.setMaxLines(maxLines);
    }

    public void setLines(int lines) {
        text.setLines(lines);
    }

    public void setTypeface(Typeface typeface) {
        text.setTypeface(typeface);
    }

    public void show() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                position == Position.TOP ? android.view.Gravity.TOP : android.view.Gravity.BOTTOM);
        // show adds the same TextView each time, so it is meant to run once per instance; a view
        // that already has a parent cannot be added again.
        parent.addView(text, params);
        if (dismissible) {
            text.setOnClickListener(v -> dismiss());
        }
        if (autoDismiss) {
            // duration is in milliseconds; the post runs on the TextView, so if it was already
            // dismissed the parent check in dismiss makes this do nothing.
            text.postDelayed(this::dismiss, duration);
        }
    }

    public void dismiss() {
        if (text.getParent() != null) {
            parent.removeView(text);
        }
    }
}
