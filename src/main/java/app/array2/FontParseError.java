/*
 * A ResultHandler under the name the chunk handlers of the decoder extend; it adds no members.
 */
package app.array2;

public abstract class FontParseError<T> extends ResultHandler<T> {
}
