package unnamed;

/**
 * The failure side of a task listener (TaskListener joins it with the success side).
 */
interface TaskFailureListener {
    void onError(Exception e);
}
