/*
 * Checked exception that only forwards an optional message or cause to Exception.
 */
package app.errors;

public final class AppException extends Exception {
  public AppException() {
    super();
  }

  public AppException(String message) {
    super(message);
  }

  public AppException(Throwable cause) {
    super(cause);
  }
}
