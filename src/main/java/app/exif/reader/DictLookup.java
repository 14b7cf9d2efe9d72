/*
 * Opens a TIFF stream as a MultiFrameImage with one frame for every directory in the chain that
 * starts at the header's first-directory offset. Each frame takes its options from the entries of
 * its directory, in the byte order of the file, and reads its pixels on demand through an
 * IfdImageReader over the whole stream. StreamProbe hands out this resolver.
 */
package app.exif.reader;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Resolver;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;
import app.io.binary.BinaryReader;
import app.io.binary.FastBinaryReader;
import app.geometry.ParamCopier;
import image.jpeg.TiffDataType;
import image.jpeg.JpegReader;
import image.jpeg.MultiFrameImage;
import image.tiff.predictor.IfdImageReader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class DictLookup implements Resolver {

    @Override
    public final Image2 resolve(SubStream stream, ImageState state) {
        BinaryReader reader = ExifReader.readTiffHeader(stream, true);
        // readTiffHeader gives the big-endian ("MM") reader for 0x4D4D files
        int byteOrder = reader instanceof FastBinaryReader ? 0x4D4D : 0x4949;
        List<JpegReader> frames = new ArrayList<>();
        long offset = reader.getLong(4) & 0xFFFFFFFFL;
        Set<Long> seen = new HashSet<>();
        // The chain ends at a zero offset; an offset past the data ends it too.
        while (offset != 0 && offset < reader.getLength() && seen.add(offset)) {
            ExifReader.ExifIfd ifd = ExifReader.readIfdAt(reader, state, offset);
            TiffDirectory directory = new TiffDirectory(ifd.entries);
            directory.setByteOrder(byteOrder);
            int width = (int) directory.getImageWidth();
            int height = (int) directory.getImageHeight();
            IfdImageReader ifdReader = new IfdImageReader(directory, width, height, stream.getStream(), state);
            // The JPEG decoders get the JPEGTables bytes (tag 347) and the entries (old-style JPEG)
            TiffDataType tables = directory.getEntry(347);
            ParamCopier.copyData(ifdReader.getDecoder(), null,
                    tables != null ? (byte[]) tables.getValue() : null, ifd.entries);
            frames.add(JpegReader.create(directory, width, height, ifdReader));
            offset = reader.getLong(offset + 2 + 12 * ifd.count) & 0xFFFFFFFFL;
        }
        return new MultiFrameImage(frames.toArray(new JpegReader[0]));
    }
}
