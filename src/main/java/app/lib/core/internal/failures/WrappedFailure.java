/*
 * Non-final RecordFailure subtype that can only be built with a cause.
 */
package app.lib.core.internal.failures;

public class WrappedFailure extends RecordFailure {
    public WrappedFailure(String message, Throwable cause) {
        super(message, cause);
    }
}
