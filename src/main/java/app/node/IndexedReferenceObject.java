/*
 * BaseNode built from an existing node that carries an int index and a RequestMessage reference,
 * both plain settable fields.
 */
package app.node;

import app.color.RequestMessage;

public final class IndexedReferenceObject extends BaseNode {
    private int index3;
    /**
     * Null until setReference is called; the object passed in is kept as given.
     */
    private RequestMessage reference;

    public IndexedReferenceObject(TableDirectory node) {
        super(node);
    }

	public final void setIndex(int value) {
        index3 = value;
    }

	public final void setReference(RequestMessage value) {
        reference = value;
    }

	public final int getIndex() {
        return index3;
}

    public final RequestMessage getReference() {
        return reference;
    }
}
