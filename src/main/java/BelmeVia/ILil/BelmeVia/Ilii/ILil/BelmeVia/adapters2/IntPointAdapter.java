/*
 * Decodes an integer Size, using a leading flag to mark the empty size.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import serial.registry.SerializerRegistry;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Size;

final class IntPointAdapter extends SerializerRegistry.ReadAdapter {
    @Override
    public final Object read(BinaryReader reader) {
        // True returns Size.empty() and reads nothing else, while false followed by 3 and 7 gives
        // Size(3, 7).
        if (reader.readBoolean()) {
            return Size.empty();
        }
        int width = reader.readInt32();
        int height = reader.readInt32();
        return new Size(width, height);
    }
}
