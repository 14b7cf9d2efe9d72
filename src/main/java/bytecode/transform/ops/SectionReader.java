/*
 * Moves a point list node's points between the stream and memory as one value handled by
 * PairCodec, with no length prefix.
 */
package bytecode.transform.ops;

import app.audio.decoder.PairCodec;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.opcodes.PreviewStepBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import css.values.ComponentLookup;
import app.node.PointListNode;
import app.node.TableDirectory;

/**
 * Reads and writes the points of a point list node.
 */
public class SectionReader extends PreviewStepBase {

    @Override
    public boolean readBlock(TableDirectory[] tables, BinaryReader reader, ResizeState state) {
        PointListNode pointListNode = new PointListNode(tables[0]);
        pointListNode.applyPointsTo(PairCodec.readPair(reader));
        // Storing the wrapped node in the first slot is how the result reaches the caller; the
        // method always returns true.
        tables[0] = pointListNode;
        return true;
    }

    @Override
    public void applyStep(TableDirectory table, BinaryWriter writer, Counter counter) {
        PairCodec.writePair(writer, ComponentLookup.getComponent(table, PointListNode.class).getPoints());
    }
}
