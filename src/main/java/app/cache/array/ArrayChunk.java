/*
 * Holds one allocated array together with its count and per-entry length, as SmallObjectAllocator
 * fills them.
 */
package app.cache.array;

public class ArrayChunk<T> {

	private final int count;
	private final int length;
	private final Object array;
	
	public ArrayChunk(int count, int length, Object array)
	{
		this.count = count;
		this.length = length;
		this.array = array;
	}
	
	/**
	 * The method's own type parameter shadows the class's T, so the caller picks the cast type,
	 * and a mismatch fails at the caller.
	 */
	public final <T> T getArray() {
		return (T)this.array;
	}
	
	public final int getCount()
	{
		return this.count;
	}
	
	public final int getLength()
	{
		return this.length;
	}
	
}
