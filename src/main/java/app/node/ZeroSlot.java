package app.node;

/**
 * A BitmapImage with no fields, built only by passing a TableDirectory up.
 */
public final class ZeroSlot extends BitmapImage {
    public ZeroSlot(TableDirectory table) {
        super(table);
    }
}
