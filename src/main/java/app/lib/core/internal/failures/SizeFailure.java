package app.lib.core.internal.failures;

import psd.error.SystemException;

/**
 * SystemException subtype with a message-only constructor and no other members.
 */
public final class SizeFailure extends SystemException {
    public SizeFailure(String message) {
        super(message);
    }
}
