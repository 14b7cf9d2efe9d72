/*
 * Task whose execute does nothing. The cache argument is accepted and dropped.
 */
package font.task;

import app.geometry.SafeInvoker;

final class NoopFontTask extends SafeInvoker.VoidTask {
    NoopFontTask(final FontCache cache) {
    }

    @Override
    public final void execute() {
    }
}
