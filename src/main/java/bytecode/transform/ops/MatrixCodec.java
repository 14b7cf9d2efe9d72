/*
 * Converts a GridBrush to and from a rectangle plus a ragged matrix of Point2 pairs. The layout is
 * a row count, a total pair count, one count per row, and then the pairs row by row. readBlock
 * checks each count against the stream length before reading any pairs, and applyStep writes the
 * counts in the same order.
 */
package bytecode.transform.ops;

import app.audio.decoder.PairArrays;
import app.audio.decoder.PrimitiveIo;
import app.audio.decoder.RectCodec;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.node.GridBrush;
import app.node.TableDirectory;
import app.opcodes.PreviewStepBase;
import css.values.ComponentLookup;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

/**
 * Reads and writes {@link GridBrush} records.
 */
public class MatrixCodec extends PreviewStepBase {
    @Override
    public boolean readBlock(TableDirectory[] holder, BinaryReader reader, ResizeState state) {
        GridBrush node = new GridBrush(holder[0]);
        node.paintTo(RectCodec.readRect(reader));
        // Counts are bounded by the whole stream length, so -1, or a count above that length,
        // raises IllegalStateException before any pair is read.
        long limit = reader.getBaseStream().getLength();
        int rc = reader.readInt32();
        checkCount(rc, limit);
        // stored total count is skipped
        reader.readInt32();
        int[] counts = PrimitiveIo.readInts(rc, reader);
        for (int c : counts) {
            checkCount(c, limit);
        }
        node.setCells(PairArrays.readPairMatrix(counts, reader));
        holder[0] = node;
        return true;
    }

    @Override
    public void applyStep(TableDirectory holder, BinaryWriter writer, Counter resolver) {
        GridBrush node = ComponentLookup.lookup(holder, GridBrush.class);
        RectCodec.writeRect(writer, node.getCanvas());
        Point2[][] rows = node.getCells();
        writer.writeInt(rows.length);
        // Written to keep the layout; the reader reads this value and discards it.
        writer.writeInt(PrimitiveIo.countPairs(node.getCells()));
        PrimitiveIo.writePairCounts(writer, node.getCells());
        PairArrays.writePairMatrix(writer, rows);
    }

    /**
     * Zero passes the check; only negative values or values above the limit throw.
     */
    static void checkCount(int count, long limit) {
        if (count < 0 || count > limit) {
            throw new IllegalStateException("Invalid record count: " + count);
        }
    }
}
