package unnamed;

/**
 * Walks an UnmodifiableStringList from its start; it changes nothing.
 */
class UnmodifiableStringIterator extends UnmodifiableStringListIterator {

    UnmodifiableStringIterator(UnmodifiableStringList list) {
        super(list, 0);
    }
}
