/*
 * Non-final AppFailure subtype with a message-only constructor and nothing else.
 */
package app.lib.core.internal.failures;

public class ValueFailure extends AppFailure {
    public ValueFailure(String message) {
        super(message);
    }
}
