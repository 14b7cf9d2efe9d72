/*
 * A fixup that stores the source record's value into the target record's ObjectArray at the index
 * captured at construction; it ignores the resolver.
 */
package app.cache;

import app.array2.ObjectArray;

final class IntFixup extends FixupBase {
    private int index;

    public IntFixup(final ObjectRecord objectToBeFixed, final int originalIndex, final ObjectRecord object) {
        super(objectToBeFixed, object);
        this.index = originalIndex;
    }

    @Override
    protected final void applyFixup(final ReferenceResolver resolver) {
        ((ObjectArray) this.target.value).setValue(this.source.value, this.index);
    }
}
