/*
 * Format factory whose codec is always a new BitUnpacker; it hands the base constructor 0, 1 and
 * the tile loader it receives.
 */
package app.imaging.format;

import app.codec.reader.BlockDecoder;
import app.codec.reader.TileLoader;
import app.pixel.BitUnpacker;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;

public class Format1x1Factory extends AbstractFormatFactory {
    @Override
    protected final BlockDecoder createCodec(TextLayout2 ttattr) {
        return new BitUnpacker();
    }

    public Format1x1Factory(TileLoader imageFile) {
        super((short)0, 1, imageFile);
    }
}
