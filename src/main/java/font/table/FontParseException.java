/*
 * Passes a message, and optionally a causing runtime exception, straight up to
 * FontParseException4.
 */
package font.table;

final class FontParseException extends FontParseException4 {
    public FontParseException(String message) {
        super(message);
    }

    public FontParseException(String message, RuntimeException innerException) {
        super(message, innerException);
    }
}
