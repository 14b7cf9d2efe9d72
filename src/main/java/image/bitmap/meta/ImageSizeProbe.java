/*
 * Identifies an image format from its leading bytes and reads its pixel size and resolution into a
 * PatternBounds. detectFormatCode runs a fixed sequence of signature checks and returns a numeric
 * code, readByFormatCode maps the same codes onto one size reader each, and readImageInfoFromBytes
 * chains the two. Every reader wraps the byte array in a fresh ByteSink and disposes it in a
 * finally block, so the methods share no stream state and can be called in any order. The only
 * shared state is the static chunk-name table used by the PNG scan. Two helpers also rebuild a
 * standalone bitmap file from header and pixel bytes taken from a caller's reader.
 */
package image.bitmap.meta;

import psd.error.InvalidOperationException;
import app.codec.region.MetafileReader;
import app.codec.region.PlaceableHeader;
import app.canvas.AbstractImageWriter;
import app.canvas.FloatPoint;
import app.canvas.RenderContext;
import app.array2.MathOps;

/**
 * Detects the image format from header bytes and reads the intrinsic size and resolution.
 */
public final class ImageSizeProbe
{
    /**
     * Counting from zero, IHDR sits at 11, pHYs at 12 and IEND at 13, which are the case labels
     * readPngSize switches on. No case here refers to the extension names before them.
     */
    private static final css.keywords.KeywordTable knownChunkNames;

    static
    {
        knownChunkNames = new css.keywords.KeywordTable(
                "bmp",
                "emf",
                "jpg",
                "jpeg",
                "png",
                "wmf",
                "pict",
                "pct",
                "gif",
                "tif",
                "tiff",
                "IHDR",
                "pHYs",
                "IEND");
    }

    // Placeable WMF: magic 0x9AC6CDD7 followed by a zero handle.
    public static boolean isPlaceableWmf(byte[] data)
    {
        // The 32-bit value is compared with the magic first, and any other value returns false
        // before the second read. The 16-bit value that follows must then be zero.
        app.file.ByteStream stream = new app.file.ByteSink(data);
        try {
            BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader reader = new BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader(stream);
            long magic = reader.readUInt32();
            if (magic != 2596720087L)
                return false;

            return reader.readInt16() == 0;
        } finally {
            stream.dispose();
        }
    }

    public static boolean isMetafile(byte[] data)
    {
        // True only for codes 1 and 2, so the result depends entirely on the order of checks in
        // detectFormatCode.
        return isMetafileFormat(detectFormatCode(data));
    }

    public static boolean isTiffImage(byte[] data)
    {
        app.file.ByteStream stream = new app.file.ByteSink(data);
        try {
            BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader reader = new BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader(stream);
            // These five reads skip the first ten bytes. Only the sixth 16-bit value,
            // byte-swapped, is examined.
            reader.readUInt16();
            reader.readUInt16();
            reader.readUInt16();
            reader.readUInt16();
            reader.readUInt16();
            int entryTag = canvas.model.ByteSwap.swapUInt16(reader.readUInt16());
            if (entryTag == 273)
                return true;
            // Tag 17 is not enough on its own: the next byte-swapped 16-bit value must also equal
            // 767, or the data is rejected.
            if (entryTag == 17)
                return canvas.model.ByteSwap.swapUInt16(reader.readUInt16()) == 767;

            return false;
        } finally {
            stream.dispose();
        }
    }

    public static PatternBounds readDibSize(byte[] data)
    {
        app.file.ByteSink stream = new app.file.ByteSink(data);
        try {
            // Skips the 14-byte file header so the info header is read from its own start.
            stream.setPosition(14L);
            BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader reader = new BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader(stream);
            BitmapInfoHeader infoHeader = new BitmapInfoHeader();
            infoHeader.readFrom(reader);
            // Height goes through absInt so that a negative stored height still gives a positive
            // size. Dividing pixels per metre by 39.37007874015748 inches per metre gives dots per
            // inch, so 3780 becomes about 96.0.
            return PatternBounds.ofSize(
                    infoHeader.width,
                    MathOps.absInt(infoHeader.height),
                    (double)infoHeader.xPelsPerMeter / 39.37007874015748,
                    (double)infoHeader.yPelsPerMeter / 39.37007874015748);
        } finally {
            stream.dispose();
        }
    }

