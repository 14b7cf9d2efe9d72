/*
 * Reads one piece of a chunked bitmap object. The first piece carries a five-int header stored in
 * a new ChunkInfo. Its depth field then picks the payload reader: BlockReader for 0,
 * ImageDisposeReader for 1. Either one is handed the earlier payload so it can continue it. The
 * bytes consumed must equal the piece's data size, and the payload is stored back on the chunk for
 * the next call.
 */
package app.codec.mapping;

import font.error.FontException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.BlobRecord;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.ChunkInfo;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.BufferHolder;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.Payload;
import emf.plus.types.BitmapDataType;
import app.array2.StringUtils2;
import image.png.util.BitFlags;

final class BitmapObjectReader {
    private final ChunkInfo image;

    private final int width;

    private final int height;

    public BitmapObjectReader(ChunkInfo chunk, int w, int h) {
        image = chunk;
        width = w;
        height = h;
    }

    public final ChunkInfo read(BinaryReader reader) {
        Payload payload;
        int sz;
        int sz2;
        // A null image marks the first piece; later calls pass the ChunkInfo returned earlier.
        ChunkInfo obj = image;
        if (obj == null) {
            obj = new ChunkInfo();
            obj.setFlags(reader.readInt32());
            obj.setWidth(reader.readInt32());
            obj.setHeight(reader.readInt32());
            obj.setLength(reader.readInt32());
            obj.setDepth(reader.readInt32());
            payload = null;
            // the five header ints take 20 bytes
            sz = width - 20;
            // Example: width 1000 and height 5000 leave 980 data bytes in this piece out of 4980
            // payload bytes in all.
            sz2 = height - 20;
        } else {
            // The stored payload is cast to the type that matches its depth.
            payload = obj.getPayload();
            sz = width;
            sz2 = height;
        }
        // The position is taken after the header, so the size check covers only the data bytes.
        long start = reader.getBaseStream().getPosition();
        ChunkInfo chunkInfo = obj;
        switch (chunkInfo.getDepth()) {
            case 0:
                payload = new BlockReader(obj, (BlobRecord)payload, sz, sz2).readBlock(reader);
                break;
            case 1:
                payload = new ImageDisposeReader((BufferHolder)payload, sz, sz2).read(reader);
                break;
            default:
                // Any depth other than 0 or 1 throws, and no payload is stored.
                throw new FontException(StringUtils2.concatStrings("Unknown bitmap data type: ", BitFlags.nameOfSingle(BitmapDataType.class, chunkInfo.getDepth())));
        }
        // Reading either fewer or more bytes than sz throws.
        if (start + sz != reader.getBaseStream().getPosition())
            throw new FontException("Readed more bytes than the object size.");
        obj.setPayload(payload);
        return obj;
    }
}
