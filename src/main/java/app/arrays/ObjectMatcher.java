/*
 * Declares an abstract matches(Object) test for subclasses to implement.
 */
package app.arrays;

@SuppressWarnings("serial")
public abstract class ObjectMatcher<T> extends AbstractTextBase
{
	public abstract boolean matches(Object value);
}
