/*
 * A final ValueFailure subtype, told apart from the others only by its class; the message goes
 * straight to super.
 */
package app.error2;

import app.lib.core.internal.failures.ValueFailure;

public final class ServerError extends ValueFailure {
    public ServerError(final String error) {
        super(error);
    }
}
