package unnamed;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for chart data sets, holding shared styling: colors, value text, legend form and axis side.
 * Both color lists start with one entry, so indexed lookups work before any setter is called.
 */
public abstract class BaseDataSet<T extends BaseEntry> implements IDataSet<T> {

    /** the typeface used for the value text */
    protected Typeface typeface;
    /** A list that contains colors that are used to color different objects */
    protected List<Integer> colors = null;
    /** List representing all colors that are used for drawing the actual values for this DataSet */
    protected List<Integer> valueColors = null;
    /** the label string that describes the DataSet */
    private String label = "DataSet";

    /** the dependency of this DataSet on the y-axis (LEFT or RIGHT) */
    protected ChartYAxis.AxisDependency axisDependency = ChartYAxis.AxisDependency.LEFT;
    /** the form to draw for this DataSet in the legend */
    private ChartLegend.Form form = ChartLegend.Form.DEFAULT;
    /** the size of the form to draw for this DataSet in the legend */
    private float formSize = Float.NaN;
    /** optional line stroke thickness */
    private float formLineWidth = Float.NaN;
    /** line effect for the form */
    private DashPathEffect formLineDashEffect = null;
    /** if true, y-values are drawn on chart */
    protected boolean drawValues = true;
    /** if true, y-icons are drawn on chart */
    protected boolean drawIcons = true;
    /** offset of icons drawn on chart */
    protected ChartPoint iconsOffset = new ChartPoint();

    /** if true, value highlightning is enabled */
    protected boolean highlightEnabled = true;

    /** custom formatter that is used instead of the auto-formatter if set */
    protected transient ValueFormatter valueFormatter;

    /** the text size of the value drawn on the chart */
    protected float valueTextSize = 17.0F;

    /** flag that indicates if this DataSet is visible or not */
    protected boolean visible = true;

    /**
     * Default constructor.
     */
    public BaseDataSet() {
        colors = new ArrayList<Integer>();
        valueColors = new ArrayList<Integer>();

        // default color
        colors.add(Color.rgb(140, 234, 255));
        // With this single entry, getValueColor(i) returns black for every index until a value
        // color is set.
        valueColors.add(Color.BLACK);
    }


    public void setColor(int color) {
        // Replaces every color with this one rather than appending it.
        resetColors();
        colors.add(color);
    }

    @Override
    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }

    @Override
    public void setValueTextSize(float size) {
        // The argument is in dp and is stored in pixels. The default of 17 is stored as is and is
        // not converted.
        valueTextSize = ChartUtils.convertDpToPixel(size);
    }

    @Override
    public void setValueColor(int color) {
        valueColors.clear();
        valueColors.add(color);
    }

    public void setColors(List<Integer> colors) {
        // Keeps the caller's list itself, so later changes to that list show here. An empty list
        // makes getColor throw.
        this.colors = colors;
    }

    @Override
    public List<Integer> getColors() {
        return colors;
    }

    @Override
    public int getColor() {
        // Throws if the list is empty.
        return colors.get(0);
    }

    @Override
    public int getColor(int index) {
        // Wraps the index so a short list repeats in order: with 3 colors, index 4 uses the color
        // at 1. An empty list throws an ArithmeticException from % 0.
        return colors.get(index % colors.size());
    }

    @Override
    public float getFormSize() {
        return formSize;
    }

    @Override
    public ValueFormatter getValueFormatter() {
        // Falls back to the shared default while none is set, so this never returns null.
        if (needsFormatter()) {
            return ChartUtils.getDefaultValueFormatter();
        }
        return valueFormatter;
    }

    @Override
    public boolean needsFormatter() {
        return valueFormatter == null;
    }

    @Override
    public void setValueFormatter(ValueFormatter f) {
        // Null is ignored, so once a formatter is set it cannot be cleared through this method.
        if (f == null) return;
        else valueFormatter = f;
    }

    @Override
    public int getValueColor(int index) {
        // Wraps the index the same way getColor(int) does.
        return valueColors.get(index % valueColors.size());
    }

    @Override
    public float getValueTextSize() {
        return valueTextSize;
    }

    @Override
    public Typeface getValueTypeface() {
        return typeface;
    }

    /**
     * Clears the colors list, creating it first if it is null.
     */
    public void resetColors() {
        if (colors == null) {
            colors = new ArrayList<Integer>();
        }
        colors.clear();
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public boolean isDrawIconsEnabled() {
        return drawIcons;
    }

    @Override
    public ChartPoint getIconsOffset() {
        return iconsOffset;
    }

    @Override
    public ChartYAxis.AxisDependency getAxisDependency() {
        return axisDependency;
    }

    @Override
    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public ChartLegend.Form getForm() {
        return form;
    }

    @Override
    public DashPathEffect getFormDashPathEffect() {
        return formLineDashEffect;
    }

    @Override
    public float getFormLineWidth() {
        return formLineWidth;
    }

    public BaseDataSet(String label) {
        // Runs the default constructor first so both color lists exist before the label is set.
        this();
        this.label = label;
    }

}
