package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Formats a chart value with a fixed number of decimal digits: with 0 digits 12.6 gives "13".
 */
public class DefaultValueFormatter implements ValueFormatter {

    private final int digits;

    public DefaultValueFormatter(int digits) {
        this.digits = digits;
    }

    @Override
    public String format(float value, BaseEntry baseEntry, int index, BaseModel baseModel) {
        return new BigDecimal(Float.toString(value)).setScale(digits, RoundingMode.HALF_UP).toPlainString();
    }
}
