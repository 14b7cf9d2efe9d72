/*
 * Final RecordFailure subtype that forwards a message, with an optional cause, to its parent.
 */
package app.lib.core.internal.failures;

public final class GeneralFailure extends RecordFailure {
    public GeneralFailure(String message) {
        super(message);
    }

    public GeneralFailure(String message, Throwable cause) {
        super(message, cause);
    }
}
