/*
 * A final ValueFailure subtype; its only constructor forwards the message string unchanged to
 * super.
 */
package app.error2;

import app.lib.core.internal.failures.ValueFailure;

public final class ClientError extends ValueFailure {
    public ClientError(final String error) {
        super(error);
    }
}
