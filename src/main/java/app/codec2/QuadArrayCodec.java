/*
 * Encodes RectangleF values as four floats each, in left, top, width, height order, either singly
 * or as arrays. writeQuads stores no element count, so the caller must record it separately and
 * pass it back to readQuads.
 */
package app.codec2;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public final class QuadArrayCodec {
    public static void writeQuads(RectangleF[] quads, BinaryWriter writer) {
        for (int i = 0; i < quads.length; i++) {
            writer.writeFloat(quads[i].getLeft());
            writer.writeFloat(quads[i].getTop());
            writer.writeFloat(quads[i].getWidth());
            writer.writeFloat(quads[i].getHeight());
        }
    }

    public static RectangleF readQuad(BinaryReader reader) {
        // Java evaluates constructor arguments left to right, so the four reads consume the stream
        // in the order writeQuad wrote it.
        return new RectangleF(reader.readSingle(), reader.readSingle(), reader.readSingle(), reader.readSingle());
    }

    public static void writeQuad(RectangleF action, BinaryWriter writer) {
        writer.writeFloat(action.getLeft());
        writer.writeFloat(action.getTop());
        writer.writeFloat(action.getWidth());
        writer.writeFloat(action.getHeight());
    }

    /**
     * A count of zero yields an empty array and reads nothing.
     */
    public static RectangleF[] readQuads(int count, BinaryReader reader) {
        RectangleF[] quads = new RectangleF[count];
        for (int i = 0; i < count; i++) {
            quads[i] = new RectangleF(reader.readSingle(), reader.readSingle(), reader.readSingle(), reader.readSingle());
        }
        return quads;
    }
}
