/*
 * Reads a block of row data described by a LayerRecord from a ByteStream into a ByteBlob. Each
 * row's payload is copied contiguously and the padding between rows is skipped.
 */
package app.codec2;

import app.anim.ByteBlob;
import app.anim.LayerRecord;
import app.file.ByteStream;
import app.path.flags.PathFlags;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

public class ByteBlockReader {
    private final LayerRecord source;

    public ByteBlockReader(LayerRecord layer) {
        source = layer;
    }

    public ByteBlob readBlocks(ByteStream stream) {
        ByteBlob block = new ByteBlob();
        if (PathFlags.hasHighFlag(source.getTop())) {
            IndexArrayCodec.read(new BinaryReader(stream));
        }
        // Row payload is secondByte(top) times the channel count divided by 8. For example, 8 and
        // 4 channels give 4 bytes, and with bottom 10 the skip after each row is 6.
        int size = PathFlags.secondByte(source.getTop()) * source.getChannelCount() / 8;
        int stride = source.getBottom() - size;
        int rows = source.getLeft();
        if (size < 0 || rows < 0) {
            throw new IllegalArgumentException("Invalid block dimensions: rows=" + rows + ", size=" + size);
        }
        // multiplyExact throws ArithmeticException when rows times size overflows, instead of
        // allocating an array with a wrapped-around length.
        byte[] bs = new byte[Math.multiplyExact(rows, size)];
        int pos = 0;
        for (int r = 0; r < rows; r++) {
            stream.readBytes(bs, pos, size);
            pos += size;
            // Skip the padding that follows each row.
            stream.seek(stride, 1);
        }
        block.setData(bs);
        return block;
    }
}
