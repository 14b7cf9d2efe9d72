package app.node;

/**
 * A BitmapImage storing one int alpha, which is zero until setAlpha is called; the no-argument
 * constructor passes 22 up.
 */
public final class AlphaSlot extends BitmapImage {
    private int alpha;

    public AlphaSlot() {
        super(22);
    }

    public AlphaSlot(TableDirectory table) {
        super(table);
    }

    public final int getAlpha() {
        return this.alpha;
    }

    public final void setAlpha(int alpha) {
        this.alpha = alpha;
    }
}
