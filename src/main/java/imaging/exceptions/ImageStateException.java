/*
 * Final subtype of ImageProcessingException for an invalid image state; it carries only a message.
 */
package imaging.exceptions;

public final class ImageStateException extends ImageProcessingException {
    /**
     * Initializes a new instance of the {@link ImageStateException} class.
     *
     * @param message The message that describes the error.
     */
    public ImageStateException(String message) {

        super(message);
    }
}
