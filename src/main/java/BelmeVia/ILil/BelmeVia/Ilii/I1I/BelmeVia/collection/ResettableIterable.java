/*
 * Iterable that also hands out iterators able to restart through reset. A collection implements
 * iterator_2, resettableIterator or enumerator; each name runs the one it has.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection;

import app.arrays.MethodAliases;

/**
 * 可重置初始状态的遍历接口
 */
public interface ResettableIterable<T> extends Iterable<T>
{
	@SuppressWarnings("unchecked")
	default ResettableIterator<T> iterator_2() {
		return (ResettableIterator<T>) MethodAliases.call(this, ResettableIterable.class, "iterator_2", "iterator_2",
				"resettableIterator", "enumerator");
	}

	@SuppressWarnings("unchecked")
	default ResettableIterator<T> resettableIterator() {
		return (ResettableIterator<T>) MethodAliases.call(this, ResettableIterable.class, "resettableIterator",
				"iterator_2", "resettableIterator", "enumerator");
	}

	@SuppressWarnings("unchecked")
	default ResettableIterator<T> enumerator() {
		return (ResettableIterator<T>) MethodAliases.call(this, ResettableIterable.class, "enumerator", "iterator_2",
				"resettableIterator", "enumerator");
	}
}
