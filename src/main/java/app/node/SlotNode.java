/*
 * Stores an index, a limit and a Packet entry on top of BaseNode. Nothing enforces any relation
 * between index and limit.
 */
package app.node;

import app.color.Packet;

public final class SlotNode extends BaseNode {
    private int index;
    private Packet entry;
    private int limit;

    /**
     * Passes a fixed constant to BaseNode; entry is null until setEntry runs, and both ints start
     * at zero.
     */
    public SlotNode() {
        super(94);
    }
    
    public SlotNode(TableDirectory tableDirectory) {
        super(tableDirectory);
    }
    
    public final void setEntry(Packet entry) {
        this.entry = entry;
    }
    
    public final int getLimit() {
        return limit;
    }
    
    public final void setIndex(int index) {
        this.index = index;
    }

    public final int getIndex() {
        return index;
    }
    
    public final void setLimit(int limit) {
        this.limit = limit;
    }
    
    public final Packet getEntry() {
        return entry;
    }
}
