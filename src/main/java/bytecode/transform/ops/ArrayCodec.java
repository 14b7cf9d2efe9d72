/*
 * Converts an ArrayNodeC to and from a rectangle followed by a counted array of pairs. readBlock
 * reads the cursor, a count and then that many pairs. applyStep writes the cursor, the array
 * length and the pairs in the same order.
 */
package bytecode.transform.ops;

import app.audio.decoder.PairArrayCodec;
import app.audio.decoder.RectCodec;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.node.ArrayNodeC;
import app.node.TableDirectory;
import app.opcodes.PreviewStepBase;
import css.values.ComponentLookup;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

/**
 * Reads and writes {@link ArrayNodeC} records.
 */
public class ArrayCodec extends PreviewStepBase {
    @Override
    public boolean readBlock(TableDirectory[] holder, BinaryReader reader, ResizeState state) {
        ArrayNodeC node = new ArrayNodeC(holder[0]);
        node.applyCursor(RectCodec.readRect(reader));
        int count = reader.readInt32();
        // The count is rejected if it is negative or larger than the whole stream length; for
        // example, -1 throws IllegalStateException before readPairArray is called.
        if (count < 0 || count > reader.getBaseStream().getLength()) {
            throw new IllegalStateException("Invalid record count: " + count);
        }
        node.setNodes(PairArrayCodec.readPairArray(count, reader));
        holder[0] = node;
        return true;
    }

    @Override
    public void applyStep(TableDirectory holder, BinaryWriter writer, Counter resolver) {
        ArrayNodeC node = ComponentLookup.lookup(holder, ArrayNodeC.class);
        RectCodec.writeRect(writer, node.getCursor());
        // The array length is written as the count, so the reader reads back exactly this many
        // pairs.
        writer.writeInt(node.getNodes().length);
        PairArrayCodec.writePairs(writer, node.getNodes());
    }
}
