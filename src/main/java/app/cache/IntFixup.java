/*
 * A fixup that stores the target record's value into the owner record's ObjectArray at the index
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
        ((ObjectArray) this.owner.value).setValue(this.target.value, this.index);
    }
}
