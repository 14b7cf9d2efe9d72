/*
 * Recognizes one block key and returns the block's payload bytes, uninterpreted, wrapped in a
 * LyidBlock.
 */
package app.image.decode;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.codec.reader.PsdUtil;
import app.geometry.ByteConverter;
import app.metrics.LayerSelector;
import app.metrics.ResourceBlock;
import psd.layer.effects.LyidBlock;

/**
 * Parser for 'lyid' blocks.
 * Keeps the block's bytes as they are.
 */
public class RawDataParser implements LayerSelector {

    @Override
    public final boolean accepts(SubStream in, int keyType) {
        byte[] header = new byte[8];
        int read = in.read(header);
        return (read == 8) &&
               (ByteConverter.readInt(header, 0) == 943868237) &&
               (1819896164 == ByteConverter.readInt(header, 4));
    }

    @Override
    public final ResourceBlock parse(SubStream in, int keyType) {
        in.seek(8L, 0);
        // The 4-byte int after the 8 header bytes is the payload length, and exactly that many
        // bytes are read. The position then sits at the end of the payload.
        byte[] data = PsdUtil.readFully(in, ByteConverter.readInt(PsdUtil.readFully(in, 4L), 0));
        return new LyidBlock(data);
    }
}
