package unnamed;

/**
 * The check of one input field: valid, or the field (its view id) and the message (a string
 * resource) to show on it.
 */
public class FieldErrorState {
    private final int fieldId;
    private final int error;

    private FieldErrorState(int fieldId, int error) {
        this.fieldId = fieldId;
        this.error = error;
    }

    public static FieldErrorState valid() {
        return new FieldErrorState(0, 0);
    }

    public static FieldErrorState error(int fieldId, int error) {
        return new FieldErrorState(fieldId, error);
    }

    public boolean isValid() {
        return error == 0;
    }

    public int getFieldId() {
        return fieldId;
    }

    public int getError() {
        return error;
    }
}
