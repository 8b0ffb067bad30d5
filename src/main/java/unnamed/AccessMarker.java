package unnamed;

/**
 * Marks a constructor as called from within its own library (BlockingCallback takes one and
 * ignores it); it has no members.
 */
final class AccessMarker {
    private AccessMarker() {
    }
}
