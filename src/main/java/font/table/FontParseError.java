/*
 * Base of the errors raised while a font file is parsed (truncated streams, wrong substitution
 * data); loaders catch it to tell a broken font from other failures.
 */
package font.table;

public class FontParseError extends FontFormatException {
    public FontParseError(String message) {
        super(message);
    }

    public FontParseError(String message, RuntimeException cause) {
        super(message, cause);
    }
}
