package unnamed;

/**
 * Result codes
 *
 */
public enum ResultCode {
    /** Payment empty */
    PAYMENT_EMPTY,
    /**
     * Ordinals follow declaration order, so reordering these constants shifts them.
     */
    OSTA_EMPTY,
    /** Error */
    ERROR,
    /** Success */
    SUCCESS
}
