/*
 * Supplies a single object value on demand, with no arguments.
 */
package app.document.api;

public interface ValueSource {
    Object value();
}
