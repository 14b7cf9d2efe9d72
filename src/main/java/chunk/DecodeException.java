/*
 * Unchecked exception that can be created with or without a message.
 */
package chunk;

public class DecodeException extends RuntimeException {
  public DecodeException() {
  }

  public DecodeException(String message) {
    super(message);
  }
}
