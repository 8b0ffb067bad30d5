package unnamed;

/**
 * An ordered set of duration kinds, e.g. years then months.
 */
public interface DurationFieldSet {
    int size();

    DurationKind getDurationField(int index);
}
