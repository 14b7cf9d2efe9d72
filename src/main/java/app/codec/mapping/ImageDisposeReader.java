/*
 * Collects the pieces of one byte buffer across calls. The first call creates a holder with a
 * buffer of count bytes, and each call appends index bytes from the stream.
 */
package app.codec.mapping;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.BufferHolder;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.FixedByteBuffer;
import app.file.ByteSink;

final class ImageDisposeReader {
    private final BufferHolder bitmap;

    private final int index;

    private final int count;

    /**
     * Going by its use, idx is the byte count read per call and cnt the total capacity.
     */
    public ImageDisposeReader(BufferHolder bmp, int idx, int cnt) {
        bitmap = bmp;
        index = idx;
        count = cnt;
    }

    public final BufferHolder read(BinaryReader reader) {
        BufferHolder obj = bitmap;
        // Null marks the first piece; later calls must pass the holder returned earlier, or the
        // bytes gathered so far are lost.
        if (obj == null) {
            obj = new BufferHolder();
            obj.setBuffer(new FixedByteBuffer(count));
        }
        // once the buffer is complete, hand its bytes over and release them
        if (obj.getBuffer().append(reader.readBytes(index))) {
            new ByteSink(obj.getBuffer().getBuffer()).dispose();
        }
        return obj;
    }
}
