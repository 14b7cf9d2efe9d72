/*
 * A collection whose items can be read and written by integer position, appended to and counted,
 * and walked with an IDictionaryIterator. A fixed-size view, such as the keys of a dictionary,
 * refuses add3 and setAt.
 */
package app.collections.generic;

public interface AbstractValue<T> extends IIterable<T>
{
	Object getAt(int index);

	void setAt(int index, Object value);

	void add3(Object value);

	int size();
}
