/*
 * Signals an error while loading an image; it carries only a message and extends
 * ImagingBaseException.
 */
package imaging.exceptions;

public class ImageLoadException extends ImagingBaseException {
    /**
     * Initializes a new instance of the {@link ImageLoadException} class.
     *
     * @param message The message that describes the error.
     */
    public ImageLoadException(String message) {
        super(message);
    }
}
