/*
 * Holds one Point2 created with the record and never replaced; pipeTo hands that held instance to
 * the argument's copyInto, and getBuffer returns it directly.
 */
package app.node;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;

public final class BufferHolder extends ValueNode2 {

    private Point2 buffer = new Point2();

    public BufferHolder() {
        super(12);
    }

    public BufferHolder(TableDirectory aResolver) {
        super(aResolver);
    }

    public final void pipeTo(Point2 aBuffer) {
        aBuffer.copyInto(buffer);
    }

    public final Point2 getBuffer() {
        return buffer;
    }

}
