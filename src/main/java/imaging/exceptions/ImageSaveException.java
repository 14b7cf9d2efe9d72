/*
 * Save error that extends SystemException directly, so handlers for ImagingBaseException do not
 * catch it.
 */
package imaging.exceptions;

import psd.error.SystemException;

public class ImageSaveException extends SystemException {
    public ImageSaveException(String message) {
        super(message);
    }
}
