/*
 * Pool that returns the same array instance for repeated requests of one length until release
 * clears the map. When a supplier is set, one growing buffer holds supplier values, and each new
 * length gets a copy of that buffer's first elements.
 */
package array.pool;

import app.array2.ObjectArray;
import app.collections2.HashDictionary;
import app.tree.function.Supplier;
import app.lang.TypeUtils;

import java.lang.reflect.Array;

final class CachedArrayPool<T> extends AbstractArrayPool<T> {

	private final HashDictionary<Integer, Object> cacheByLength;
	private Object cachedArray;
	private Class<T> componentType;

	public CachedArrayPool(Class<T> elementType, Supplier<T> strategy) {
		super(elementType, strategy);
		this.componentType = elementType;
		cacheByLength = new HashDictionary<>();
	}

	/**
	 * Returns an array with {@code cacheSize} capacity, from the pool.
	 */
	@Override
	public final <RetT> RetT get(int cacheSize) {
		// A cache hit returns the stored instance, so callers asking for the same length share one
		// array.
		if (this.cacheByLength.containsKey(cacheSize)) {
			return (RetT) this.cacheByLength.get(cacheSize);
		}
		Object ret;
		if (strategy != null) {
			// The shared buffer only ever grows. After get(4) and then get(8), it has been filled
			// at indexes 0 to 7, and the 8-element result starts with the first four elements
			// copied from it.
			this.cachedArray = ensureCapacity(this.cachedArray, cacheSize);
			ret = Array.newInstance(componentType, cacheSize);
			ObjectArray.arrayCopy(this.cachedArray, 0, ret, 0, cacheSize);
		} else {
			ret = TypeUtils.newArray(componentType, cacheSize);
		}
		this.cacheByLength.add(cacheSize, ret);
		return (RetT) ret;
	}

	@Override
	public final void release() {
		this.cacheByLength.clear();
		this.cachedArray = null;
	}

}
