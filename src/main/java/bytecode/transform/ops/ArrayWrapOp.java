/*
 * Reads and writes a ComplexRecord as a rect, an int count, two floats and an item count, followed
 * by that many Label records, each handled by a StreamEntry. Decode builds the record around
 * nodes[0], replaces nodes[0] with it and always returns true. Encode writes the same fields in
 * the same order, but only when the record holds at most one item.
 */
package bytecode.transform.ops;

import app.audio.decoder.RectCodec;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.opcodes.PreviewStepBase;
import app.wire.codec.StreamEntry;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.codec.model.Label;
import app.node.TableDirectory;
import app.node.ComplexRecord;

public class ArrayWrapOp extends PreviewStepBase {
    public ArrayWrapOp() {
    }

    @Override
    public boolean readBlock(TableDirectory[] nodes, BinaryReader reader, ResizeState state) {
        // StreamEntry is given the record start, the stream position minus 8 bytes; encode
        // computes it from the writer's length, which is its position there.
        long streamEnd = reader.getBaseStream().getPosition() - 8L;
        ComplexRecord record = new ComplexRecord(nodes[0]);
        record.pipeTo(RectCodec.readRect(reader));
        record.setCount(reader.readInt32());
        record.setScale(reader.readSingle());
        record.setOffset(reader.readSingle());
        int itemCount = reader.readInt32();
        // A negative count, or one larger than the whole stream's byte length, is rejected before
        // the array is allocated. For example, a count of -1, or of 10000 in a 500-byte stream,
        // throws instead of reserving memory.
        if(itemCount < 0 || itemCount > reader.getBaseStream().length()) {
            throw new IllegalStateException("Invalid item count: " + itemCount);
        }
        Label[] items = new Label[itemCount];

        for(int index = 0; index < itemCount; ++index) {
            StreamEntry entry = new StreamEntry(streamEnd, 2);
            items[index] = entry.readRecord(reader);
        }

        record.setItems(items);
        nodes[0] = record;
        return true;
    }

    @Override
    public void applyStep(TableDirectory node, BinaryWriter writer, Counter counter) {
        ComplexRecord record = (ComplexRecord)node;
        Label[] items = record.getItems();
        // With two or more items, counter.count is set to 2 and nothing is written to the stream.
        if(items.length > 1) {
            counter.count = 2;
        } else {
            long streamEnd = writer.getBaseStream().length() - 8L;
            RectCodec.writeRect(writer, record.getBuffer());
            writer.writeInt(record.getCount());
            writer.writeFloat(record.getScale());
            writer.writeFloat(record.getOffset());
            writer.writeInt(items.length);
            StreamEntry entry = new StreamEntry(streamEnd, 2);

            for(int index = 0; index < items.length; ++index) {
                entry.writeRecord(writer, items[index]);
            }

        }
    }
}
