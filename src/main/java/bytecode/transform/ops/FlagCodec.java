/*
 * Converts a CellNode to and from one pair. readBlock wraps holder[0] in a new node, reads the
 * cell through PairArrays and stores the node back in the one-slot holder. applyStep looks the
 * node up and writes its cell.
 */
package bytecode.transform.ops;

import app.audio.decoder.PairArrays;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.node.CellNode;
import app.node.TableDirectory;
import app.opcodes.PreviewStepBase;
import css.values.ComponentLookup;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

/**
 * Reads and writes {@link CellNode} records.
 */
public class FlagCodec extends PreviewStepBase {
    @Override
    public boolean readBlock(TableDirectory[] holder, BinaryReader reader, ResizeState state) {
        CellNode node = new CellNode(holder[0]);
        node.visitCell(PairArrays.readPair(reader));
        // Storing into holder[0] is how the decoded node reaches the caller.
        holder[0] = node;
        return true;
    }

    @Override
    public void applyStep(TableDirectory holder, BinaryWriter writer, Counter resolver) {
        CellNode node = ComponentLookup.lookup(holder, CellNode.class);
        PairArrays.writePair(writer, node.getCell());
    }
}
