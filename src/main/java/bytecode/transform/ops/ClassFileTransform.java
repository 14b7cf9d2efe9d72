/*
 * Reads and writes a ColorSpaceState: a rectangle, the byte length of the region data, an object
 * index, a width and a height, then the region itself. On write the region is encoded into a
 * separate buffer first, so the stored length always matches the bytes that follow.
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
import app.node.ColorSpaceState;
import app.node.TableDirectory;

public class ClassFileTransform extends PreviewStepBase {

    @Override
    public boolean readBlock(TableDirectory[] tables, BinaryReader reader, ResizeState state) {
        ColorSpaceState info = new ColorSpaceState(tables[0]);
        info.copyStateTo(RectCodec.readRect(reader));
        info.setX(reader.readInt32());
        info.setY(reader.readInt32());
        info.setDepth(reader.readInt32());
        info.setHeight(reader.readInt32());
        info.setColorSpace(ChunkCodec.read(reader, info.getX()));
        tables[0] = info;
        return true;
    }

    @Override
    public void applyStep(TableDirectory table, BinaryWriter writer, Counter counter) {
        ColorSpaceState info = ComponentLookup.getComponent(table, ColorSpaceState.class);
        ByteSink encoded = new ByteSink();
        byte[] data;
        try {
            BinaryWriter encodedWriter = new BinaryWriter(encoded);
            try {
                ChunkCodec.write(encodedWriter, info.getColorSpace());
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
        info.setX(data.length);
        RectCodec.writeRect(writer, info.getGraphicsState());
        writer.writeInt(info.getX());
        writer.writeInt(info.getY());
        writer.writeInt(info.getDepth());
        writer.writeInt(info.getHeight());
        writer.writeBytesRange(data, 0, data.length);
    }
}
