/*
 * SystemException subtype with a message-only constructor and no other members.
 */
package app.lib.core.internal.failures;

import psd.error.SystemException;

public final class ReadFailure extends SystemException {
    public ReadFailure(String message) {
        super(message);
    }
}
