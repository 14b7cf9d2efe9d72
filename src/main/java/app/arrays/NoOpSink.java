/*
 * Sink whose consume method ignores its argument.
 */
package app.arrays;

/**
 Accepts a value and does nothing with it.
 */
public class NoOpSink {
    public static void consume(Object o) {
    }
}
