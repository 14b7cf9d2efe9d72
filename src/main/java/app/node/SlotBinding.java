/*
 * Keeps an int index and a Palette reference on a node built from a TableDirectory, with plain
 * setters and getters and no checks.
 */
package app.node;

import app.codec.model.Palette;

public final class SlotBinding extends BaseNode {

    public SlotBinding(TableDirectory table) {
        super(table);
    }

    /**
     * Stays 0, and target stays null, until the setters run; any value is accepted.
     */
    private int index4;
    private Palette target;

    public final void setIndex(int index) {
        index4 = index;
    }

    public final void setTarget(Palette palette) {
        target = palette;
    }

    public final int getIndex() {
        return this.index4;
    }

    public final Palette getTarget() {
        return this.target;
    }
}
