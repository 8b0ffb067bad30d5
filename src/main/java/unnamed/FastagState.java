package unnamed;

/**
 * What the FASTag list load found: no tags, or tags to show.
 */
public enum FastagState {
    FASTAG_EMPTY,
    FASTAG_SUCCESS
}