    public static byte[] extractExifSegment(BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader reader, int length, int trailingLength)
    {
        // startPos marks the start of the info header. The later jump to startPos + length treats
        // length as the distance from there to the tail data, so the reader lands on the first
        // byte that is copied.
        int startPos = (int)reader.getBaseStream().getPosition();
        BitmapInfoHeader infoHeader = new BitmapInfoHeader();
        infoHeader.readFrom(reader);
        int paletteBytesLength = infoHeader.getColorTableSize();
        // headerSize assumes a 40-byte info header whatever was read, so dataOffset is 14 + 40 +
        // palette. For a 1024-byte palette and a trailingLength of 5000, dataOffset is 1078 and
        // the array holds 6078 bytes.
        int headerSize = 40 + paletteBytesLength;
        // The palette bytes are kept so they can be written out again straight after the info
        // header.
        byte[] paletteBytes = reader.readBytes(paletteBytesLength);
        reader.getBaseStream().setPosition(startPos + length);
        int dataOffset = 14 + headerSize;
        int segmentLength = dataOffset + trailingLength;
        byte[] result = new byte[segmentLength];

        app.file.ByteStream stream = new app.file.ByteSink(result);
        try {
            BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter writer =
                    new BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter(stream);
            BitmapFileHeader fileHeader = new BitmapFileHeader();
            fileHeader.fileSize = segmentLength & 0xFFFFFFFFL;
            fileHeader.dataOffset = dataOffset & 0xFFFFFFFFL;
            // File header, info header and palette are written in that order into the front of
            // result. flush pushes any buffered header bytes into the array before the raw tail is
            // read into it.
            fileHeader.writeTo(writer);
            infoHeader.writeTo(writer);
            writer.writeBytes(paletteBytes);
            writer.flush();
            // Copies trailingLength bytes from the caller's reader directly into result from
            // dataOffset onward. The caller's reader is advanced past them.
            reader.readInto(result, dataOffset, trailingLength);
        } finally {
            stream.dispose();
        }

        return result;
    }

    public static RenderContext wrapMetadata(AbstractImageWriter source)
    {
        // Pure delegation; no bytes are inspected here.
        return RenderContext.fromWriter(source);
    }

    public static PatternBounds readFourFieldHeader(byte[] data)
    {
        app.file.ByteStream stream = new app.file.ByteSink(data);
        try {
            BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader reader = new BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader(stream);
            // The first 16-bit value is skipped. The four that follow are byte-swapped and taken
            // as top, left, bottom and right, in that order.
            reader.readUInt16();
            int top = canvas.model.ByteSwap.swapUInt16(reader.readUInt16());
            int left = canvas.model.ByteSwap.swapUInt16(reader.readUInt16());
            int bottom = canvas.model.ByteSwap.swapUInt16(reader.readUInt16());
            int right = canvas.model.ByteSwap.swapUInt16(reader.readUInt16());
            // Extents come from right - left and bottom - top, and these also feed the resolution
            // conversion. For example, bounds 0,0 to 200,100 give extents of 200 and 100.
            return PatternBounds.fromCorners(
                    left,
                    top,
                    right,
                    bottom,
                    canvas.model.Units.toResolution(right - left),
                    canvas.model.Units.toResolution(bottom - top));
        } finally {
            stream.dispose();
        }
    }

    public static PatternBounds readGifSize(byte[] data)
    {
        app.file.ByteSink stream = new app.file.ByteSink(data);
        try {
            // Skips the first six bytes. The next two 16-bit values are width then height, and
            // Java's left-to-right evaluation of arguments guarantees that order. Resolution stays
            // 0.0 because none is read.
            stream.setPosition(6L);
            BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader reader = new BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader(stream);
            return PatternBounds.ofSize(reader.readUInt16(), reader.readUInt16(), 0.0, 0.0);
        } finally {
            stream.dispose();
        }
    }

