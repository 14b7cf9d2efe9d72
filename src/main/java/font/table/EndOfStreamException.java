/*
 * Font parse error that carries only a message, passed unchanged to its parent.
 */
package font.table;

public class EndOfStreamException extends FontParseError {
    public EndOfStreamException(String message) {
        super(message);
    }
}
