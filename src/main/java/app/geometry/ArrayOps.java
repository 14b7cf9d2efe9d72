/*
 * Static helpers over arrays and IterableCollection: iterate, count, take the first element,
 * filter into a new typed array, and test for any match.
 */
package app.geometry;

import java.lang.reflect.Array;
import java.util.Iterator;

import app.collections2.IterableCollection;
import app.collections2.ResizableList;
import psd.error.ArgumentNullException;

public final class ArrayOps {

    /**
     * A null consumer makes this a no-op, but a null array still throws when the for-each loop
     * dereferences it.
     */
    public static <T> void forEachElement(T[] array, ElementConsumer<T> consumer) {
        if (consumer == null) {
            return ;
        }
        for (T thing : array) {
            consumer.acceptElement(thing);
        }
    }

    /**
     * Counts by walking the whole iterator, so the cost grows with the collection size; null
     * counts as 0.
     */
    public static int countElements(IterableCollection src) {
        if (src == null) {
            return 0;
        }
        int count = 0;
        Iterator<?> iterator = src.iterator();
        while (iterator.hasNext()) {
			iterator.next();
            count++;
        }
        return count;
    }

    /**
     * Null and empty are handled differently: a null array throws, while an empty array returns
     * null, the same result as a null first element.
     */
    public static <TSource> TSource firstElement(TSource[] source) {
        if (source == null) {
            throw new ArgumentNullException("source");
        }
        if (source.length == 0) {
            return null;
        }
        return source[0];
    }

    /**
     * The new array's component type is the class of the accepted items when they share one, the
     * source array's component type when they differ, or alternate when nothing matched. For
     * example, no matches gives an empty array of type alternate.
     */
    public static <T> T[] whereToArray(T[] list, RawDataFilter<T> filter, Class<?> alternate) {
        ResizableList<T> matches = new ResizableList<T>();
        Class type = null;
        for (T item : list) {
            if (filter.accepts(item)) {
                if (type == null) {
                    type = item.getClass();
                } else if (!type.isInstance(item)) {
                    type = list.getClass().getComponentType();
                }
                matches.add5(item);
            }
        }
        return matches.toArray((T[]) Array.newInstance(type != null ? type : alternate, matches.size()));
    }


    /**
     * Returns at the first accepted element, so the filter is not called on any element after it.
     */
    public static <T> boolean anyMatch(T[] list, RawDataFilter<T> filter) {
        for (T element : list) {
            if (filter.accepts(element)) {
                return true;
            }
        }
        return false;
    }

}
