/*
 * Encodes RectangleF values compactly as four 16-bit values each, in left, top, width, height
 * order, either singly or as arrays. On writing, each float passes through TypeUtil.toShortBits.
 * On reading, the signed 16-bit values go straight to the RectangleF constructor. As with the
 * float codec, writeQuads stores no element count.
 */
package app.codec2;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;
import app.array2.ObjectArray;

public final class ZigZagQuadArrayCodec {
    public static void writeQuads(RectangleF[] quads, BinaryWriter writer) {
        for (int i = 0; i < quads.length; i++) {
            writer.writeShort(TypeUtil.toShortBits(quads[i].getLeft()));
            writer.writeShort(TypeUtil.toShortBits(quads[i].getTop()));
            writer.writeShort(TypeUtil.toShortBits(quads[i].getWidth()));
            writer.writeShort(TypeUtil.toShortBits(quads[i].getHeight()));
        }
    }

    public static RectangleF readQuad(BinaryReader reader) {
        // Arguments are evaluated left to right, so the four readInt16 calls follow the order in
        // which writeQuad wrote the fields.
        return new RectangleF(reader.readInt16(), reader.readInt16(), reader.readInt16(), reader.readInt16());
    }

    public static void writeQuad(RectangleF action, BinaryWriter writer) {
        writer.writeShort(TypeUtil.toShortBits(action.getLeft()));
        writer.writeShort(TypeUtil.toShortBits(action.getTop()));
        writer.writeShort(TypeUtil.toShortBits(action.getWidth()));
        writer.writeShort(TypeUtil.toShortBits(action.getHeight()));
    }

    public static RectangleF[] readQuads(int count, BinaryReader reader) {
        // The array is allocated through ObjectArray using RectangleF's type and the given count,
        // then filled in place. A count of zero reads nothing.
        RectangleF[] quads = (RectangleF[]) ObjectArray.getArray(ObjectArray.createVector(TypeUtil.typeOf(RectangleF.class), count));
        for (int i = 0; i < quads.length; i++) {
            quads[i] = new RectangleF(reader.readInt16(), reader.readInt16(), reader.readInt16(), reader.readInt16());
        }
        return quads;
    }
}
