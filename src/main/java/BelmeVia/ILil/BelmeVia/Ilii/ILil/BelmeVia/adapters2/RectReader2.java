/*
 * Builds a RectangleF from four floats read in order as x, y, width and height, with no presence
 * flag before them.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import serial.registry.SerializerRegistry.ReadAdapter;

final class RectReader2 extends ReadAdapter {
    @Override
    public final Object read(final BinaryReader in) {
        float x = in.readSingle();
        float y = in.readSingle();
        float width = in.readSingle();
        float height = in.readSingle();
        return new RectangleF(x, y, width, height);
    }
}
