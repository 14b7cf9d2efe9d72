/*
 * Signals malformed CFF data, optionally carrying the runtime exception that caused it.
 */
package font.table;

final class CffFormatException extends FontParseException3 {
    public CffFormatException(String str) {
        super(str);
    }

    public CffFormatException(String str, RuntimeException runtimeException) {
        super(str, runtimeException);
    }
}
