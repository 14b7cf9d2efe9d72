/*
 * Declares an abstract matches(Object) test for subclasses to implement; test applies it to a list
 * item.
 */
package app.arrays;

@SuppressWarnings("serial")
public abstract class ItemPredicate<T> extends AbstractTextBase
{
	public abstract boolean matches(Object value);

	public final boolean test(T item)
	{
		return matches(item);
	}
}
