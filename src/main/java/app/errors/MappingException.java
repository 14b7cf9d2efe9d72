/*
 * Error type for mapping failures that passes a message, a cause or both to SystemException.
 */
package app.errors;

import psd.error.SystemException;

public class MappingException extends SystemException {
    public MappingException(final String message) {
        super(message);
    }

    public MappingException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public MappingException(final Throwable cause) {
        super(cause);
    }
}
