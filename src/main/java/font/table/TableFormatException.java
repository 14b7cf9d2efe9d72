/*
 * Signals malformed font table data, optionally wrapping the runtime exception that caused it.
 */
package font.table;

final class TableFormatException extends FontParseException3 {
    public TableFormatException(String message) {
        super(message);
    }

    public TableFormatException(String message, RuntimeException innerException) {
        super(message, innerException);
    }
}
