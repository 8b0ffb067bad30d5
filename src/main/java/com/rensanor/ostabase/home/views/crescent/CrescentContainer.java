package com.rensanor.ostabase.home.views.crescent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The profile header's background: a crescent (the lower half of a wide oval) drawn behind the
 * avatar it holds.
 */
public class CrescentContainer extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CrescentContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF1565C0);
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        oval.set(-getWidth() / 2f, -getHeight(), getWidth() * 1.5f, getHeight());
        canvas.drawOval(oval, paint);
        super.onDraw(canvas);
    }
}
