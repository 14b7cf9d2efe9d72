/*
 * Converts an OffsetRecord to and from one 32-bit int. readBlock wraps holder[0] in a new record,
 * reads the value and puts the record back in the holder. applyStep looks the record up and writes
 * the value.
 */
package bytecode.transform.ops;

import app.imaging.Counter;
import app.imaging.ResizeState;
import app.node.OffsetRecord;
import app.node.TableDirectory;
import app.opcodes.PreviewStepBase;
import css.values.ComponentLookup;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

/**
 * Reads and writes {@link OffsetRecord} records.
 */
public class LongCodec extends PreviewStepBase {
    @Override
    public boolean readBlock(TableDirectory[] holder, BinaryReader reader, ResizeState state) {
        OffsetRecord node = new OffsetRecord(holder[0]);
        node.setValue(reader.readInt32());
        holder[0] = node;
        return true;
    }

    @Override
    public void applyStep(TableDirectory holder, BinaryWriter writer, Counter resolver) {
        OffsetRecord node = ComponentLookup.lookup(holder, OffsetRecord.class);
        // One int is written, matching the single readInt32 on the read side.
        writer.writeInt(node.getValue());
    }
}