    public static PatternBounds readPngSize(byte[] data)
    {
        app.file.ByteSink stream = new app.file.ByteSink(data);
        try {
            BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig.BinaryReader reader = new BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig.BinaryReader(stream);
            // Skips the eight bytes checked by isPngFile. Each pass of the loop then reads a chunk
            // length and a four-byte name.
            stream.setPosition(8L);
            boolean finished = false;
            double dpiX = 0.0;
            double dpiY = 0.0;
            int width = 0;
            int height = 0;

            // The loop stops on pHYs or IEND, or when the stream runs out. If no pHYs chunk is
            // met, the resolution stays 0.0.
            while (!finished && stream.getPosition() < stream.getLength()) {
                long chunkLength = reader.readLong();
                String chunkName = app.bitstream.ByteCharHelper.decode(reader.readBytes(4));

                switch (knownChunkNames.indexOf(chunkName)) {
                    case 11:
                        width = reader.readInt32();
                        height = reader.readInt32();
                        // Rewinds the eight bytes just read so that the shared seek below still
                        // skips exactly the chunk data plus its four trailing bytes.
                        stream.seek(-8L, 1);
                        break;
                    case 12:
                        int xPixels = (int)reader.readLong();
                        int yPixels = (int)reader.readLong();
                        // Unit 1 marks a per-metre density, which is converted to dots per inch as
                        // in readDibSize. Any other unit leaves the resolution at 0.0; no rewind
                        // is needed because the case falls through and ends the loop.
                        short unit = (short)(reader.readByte() & 0xFF);
                        if (unit == 1) {
                            dpiX = (double)xPixels / 39.37007874015748;
                            dpiY = (double)yPixels / 39.37007874015748;
                        }
                        // falls through: the scan also stops after pHYs
                    case 13:
                        finished = true;
                        break;
                    default:
                        break;
                }

                // chunkLength + 4 skips the chunk payload and the four bytes after it. The seek is
                // relative to the current position.
                stream.seek(chunkLength + 4L, 1);
            }

            return PatternBounds.ofSize(width, height, dpiX, dpiY);
        } finally {
            stream.dispose();
        }
    }

    public static PatternBounds readJpegSize(byte[] data)
    {
        app.file.ByteSink stream = new app.file.ByteSink(data);
        try {
            BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig.BinaryReader reader = new BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig.BinaryReader(stream);
            // The first 16-bit value is discarded, so marker then holds the first segment marker.
            reader.readUnsignedShort();

            int marker = reader.readUnsignedShort();
            // resolution starts at zero and is overwritten by each density segment met before the
            // frame marker, so the last such segment wins.
            FloatPoint resolution = FloatPoint.ZERO.duplicate();

            // Skip segments until a start-of-frame marker (other than DHT and DAC) is reached
            for (; (marker & 0xFFF0) != 65472 || marker == 65476 || marker == 65484; marker = reader.readUnsignedShort()) {
                // A one-element array holds the candidate so each branch can replace it. copyTo
                // then writes it back into resolution, which stays unchanged when no branch
                // replaced it.
                final FloatPoint[] segmentResolution = new FloatPoint[]{resolution};
                boolean applied;

                if (marker == 65504) {
                    // After the marker this branch consumes 14 bytes including the length field: 2
                    // for the length, 7 skipped, 1 for the unit and 2 each for the densities. The
                    // seek below skips the remaining payloadSize - 14, which is 2 for a 16-byte
                    // payload.
                    int payloadSize = reader.readUnsignedShort();
                    reader.getStream().seek(7L, 1);
                    short units = (short)(reader.readByte() & 0xFF);
                    int xDensity = reader.readUnsignedShort();
                    int yDensity = reader.readUnsignedShort();
                    // Unit 1 uses the densities as given. Unit 2 multiplies them by 2.54 to turn a
                    // per-centimetre density into a per-inch one, so 118 becomes about 299.7. Any
                    // other unit keeps the previous resolution.
                    if (units == 1)
                        segmentResolution[0] = new FloatPoint(xDensity, yDensity);
                    else if (units == 2)
                        segmentResolution[0] = new FloatPoint((float)(xDensity * 2.54), (float)(yDensity * 2.54));

                    reader.getStream().seek(payloadSize - 14, 1);
                    applied = true;
                } else if (marker == 65505) {
                    // segmentStart is taken before the length field because the stored length
                    // counts its own two bytes. segmentStart + payloadSize is therefore the
                    // segment's end, however far TiffMetadataReader read.
                    long segmentStart = reader.getStream().getPosition();
                    int payloadSize = reader.readUnsignedShort();
                    if (app.arrays.StringHelper.areEqual(app.bitstream.ByteCharHelper.decode(reader.readBytes(6)), "Exif")) {
                        TiffMetadataReader tiffReader = new TiffMetadataReader(reader);
                        // Only a positive density on both axes replaces the resolution.
                        if (tiffReader.getXResolution() > 0.0 && tiffReader.getYResolution() > 0.0)
                            segmentResolution[0] = new FloatPoint((float)tiffReader.getXResolution(), (float)tiffReader.getYResolution());

                    }
                    reader.getStream().setPosition(segmentStart + payloadSize);
                    applied = true;
                } else {
                    applied = false;
                }

                segmentResolution[0].copyTo(resolution);

                // For any other segment the length is read and length - 2 bytes are skipped, since
                // the two length bytes were already consumed.
                if (!applied)
                    stream.seek(reader.readUnsignedShort() - 2, 1);
            }

            // The frame segment has been reached: three bytes are skipped, then height is read
            // before width.
            stream.seek(3L, 1);
            int height = reader.readUnsignedShort();
            int width = reader.readUnsignedShort();
            return PatternBounds.ofSize(width, height, resolution.getX(), resolution.getY());
        } finally {
            stream.dispose();
        }
    }

