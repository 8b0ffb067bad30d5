/*
 * A text view that draws its own text so that wrapped lines fill the full view width. onDraw walks
 * the layout lines and advances a shared baseline by the font height scaled by the line spacing.
 * Each line except the last, and except any line ending in a newline, goes to drawJustifiedLine.
 * That method draws the line one character at a time and spreads the leftover width evenly after
 * each character.
 */
package com.rensanor.ostabase.base.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class JustifyTextView extends AppCompatTextView {
    /**
     * viewWidth and baseline are set by onDraw and read by drawJustifiedLine for the line being
     * drawn.
     */
    private int viewWidth;
    private int baseline;

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void drawJustifiedLine(Canvas canvas, String line,
                                   float lineWidth) {
        float x = 0;

        // On a line of more than three characters, two leading characters of code 32 are drawn as
        // the literal two-character indent and removed before the spacing is computed.
        if (startsWithIndent(line)) {
            String indent = "  ";
            canvas.drawText(indent, x, baseline, getPaint());
            x += StaticLayout.getDesiredWidth(indent, getPaint());
            line = line.substring(2);
        }

        int gapCount = line.length() - 1;
        int i = 0;

        // Two leading characters of code 12288 are drawn together and skipped by the loop, but
        // they are still counted in gapCount.
        if (line.length() > 2 && line.charAt(0) == 12288 && line.charAt(1) == 12288) {
            String sub = line.substring(0, 2);
            float sw = StaticLayout.getDesiredWidth(sub, getPaint());
            canvas.drawText(sub, x, baseline, getPaint());
            x += sw;
            i += 2;
        }

        // Extra space added after each character to fill the view width
        float d = (viewWidth - lineWidth) / gapCount;

        // For a 300 px view and a 270 px line of 11 characters, d is 30 / 10 = 3 px added after
        // each character.
        for (; i < line.length(); i++) {
            String c = String.valueOf(line.charAt(i));
            float cw = StaticLayout.getDesiredWidth(c, getPaint());
            canvas.drawText(c, x, baseline, getPaint());
            x += cw + d;
        }
    }

    private boolean startsWithIndent(String line) {
        return line.length() > 3 && line.charAt(0) == 32 && line.charAt(1) == 32;
    }

    private boolean isJustifiableLine(String line) {
        return line != null && line.length() != 0 && line.charAt(line.length() - 1) != '\n';
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        viewWidth = getMeasuredWidth();
        String text = getText().toString();
        baseline = 0;
        // The first baseline is the text size in pixels, and every line's x starts at 0.
        baseline += getTextSize();

        Layout layout = getLayout();
        // Before a layout exists nothing is drawn.
        if (layout == null) {
            return;
        }

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Line advance example: an ascent of -18.2 and a descent of 5.1 give ceil(23.3) = 24, and
        // with multiplier 1.0 and add 0 each line moves 24 px down.
        int lineHeightDifference = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        lineHeightDifference = (int) (lineHeightDifference * layout.getSpacingMultiplier()
                + layout.getSpacingAdd());

        for (int i = 0; i < layout.getLineCount(); i++) {
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            float lineWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
            String line = text.substring(lineStart, lineEnd);
            // The last line and lines ending in a newline keep natural spacing, so paragraph ends
            // are not stretched.
            if (isJustifiableLine(line) && i < layout.getLineCount() - 1) {
                drawJustifiedLine(canvas, line, lineWidth);
            } else {
                canvas.drawText(line, 0, baseline, paint);
            }
            baseline += lineHeightDifference;
        }
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
