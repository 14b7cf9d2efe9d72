/*
 * Forwards each process call, with the same data array and stream, to every LongArrayOp in the
 * owner's items, in iteration order.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import app.file.ByteStream;
import app.geometry.LongArrayOp;

final class ListenerBroadcast extends LongArrayOp
{
    private LayoutDefaults owner;

    ListenerBroadcast(LayoutDefaults owner) {
        this.owner = owner;
    }

    @Override
    public final void process(long[] data, ByteStream io) {

        for (LongArrayOp opr : owner.items) {
            opr.process(data, io);
        }
    }
}