    public static PatternBounds readTiffSize(byte[] data)
    {
        // All parsing happens inside TiffMetadataReader; this only repackages its four values.
        TiffMetadataReader reader = new TiffMetadataReader(data);
        return PatternBounds.ofSize(reader.getWidth(), reader.getHeight(), reader.getXResolution(), reader.getYResolution());
    }

    public static PatternBounds readEmfSize(byte[] data)
    {
        app.file.ByteStream stream = new app.file.ByteSink(data);
        try {
            BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader reader = new BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader(stream);
            app.codec.region.WmfHeader emfReader =
                    new app.codec.region.WmfHeader();
            // The EMF reader parses from the start of the array, and its bounds and per-axis
            // resolution go to fromEdges.
            emfReader.readHeader(reader);
            app.canvas.IntRect bounds = emfReader.getBounds();
            return PatternBounds.fromEdges(
                    bounds.getMinX(),
                    bounds.getMinY(),
                    bounds.getMaxX(),
                    bounds.getMaxY(),
                    emfReader.getDpiX(),
                    emfReader.getDpiY());
        } finally {
            stream.dispose();
        }
    }

    public static PatternBounds readByFormatCode(byte[] data, int formatCode)
    {
        // Codes match those returned by detectFormatCode. Code 0 and any unknown code give a fixed
        // 100 by 100 size at 96 dpi instead of throwing.
        switch (formatCode) {
            case 1:
                return readEmfSize(data);
            case 2:
                return readSizeWithFallback(data);
            case 3:
                return readFourFieldHeader(data);
            case 4:
                return readJpegSize(data);
            case 5:
                return readPngSize(data);
            case 6:
                return readDibSize(data);
            case 7:
                return readGifSize(data);
            case 8:
                return readTiffSize(data);
            case 0:
            default:
                return PatternBounds.ofSize(100, 100, 96.0, 96.0);
        }
    }

    public static PatternBounds readImageInfoFromBytes(byte[] data)
    {
        // Null, empty or unrecognised data ends in the default 100 by 100 result, since
        // detectFormatCode returns 0 for it.
        return readByFormatCode(data, detectFormatCode(data));
    }

    public static PatternBounds readSizeWithFallback(byte[] data)
    {
        // A standard WMF header goes straight to the metafile reader. Otherwise the data must be
        // placeable, or InvalidOperationException is thrown.
        if (isWmfFile(data))
            return readViaMetadata(data);

        if (!isPlaceableWmf(data))
            throw new InvalidOperationException("Unexpected image type.");

        app.file.ByteStream stream = new app.file.ByteSink(data);
        try {
            BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader reader = new BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader(stream);
            PlaceableHeader header = new PlaceableHeader();
            header.read(reader);
            // The bounding-box coordinates are truncated to int, and units per inch serve as both
            // the horizontal and the vertical resolution.
            app.canvas.FloatRect bounds = header.getBounds();
            PatternBounds pattern = PatternBounds.fromCorners(
                    (int)bounds.getMinX(),
                    (int)bounds.getMinY(),
                    (int)bounds.getMaxX(),
                    (int)bounds.getMaxY(),
                    header.getUnitsPerInch(),
                    header.getUnitsPerInch());
            // The placeable result is kept only when both dimensions are positive. When either is
            // zero or negative it falls back to the metafile reader.
            if (pattern.getWidth() > 0 && pattern.getHeight() > 0)
                return pattern;

            return readViaMetadata(data);
        } finally {
            stream.dispose();
        }
    }

