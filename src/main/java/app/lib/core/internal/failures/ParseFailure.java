/*
 * AppFailure subtype that adds nothing beyond a message-only constructor.
 */
package app.lib.core.internal.failures;

public final class ParseFailure extends AppFailure {
    public ParseFailure(String message) {
        super(message);
    }
}
