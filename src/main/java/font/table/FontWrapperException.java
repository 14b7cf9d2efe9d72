/*
 * Parse exception that carries a message and its runtime cause.
 */
package font.table;

final class FontWrapperException extends FontParseException2 {

  public FontWrapperException(String message, RuntimeException cause) {

    super(message, cause);
  }
}