    // Standard WMF header: type 0 or 1, header size of 9 words.
    public static boolean isWmfFile(byte[] data)
    {
        app.file.ByteStream stream = new app.file.ByteSink(data);
        try {
            BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader reader = new BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader(stream);
            // The header must start with 0 or 1, then 9. The next 2, 4, 2 and 4 bytes are skipped,
            // and the 16-bit value after them must be 0, so 18 bytes are read in all.
            short first = reader.readInt16();
            if (first != 0 && first != 1)
                return false;

            if (reader.readInt16() != 9)
                return false;

            reader.readInt16();
            reader.readInt32();
            reader.readInt16();
            reader.readInt32();
            return reader.readInt16() == 0;
        } finally {
            stream.dispose();
        }
    }

    public static boolean isTiffFile(byte[] data)
    {
        // Unlike isTiffImage, this hands the whole check to TiffMetadataReader.
        return TiffMetadataReader.isTiffHeader(data);
    }

    public static boolean isJpegFile(byte[] data)
    {
        app.file.ByteStream stream = new app.file.ByteSink(data);
        try {
            BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader reader = new BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader(stream);
            // The 16-bit value is masked to unsigned before it is compared with the fixed
            // signature.
            return (reader.readUInt16() & 0xFFFFFFFFL) == 55551L;
        } finally {
            stream.dispose();
        }
    }

    public static boolean isPngFile(byte[] data)
    {
        app.file.ByteStream stream = new app.file.ByteSink(data);
        try {
            BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader reader = new BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader(stream);
            // The two 32-bit values together cover the first eight bytes, and both must match.
            long magic = reader.readUInt32();
            if (magic != 1196314761L)
                return false;

            return reader.readUInt32() == 169478669L;
        } finally {
            stream.dispose();
        }
    }

    public static boolean isBmpHeader(byte[] data)
    {
        app.file.ByteStream stream = new app.file.ByteSink(data);
        try {
            BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader reader = new BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader(stream);
            // After the signature, file size and data offset are checked only against each other.
            // An offset beyond a nonzero size rejects the data, while a size of 0 skips the test.
            long signature = reader.readUInt16() & 0xFFFFFFFFL;
            if (signature != 0x4D42L)
                return false;

            long fileSize = reader.readUInt32();
            reader.readUInt32();
            long dataOffset = reader.readUInt32();
            if (fileSize != 0L && dataOffset > fileSize)
                return false;

            long headerSize = reader.readUInt32();
            // A 12-byte header is the only size below 16 that is accepted. It is followed by one
            // 32-bit read and larger headers by two, so planes is read from the right offset in
            // both layouts.
            boolean coreHeader = headerSize == 12;
            if (!coreHeader && headerSize < 16)
                return false;

            if (coreHeader)
                reader.readUInt32();
            else {
                reader.readInt32();
                reader.readInt32();
            }

            // Planes must be exactly 1, and the bit count must be 1, 4, 8, 16, 24 or 32. Anything
            // else rejects the data.
            long planes = reader.readUInt16() & 0xFFFFFFFFL;
            if (planes != 1)
                return false;

            long bitCount = reader.readUInt16() & 0xFFFFFFFFL;
            return bitCount == 1 || bitCount == 4 || bitCount == 8 || bitCount == 16 || bitCount == 24 || bitCount == 32;
        } finally {
            stream.dispose();
        }
    }

    public static boolean isEmfFile(byte[] data)
    {
        app.file.ByteStream stream = new app.file.ByteSink(data);
        try {
            BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader reader =
                    new BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader(stream);
            // The first 32-bit value must be 1, and the value at byte offset 40 must equal the
            // fixed signature. The seek to 40 skips everything in between.
            long record = reader.readUInt32();
            if (record != 0x00000001L)
                return false;

            reader.getBaseStream().setPosition(40L);
            return reader.readUInt32() == 0x464D4520L;
        } finally {
            stream.dispose();
        }
    }

    public static int detectFormatFromStream(app.file.ByteStream stream)
    {
        // Rewinds first, so the check always sees the start of the stream whatever its current
        // position.
        stream.setPosition(0L);
        // This returns detectHeaderKind's codes, which differ from detectFormatCode's: here 1 and
        // 2 are the two WMF forms, and 3 to 5 come from detectMagicCode.
        return detectHeaderKind(canvas.model.ByteUtils.readBytes(stream, 512));
    }

