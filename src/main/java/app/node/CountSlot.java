package app.node;

/**
 * A BitmapImage storing one int count, which is zero until setCount is called; the no-argument
 * constructor passes 25 up.
 */
public final class CountSlot extends BitmapImage {
    private int count;

    public CountSlot() {
        super(25);
    }

    public CountSlot(TableDirectory table) {
        super(table);
    }

    public final int getCount() {
        return this.count;
    }

    public final void setCount(int count) {
        this.count = count;
    }
}
