/*
 * Converts an indexed record between its binary form and memory as a rectangle, a byte count, an
 * index, then the source encoded by ChunkCodec. Reading puts the new record into the first slot of
 * the tables array. Writing encodes the source into a scratch buffer first, so its byte length is
 * known before the header fields go out.
 */
package bytecode.transform.ops;

import app.audio.decoder.RectCodec;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.opcodes.PreviewStepBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import css.values.ComponentLookup;
import app.wire.codec.ChunkCodec;
import app.file.ByteSink;
import app.node.IndexedRecord;
import app.node.TableDirectory;

/**
 * Reads and writes a record whose source is encoded into a separate, length-prefixed buffer.
 */
public class CompressedSegmentWriter extends PreviewStepBase {

    @Override
    public boolean readBlock(TableDirectory[] tables, BinaryReader reader, ResizeState state) {
        IndexedRecord info = new IndexedRecord(tables[0]);
        info.pipeTo(RectCodec.readRect(reader));
        info.setCount(reader.readInt32());
        info.setIndex(reader.readInt32());
        // The count read just before tells ChunkCodec how many bytes the encoded source spans.
        info.setSource(ChunkCodec.read(reader, info.getCount()));
        tables[0] = info;
        return true;
    }

    @Override
    public void applyStep(TableDirectory table, BinaryWriter writer, Counter counter) {
        IndexedRecord info = ComponentLookup.getComponent(table, IndexedRecord.class);
        ByteSink encoded = new ByteSink();
        byte[] data;
        try {
            BinaryWriter encodedWriter = new BinaryWriter(encoded);
            try {
                ChunkCodec.write(encodedWriter, info.getSource());
                encodedWriter.flush();
                data = encoded.toByteArray();
            }
            finally {
                encodedWriter.dispose();
            }
        }
        finally {
            encoded.dispose();
        }
        // The count is replaced with the encoded length, so a record written here and read back
        // gives readBlock the byte span it expects.
        info.setCount(data.length);
        RectCodec.writeRect(writer, info.getBuffer());
        writer.writeInt(info.getCount());
        writer.writeInt(info.getIndex());
        writer.writeBytesRange(data, 0, data.length);
    }
}
