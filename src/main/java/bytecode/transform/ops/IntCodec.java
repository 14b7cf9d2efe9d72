/*
 * Converts a PageStateHolderB to and from a single pair. readBlock wraps the existing holder[0]
 * entry, reads the pair into it through PairArrays and puts the new node back in the holder.
 * applyStep writes the node's page state through the matching PairArrays writer.
 */
package bytecode.transform.ops;

import app.audio.decoder.PairArrays;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.node.PageStateHolderB;
import app.node.TableDirectory;
import app.opcodes.PreviewStepBase;
import css.values.ComponentLookup;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

/**
 * Reads and writes {@link PageStateHolderB} records.
 */
public class IntCodec extends PreviewStepBase {
    @Override
    public boolean readBlock(TableDirectory[] holder, BinaryReader reader, ResizeState state) {
        PageStateHolderB node = new PageStateHolderB(holder[0]);
        node.applyTo(PairArrays.readPair(reader));
        holder[0] = node;
        // The return value is always true.
        return true;
    }

    @Override
    public void applyStep(TableDirectory holder, BinaryWriter writer, Counter resolver) {
        PageStateHolderB node = ComponentLookup.lookup(holder, PageStateHolderB.class);
        PairArrays.writePair(writer, node.getPageState());
    }
}
