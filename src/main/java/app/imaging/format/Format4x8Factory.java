/*
 * Registers four channels at 8 bits under the given loader's mode, and gives each frame a new
 * InvertedByteChannelUnpacker, ignoring the mode argument.
 */
package app.imaging.format;

import app.codec.reader.BlockDecoder;
import app.codec.reader.TileLoader;
import app.pixel.InvertedByteChannelUnpacker;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;

public class Format4x8Factory extends AbstractFormatFactory {
    public Format4x8Factory(TileLoader factory) {
        super((short) 4, 8, factory);
    }

    @Override
    protected final BlockDecoder createCodec(TextLayout2 mode) {
        return new InvertedByteChannelUnpacker();
    }
}
