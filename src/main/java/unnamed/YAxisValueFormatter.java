package unnamed;

import java.util.Locale;

/**
 * The y labels of the history chart: amounts in rupees, without decimals.
 */
public class YAxisValueFormatter {

    public String getFormattedValue(float value) {
        return String.format(Locale.ENGLISH, "\u20b9%.0f", value);
    }
}
