package unnamed;

/**
 * Base of the collection helper facade CollectionsUtil (Kotlin's multi-file facade parts extend
 * each other this way); it adds no members of its own.
 */
class CollectionsBase {
}
