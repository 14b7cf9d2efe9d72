/*
 * Base for pools that hand out arrays of one element type, with an optional supplier that fills
 * new elements. The factory picks the subclass from a strategy number. ensureCapacity is the
 * shared step that grows a buffer and fills only the slots it adds. Subclasses call it with a
 * buffer they own.
 */
package array.pool;

import app.arrays.StringHelper;
import app.tree.function.Supplier;
import app.lang.TypeUtils;
import app.ixtatro.ClassResolver;
import image.png.util.BitFlags;
import psd.error.NotSupportedException;

import java.lang.reflect.Array;

public abstract class AbstractArrayPool<T> implements ArrayPool<T> {
	/**
	 * Stores the element type for this pool.
	 */
	protected Class<T> elementType;
	/**
	 * Stores the strategy that fills new buffer elements in this pool. May be <code>null</code>.
	 */
	protected final Supplier<T> strategy;

	protected AbstractArrayPool(Class<T> elementType, Supplier<T> strategy) {
		this.elementType = new ClassResolver().resolve(elementType);
		this.strategy = strategy;
	}

	public static <T> ArrayPool<T> create(Class<T> elementType, int strategyType) {
		return createWithStrategy(elementType, strategyType, null);
	}

	/**
	 * Strategy 0 builds a CachedArrayPool and 1 an UncachedArrayPool. Any other number throws
	 * NotSupportedException, whose message names the number as a flag of ArrayStrategies.
	 */
	@SuppressWarnings("unchecked")
	public static <T> ArrayPool createWithStrategy(Class<T> elementType, int strategyType, Supplier<T> strategy) {
		switch (strategyType) {
		case 0:
			return new CachedArrayPool<>(elementType, strategy);
		case 1:
			return new UncachedArrayPool<>(elementType, strategy);
		default:
			throw new NotSupportedException(StringHelper.concatStrings("The specified strategy type is not supported: ", BitFlags.nameOf(ArrayStrategies.class, strategyType)));
		}
	}

	/**
	 * Returns a buffer with at least requiredCapacity elements. A null buffer is allocated new, a
	 * shorter one is replaced by a larger copy, and one that is already long enough comes back
	 * unchanged. For example, a buffer of length 4 with a required capacity of 10 becomes a new
	 * array of 10 whose first 4 elements are copied over.
	 */
	protected final Object ensureCapacity(Object cachedBuffer, int requiredCapacity) {
		int currentCapacity = 0;
		if (cachedBuffer == null) {
			cachedBuffer = TypeUtils.newArray(elementType, requiredCapacity);
		} else {
			currentCapacity = Array.getLength(cachedBuffer);
			if (currentCapacity < requiredCapacity) {
				Object newBuffer = TypeUtils.newArray(elementType, requiredCapacity);
				System.arraycopy(cachedBuffer, 0, newBuffer, 0, Math.min(currentCapacity, requiredCapacity));
				cachedBuffer = newBuffer;
			}
		}
		// currentCapacity stays 0 for a null buffer, so every slot is filled. Otherwise only the
		// added slots are filled, so in the example above indexes 4 to 9 get supplier values and
		// the copied elements are kept.
		if (strategy != null && currentCapacity < requiredCapacity) {
			for (int i = currentCapacity; i < requiredCapacity; i++) {
				Array.set(cachedBuffer, i, strategy.get());
			}
		}
		return cachedBuffer;
	}
}
