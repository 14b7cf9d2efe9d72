/*
 * Parses a fixed header made of a rectangle, integer fields, a second rectangle and a color, then
 * reads two bitmap blocks whose placement comes from two groups of four ints. Most header fields
 * are read only to move the reader forward. The node keeps the paint rectangle and a count, which
 * is set twice and ends with the second value. Both DibRecord reads share the node's table and the
 * record start, eight bytes before the stream position at entry.
 */
package bytecode.transform.ops;

import app.node.BaseParams;
import app.node.CounterNode;
import app.node.TableDirectory;
import app.audio.decoder.ColorCodec;
import app.audio.decoder.DibRecord;
import app.audio.decoder.RectCodec;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import app.wire.codec.RectCodec2;
import app.imaging.ResizeState;
import app.opcodes.PreviewStepBase;

/**
 * Reads a CounterNode together with its two bitmap blocks.
 */
public class BitmapReadHandler extends PreviewStepBase {

    @Override
    public boolean readBlock(TableDirectory[] nodeRef, BinaryReader reader, ResizeState ctx) {
        long streamLen = reader.getBaseStream().getPosition() - 8L;
        CounterNode node = new CounterNode(nodeRef[0]);
        node.applyPaintTo(RectCodec.readRect(reader));
        // These reads only move the reader past fields and their values are discarded, so removing
        // one would misalign everything that follows.
        reader.readInt32();
        reader.readInt32();
        reader.readInt32();
        reader.readInt32();
        new BaseParams(reader.readInt32());
        reader.readInt32();
        reader.readInt32();
        RectCodec2.readRect(reader);
        ColorCodec.readColor(reader);
        node.setCount(reader.readInt32());
        int sx = reader.readInt32();
        int sy = reader.readInt32();
        int sw = reader.readInt32();
        int sh = reader.readInt32();
        reader.readInt32();
        reader.readInt32();
        node.setCount(reader.readInt32());
        int dx = reader.readInt32();
        int dy = reader.readInt32();
        int dw = reader.readInt32();
        int dh = reader.readInt32();
        // The first block is read with count 0 and the first four-int group; the second uses the
        // later group and the count last stored on the node.
        DibRecord maskDib = new DibRecord(streamLen, node.size(), sx, sy, sw, sh, 0);
        maskDib.readImage(reader);
        DibRecord srcDib = new DibRecord(streamLen, node.size(), dx, dy, dw, dh, node.getCount());
        srcDib.readImage(reader);
        nodeRef[0] = node;
        return true;
    }
}
