/*
 * AnnotationFilter subtype that keeps a timeout value with its message. The constructor always
 * replaces the initial 1 with the value it is given, and getTimeout returns it.
 */
package app.lib.core.internal.failures;

import app.lib.core.internal.base.runtime.error.AnnotationFilter;

public final class TimedFailure extends AnnotationFilter {
    private long timeout = 1L;

    public TimedFailure(String message, long timeout) {
        super(message);
        this.timeout = timeout;
    }

    public final long getTimeout() {
        return this.timeout;
    }
}
