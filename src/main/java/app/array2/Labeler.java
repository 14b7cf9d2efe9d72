/*
 * Single-method interface, usable as a lambda target, mapping a keyword and a provider to a
 * string.
 */
package app.array2;

/**
 * Callback that produces a string from a given string and an Invocable context.
 */
public interface Labeler {
	String label(String keyword, Invocable provider);
}
