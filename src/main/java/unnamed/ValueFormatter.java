package unnamed;

/**
 * Formats a float into a String, given an entry, its index and a model.
 */
public interface ValueFormatter {

    String format(float value, BaseEntry baseEntry, int index, BaseModel baseModel);
}
