/*
 * SystemException subtype with a message-only constructor and no other members.
 */
package app.lib.core.internal.failures;

import app.lib.core.internal.base.runtime.error.SystemException;

public final class ReadFailure extends SystemException {
    public ReadFailure(String message) {
        super(message);
    }
}
