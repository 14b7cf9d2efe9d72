/*
 * Registers two channels at 8 bits under the given loader's mode, and gives each frame a
 * PaletteUnpacker built from the mode it receives.
 */
package app.imaging.format;

import app.codec.reader.BlockDecoder;
import app.codec.reader.TileLoader;
import app.pixel.PaletteUnpacker;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;

public class Format2x8Factory extends AbstractFormatFactory {

    public Format2x8Factory(TileLoader factory) {
        super((short) 2, 8, factory);
    }

    @Override
    protected final BlockDecoder createCodec(TextLayout2 colorMode) {
        return new PaletteUnpacker(colorMode);
    }

}
