package unnamed;

import org.joda.time.DateTimeFieldType;
import org.joda.time.field.BaseDateTimeField;

/**
 * Base of the date-time fields here: Joda-Time's BaseDateTimeField for a field type.
 */
public abstract class AbstractDateField extends BaseDateTimeField {

    protected AbstractDateField(DateTimeFieldType type) {
        super(type);
    }
}
