/*
 * Signals a formatting error, passing its message unchanged to ArgumentException.
 */
package text.format;

import psd.error.ArgumentException;

public class FormatException extends ArgumentException {
    public FormatException(String message) {
        super(message);
    }
}
