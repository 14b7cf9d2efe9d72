/*
 * Reads a Rect2 from a flag followed, only when the flag is false, by four 32-bit integers.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import serial.registry.SerializerRegistry;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

final class RectReader extends SerializerRegistry.ReadAdapter {
        @Override public final Object read(BinaryReader r) {
            // A true flag returns Rect2.empty() and reads nothing more, so the writer must leave
            // out the four integers then; declarators run left to right, so false, 10, 20, 30, 40
            // builds Rect2(10, 20, 30, 40).
            if (r.readBoolean()) return Rect2.empty();
            int l = r.readInt32(), t = r.readInt32(), w = r.readInt32(), h = r.readInt32();
            return new Rect2(l, t, w, h);
        }
    }
