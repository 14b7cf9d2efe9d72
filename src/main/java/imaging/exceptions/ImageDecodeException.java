/*
 * Final exception for image decoding errors; it carries only a message and extends
 * ImagingBaseException.
 */
package imaging.exceptions;

public final class ImageDecodeException extends ImagingBaseException {
    /**
     * Initializes a new instance of the {@link ImageDecodeException} class.
     *
     * @param message The message that describes the error.
     */

    public ImageDecodeException(String message) {
        super(message);
    }
}
