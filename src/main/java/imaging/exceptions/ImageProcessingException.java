/*
 * Processing error whose subtypes include ImageStateException; it carries only a message.
 */
package imaging.exceptions;

public class ImageProcessingException extends ImagingBaseException {
    public ImageProcessingException(String s) {
        super(s);
    }
}
