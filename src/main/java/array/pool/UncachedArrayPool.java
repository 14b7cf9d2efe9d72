/*
 * Pool that allocates a fresh array on every get, so no call ever gets back an earlier result.
 * cachedArray holds only the most recent array until release clears it.
 */
package array.pool;

import app.tree.function.Supplier;

import java.lang.reflect.Array;

final class UncachedArrayPool<T> extends AbstractArrayPool<T> {

	private Object cachedArray;

	public UncachedArrayPool(Class<T> elementType, Supplier<T> strategy) {
		super(elementType, strategy);
	}

	/**
	 * Returns an array with {@code cacheSize} capacity, from the pool.
	 */
	@Override
	public final <RetT> RetT get(int cacheSize) {
		Object newArray = Array.newInstance(this.elementType, 0);
		this.cachedArray = ensureCapacity(newArray, cacheSize);
		return (RetT) this.cachedArray;
	}

	@Override
	public final void release() {
		this.cachedArray = null;
	}

}
