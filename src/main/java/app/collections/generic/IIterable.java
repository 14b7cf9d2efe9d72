/*
 * A collection whose items getEnumerator walks with an IDictionaryIterator, which can restart and
 * be disposed.
 */
package app.collections.generic;

public interface IIterable<T> extends Iterable<T>
{
	public IDictionaryIterator<T> getEnumerator();
}
