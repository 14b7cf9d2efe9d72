/*
 * Reads four int32 values and passes them, in the order read, to the IntRect constructor. With no
 * presence flag, every call consumes exactly four ints.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import app.canvas.IntRect;
import serial.registry.SerializerRegistry.ReadAdapter;

final class IntQuadReader extends ReadAdapter {
    @Override
    public final Object read(final BinaryReader in) {
        int x1 = in.readInt32();
        int y1 = in.readInt32();
        int x2 = in.readInt32();
        int y2 = in.readInt32();
        return new IntRect(x1, y1, x2, y2);
    }
}
