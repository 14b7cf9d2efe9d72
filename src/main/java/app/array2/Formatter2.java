/*
 * Single-method interface, usable as a lambda target, taking format text, value and provider in
 * that order.
 */
package app.array2;

/**
 * Callback that formats a value into a string using an Invocable context.
 */
public interface Formatter2 {

    String format(String elementKind, Object fieldValue, Invocable provider);
}
