/*
 * Non-final SystemException subtype that serves as the parent of the parse, index, config and
 * value failures. Both constructors forward their arguments unchanged.
 */
package app.lib.core.internal.failures;

import psd.error.SystemException;

public class AppFailure extends SystemException {
    public AppFailure(String message) {
        super(message);
    }

    public AppFailure(String message, Throwable cause) {
        super(message, cause);
    }
}
