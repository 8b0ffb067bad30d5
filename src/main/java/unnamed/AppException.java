package unnamed;

/**
 * Unchecked exception carrying a message and an optional cause.
 */

public final class AppException extends RuntimeException {
  
  
  /**
   * Exception with message.
   *  
   * @param message the message.
   */
  public AppException(String message) {
    super(message);
  }
  
  
  /**
   * Exception with message and cause exception.
   * 
   * @param message the message.
   * @param cause the cause of this new exception.
   */
  public AppException(String message, Exception cause) {
    // Only Exception causes are accepted, so an Error cannot be wrapped through this constructor.
    super(message, cause);
  }

}
