package com.rensanor.ostabase.base.views;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports a tap on a row of a RecyclerView with the row's view and adapter position.
 */
public class ItemClickListener extends RecyclerView.SimpleOnItemTouchListener {

    public interface Callback {
        void onItemClick(View view, int position);
    }

    private final Callback callback;
    private final GestureDetector gestureDetector;

    public ItemClickListener(Context context, Callback callback) {
        this.callback = callback;
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null && gestureDetector.onTouchEvent(e)) {
            // the position as laid out: another listener of the same tap may have changed the data already
            callback.onItemClick(child, recyclerView.getChildLayoutPosition(child));
        }
        return false;
    }
}
