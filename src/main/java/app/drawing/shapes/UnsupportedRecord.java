package app.drawing.shapes;

/**
 * Empty-bodied record that reports only type 0x1c.
 */
final class UnsupportedRecord extends EmfPlusEmptyRecord {
    public final int getType() {
        return 0x1c;
    }
}
