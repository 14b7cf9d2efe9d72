/*
 * Error type the font parsers raise, with a message, when font data is truncated or inconsistent.
 */
package font.error;

import psd.error.SystemException;

public class FontException extends SystemException {
    public FontException(String message) {
        super(message);
    }
}
