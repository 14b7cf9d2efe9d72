/*
 * Signals an image format error; it carries only a message and extends ImagingBaseException.
 */
package imaging.exceptions;

public class ImageFormatException extends ImagingBaseException {
    /**
     * Initializes a new instance of the {@link ImageFormatException} class.
     *
     * @param message The message that describes the error.
     */
    public ImageFormatException(String message) {
        super(message);
    }
}
