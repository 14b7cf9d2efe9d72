package app.node;

/**
 * A BitmapImage storing one int scale, which is zero until setScale is called; the no-argument
 * constructor passes 34 up.
 */
public final class ScaleSlot extends BitmapImage {
    private int scale;

    public ScaleSlot() {
        super(34);
    }

    public ScaleSlot(TableDirectory table) {
        super(table);
    }

    public final int getScale() {
        return this.scale;
    }

    public final void setScale(int scale) {
        this.scale = scale;
    }
}
