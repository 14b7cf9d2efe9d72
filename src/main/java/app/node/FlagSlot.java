package app.node;

/**
 * Extends TableDirectory directly and stores one int flag, which starts at zero until setFlag is
 * called.
 */
public final class FlagSlot extends TableDirectory {
    private int flag;

    public FlagSlot() {
        super(37);
    }

    public FlagSlot(TableDirectory table) {
        super(table);
    }

    public final int getFlag() {
        return this.flag;
    }

    public final void setFlag(int flag) {
        this.flag = flag;
    }
}
