/*
 * Non-final SystemException subtype that is the parent of the IO, general and wrapped failures. It
 * forwards a message, with or without a cause, to its parent.
 */
package app.lib.core.internal.failures;

import psd.error.SystemException;

public class RecordFailure extends SystemException {
    public RecordFailure(String message) {
        super(message);
    }

    public RecordFailure(String message, Throwable cause) {
        super(message, cause);
    }
}
