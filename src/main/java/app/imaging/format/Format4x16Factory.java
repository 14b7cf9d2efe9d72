/*
 * Registers four channels at 16 bits under the given loader's mode, and gives each frame a new
 * InvertedInt16ChannelUnpacker, ignoring the mode argument.
 */
package app.imaging.format;

import app.codec.reader.BlockDecoder;
import app.codec.reader.TileLoader;
import app.pixel.InvertedInt16ChannelUnpacker;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;

public class Format4x16Factory extends AbstractFormatFactory {
    public Format4x16Factory(TileLoader factory) {
        super((short) 4, 16, factory);
    }

    @Override
    protected final BlockDecoder createCodec(TextLayout2 colorMode) {
        return new InvertedInt16ChannelUnpacker();
    }
}
