/*
 * Presents a GrowableList's cursor as a sequence of TypedIterable items: hasNext and next go
 * straight to the list's cursor, next returns each element already cast, and remove is always
 * refused.
 */
package app.extensions;

import app.collections.Cursor2;
import app.collections.GrowableList;
import app.collections.TypedIterable;

public final class ParameterAnnotationFilter implements Cursor2 {
    private Cursor2 cursor;

    public ParameterAnnotationFilter(GrowableList arrayList) {
        this.cursor = arrayList.iterator_2();
    }

    /**
     * Casts whatever the wrapped cursor returns, so an element that is not a TypedIterable throws
     * ClassCastException here.
     */
    public final TypedIterable nextItem() {
        return (TypedIterable) cursor.next();
    }

    @Override
    public final boolean hasNext() {
        return cursor.hasNext();
    }

    @Override
    public final Object next() {
        return nextItem();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
