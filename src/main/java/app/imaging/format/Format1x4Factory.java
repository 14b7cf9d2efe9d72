/*
 * Format factory whose codec is always a new Gray16Unpacker; it hands the base constructor 1, 16
 * and the tile loader it receives.
 */
package app.imaging.format;

import app.codec.reader.BlockDecoder;
import app.codec.reader.TileLoader;
import app.pixel.Gray16Unpacker;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;

public class Format1x4Factory extends AbstractFormatFactory {
    @Override
    protected final BlockDecoder createCodec(TextLayout2 ttattr) {
        return new Gray16Unpacker();
    }

    public Format1x4Factory(TileLoader imageFile) {
        super((short)1, 16, imageFile);
    }
}