    public static int detectFormatCode(byte[] data)
    {
        // Null or empty input returns 0 without running any check.
        if (data == null || data.length == 0)
            return 0;

        try {
            // Order matters because the first matching check wins. The WMF and EMF tests run
            // before the raster ones, and isTiffImage is tried before the GIF and TIFF checks.
            if (isWmfFile(data))
                return 2;

            if (isPlaceableWmf(data))
                return 2;

            if (isEmfFile(data))
                return 1;

            if (isJpegFile(data))
                return 4;

            if (isPngFile(data))
                return 5;

            if (isBmpHeader(data))
                return 6;

            if (isTiffImage(data))
                return 3;

            if (isGifFile(data))
                return 7;

            if (isTiffFile(data))
                return 8;

            return 0;
        } catch (Throwable ignored) {
            return 0;
        }
    }

    public static boolean isMetafileFormat(int formatCode)
    {
        return formatCode == 2 || formatCode == 1;
    }

    public static byte[] toBmpBytes(BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader reader, int length)
    {
        // The info header is read only to learn the colour table size. The reader is then rewound
        // so that the copied bytes include the info header itself.
        int startPos = (int)reader.getBaseStream().getPosition();
        BitmapInfoHeader infoHeader = new BitmapInfoHeader();
        infoHeader.readFrom(reader);
        reader.getBaseStream().setPosition(startPos);

        // The output is a 14-byte file header followed by exactly length bytes from the reader.
        // dataOffset assumes a 40-byte info header, so a 1024-byte colour table gives 14 + 40 +
        // 1024 = 1078.
        int fileSize = 14 + length;
        byte[] result = new byte[fileSize];
        app.file.ByteStream stream = new app.file.ByteSink(result);
        try {
            BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter writer =
                    new BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter(stream);
            BitmapFileHeader fileHeader = new BitmapFileHeader();
            fileHeader.fileSize = fileSize & 0xFFFFFFFFL;
            fileHeader.dataOffset = (infoHeader.getColorTableSize() + 54) & 0xFFFFFFFFL;
            fileHeader.writeTo(writer);
            writer.flush();
            // Fills result from offset 14 onward with the raw bytes that follow startPos, directly
            // after the written file header.
            reader.readInto(result, 14, length);
        } finally {
            stream.dispose();
        }

        return result;
    }

    public static int detectHeaderKind(byte[] headerBytes)
    {
        // Checks for a standard WMF and then a placeable WMF before falling back to
        // detectMagicCode, which yields 0 for anything that fails isEmfFile.
        if (isWmfFile(headerBytes))
            return 1;

        if (isPlaceableWmf(headerBytes))
            return 2;

        return detectMagicCode(headerBytes);
    }

    public static int detectMagicCode(byte[] data)
    {
        if (isEmfFile(data)) {
            app.file.ByteStream stream = new app.file.ByteSink(data);
            try {
                BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader reader =
                        new BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader(stream);
                reader.readUInt32();

                // The second 32-bit value is taken as an offset, and the reader jumps there to
                // examine a further record.
                long exifOffset = reader.readUInt32();
                reader.getBaseStream().setPosition(exifOffset);

                // Each failed test on that record returns 3. The tests are the first 32-bit value,
                // then a 32-bit signature after eight skipped bytes, then a 16-bit value.
                if (reader.readUInt32() != 0x46L)
                    return 3;

                reader.readInt32();
                reader.readInt32();
                if (reader.readInt32() != 0x2B464D45L)
                    return 3;

                if (reader.readUInt16() != 0x4001L)
                    return 3;

                int dibHeaderFlags = reader.readUInt16();
                // Bit 0 of the final 16-bit value selects 5 when set and 4 when clear.
                return (dibHeaderFlags & 0x1) == 0x1 ? 5 : 4;
            } finally {
                stream.dispose();
            }
        }

        return 0;
    }

    public static boolean isGifFile(byte[] data)
    {
        app.file.ByteStream stream = new app.file.ByteSink(data);
        try {
            BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader reader =
                    new BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader(stream);
            // Only the low 24 bits of the first 32-bit value are compared, so the fourth byte may
            // hold anything.
            return (reader.readInt32() & 0xFFFFFF) == 0x464947L;
        } finally {
            stream.dispose();
        }
    }

    private static PatternBounds readViaMetadata(byte[] data)
    {
        MetafileReader metadataReader = new MetafileReader(data);
        // The size is truncated to int, and the metafile reader supplies both resolutions.
        return PatternBounds.ofSize(
                (int)metadataReader.getSize().getWidth(),
                (int)metadataReader.getSize().getHeight(),
                metadataReader.getHorizontalDpi(),
                metadataReader.getVerticalDpi());
    }
}
