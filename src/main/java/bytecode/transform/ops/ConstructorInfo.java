package bytecode.transform.ops;

import app.audio.decoder.RectCodec;
import app.node.IntHolderNode;
import app.node.TableDirectory;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

/**
 * Builds an IntHolderNode for a record that starts with a rectangle and an entry count.
 */
public final class ConstructorInfo {

    /**
     * Reads the rectangle and the entry count into a new IntHolderNode under the given parent.
     * The entries that follow are not read; the record reader skips whatever the record still
     * holds.
     *
     * @param parent The parent node.
     * @param reader The binary reader positioned at the record data.
     * @param sequence The value stored with setFlags.
     * @param offset The record type (not used).
     * @return A new IntHolderNode instance.
     */
    public static IntHolderNode create(final TableDirectory parent, final BinaryReader reader,
            final int sequence, final long offset) {
        IntHolderNode node = new IntHolderNode(parent);
        node.setFlags(sequence);
        node.applyState(RectCodec.readRect(reader));
        node.setValue5(reader.readInt32());
        return node;
    }
}
