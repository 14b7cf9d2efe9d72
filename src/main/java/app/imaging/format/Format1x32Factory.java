/*
 * Registers one channel at 32 bits under the given loader's mode, and gives each frame a new
 * Int32GrayUnpacker, ignoring the mode argument.
 */
package app.imaging.format;

import app.codec.reader.BlockDecoder;
import app.codec.reader.TileLoader;
import app.pixel.Int32GrayUnpacker;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;

public class Format1x32Factory extends AbstractFormatFactory {

    public Format1x32Factory(TileLoader factory) {
        super((short) 1, 32, factory);
    }

    @Override
    protected final BlockDecoder createCodec(TextLayout2 colorMode) {
        return new Int32GrayUnpacker();
    }

}
