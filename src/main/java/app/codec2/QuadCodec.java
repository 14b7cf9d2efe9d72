package app.codec2;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.anim.ContextHolder;
import app.file.ByteSink;

public final class QuadCodec {
    public static ContextHolder readQuad(BinaryReader reader) {
        ContextHolder context = new ContextHolder();
        // byte length of the brush payload, not needed for reading
        reader.readInt32();
        context.setNode(BrushCodec2.read(reader));
        return context;
    }

    public static void writeQuad(ContextHolder action, BinaryWriter writer) {
        // the brush is serialized into a buffer first so its length can be written before it
        ByteSink buffer = new ByteSink();
        BinaryWriter tempWriter = new BinaryWriter(buffer);
        try {
            BrushCodec2.write(action.getNode(), tempWriter);
        } finally {
            tempWriter.dispose();
        }
        byte[] data = buffer.toByteArray();
        writer.writeInt(data.length);
        writer.writeBytesRange(data, 0, data.length);
    }
}
