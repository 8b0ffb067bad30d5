package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A plain bar chart view, standing in for MPAndroidChart's BarChart (not served by any registry
 * here) with the members the history chart sets: one bar per entry of its data set, grown from
 * the x axis, with the left axis's value labels and grid lines and the x axis's labels below.
 */
public class BarChartView extends View {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ChartComponent description = new ChartComponent();
    private final ChartComponent legend = new ChartComponent();
    private final ChartXAxis xAxis = new ChartXAxis();
    private final ChartYAxis axisLeft = new ChartYAxis();
    private final ChartYAxis axisRight = new ChartYAxis();
    private ChartBarData data;
    private boolean drawBarShadow;
    private boolean touchEnabled = true;
    /** How far the bars have grown, 0 to 1. */
    private float phase = 1f;

    public BarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChartComponent getDescription() {
        return description;
    }

    public ChartComponent getLegend() {
        return legend;
    }

    public ChartXAxis getXAxis() {
        return xAxis;
    }

    public ChartYAxis getAxisLeft() {
        return axisLeft;
    }

    public ChartYAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawBarShadow(boolean enabled) {
        this.drawBarShadow = enabled;
    }

    /** Values are not drawn on the bars here; the setting is taken as given. */
    public void setDrawValueAboveBar(boolean enabled) {
    }

    /** No grid background is drawn here; the setting is taken as given. */
    public void setDrawGridBackground(boolean enabled) {
    }

    /** The bars always fit the width here; the setting is taken as given. */
    public void setFitBars(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setData(ChartBarData data) {
        this.data = data;
    }

    public ChartBarData getData() {
        return data;
    }

    /** Grows the bars from the axis over the given time. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(durationMillisX, durationMillisY));
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchEnabled && super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSet().getEntryCount() == 0) {
            return;
        }
        StackedDataSet set = data.getDataSet();
        float labelWidth = axisLeft.isEnabled() && axisLeft.drawLabels ? axisLeft.textSize * 4 : 0f;
        float labelHeight = xAxis.isEnabled() && xAxis.drawLabels ? xAxis.textSize * 1.5f : 0f;
        float left = getPaddingLeft() + labelWidth;
        float top = getPaddingTop() + axisLeft.textSize / 2;
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom() - labelHeight;

        float minimum = axisLeft.axisMinimum != null ? axisLeft.axisMinimum : Math.min(0f, set.getYMin());
        float maximum = Math.max(set.getYMax(), minimum + 1f);
        float range = maximum - minimum;

        // the left axis: labels and grid lines at evenly spread values
        int labels = Math.max(axisLeft.labelCount, 2);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < labels; i++) {
            float value = minimum + range * i / (labels - 1);
            float y = bottom - (bottom - top) * i / (labels - 1);
            if (axisLeft.drawGridLines) {
                linePaint.setColor(axisLeft.gridColor);
                linePaint.setStrokeWidth(axisLeft.gridLineWidth);
                canvas.drawLine(left, y, right, y, linePaint);
            }
            if (axisLeft.isEnabled() && axisLeft.drawLabels) {
                textPaint.setColor(axisLeft.textColor);
                textPaint.setTextSize(axisLeft.textSize);
                textPaint.setTypeface(axisLeft.typeface);
                String text = axisLeft.valueFormatter != null
                        ? axisLeft.valueFormatter.getFormattedValue(value) : String.valueOf(value);
                canvas.drawText(text, left - axisLeft.textSize / 2, y + axisLeft.textSize / 3, textPaint);
            }
        }
        if (axisLeft.isEnabled() && axisLeft.drawAxisLine) {
            linePaint.setColor(axisLeft.axisLineColor);
            linePaint.setStrokeWidth(axisLeft.axisLineWidth);
            canvas.drawLine(left, top, left, bottom, linePaint);
        }

        // the bars, each centred in its share of the width
        int count = set.getEntryCount();
        float step = (right - left) / count;
        float barWidth = step * data.getBarWidth();
        barPaint.setColor(set.getColor(0));
        shadowPaint.setColor(set.getBarShadowColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < count; i++) {
            StackEntry entry = set.getEntryForIndex(i);
            float centre = left + step * (i + 0.5f);
            float height = (bottom - top) * (entry.getValue() - minimum) / range * phase;
            if (drawBarShadow) {
                canvas.drawRect(centre - barWidth / 2, top, centre + barWidth / 2, bottom, shadowPaint);
            }
            canvas.drawRect(centre - barWidth / 2, bottom - height, centre + barWidth / 2, bottom, barPaint);
            if (xAxis.isEnabled() && xAxis.drawLabels && xAxis.valueFormatter != null) {
                textPaint.setColor(xAxis.textColor);
                textPaint.setTextSize(xAxis.textSize);
                textPaint.setTypeface(xAxis.typeface);
                canvas.drawText(xAxis.valueFormatter.getFormattedValue(entry.getX()), centre,
                        bottom + xAxis.textSize * 1.2f, textPaint);
            }
        }
        if (xAxis.isEnabled() && xAxis.drawAxisLine) {
            linePaint.setColor(xAxis.axisLineColor);
            linePaint.setStrokeWidth(xAxis.axisLineWidth);
            canvas.drawLine(left, bottom, right, bottom, linePaint);
        }
    }
}
