package unnamed;

/** The result of a finished task, as NotifyListenerTask hands it to the listener. */
final class ResultHolder {
  private final Object result;

  ResultHolder(Object result) {
    this.result = result;
  }

  Object get() {
    return result;
  }
}
