package app.lib.core.internal.failures;

/**
 * Final RecordFailure subtype that passes a message, with or without a cause, straight to its
 * parent.
 */
public final class IoFailure extends RecordFailure {
    public IoFailure(String message) {
        super(message);
    }

    public IoFailure(String message, Throwable cause) {
        super(message, cause);
    }
}
