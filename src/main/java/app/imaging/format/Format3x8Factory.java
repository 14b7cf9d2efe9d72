/*
 * Registers three channels at 8 bits under the given loader's mode, and gives each frame a new
 * Byte8ChannelUnpacker, ignoring the mode argument.
 */
package app.imaging.format;

import app.codec.reader.BlockDecoder;
import app.codec.reader.TileLoader;
import app.pixel.Byte8ChannelUnpacker;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;

public class Format3x8Factory extends AbstractFormatFactory {
    public Format3x8Factory(TileLoader factory) {
        super((short) 3, 8, factory);
    }
    @Override
    protected final BlockDecoder createCodec(TextLayout2 mode) {
        return new Byte8ChannelUnpacker();
    }
}
