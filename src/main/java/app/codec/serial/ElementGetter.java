/*
 * Turns an Integer index into the element the wrapped StoredList decodes there, letting an index
 * range be mapped to values.
 */
package app.codec.serial;

import app.tree.function.Function1;

final class ElementGetter extends Function1
{
    private StoredList list;

    ElementGetter(StoredList storedList) {
        this.list = storedList;
    }

    /// <inheritdoc />
    @Override
    public final Object apply(Object index) {
        return this.list.get((Integer)index);
    }
}
