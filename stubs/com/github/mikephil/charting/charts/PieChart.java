/*
 * Stand-in for MPAndroidChart's PieChart (com.github.mikephil.charting.charts.PieChart), which no
 * registry serves (JitPack only). A plain view that takes the app's pie data (unnamed.PieData with
 * its data set, colours and legend) and draws it simply: one arc per entry, sized by its value, with
 * an optional centre hole; the legend lists the labels under the pie.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;

import unnamed.BaseModel;
import unnamed.Highlight;
import unnamed.IPieDataSet;
import unnamed.LabeledEntry;
import unnamed.Legend;
import unnamed.PieData;

public class PieChart extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final BaseModel viewPort = new BaseModel();
    private PieData data;
    private Highlight[] highlighted;
    private boolean usePercentValues;
    private boolean drawHole = true;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private boolean drawCenterText = true;
    private boolean drawSliceText = true;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    /** Marks the given values as selected; null clears the selection. */
    public void highlightValues(Highlight[] highs) {
        // The selection is only stored and repaints the view; MPAndroidChart shifts highlighted
        // slices outward, but this stub draws every slice alike.
        highlighted = highs;
        invalidate();
    }

    public void setUsePercentValues(boolean enabled) { usePercentValues = enabled; }
    public void setDrawHoleEnabled(boolean enabled) { drawHole = enabled; }
    /** Hole radius in percent of the pie radius. */
    public void setHoleRadius(float percent) { holeRadius = percent; }
    /**
     * This radius, like the rotation, centre-text and slice-text flags below, is only stored: this
     * stub draws no transparent circle, centre text or slice labels and takes no touch rotation,
     * unlike MPAndroidChart.
     */
    public void setTransparentCircleRadius(float percent) { transparentCircleRadius = percent; }
    /** Angle in degrees where the first slice starts. */
    public void setRotationAngle(float angle) { rotationAngle = angle; }
    public void setRotationEnabled(boolean enabled) { rotationEnabled = enabled; }
    public void setDrawCenterText(boolean enabled) { drawCenterText = enabled; }
    public void setDrawSliceText(boolean enabled) { drawSliceText = enabled; }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSet() == null) {
            // With no data this stub draws nothing, where MPAndroidChart's chart draws its no-data
            // text instead.
            return;
        }
        IPieDataSet set = data.getDataSet();
        float sum = data.getYValueSum();
        int legendRows = legend.isEnabled() ? set.getEntryCount() : 0;
        float textSize = 12f * getResources().getDisplayMetrics().density;
        float size = Math.min(getWidth(), getHeight() - legendRows * textSize * 1.4f);
        if (size <= 0 || sum <= 0f) {
            return;
        }
        viewPort.setContentRect(0, 0, size, size);
        RectF oval = new RectF(0, 0, size, size);
        float angle = rotationAngle;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            LabeledEntry e = set.getEntryForIndex(i);
            float sweep = 360f * e.getY() / sum;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, paint);
            if (data.isDrawValuesEnabled()) {
                double mid = Math.toRadians(angle + sweep / 2);
                float value = usePercentValues ? 100f * e.getY() / sum : e.getY();
                paint.setColor(data.getValueTextColor());
                paint.setTextSize(data.getValueTextSize() * getResources().getDisplayMetrics().density);
                canvas.drawText(data.getValueFormatter().format(value, e, 0, viewPort),
                        (float) (size / 2 + Math.cos(mid) * size / 3), (float) (size / 2 + Math.sin(mid) * size / 3), paint);
            }
            angle += sweep;
        }
        if (drawHole) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(size / 2, size / 2, size / 2 * holeRadius / 100f, paint);
        }
        paint.setTextSize(textSize);
        for (int i = 0; i < legendRows; i++) {
            paint.setColor(set.getColor(i));
            float y = size + textSize * 1.4f * (i + 1);
            canvas.drawRect(0, y - textSize, textSize, y, paint);
            paint.setColor(Color.BLACK);
            LabeledEntry e = set.getEntryForIndex(i);
            canvas.drawText(e.getLabel() + " (" + data.getValueFormatter().format(e.getY(), e, 0, viewPort) + ")",
                    textSize * 1.5f, y, paint);
        }
    }
}
