/*
 * Gives the object to lock on for a stream: the stream itself, or one shared lock when there is
 * no stream, so that a synchronized block never locks on null.
 */
package app.lib.core.io.internal.common.runtime;

public final class SyncRoots {

    private static final Object NO_STREAM = new Object();

    private SyncRoots() {
    }

    public static Object getSyncRoot(Object stream) {
        return stream == null ? NO_STREAM : stream;
    }
}
