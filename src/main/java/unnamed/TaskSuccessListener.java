package unnamed;

/**
 * The success side of a task listener (TaskListener joins it with the failure side).
 */
interface TaskSuccessListener {
    void onSuccess(Object result);
}
