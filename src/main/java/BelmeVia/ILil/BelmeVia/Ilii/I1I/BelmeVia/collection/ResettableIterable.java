/*
 * Iterable that also hands out iterators able to restart through reset.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection;

/**
 * 可重置初始状态的遍历接口
 */
public interface ResettableIterable<T> extends Iterable<T>
{
	ResettableIterator<T> iterator_2(); 
}
