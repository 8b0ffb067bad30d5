package unnamed;

/**
 * Combines lh3 and yj3 and declares no members of its own.
 */
public interface PassbookSource extends lh3, yj3 {
}
