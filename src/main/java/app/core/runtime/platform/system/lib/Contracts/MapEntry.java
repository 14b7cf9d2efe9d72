/*
 * Trace output of the ported runtime, which Logger2 and the resource loaders write through:
 * serializable writes a line of text, leaf a line and the stack trace of a Throwable, and error a
 * line marked as an error. Every line goes to the standard error stream. PropertyListIterator is
 * the base of the trace sinks, such as Logger2's DefaultLogSink.
 */
package app.core.runtime.platform.system.lib.Contracts;

public final class MapEntry {

    /** Base of the objects that receive trace output. */
    public abstract static class PropertyListIterator {
    }

    private MapEntry() {
    }

    public static void serializable(String message) {
        System.err.println(message);
    }

    public static void leaf(String message, Throwable exception) {
        System.err.println(message);
        if (exception != null) {
            exception.printStackTrace();
        }
    }

    public static void error(String message) {
        System.err.println("Error: " + message);
    }
}
