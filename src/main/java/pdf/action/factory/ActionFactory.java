/*
 * Maps the numeric format code of a LockSpec to the object that will handle a bitmap's pixels, and
 * builds that object from the bitmap and spec. Most codes map one to one. Two branches also look
 * at the bitmap's BufferedImage to choose between two handlers. Any code not listed is rejected
 * with an ArgumentException, so a caller never receives null.
 */
package pdf.action.factory;

import app.canvas.Bitmap2;
import app.image.codec2.BitPackedRasterEncoder;
import lib.shared.internal.imaging.engine.core.codec.BitReader2;
import app.image.codec2.ByteBufferCopier;
import app.image.codec2.ByteCodeWriter;
import app.image.codec2.DecoderFactory;
import lib.shared.internal.imaging.engine.core.codec.DictLookup;
import lib.shared.internal.imaging.engine.core.codec.EnumerationStateException;
import app.image.codec2.Fixed32Writer;
import app.image.codec2.PostScriptGlyphMapper;
import app.image.codec2.Int32PixelConverter;
import app.image.codec2.RgbPixelEncoder;
import app.image.codec2.RgbToCmykEncoder;
import app.image.codec2.RgbToGrayConverter;
import app.image.codec2.StandardGlyphMapper;
import app.image.codec2.Wide16BitEncoder;
import app.image.codec2.YcckConverter;
import app.reader.lib.pdf.engine.core.colorspace.YccConverter;
import psd.error.ArgumentException;
import app.imaging.lock.LockSpec;

import java.awt.image.DataBuffer;

public class ActionFactory {
    /**
     * Both arguments go unchanged to whichever constructor is chosen; the bitmap is only inspected
     * for code 8207 and for the shared three-code group.
     */
    public DecoderFactory create(Bitmap2 bitmap, LockSpec spec) {
        // the numeric format code of the lock spec selects the pixel encoder
        switch (spec.getFormat()) {
            case 8207:
                // Code 8207 chooses by colour space: a YccConverter colour space gets
                // YcckConverter, and any other gets RgbToCmykEncoder.
                if (bitmap.getBufferedImage().getColorModel().getColorSpace() instanceof YccConverter) {
                    return new YcckConverter(bitmap, spec);
                }
                return new RgbToCmykEncoder(bitmap, spec);

            case 135173:
                return new StandardGlyphMapper(bitmap, spec);

            case 135174:
                return new PostScriptGlyphMapper(bitmap, spec);

            case 137224:
                return new RgbPixelEncoder(bitmap, spec);

            // These three codes share one rule: a raster backed by a byte DataBuffer goes to
            // ByteBufferCopier, and every other data type, such as int or short, goes to
            // Fixed32Writer.
            case 139273:
            case 925707:
            case 2498570:
                if (bitmap.getBufferedImage().getRaster().getDataBuffer().getDataType() == DataBuffer.TYPE_BYTE) {
                    return new ByteBufferCopier(bitmap, spec);
                }
                return new Fixed32Writer(bitmap, spec);

            case 196865:
                return new BitPackedRasterEncoder(bitmap, spec);

            case 197634:
                return new BitReader2(bitmap, spec);

            case 198659:
                return new DictLookup(bitmap, spec);

            case 397319:
                return new Int32PixelConverter(bitmap, spec);

            case 1052676:
                return new RgbToGrayConverter(bitmap, spec);

            case 1060876:
                return new Wide16BitEncoder(bitmap, spec);

            case 1851406:
                return new ByteCodeWriter(bitmap, spec);

            case 3424269:
                return new EnumerationStateException(bitmap, spec);

            default:
                throw new ArgumentException("Parameter is not valid");
        }
    }
}
