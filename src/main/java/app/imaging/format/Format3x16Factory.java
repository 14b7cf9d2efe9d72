/*
 * Registers three channels at 16 bits under the given loader's mode, and gives each frame a new
 * Int16ChannelUnpacker, ignoring the mode argument.
 */
package app.imaging.format;

import app.codec.reader.BlockDecoder;
import app.codec.reader.TileLoader;
import app.pixel.Int16ChannelUnpacker;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;

public class Format3x16Factory extends AbstractFormatFactory {

    public Format3x16Factory(TileLoader factory) {
        super((short) 3, 16, factory);
    }

    @Override
    protected final BlockDecoder createCodec(TextLayout2 colorMode) {
        return new Int16ChannelUnpacker();
    }

}
