/*
 * Stores one MapEntry reference as the node's mask, which is null until setMask is called.
 */
package app.node;

import app.collections2.MapEntry;

public final class MaskNode extends ValueNode2 {

    public MaskNode(TableDirectory table) {
        super(table);
    }

    private MapEntry mask;

    public final void setMask(MapEntry entry) {
        mask = entry;
    }

    public final MapEntry getMask() {
        return this.mask;
    }
}
