/*
 * Common SystemException base for most imaging errors; it carries only a message.
 */
package imaging.exceptions;

import psd.error.SystemException;

public class ImagingBaseException extends SystemException {
    public ImagingBaseException(String message) {
        super(message);
    }
}
