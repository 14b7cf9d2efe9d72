/*
 * Decodes a node with a count, an index and an embedded DIB image. readBlock passes the record
 * start, the node size and four stored size and offset ints to DibRecord to read the image.
 * applyStep computes those four ints from the image instead of reusing the stored ones.
 */
package bytecode.transform.ops;

import app.audio.decoder.DibRecord;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.node.ChainLinkNode;
import app.node.TableDirectory;
import app.opcodes.PreviewStepBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public class StackMapOp extends PreviewStepBase {
    @Override
    public boolean readBlock(TableDirectory[] values, BinaryReader r, ResizeState resizeState) {
        // The start is 8 bytes before the current position and is passed to DibRecord as the
        // record start.
        long start = r.getBaseStream().position2() - 8L;
        ChainLinkNode val = new ChainLinkNode(values[0]);
        val.setCount(r.readInt32());
        val.setIndex(r.readInt32());
        int bfSize = r.readInt32();
        int bfOff = r.readInt32();
        int biSize = r.readInt32();
        int biOff = r.readInt32();
        DibRecord d = new DibRecord(start, val.size(), bfSize, bfOff, biSize, biOff, val.getIndex());
        val.setMesh(d.readImage(r));
        values[0] = val;
        return true;
    }

    @Override
    public void applyStep(TableDirectory value, BinaryWriter w, Counter state) {
        // A value that is not already a ChainLinkNode is wrapped, so writing accepts any
        // TableDirectory.
        ChainLinkNode f = value instanceof ChainLinkNode ? (ChainLinkNode) value : new ChainLinkNode(value);
        w.writeInt(f.getCount());
        w.writeInt(f.getIndex());
        // At position 100 this gives 108, then 124; the added 16 covers the four 4-byte ints
        // written before the image.
        int imgStart = (int)w.getBaseStream().position2() + 8;
        imgStart = imgStart + 16;
        // One-element arrays act as out parameters that computeOffsets fills.
        int[] bfSize = new int[1];
        int[] bfOff = new int[1];
        int[] biSize = new int[1];
        int[] biOff = new int[1];
        DibRecord.computeOffsets(imgStart, f.getMesh(), bfSize, bfOff, biSize, biOff);
        int bfSizeVal = bfSize[0];
        int bfOffVal = bfOff[0];
        int biSizeVal = biSize[0];
        int biOffVal = biOff[0];
        w.writeInt(bfSizeVal);
        w.writeInt(bfOffVal);
        w.writeInt(biSizeVal);
        w.writeInt(biOffVal);
        DibRecord.writeDib(w, f.getMesh(), bfSizeVal, biSizeVal);
    }
}
