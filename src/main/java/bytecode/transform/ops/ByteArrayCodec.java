/*
 * Converts an ObjectNode to and from a single rectangle. readBlock wraps holder[0] in a new node,
 * sets its cursor from the stream and stores it back into the one-slot holder. applyStep finds the
 * node in the holder and writes that cursor.
 */
package bytecode.transform.ops;

import app.audio.decoder.RectCodec;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.node.ObjectNode;
import app.node.TableDirectory;
import app.opcodes.PreviewStepBase;
import css.values.ComponentLookup;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

/**
 * Reads and writes {@link ObjectNode} records.
 */
public class ByteArrayCodec extends PreviewStepBase {
    @Override
    public boolean readBlock(TableDirectory[] holder, BinaryReader reader, ResizeState state) {
        ObjectNode node = new ObjectNode(holder[0]);
        node.applyCursor(RectCodec.readRect(reader));
        // Replacing holder[0] is how the caller receives the decoded node.
        holder[0] = node;
        return true;
    }

    @Override
    public void applyStep(TableDirectory holder, BinaryWriter writer, Counter resolver) {
        ObjectNode node = ComponentLookup.lookup(holder, ObjectNode.class);
        RectCodec.writeRect(writer, node.getCursor());
    }
}
