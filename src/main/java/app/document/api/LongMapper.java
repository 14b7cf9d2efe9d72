/*
 * Maps one long value to another through a single method.
 */
package app.document.api;

public interface LongMapper {
    long map(long argument);
}
