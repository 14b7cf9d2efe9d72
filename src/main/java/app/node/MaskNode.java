/*
 * Stores one Flags reference as the node's mask, which is null until setMask is called.
 */
package app.node;

import app.codec.model.Flags;

public final class MaskNode extends ValueNode2 {

    public MaskNode(TableDirectory table) {
        super(table);
    }

    private Flags mask;

    public final void setMask(Flags entry) {
        mask = entry;
    }

    public final Flags getMask() {
        return this.mask;
    }
}
