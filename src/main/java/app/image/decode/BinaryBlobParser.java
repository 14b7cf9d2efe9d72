/*
 * Recognizes a block by two 32-bit values at its start and returns its payload as an uninterpreted
 * byte array. accepts checks the header, and parse reads the length field after it and wraps
 * exactly that many bytes in a RawChunk.
 */
package app.image.decode;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.codec.reader.PsdUtil;
import app.geometry.ByteConverter;
import app.metrics.LayerSelector;
import app.metrics.ResourceBlock;
import psd.layer.effects.RawChunk;

/**
 * Parser for 'Txt2' blocks.
 * Stores the raw bytes of the block without interpreting them.
 */
public class BinaryBlobParser implements LayerSelector {

    @Override
    public boolean accepts(SubStream in, int length) {
        byte[] header = new byte[8];
        int read = in.read(header);
        return (read == 8) &&
               (ByteConverter.readInt(header, 0) == 943868237) &&
               (1417180210 == ByteConverter.readInt(header, 4));
    }

    @Override
    public ResourceBlock parse(SubStream in, int length) {
        in.seek(8L, 0);
        // Seeking to offset 8 from origin 0 places the read just past the 8 header bytes, where
        // the 4-byte payload length sits.
        int size = ByteConverter.readInt(PsdUtil.readFully(in, 4L), 0);
        byte[] data = PsdUtil.readFully(in, size);
        RawChunk info = new RawChunk();
        info.setData(data);
        return info;
    }
}
