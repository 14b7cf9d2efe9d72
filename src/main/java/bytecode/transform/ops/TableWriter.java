/*
 * Moves a grid node between the stream and memory as a cursor rectangle, a grid length, a total
 * pair count, the counts from writePairCounts and the pair matrix. Both directions keep this
 * order, because the grid length sizes the counts that are read next, and those counts shape the
 * matrix read.
 */
package bytecode.transform.ops;

import app.audio.decoder.PairArrayCodec;
import app.audio.decoder.PrimitiveIo;
import app.audio.decoder.RectCodec;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.opcodes.PreviewStepBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import css.values.ComponentLookup;
import app.node.GridNode;
import app.node.TableDirectory;

/**
 * Reads and writes the cursor and the grid of a grid node.
 */
public class TableWriter extends PreviewStepBase {

    @Override
    public boolean readBlock(TableDirectory[] tables, BinaryReader reader, ResizeState state) {
        GridNode gridNode = new GridNode(tables[0]);
        gridNode.applyCursor(RectCodec.readRect(reader));
        int gridSize = reader.readInt32();
        // total pair count; not needed for reading
        reader.readInt32();
        // readInts pulls gridSize integers, and readPairMatrix uses them to shape the matrix it
        // reads.
        gridNode.setGrid(PairArrayCodec.readPairMatrix(PrimitiveIo.readInts(gridSize, reader), reader));
        tables[0] = gridNode;
        return true;
    }

    @Override
    public void applyStep(TableDirectory table, BinaryWriter writer, Counter counter) {
        GridNode gridNode = ComponentLookup.getComponent(table, GridNode.class);
        RectCodec.writeRect(writer, gridNode.getCursor());
        // The grid length comes first because readBlock needs it before it can read the counts
        // that follow.
        writer.writeInt(gridNode.getGrid().length);
        writer.writeInt(PrimitiveIo.countPairs(gridNode.getGrid()));
        PrimitiveIo.writePairCounts(writer, gridNode.getGrid());
        PairArrayCodec.writePairMatrix(writer, gridNode.getGrid());
    }
}
