package unnamed;

import android.graphics.Canvas;

/**
 * Renders the x-axis labels around a radar chart. n draws nothing.
 */
public class RadarChartRenderer extends XAxisRenderer {
    private com.github.mikephil.charting.charts.e chart;

    public RadarChartRenderer(BaseModel viewPortHandler, XAxis xAxis,
                              com.github.mikephil.charting.charts.e radarchart) {
        super(viewPortHandler, xAxis, null);
        this.chart = radarchart;
    }

    @Override
    public void n(Canvas c) {
    }

    @Override
    public void i(Canvas c) {
        if (h.f() && h.A()) {
            float extraVerticalOffset = h.S();
            final MPPointF labelPoint = MPPointF.getInstance(0.5f, 0.25f);
            e.setTypeface(h.c());
            e.setTextSize(h.b());
            e.setColor(h.a());
            final float sliceangle = this.chart.getSliceAngle();
            final float size = this.chart.getFactor();
            final MPPointF center = this.chart.getCenterOffsets();
            final MPPointF offset = MPPointF.getInstance(0.0f, 0.0f);
            // Draws one label per entry counted by getData().l().e0(), with index j passed to the
            // formatter.
            for (int j = 0; j < this.chart.getData().l()
                    .e0(); j++) {
                final AxisValueFormatter valueFormatter = h.w();
                final String label = valueFormatter.getFormattedValue(j, h);
                // Label angle equals slice angle times j plus rotation, reduced modulo 360. Slice
                // 72, rotation 270 and j = 2 give 414 % 360 = 54. A negative rotation can leave
                // the result negative.
                float angle = (sliceangle * j + this.chart.getRotationAngle()) % 360.0f;
                // Radius is the Y range times the factor, plus half of h.K.
                ChartUtils.getPosition(center, (this.chart.getYRange() * size) + (h.K / 2f), angle, offset);
                drawLabel(c, label, offset.c, offset.d - h.L / 2.0f, labelPoint,
                        extraVerticalOffset);
            }
            // All three points are recycled after the loop and must not be used afterwards.
            MPPointF.recycleInstance(center);
            MPPointF.recycleInstance(offset);
            MPPointF.recycleInstance(labelPoint);
        }
    }
}
