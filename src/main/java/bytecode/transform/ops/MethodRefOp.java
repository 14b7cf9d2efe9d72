/*
 * Decodes a tile matrix: a tint rectangle, a row count, a total that is skipped on read, each
 * row's pair count, then the pair data. Each count is checked against the stream length before
 * arrays are built. applyStep recomputes the total and the row counts from the tiles.
 */
package bytecode.transform.ops;

import app.audio.decoder.PairArrays;
import app.audio.decoder.PrimitiveIo;
import app.audio.decoder.RectCodec;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.node.TableDirectory;
import app.node.TileNode;
import app.opcodes.PreviewStepBase;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public class MethodRefOp extends PreviewStepBase {
    @Override
    public boolean readBlock(TableDirectory[] values, BinaryReader r, ResizeState resizeState) {
        TileNode val = new TileNode(values[0]);
        val.applyTintTo(RectCodec.readRect(r));
        // The total stream length is the upper bound passed to checkCount for the row count and
        // each row count.
        long limit = r.getBaseStream().getLength();
        int tileCount = r.readInt32();
        MatrixCodec.checkCount(tileCount, limit);
        // The total pair count is not needed to read the rows, because the per-row counts below
        // define the matrix shape.
        r.readInt32();
        int[] offsets = PrimitiveIo.readInts(tileCount, r);
        for (int count : offsets) {
            MatrixCodec.checkCount(count, limit);
        }
        val.setTiles(PairArrays.readPairMatrix(offsets, r));
        values[0] = val;
        return true;
    }

    @Override
    public void applyStep(TableDirectory value, BinaryWriter w, Counter state) {
        TileNode m = TypeUtil.cast(value, TileNode.class);
        RectCodec.writeRect(w, m.getTint());
        // The order must match readBlock: row count, total pairs, per-row counts, then the pairs.
        w.writeInt(m.getTiles().length);
        w.writeInt(PrimitiveIo.countPairs(m.getTiles()));
        PrimitiveIo.writePairCounts(w, m.getTiles());
        PairArrays.writePairMatrix(w, m.getTiles());
    }
}
