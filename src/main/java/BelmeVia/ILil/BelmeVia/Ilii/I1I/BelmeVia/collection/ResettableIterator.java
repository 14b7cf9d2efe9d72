/*
 * Iterator that reset returns to its position before the first element.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection;

import java.util.Iterator;

/**
 * 可重置初始状态的遍历接口
 */
public interface ResettableIterator<T> extends Iterator<T>
{
    @Override
    boolean hasNext();
    @Override
    T next();
    void reset();
}
