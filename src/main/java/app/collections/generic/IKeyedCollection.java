/*
 * Iterable collection contract that offers only appending a value and reading the count.
 */
package app.collections.generic;

public interface IKeyedCollection<T> extends IIterable<T>
{
	public void add( Object value );
            
	public int size();
}
