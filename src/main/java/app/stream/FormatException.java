/*
 * A CodecException subtype that is created only with a detail message.
 */
package app.stream;

public class FormatException extends CodecException{
  /** Constructs a FormatException with the specified detail message. */
  public FormatException(String msg) {
    super(msg);
  }
}
