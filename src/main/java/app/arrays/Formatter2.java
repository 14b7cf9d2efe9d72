/*
 * A value that can write itself as text by a format string and the formats of a Callback provider.
 */
package app.arrays;

public interface Formatter2 {
	String transform(String format, Callback provider);
}
