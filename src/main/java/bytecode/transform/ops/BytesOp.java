/*
 * Reads a length-prefixed chunk source: a value that ChunkCodec uses as the payload size, an extra
 * int, then the payload. When writing, the source is first encoded into a memory buffer, so the
 * length written matches the bytes that follow.
 */
package bytecode.transform.ops;

import app.file.ByteSink;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.node.RefIntRecord;
import app.node.TableDirectory;
import app.opcodes.PreviewStepBase;
import app.wire.codec.ChunkCodec;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public class BytesOp extends PreviewStepBase {
    @Override
    public boolean readBlock(TableDirectory[] values, BinaryReader r, ResizeState resizeState) {
        RefIntRecord val = new RefIntRecord(values[0]);
        val.setValue(r.readInt32());
        val.setExtra(r.readInt32());
        val.setSource(ChunkCodec.read(r, val.getValue()));
        values[0] = val;
        return true;
    }

    @Override
    public void applyStep(TableDirectory value, BinaryWriter w, Counter state) {
        RefIntRecord s = TypeUtil.cast(value, RefIntRecord.class);
        byte[] buf = null;
        // Re-encoding happens only when the source has at least one item; otherwise the stored
        // value is written unchanged and no payload follows.
        if (s.getSource() != null && s.getSource().getItems() != null && s.getSource().getItems().length > 0) {
            ByteSink ms = new ByteSink();

            // The nested finally blocks dispose the writer before the sink, even if encoding
            // throws.
            try {
                BinaryWriter mw = new BinaryWriter(ms);

                try {
                    ChunkCodec.write(mw, s.getSource());
                    mw.flush();
                    buf = ms.toByteArray();
                } finally {
                    mw.dispose();
                }
            } finally {
                ms.dispose();
            }

            // For example, a 40-byte encoding sets the value to 40, and that is the size readBlock
            // later passes to ChunkCodec.read.
            s.setValue(buf.length);
        }

        w.writeInt(s.getValue());
        w.writeInt(s.getExtra());
        if (buf != null) {
            w.writeBytesRange(buf, 0, buf.length);
        }
    }
}
