package app.node;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;

/**
 * A BitmapImage holding one owned Point2 offset, which is created with the object and never
 * replaced.
 */
public final class OffsetBrush extends BitmapImage {
    private Point2 offset = new Point2();

    public OffsetBrush() {
        super(10);
    }

    public OffsetBrush(TableDirectory table) {
        super(table);
    }

    /**
     * Calls copyInto on the caller's point with the owned offset as argument; getOffset afterwards
     * still returns that same instance.
     */
    public final void applyOffset(Point2 target) {
        target.copyInto(this.offset);
    }

    public final Point2 getOffset() {
        return this.offset;
    }
}
