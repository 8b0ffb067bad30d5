/*
 * Draws the x axis of a horizontal bar chart, where x values run vertically. Labels are placed by
 * their y pixel beside the left or right content edge, grid and limit lines run horizontally, and
 * axis lines are vertical. computeAxis turns the visible pixel range back into value bounds,
 * computeSize measures the room labels need, and the draw methods use the parent's paints,
 * transformer and reusable buffers, resetting paths after drawing.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.charts.BarChart;

import java.util.List;

public class XAxisRendererHorizontalBarChart extends ChartXAxisRenderer {

    /**
     * Reused for every limit line so that drawing allocates no new Path; it is reset before and
     * after each line.
     */
    protected Path pathBuffer = new Path();

    public XAxisRendererHorizontalBarChart(ChartViewPort viewPortHandler, ChartXAxis xAxis,
                            ChartTransformer trans, BarChart chart) {
        super(viewPortHandler, xAxis, trans);
    }

    @Override
    public void computeAxis(float min, float max, boolean inverted) {

        // calculate the starting and entry point of the labels (depending on
        // zoom / contentrect bounds)
        if (viewPortHandler.contentWidth() > 10 && !viewPortHandler.isFullyZoomedOutY()) {

            // Only when the content is wider than 10 pixels and Y is zoomed in do the bounds come
            // from the visible area; otherwise min and max pass through unchanged. The left-bottom
            // and left-top content pixels are turned into values, and their y parts are kept.
            ChartPointD p1 = transformer.getValuesByTouchPoint(viewPortHandler.contentLeft(), viewPortHandler.contentBottom());
            ChartPointD p2 = transformer.getValuesByTouchPoint(viewPortHandler.contentLeft(), viewPortHandler.contentTop());

            // On an inverted axis the top edge maps to the minimum, so the two y values swap.
            if (inverted) {
                min = (float) p2.y;
                max = (float) p1.y;
            } else {
                min = (float) p1.y;
                max = (float) p2.y;
            }

            // Both points come from a pool and go back to it once their y values are copied.
            ChartPointD.recycleInstance(p1);
            ChartPointD.recycleInstance(p2);
        }

        computeAxisValue(min, max);
    }

    @Override
    protected void computeSize() {

        axisLabelPaint.setTypeface(xAxis.getTypeface());
        axisLabelPaint.setTextSize(xAxis.getTextSize());

        String longest = xAxis.getLongestLabel();
        ChartSize textSize = ChartUtils.calcTextSize(axisLabelPaint, longest);

        // The cast truncates: a text width of 40.6 with an x offset of 5 gives 40.6 + 17.5 = 58.1,
        // which is stored as 58.
        float labelWidth = (int)(textSize.width + xAxis.getXOffset() * 3.5f);
        float labelHeight = textSize.height;

        // Rotation uses the unpadded text width; the padding is added to the rotated width
        // afterwards.
        ChartSize labelRotatedSize = ChartUtils.getSizeOfRotatedRectangleByDegrees(textSize.width, labelHeight, xAxis.getLabelRotationAngle());

        xAxis.labelWidth = Math.round(labelWidth);
        xAxis.labelHeight = Math.round(labelHeight);
        xAxis.labelRotatedWidth = (int)(labelRotatedSize.width + xAxis.getXOffset() * 3.5f);
        xAxis.labelRotatedHeight = Math.round(labelRotatedSize.height);

        ChartSize.recycleInstance(labelRotatedSize);
    }

    @Override
    protected void drawGridLine(Canvas c, float x, float y, Path gridLinePath) {

        // x is ignored, and each grid line spans the full content width at height y.
        gridLinePath.moveTo(viewPortHandler.contentRight(), y);
        gridLinePath.lineTo(viewPortHandler.contentLeft(), y);

        // draw a path because lines don't support dashing on lower android versions
        c.drawPath(gridLinePath, gridPaint);

        gridLinePath.reset();
    }

    @Override
    protected void drawValueLabels(Canvas c, float fixedPosition, ChartPoint pointF) {

        float labelRotationAngle = xAxis.getLabelRotationAngle();

        final boolean centeringEnabled = xAxis.isCenterAxisLabelsEnabled();

        // The positions array holds (x, y) pairs in which only y is filled and x stays 0. For 3
        // entries it has 6 floats, with values at indexes 1, 3 and 5.
        int entryCount = xAxis.entryCount * 2;

        float[] positions = new float[entryCount];

        for (int j = 0; j < entryCount; j += 2) {

            // only fill y values
            if (centeringEnabled) {
                // Centered entries change only where a label sits; its text below still formats
                // entries[j / 2].
                positions[j + 1] = xAxis.centeredEntries[j / 2];
            } else {
                positions[j + 1] = xAxis.entries[j / 2];
            }
        }

        transformer.pointValuesToPixel(positions);

        for (int j = 0; j < positions.length; j += 2) {

            float y = positions[j + 1];

            // Labels whose pixel y falls outside the content bounds are skipped.
            if (viewPortHandler.isInBoundsY(y)) {

                AxisLabelFormatter formatter = xAxis.getValueFormatter();
                ChartAxisBase set = xAxis;

                drawLabel(c, formatter.getFormattedValue(xAxis.entries[j/2], set),
                        fixedPosition, y, pointF, labelRotationAngle);
            }
        }
    }

    @Override
    public RectF getLimitBounds() {
        gridClippingRect.set(viewPortHandler.getContentRect());
        // A negative inset grows the content rect up and down by the grid line width. The rect is
        // a shared field that is overwritten on each call.
        gridClippingRect.inset(0.0f, -axis.getGridLineWidth());
        return gridClippingRect;
    }

    @Override
    public void drawAxisLabels(Canvas c) {

        // Nothing is drawn when the axis or its labels are disabled.
        if (!xAxis.isEnabled() || !xAxis.isDrawLabelsEnabled())
            return;

        final float labelXPos = xAxis.getXOffset();

        axisLabelPaint.setTypeface(xAxis.getTypeface());
        axisLabelPaint.setTextSize(xAxis.getTextSize());
        axisLabelPaint.setColor(xAxis.getTextColor());

        // Pooled anchor point passed to drawLabel. Its y is always 0.5, its x is set before each
        // pass, and it is recycled at the end.
        ChartPoint pointF = ChartPoint.getInstance(0,0);

        if (xAxis.getPosition() == ChartXAxis.Position.TOP) {
            pointF.x = 0.0f;
            pointF.y = 0.5f;
            // TOP places the labels past the right content edge, shifted outward by the x offset.
            drawValueLabels(c, viewPortHandler.contentRight() + labelXPos, pointF);

        } else if (xAxis.getPosition() == ChartXAxis.Position.TOP_INSIDE) {
            pointF.x = 1.0f;
            pointF.y = 0.5f;
            drawValueLabels(c, viewPortHandler.contentRight() - labelXPos, pointF);

        } else if (xAxis.getPosition() == ChartXAxis.Position.BOTTOM) {
            pointF.x = 1.0f;
            pointF.y = 0.5f;
            drawValueLabels(c, viewPortHandler.contentLeft() - labelXPos, pointF);

        } else if (xAxis.getPosition() == ChartXAxis.Position.BOTTOM_INSIDE) {
            pointF.x = 1.0f;
            pointF.y = 0.5f;
            drawValueLabels(c, viewPortHandler.contentLeft() + labelXPos, pointF);

        } else { //BOTH SIDED
            // Any other position, including BOTH_SIDED, draws the labels twice: right of the
            // content, then left of it.
            pointF.x = 0.0f;
            pointF.y = 0.5f;
            drawValueLabels(c, viewPortHandler.contentRight() + labelXPos, pointF);
            pointF.x = 1.0f;
            pointF.y = 0.5f;
            drawValueLabels(c, viewPortHandler.contentLeft() - labelXPos, pointF);
        }

        ChartPoint.recycleInstance(pointF);
    }

    @Override
    public void drawAxisLine(Canvas c) {

        if (!xAxis.isDrawAxisLineEnabled() || !xAxis.isEnabled())
            return;

        axisLinePaint.setColor(xAxis.getAxisLineColor());
        axisLinePaint.setStrokeWidth(xAxis.getAxisLineWidth());

        // The right edge gets a line for TOP, TOP_INSIDE and BOTH_SIDED, and the left edge below
        // gets one for the BOTTOM kinds and BOTH_SIDED, so BOTH_SIDED draws two lines.
        if (xAxis.getPosition() == ChartXAxis.Position.TOP || xAxis.getPosition() == ChartXAxis.Position.TOP_INSIDE || xAxis.getPosition() == ChartXAxis.Position.BOTH_SIDED) {
            c.drawLine(viewPortHandler.contentRight(), viewPortHandler.contentTop(), viewPortHandler.contentRight(), viewPortHandler.contentBottom(), axisLinePaint);
        }

        if (xAxis.getPosition() == ChartXAxis.Position.BOTTOM || xAxis.getPosition() == ChartXAxis.Position.BOTTOM_INSIDE || xAxis.getPosition() == ChartXAxis.Position.BOTH_SIDED) {
            c.drawLine(viewPortHandler.contentLeft(), viewPortHandler.contentTop(), viewPortHandler.contentLeft(), viewPortHandler.contentBottom(), axisLinePaint);
        }
    }

    @Override
    public void drawLimitLines(Canvas c) {

        List<ChartLimitLine> limitLines = xAxis.getLimitLines();

        if (limitLines == null || limitLines.size() <= 0)
            return;

        float[] pts = limitLineBuffer;
        // Only pts[1] carries a value; pts[0] is zeroed because the x part is ignored.
        pts[0] = 0;
        pts[1] = 0;

        Path limitLinePath = pathBuffer;
        limitLinePath.reset();

        for (int i = 0; i < limitLines.size(); i++) {

            ChartLimitLine l = limitLines.get(i);

            if (!l.isEnabled())
                continue;

            // Each line saves the canvas and restores it at the end of the loop, so its clip does
            // not carry over to the next line.
            int clipRestoreCount = c.save();
            limitLineClippingRect.set(viewPortHandler.getContentRect());
            // The clip grows by the line width above and below, so a line lying on the content
            // edge is drawn whole.
            limitLineClippingRect.inset(0.f, -l.getLineWidth());
            c.clipRect(limitLineClippingRect);

            limitLinePaint.setStyle(Paint.Style.STROKE);
            limitLinePaint.setColor(l.getLineColor());
            limitLinePaint.setStrokeWidth(l.getLineWidth());
            limitLinePaint.setPathEffect(l.getDashPathEffect());

            pts[1] = l.getLimit();

            transformer.pointValuesToPixel(pts);

            limitLinePath.moveTo(viewPortHandler.contentLeft(), pts[1]);
            limitLinePath.lineTo(viewPortHandler.contentRight(), pts[1]);

            c.drawPath(limitLinePath, limitLinePaint);
            limitLinePath.reset();

            String label = l.getLabel();

            if (label != null && !label.equals("")) {

                // The text uses the label's own style and color with no dash effect, replacing the
                // line settings set above.
                limitLinePaint.setStyle(l.getTextStyle());
                limitLinePaint.setPathEffect(null);
                limitLinePaint.setColor(l.getTextColor());
                limitLinePaint.setStrokeWidth(0.5f);
                limitLinePaint.setTextSize(l.getTextSize());

                final float labelLineHeight = ChartUtils.calcTextHeight(limitLinePaint, label);
                final float xOffset = ChartUtils.convertDpToPixel(4) + l.getXOffset();
                // yOffset adds the line width, text height and label offset. With a width of 2,
                // text height 10 and offset 3 it is 15, so top labels sit at pts[1] - 15 + 10, 5
                // pixels above the line, and bottom labels 15 below it.
                final float yOffset = l.getLineWidth() + labelLineHeight + l.getYOffset();

                ChartLimitLine.LabelPosition position = l.getLabelPosition();

                if (position == ChartLimitLine.LabelPosition.RIGHT_TOP) {
                    limitLinePaint.setTextAlign(Paint.Align.RIGHT);

                    c.drawText(label,
                            viewPortHandler.contentRight() - xOffset,
                            pts[1] - yOffset + labelLineHeight, limitLinePaint);

                } else if (position == ChartLimitLine.LabelPosition.RIGHT_BOTTOM) {
                    limitLinePaint.setTextAlign(Paint.Align.RIGHT);

                    c.drawText(label,
                            viewPortHandler.contentRight() - xOffset,
                            pts[1] + yOffset,
                            limitLinePaint);
                } else if (position == ChartLimitLine.LabelPosition.LEFT_TOP) {
                    limitLinePaint.setTextAlign(Paint.Align.LEFT);

                    c.drawText(label,
                            viewPortHandler.contentLeft() + xOffset,
                            pts[1] - yOffset + labelLineHeight, limitLinePaint);

                } else {
                    // Any other position is left-aligned below the line and measured from
                    // offsetLeft rather than contentLeft.
                    limitLinePaint.setTextAlign(Paint.Align.LEFT);

                    c.drawText(label,
                            viewPortHandler.offsetLeft() + xOffset,
                            pts[1] + yOffset,
                            limitLinePaint);
                }
            }

            c.restoreToCount(clipRestoreCount);
        }
    }

}
