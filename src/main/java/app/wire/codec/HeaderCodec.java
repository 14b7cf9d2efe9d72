/*
 * Converts a Counter to and from four 32-bit integers followed by a rectangle. readHeader and
 * writeHeader walk the same fields in the same order, so a header written by one reads back field
 * for field through the other.
 */
package app.wire.codec;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.audio.decoder.RectCodec;
import app.codec.model.Counter;

/**
 * HeaderCodec — the four integers + inline Rect at offset 16.
 *
 * Layout:
 *   Int32  bitDepth
 *   Int32  channelCount
 *   Int32  frameCount
 *   Int32  blockSize
 *   Rect   buffer   [offset 16]
 */
public final class HeaderCodec {

    public static Counter readHeader(BinaryReader r) {
        Counter h = new Counter();
        h.setBitDepth   (r.readInt32());
        h.setChannelCount(r.readInt32());
        h.setFrameCount (r.readInt32());
        h.setBlockSize  (r.readInt32());
        h.copyBufferInto(RectCodec.readRect(r));
        return h;
    }

    /**
     * The write order must match readHeader exactly; swapping two writes would hand every later
     * value to the wrong setter on read.
     */
    public static void writeHeader(BinaryWriter w, Counter header) {
        w.writeInt(header.getBitDepth());
        w.writeInt(header.getChannelCount());
        w.writeInt(header.getFrameCount());
        w.writeInt(header.getBlockSize());
        RectCodec.writeRect(w, header.getBuffer());
    }
}
