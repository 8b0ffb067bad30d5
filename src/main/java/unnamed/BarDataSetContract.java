/*
 * Chart data set contract for StackEntry values, adding bar border, shadow, highlight and stacking
 * properties.
 */
package unnamed;

public interface BarDataSetContract extends ChartDataSetContract<StackEntry> {

    int getBarBorderColor();
    float getBarBorderWidth();
    int getBarShadowColor();
    int getHighLightAlpha();
    String[] getStackLabels();
    int getStackSize();
    boolean isStacked();

}
