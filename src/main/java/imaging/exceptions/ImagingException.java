/*
 * Imaging error that carries only a message, which is passed unchanged to ApplicationException.
 */
package imaging.exceptions;

import app.arrays.ApplicationException;

public final class ImagingException extends ApplicationException {
    /**
     * Initializes a new instance of the {@link ImagingException} class.
     *
     * @param message The message that describes the error.
     */
    public ImagingException(String message) {
        super(message);
    }
}
