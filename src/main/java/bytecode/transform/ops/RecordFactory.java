/*
 * Builds an EmrNode for one record type by attaching it to the given parent and storing the passed
 * int through setFlags. The reader and the long argument are accepted so that its signature
 * matches the other record factories the dispatcher calls.
 */
package bytecode.transform.ops;

import app.node.EmrNode;
import app.node.TableDirectory;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

/**
 * Factory for creating EmrNode records.
 */
public final class RecordFactory {

    /**
     * Creates an EmrNode under the given parent. Nothing is read from the reader.
     * 
     * @param parent The parent node.
     * @param reader The binary reader (not used).
     * @param sequence The value stored with setFlags.
     * @param offset The record type (not used).
     * @return A new EmrNode instance.
     */
    public static EmrNode create(final TableDirectory parent, final BinaryReader reader,
            final int sequence, final long offset) {
        EmrNode node = new EmrNode(parent);
        node.setFlags(sequence);
        return node;
    }
}
