/*
 * Decodes an optional ArgbColor stored as a presence flag followed by a packed 32-bit pixel value.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import drawing.paint.ArgbColor;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import serial.registry.SerializerRegistry;

final class IntWrapperAdapter extends SerializerRegistry.ReadAdapter {
    @Override
    public final Object read(BinaryReader reader) {
        // Here the flag means present, the reverse of the size readers, and false returns null
        // without reading the int.
        if (!reader.readBoolean()) {
            return null;
        }
        int pixel = reader.readInt32();
        ArgbColor result = new ArgbColor(pixel);
        return result;
    }
}
