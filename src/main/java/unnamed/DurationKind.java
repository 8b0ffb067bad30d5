package unnamed;

import org.joda.time.DurationField;
import org.joda.time.DurationFieldType;

/**
 * A kind of duration (years, months, days...) that a chronology turns into its duration field.
 */
public final class DurationKind {
    private final DurationFieldType type;

    public DurationKind(DurationFieldType type) {
        this.type = type;
    }

    public DurationField getDurationField(org.joda.time.Chronology chronology) {
        return type.getField(chronology);
    }
}
