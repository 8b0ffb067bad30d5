/*
 * Places each x-axis label of a radar chart just beyond the web, on the ray of its slice, using
 * the chart's slice angle, rotation, Y range and factor.
 */
package unnamed;

import android.graphics.Canvas;

/**
 * Renders the x-axis labels around a radar chart. renderLimitLines draws nothing.
 */
public class XAxisRendererRadarChart extends XAxisRenderer {
    private com.github.mikephil.charting.charts.RadarChart chart;

    public XAxisRendererRadarChart(BaseModel viewPortHandler, XAxis xAxis,
                              com.github.mikephil.charting.charts.RadarChart radarchart) {
        super(viewPortHandler, xAxis, null);
        this.chart = radarchart;
    }

    @Override
    public void renderLimitLines(Canvas c) {
    }

    @Override
    public void renderAxisLabels(Canvas c) {
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            float labelRotationAngleDegrees = mXAxis.getLabelRotationAngle();
            // One label anchor at half width and a quarter height, shared by every label drawn
            // below.
            final MPPointF labelPoint = MPPointF.getInstance(0.5f, 0.25f);
            mAxisLabelPaint.setTypeface(mXAxis.getTypeface());
            mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
            mAxisLabelPaint.setColor(mXAxis.getTextColor());
            final float sliceangle = this.chart.getSliceAngle();
            final float size = this.chart.getFactor();
            final MPPointF center = this.chart.getCenterOffsets();
            final MPPointF offset = MPPointF.getInstance(0.0f, 0.0f);
            // Draws one label per entry counted by getData().getMaxEntryCountSet().getEntryCount(),
            // with index j passed to the formatter.
            for (int j = 0; j < this.chart.getData().getMaxEntryCountSet()
                    .getEntryCount(); j++) {
                final AxisValueFormatter valueFormatter = mXAxis.getValueFormatter();
                final String label = valueFormatter.getFormattedValue(j, mXAxis);
                // With a slice angle of 72, a rotation of 270 and j of 2, the angle is (144 + 270)
                // % 360 = 54 degrees.
                float angle = (sliceangle * j + this.chart.getRotationAngle()) % 360.0f;
                // Radius is the Y range times the factor, plus half of mXAxis.mLabelRotatedWidth.
                ChartUtils.getPosition(center, (this.chart.getYRange() * size) + (mXAxis.mLabelRotatedWidth / 2f), angle, offset);
                // Subtracting moves the point up on screen by half the rotated label height,
                // because canvas y grows downward.
                drawLabel(c, label, offset.x, offset.y - mXAxis.mLabelRotatedHeight / 2.0f, labelPoint,
                        labelRotationAngleDegrees);
            }
            // All three pooled points go back to the MPPointF pool only after the loop, since
            // every label reuses them; none may be used after this.
            MPPointF.recycleInstance(center);
            MPPointF.recycleInstance(offset);
            MPPointF.recycleInstance(labelPoint);
        }
    }
}
