/*
 * Bar-chart data set whose entries may hold stacks of values. At construction it scans the entries
 * once for the largest stack and for the total count of stack values, and its min/max update uses
 * stack sums when a stack is present. Styling values are fixed field defaults exposed through
 * getters.
 */
package unnamed;

import android.graphics.Color;

import java.util.List;

public class StackedDataSet extends ColoredSeries<StackEntry> implements BarDataSetContract {

    /**
     * Starts at 1, so a set with no stacked entries is treated as unstacked.
     */
    private int maxStackSize = 1;

    private int color = Color.rgb(215, 215, 215);

    private float borderWidth = 0.0f;

    private int barBorderColor = Color.BLACK;

    private int barShadowColor = Color.rgb(215, 215, 215);

    private int highLightAlpha = 120;

    private int valueTextColor = -16777216;

    private int maxVisibleCount = 120;

    /**
     * An entry without a stack counts once and a stack of three counts three, so a single value
     * plus a 3-value stack gives 4.
     */
    private int entryCountWithStacks = 0;

    private String[] stackLabels = new String[] {"Stack"};

    public StackedDataSet(List<StackEntry> yVals, String label) {
        super(yVals, label);

        this.highlightColor = Color.rgb(0, 0, 0);

        // Both counts come only from the list passed in here, so they reflect the entries present
        // at construction.
        calcMaxStackSize(yVals);
        calcEntryCountWithStacks(yVals);

    }


    private void calcEntryCountWithStacks(List<StackEntry> yVals){
        this.entryCountWithStacks = 0;
        for (int i = 0; i < yVals.size(); i++) {
            float[] vals = yVals.get(i).getStackValues();

            if (vals == null)
                this.entryCountWithStacks++;
            else
                this.entryCountWithStacks += vals.length;
        }
    }

    private void calcMaxStackSize(List<StackEntry> yVals){
        for (int i = 0; i < yVals.size(); i++) {
            float[] vals = yVals.get(i).getStackValues();

            // Entries with a null stack are skipped, so the size never falls below 1.
            if (vals != null && vals.length > maxStackSize)
                maxStackSize = vals.length;
        }
    }

    @Override
    public int getValueTextColor() {
        return valueTextColor;
    }

    @Override
    protected void calcMinMaxEntry(StackEntry e) {
        // Null entries and NaN values leave both the y bounds and the x range untouched.
        if (e == null || Float.isNaN(e.getValue()))
            return;

        if (e.getStackValues() == null) {
            if (e.getValue() < yMin)
                yMin = e.getValue();

            if (e.getValue() > yMax)
                yMax = e.getValue();

        } else {
            // For a stacked entry, yMin is compared with the negated negative sum and yMax with
            // the positive sum, so the range covers the whole stack rather than one value.
            if (-e.getNegativeSum() < yMin)
                yMin = -e.getNegativeSum();

            if (e.getPositiveSum() > yMax)
                yMax = e.getPositiveSum();
        }

        updateXBounds(e);
    }

    @Override
    public int getMaxVisibleCount()
    {
        return maxVisibleCount;
    }

    @Override
    public float getBarBorderWidth()
    {
        return borderWidth;
    }

    @Override
    public boolean isStacked()
    {
        return maxStackSize > 1 ? true : false;
    }

    @Override
    public String[] getStackLabels()
    {
        return stackLabels;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public int getStackSize()
    {
        return maxStackSize;
    }

    @Override
    public int getBarBorderColor() {
        return barBorderColor;
    }

    @Override
    public int getBarShadowColor() {
        return barShadowColor;
    }

    @Override
    public int getHighLightAlpha() {
        return highLightAlpha;
    }
}
