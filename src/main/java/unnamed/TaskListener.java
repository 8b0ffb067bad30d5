package unnamed;

/**
 * Combines both listener interfaces into a single type and adds no methods.
 */
interface TaskListener extends TaskSuccessListener, TaskFailureListener{
}
