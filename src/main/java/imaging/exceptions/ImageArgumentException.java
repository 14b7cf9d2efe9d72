/*
 * Signals an invalid image argument; it carries only a message and extends ImagingBaseException.
 */
package imaging.exceptions;

public class ImageArgumentException extends ImagingBaseException {
    /**
     * Initializes a new instance of the {@link ImageArgumentException} class.
     *
     * @param message The message that describes the error.
     */
    public ImageArgumentException(String message) {
        super(message);
    }
}
