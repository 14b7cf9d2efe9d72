/*
 * Final AppFailure subtype that passes a message, with or without a cause, to its parent.
 */
package app.lib.core.internal.failures;

public final class ConfigFailure extends AppFailure {
    public ConfigFailure(String message) {
        super(message);
    }

    public ConfigFailure(String message, Throwable cause) {
        super(message, cause);
    }
}
