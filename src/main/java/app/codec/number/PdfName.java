/*
 * An exception extending SystemException, with constructors taking a message, an inner
 * SystemException, or both; the inner-only form passes no message text of its own.
 */
package app.codec.number;

import app.arrays.SystemException;

public final class PdfName extends SystemException {
    public PdfName(SystemException inner) {
        super("", inner);
    }

    public PdfName(String message) {
        super(message);
    }

    public PdfName(String message, SystemException inner) {
        super(message, inner);
    }
}
