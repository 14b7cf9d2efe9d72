/*
 * A final ValueFailure subtype whose constructor passes its message string straight to super.
 */
package app.error2;

import app.lib.core.internal.failures.ValueFailure;

public final class ServiceError extends ValueFailure {
    public ServiceError(final String error) {
        super(error);
    }
}
