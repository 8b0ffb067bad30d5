package unnamed;

/**
 * Receives the label of a tapped menu entry or transfer type.
 */
public interface OnTypeSelectedListener {
    void onTypeSelected(String type);
    void onTypeCleared(String type);
}
