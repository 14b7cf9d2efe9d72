/*
 * Frames a brush TreeNode with a byte-size prefix. Writing first encodes the node into an
 * in-memory ByteSink, so its length is known before the payload is copied to the real writer.
 * Reading decodes the node and then checks that exactly the prefixed number of bytes was consumed.
 */
package app.codec2;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.errors2.TimeoutException;
import app.anim.ObjectHolder;
import app.file.ByteSink;

public final class MetafileCodec {
    public static ObjectHolder read(BinaryReader binaryReader) {
        ObjectHolder result = new ObjectHolder();
        int size = binaryReader.readInt32();
        long position = binaryReader.getBaseStream().getPosition();
        result.setTarget(BrushCodec2.read(binaryReader));
        // Any mismatch throws TimeoutException, whether more or fewer bytes were consumed. For
        // example, a size of 40 with 44 bytes consumed fails.
        if (size != (int) (binaryReader.getBaseStream().getPosition() - position))
            throw new TimeoutException("Readed more bytes than the object size.");
        return result;
    }

    public static void write(ObjectHolder metaObject, BinaryWriter binaryWriter) {
        ByteSink memoryStream = new ByteSink();
        BinaryWriter binaryWriter1 = new BinaryWriter(memoryStream);
        try {
            BrushCodec2.write(metaObject.getTarget(), binaryWriter1);
        } finally {
            // The temporary writer is disposed even if BrushCodec2.write throws. The bytes are
            // taken from memoryStream only after this step.
            binaryWriter1.dispose();
        }

        byte[] byteArray = memoryStream.toByteArray();
        binaryWriter.writeInt(byteArray.length);
        binaryWriter.writeBytesRange(byteArray, 0, byteArray.length);
    }
}
