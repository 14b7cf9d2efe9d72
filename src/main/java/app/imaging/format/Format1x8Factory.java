/*
 * Registers one channel at 8 bits under the given loader's mode, and gives each frame a new
 * GrayByteUnpacker, ignoring the mode argument.
 */
package app.imaging.format;

import app.codec.reader.BlockDecoder;
import app.codec.reader.TileLoader;
import app.pixel.GrayByteUnpacker;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;

public class Format1x8Factory extends AbstractFormatFactory {
    public Format1x8Factory(TileLoader factory) {
        super((short) 1, 8, factory);
    }

    @Override
    protected final BlockDecoder createCodec(TextLayout2 mode) {
        return new GrayByteUnpacker();
    }
}
