package unnamed;

/**
 * A part of a chart that can be switched off: the description, the legend, an axis.
 */
public class ChartComponent {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
