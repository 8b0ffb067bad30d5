package unnamed;

/**
 * One choice of a ChoiceSet.
 */
final class Option {
}
