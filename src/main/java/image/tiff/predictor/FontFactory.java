/*
 * Builds the raster decoder for one TIFF image directory by switching on its compression code.
 * Every decoder gets the directory, width and height. The deflate and LZW decoders are also given
 * the sample layout before they are returned. A code with no case throws instead of returning
 * null, so a caller always gets a decoder or an exception.
 */
package image.tiff.predictor;

import app.array2.StringUtils;
import app.tiff.tags.CompressionTag;
import image.codec.strip.DeflateStripEncoder;
import image.codec.strip.FaxImageDecoder;
import image.codec.strip.FormatStripDecoder;
import image.codec.strip.PackBitsStripDecoder;
import image.codec.strip.RawStripDecoder;
import image.codec.strip.SegmentedStripDecoder;
import image.png.util.BitFlags;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;
import psd.error.ArgumentOutOfRangeException;

public final class FontFactory {
    public static BaseRasterDecoder createReader(
            final TiffDirectory ifd, final int w, final int h) {

        // selects the strip decoder by the TIFF compression code
        switch (ifd.getCompression()) {
            case 1:
                return new RawStripDecoder(ifd, w, h);

            case 32773:
                return new PackBitsStripDecoder(ifd, w, h);

            case 8:
            // Both codes lead to the same deflate decoder, so this factory treats them the same
            // way.
            case 32946: {
                final BaseRasterDecoder stripDecoder;
                final DeflateStripEncoder inflaterCodec;
                inflaterCodec = new DeflateStripEncoder(ifd, w, h, true);
                inflaterCodec.setSampleHint(
                        ifd.getSamplesPerPixel() & 0xffff);
                inflaterCodec.setBufferLimit(
                        ifd.getBitsPerSample()[0] & 0xffff);
                // The & 0xffff reads each count as an unsigned 16-bit value. A row holds width
                // times samples per pixel, so 100 pixels at 3 samples gives 300.
                inflaterCodec.setRowHint(w * (ifd.getSamplesPerPixel() & 0xffff));
                stripDecoder = inflaterCodec;
                return stripDecoder;
            }

            case 5: {
                final BaseRasterDecoder stripDecoder;
                final FormatStripDecoder byteCodec;
                byteCodec = new FormatStripDecoder(ifd, w, h);
                // Unlike the deflate path, LZW is also given the directory's predictor and, below,
                // the LZW code size of 8 bits, the one value the encoder reads.
                byteCodec.setPlanes(ifd.getPredictor());
                byteCodec.setSampleCount(
                        ifd.getSamplesPerPixel() & 0xffff);
                byteCodec.setChunkCount(
                        ifd.getBitsPerSample()[0] & 0xffff);
                byteCodec.setLineCount(w * (ifd.getSamplesPerPixel() & 0xffff));
                byteCodec.setBitDepth(8);
                stripDecoder = byteCodec;
                return stripDecoder;
            }

            case 2:
            case 3:
            case 4:
                return new FaxImageDecoder(ifd, w, h);

            // Codes 6 and 7 both build a SegmentedStripDecoder with the same arguments.
            case 6:
                return new SegmentedStripDecoder(ifd, w, h);

            case 7:
                return new SegmentedStripDecoder(ifd, w, h);

            // The message names the code through BitFlags.nameOfSingle on CompressionTag.
            default:
                throw new ArgumentOutOfRangeException(
                        StringUtils.concatStrings(
                                "codec not supported - Codec #",
                                BitFlags.nameOfSingle(CompressionTag.class, ifd.getCompression())));
        }
    }

}
