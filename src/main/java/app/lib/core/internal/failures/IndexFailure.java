/*
 * AppFailure subtype that adds nothing beyond a message-only constructor.
 */
package app.lib.core.internal.failures;

public final class IndexFailure extends AppFailure {
    public IndexFailure(String message) {
        super(message);
    }
}
