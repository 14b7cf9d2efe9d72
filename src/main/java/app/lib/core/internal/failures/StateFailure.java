package app.lib.core.internal.failures;

import psd.error.SystemException;

/**
 * SystemException subtype with a message-only constructor and no other members.
 */
public final class StateFailure extends SystemException {
    public StateFailure(String message) {
        super(message);
    }
}
