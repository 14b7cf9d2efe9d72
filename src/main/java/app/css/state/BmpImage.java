/*
 * Reads, validates, edits and writes the headers of a bitmap file: a 14-byte file header kept in a
 * BitPosition and a variable-size DIB header kept in a BaseHeader or one of its subclasses.
 * readBmp parses both from a SubStream and passes them to validateHeaders. It returns null on
 * failure or throws, depending on its flag, and canRead and read are its two callers. Setters that
 * change width, height, bits per pixel or pixel data offset only mark the object dirty.
 * getFileSize and write then call updateImageSize first, so the file size and raw data size match
 * those properties. write validates before emitting any bytes, so an inconsistent header throws
 * instead of producing output.
 */
package app.css.state;

import psd.error.ArgumentNullException;
import psd.error.NotSupportedException;
import app.encoding.TextBuilder;
import app.array2.ByteConverter;
import app.array2.CodePointUtil;
import app.array2.MathOps;
import app.array2.StringUtils2;
import app.errors2.IndexException;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelFormat;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.imaging.png.BaseHeader;
import app.imaging.png.CompactHeader;
import app.imaging.png.ExtendedHeader;
import app.imaging.png.LargeHeader;
import icc.stream.NumberWriter;
import app.arrays.TypeUtil;

public class BmpImage
{
    /**
     * Holds the file header: fileType is the type signature, fileSize the file size, reserved1 and
     * reserved2 the two 16-bit words at offsets 6 and 8, and pixelDataOffset the offset of the pixel
     * bits, in the order readBmp reads and write writes them.
     */
    private BitPosition fileHeader = new BitPosition();
    /**
     * read replaces this with whichever header class matches the parsed header size.
     */
    private BaseHeader dibHeader;
    /**
     * Set by the setters that affect the raw data size; cleared only by updateImageSize, which
     * getFileSize, write and initialize call.
     */
    private boolean dirty;

    public BmpImage()
    {
        dibHeader = BaseHeader.createBase();
    }

    public BmpImage(BmpImage other)
    {
        // File header fields are transferred one by one into this instance's own BitPosition.
        fileHeader.pixelDataOffset = other.fileHeader.pixelDataOffset;
        fileHeader.fileSize = other.fileHeader.fileSize;
        fileHeader.reserved1 = other.fileHeader.reserved1;
        fileHeader.reserved2 = other.fileHeader.reserved2;
        fileHeader.fileType = other.fileHeader.fileType;
        // This instance gets its own copy of other's DIB header, of the same class and with its
        // matrix, and the set calls below copy other's fields into it.
        dibHeader = other.dibHeader.copy();
        if (dibHeader == null)
        {
            dibHeader = BaseHeader.createBase();
        }

        dibHeader.setExtraValue(other.dibHeader.getExtraValue());
        dibHeader.setBaseOffset(other.dibHeader.getBaseOffset());
        dibHeader.setRate(other.dibHeader.getRate());
        dibHeader.setFlags(other.dibHeader.getFlags2());
        dibHeader.setScale(other.dibHeader.getScale());
        dibHeader.setDepth(other.dibHeader.getDepth());
        dibHeader.setWidth(other.dibHeader.getFlags());
        dibHeader.setCount(other.dibHeader.getCount());
        dibHeader.setLimit(other.dibHeader.getLimit());
        dibHeader.setHeight(other.dibHeader.getHeight());
        dibHeader.setDuration(other.dibHeader.getDuration());
        dirty = other.dirty;
    }

    public BmpImage(BaseHeader stream)
    {
        // Sizes are compared on the low 32 bits; 108 selects an empty ExtendedHeader and 124 a
        // LargeHeader, and the early return is taken only for those, so a null argument or any
        // other size gets a base header.
        if (stream != null && (stream.getDuration() & 0xFFFFFFFFL) != 40L)
        {
            if ((stream.getDuration() & 0xFFFFFFFFL) == 108L)
            {
                dibHeader = ExtendedHeader.createEmptyExtended();
            }

            if ((stream.getDuration() & 0xFFFFFFFFL) == 124L)
            {
                dibHeader = new LargeHeader();
            }

            if (dibHeader != null)
            {
                return;
            }
        }

        dibHeader = BaseHeader.createBase();
    }

    public static boolean canRead(SubStream stream)
    {
        // Parsing always starts from the beginning, and the stream is left wherever readBmp
        // stopped, so callers that read afterwards must reposition it.
        stream.rewind();
        // Non-throwing mode makes every parse or validation failure come back as null, which this
        // turns into false.
        return readBmp(stream, false) != null;
    }

    /**
     * Checks run in a fixed chain: width, pixel data alignment, file size, type signature, raw
     * data size, header size. Each runs only while all earlier ones passed, so the first failure
     * decides the result, and with throwException set that failure throws IndexException instead
     * of returning false.
     */
    private static boolean validateHeaders(BitPosition fileHeader, BaseHeader dibHeader, boolean throwException)
    {
        // Reset the compression of a 40-byte header that carries the standard 8-bit RGB masks
        if (dibHeader.getRate() == 3 && dibHeader.getDuration() == (long) 40)
        {
            int[] matrix = dibHeader.getMatrix();
            if (matrix[0] == 0x00FF0000 && matrix[1] == 0x0000FF00 && matrix[2] == 0x000000FF)
            {
                // This mutates the header passed in, so validation during write can change the
                // stored compression value from 3 to 0.
                dibHeader.setRate((long) 0);
            }
        }

        // Has palette
        boolean hasPalette = (dibHeader.getDuration() & 0xFFFFFFFFL) == 12L || (dibHeader.getDuration() & 0xFFFFFFFFL) == 64L || (dibHeader.getDuration() & 0xFFFFFFFFL) == 16L;

        // Width
        boolean isValid = (dibHeader.getFlags() >= 0);
        if (!isValid)
        {
            if (throwException)
            {
                throw new IndexException("The width should be positive.");
            }
        }

        // Offset to bits is aligned on DWORD boundary
        if (isValid)
        {
            // Gap between the pixel data and the end of the headers: pixelDataOffset minus the
            // optional 14-byte array prefix, the 14-byte file header and the DIB header size. An
            // offset of 54 with a 40-byte header and no prefix gives 0 and an offset of 66 gives
            // 12, both passing; 56 gives 2 and fails, as does any negative gap.
            int offsetToBits = (int) fileHeader.pixelDataOffset - (int) (fileHeader.getLength() + 14 + (dibHeader.getDuration() & 0xFFFFFFFFL));
            isValid = (offsetToBits % 4 == 0 && offsetToBits >= 0);
            if (!isValid)
            {
                if (throwException)
                {
                    throw new IndexException(StringUtils2.formatInvariant("The bitmap bits offset value is invalid. The difference is {0} bytes, and should be divisible by 4", (((fileHeader.pixelDataOffset & 0xFFFFFFFFL) - 14L) & 0xFFFFFFFFL) + 40L));
                }
            }
        }

        // Bitmap file size
        if (isValid)
        {
            if (!hasPalette)
            {
                // Both sides are compared as unsigned 32-bit values, so a file size equal to the
                // pixel offset still passes.
                isValid = (fileHeader.fileSize & 0xFFFFFFFFL) >= (fileHeader.pixelDataOffset & 0xFFFFFFFFL);
                if (!isValid)
                {
                    if (throwException)
                    {
                        throw new IndexException(StringUtils2.formatInvariant("The bitmap file size value is less than bitmap bits offset value. The read bitmap file size value is {0} bytes, read bits offset value is {1} bytes.", fileHeader.fileSize, fileHeader.pixelDataOffset));
                    }
                }
            }
        }

        // Bitmap file type
        if (isValid)
        {
            // Check if file type exists in supported values
            isValid = (fileHeader.fileType & 0xFFFF) == 0x4D42 || (fileHeader.fileType & 0xFFFF) == 0x4142 || (fileHeader.fileType & 0xFFFF) == 0x4943 || (fileHeader.fileType & 0xFFFF) == 0x5043 || (fileHeader.fileType & 0xFFFF) == 0x4349 || (fileHeader.fileType & 0xFFFF) == 0x5450;
            if (!isValid)
            {
                if (throwException)
                {
                    TextBuilder sb = new TextBuilder();
                    sb.append(StringUtils2.formatInvariant("The bitmap type is invalid. The read value is {0}. The supported values are: ", fileHeader.fileType));
                    sb.append(StringUtils2.formatInvariant("Bitmap = {0} in decimal or 0x{0:X} in hex,", 0x4D42));
                    sb.append(StringUtils2.formatInvariant("Bitmap Array = {0} in decimal or 0x{0:X} in hex,", 0x4142));
                    sb.append(StringUtils2.formatInvariant("Color Icon = {0} in decimal or 0x{0:X} in hex,", 0x4943));
                    sb.append(StringUtils2.formatInvariant("Color Pointer = {0} in decimal or 0x{0:X} in hex,", 0x5043));
                    sb.append(StringUtils2.formatInvariant("Icon = {0} in decimal or 0x{0:X} in hex,", 0x4349));
                    sb.append(StringUtils2.formatInvariant("Pointer = {0} in decimal or 0x{0:X} in hex.", 0x5450));
                    throw new IndexException(sb.toString());
                }
            }
        }

        // Validate raw data size
        if (isValid)
        {
            // A stored raw data size of zero skips this check entirely.
            if ((dibHeader.getScale() & 0xFFFFFFFFL) > 0)
            {
                // The expected size is the padded row size times the absolute height, so negative
                // and positive heights give the same value.
                if (computeRowSize(dibHeader) * MathOps.abs(dibHeader.getFlags2()) != (dibHeader.getScale() & 0xFFFFFFFFL))
                {
                    // The stored size rounded down to a multiple of 4.
                    long i = (dibHeader.getScale() & 0xFFFFFFFFL) - (((dibHeader.getScale() & 0xFFFFFFFFL) % 4L) & 0xFFFFFFFFL);
                    // A mismatch fails only if the rounded size also differs and the stored size
                    // is not a multiple of 4. With 12-byte rows and height 10 (expected 120),
                    // stored values 122 and 123 round to 120 and pass, 124 passes as a multiple of
                    // 4, and 130 rounds to 128 and fails.
                    if ((computeRowSize(dibHeader) * MathOps.abs(dibHeader.getFlags2()) != (i & 0xFFFFFFFFL)) && ((((dibHeader.getScale() & 0xFFFFFFFFL) % 4L) & 0xFFFFFFFFL) != 0L))
                    {
                        if (throwException)
                        {
                            throw new IndexException(StringUtils2.formatInvariant("The estimated and read bitmap raw data size are different. The estimated value is {0} bytes, the read value is {1} bytes.", (computeRowSize(dibHeader) * MathOps.abs(dibHeader.getFlags2())), dibHeader.getScale()));
                        }

                        // In non-throwing mode this assignment is the only way this stage reports
                        // failure.
                        isValid = false;
                    }
                }
            }
        }

        // Check sizes of bitmap header
        if (isValid)
        {
            // Accepted sizes are exactly those readBmp has a buffer size for.
            isValid = (dibHeader.getDuration() & 0xFFFFFFFFL) == 40L || (dibHeader.getDuration() & 0xFFFFFFFFL) == 108L || (dibHeader.getDuration() & 0xFFFFFFFFL) == 124L || (dibHeader.getDuration() & 0xFFFFFFFFL) == 12L || (dibHeader.getDuration() & 0xFFFFFFFFL) == 64L || (dibHeader.getDuration() & 0xFFFFFFFFL) == 16L;
            if (!isValid)
            {
                if (throwException)
                {
                    throw new IndexException(StringUtils2.formatInvariant("The bitmap header size is invalid. Expected value equal to {0} bytes but read value equal to {1} bytes.", 40, dibHeader.getDuration()));
                }
            }
        }

        return isValid;
    }

    /**
     * Rows are padded to whole 32-bit words: width times bits per pixel (the low 16 bits of
     * getHeight), rounded up to a multiple of 32 bits, then turned into bytes. Width 10 at 24 bits
     * gives (240 + 31) / 32 * 4 = 32 bytes; width 0 gives 0.
     */
    private static int computeRowSize(BaseHeader dibHeader)
    {
        int bytesPerLine = (dibHeader.getFlags() * (dibHeader.getHeight() & 0xFFFF) + 31) / 32 * 4;
        return bytesPerLine;
    }

    /**
     * Recomputes the raw data size as row size times height, made non-negative, stores it in the
     * DIB header, and sets the file size to pixelDataOffset plus that size, truncated to 32 bits.
     * With 32-byte rows, height -10 and offset 54, the raw size is 320 and the file size 374.
     */
    private void updateImageSize()
    {
        int rowSize = computeRowSize(dibHeader);
        int rawDataSize = MathOps.absInt(rowSize * getHeight());
        fileHeader.fileSize = ((getPixelDataOffset() & 0xFFFFFFFFL) + (rawDataSize & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
        dibHeader.setScale(rawDataSize & 0xFFFFFFFFL);
        dirty = false;
    }

    /**
     * Parses the file and DIB headers from the current stream position, validates them and returns
     * them in a StyleHolder, or null when throwException is false and any step fails.
     */
    private static StyleHolder readBmp(SubStream stream, boolean throwException)
    {
        BitPosition fileHeader = new BitPosition();

        // Read the first 2 bytes and check for the signature info
        byte[] buffer = new byte[2];
        Integer dataElementCount = 14;
        int bytesRead = stream.read(buffer);
        boolean startNotFileHeader = false;
        // A stream shorter than two bytes cannot hold a signature.
        if (bytesRead != buffer.length)
        {
            if (throwException)
            {
                throw new IndexException(StringUtils2.formatInvariant("Cannot deserialize structure from stream. There is not enough bytes to read from. Expected: {0} bytes but loaded: {1} bytes", (Object) dataElementCount, bytesRead));
            }

            return null;
        }

        int type = ByteConverter.readUnsignedShort(buffer, 0);
        // 0x4142 is the signature the validation message calls Bitmap Array; 12 more bytes are
        // skipped so the file header read starts 14 bytes in, and setLength records that prefix
        // for the alignment check.
        if ((type & 0xFFFF) == 0x4142)
        {
            // In this case we have an array of headers to jump to the next header
            stream.setPosition(stream.getPosition() + 12);
            fileHeader.setLength(14);
        }
        else
        {
            // For any other signature the two bytes are put back so the 14-byte read starts at the
            // signature.
            stream.setPosition(stream.getPosition() - 2);
        }

        // Read the BITMAPFILEHEADER object from stream
        buffer = new byte[14];
        dataElementCount = buffer.length;
        bytesRead = stream.read(buffer);
        if (bytesRead != (int) dataElementCount)
        {
            // A short read marks the parse as failed; without throwException the method falls
            // through to return null.
            startNotFileHeader = true;
            if (throwException)
            {
                throw new IndexException(StringUtils2.formatInvariant("Cannot deserialize structure from stream. There is not enough bytes to read from. Expected: {0} bytes but loaded: {1} bytes", (Object) dataElementCount, bytesRead));
            }
        }

        if (!startNotFileHeader)
        {
            // Deserialize file header structure
            fileHeader.fileType = ByteConverter.readUnsignedShort(buffer, 0);
            fileHeader.fileSize = ByteConverter.readUnsignedInt(buffer, 2);
            fileHeader.reserved1 = ByteConverter.readUnsignedShort(buffer, 6);
            fileHeader.reserved2 = ByteConverter.readUnsignedShort(buffer, 8);
            fileHeader.pixelDataOffset = ByteConverter.readUnsignedInt(buffer, 10);

            // Read the size of the remaining header
            long pos = stream.getPosition();
            byte[] usedSize = new byte[4];
            stream.read(usedSize);
            long remainingHeaderSize = ByteConverter.readUnsignedInt(usedSize, 0);
            stream.setPosition(pos);

            // Read the remaining header based on size info
            switch ((int) remainingHeaderSize)
            {
                case 40:
                    buffer = new byte[40];
                    break;
                case 108:
                    buffer = new byte[108];
                    break;
                case 124:
                    buffer = new byte[124];
                    break;
                case 12:
                    buffer = new byte[12];
                    break;
                case 64:
                    buffer = new byte[64];
                    break;
                case 16:
                    buffer = new byte[16];
                    break;
                default:
                    buffer = new byte[40];
                    break;
            }

            bytesRead = stream.read(buffer);
            // The count read must equal the size field, otherwise the parse fails.
            if (bytesRead != (remainingHeaderSize & 0xFFFFFFFFL))
            {
                startNotFileHeader = true;
                if (throwException)
                {
                    throw new IndexException(StringUtils2.formatInvariant("Cannot deserialize structure from stream. There is not enough bytes to read from. Expected: {0} bytes but loaded: {1} bytes", (Object) 40, bytesRead));
                }
            }

            if (!startNotFileHeader)
            {
                // Based on header size deserialize the remaining header bytes
                BaseHeader dibHeader;
                switch ((int) remainingHeaderSize)
                {
                    case 40:
                        dibHeader = BaseHeader.parseBase(buffer);

                        // Try to read the matrix
                        BitPosition[] arParameters = new BitPosition[] {fileHeader};
                        // readMatrix receives the file header through a one-element array and may
                        // replace it, so the element is read back after the call.
                        BaseHeader.readMatrix(dibHeader, arParameters, stream);
                        fileHeader = arParameters[0];
                        break;
                    case 12:
                        dibHeader = BaseHeader.parseBase(buffer);
                        break;
                    case 108:
                        dibHeader = ExtendedHeader.parseExtended(buffer);
                        break;
                    case 124:
                        dibHeader = new LargeHeader(buffer);
                        break;
                    case 64:
                        dibHeader = CompactHeader.parseCompact(buffer);
                        break;
                    case 16:
                        dibHeader = CompactHeader.parseCompact(buffer);
                        break;
                    default:
                        dibHeader = BaseHeader.parseBase(buffer);

                        // Try to read the matrix
                        arParameters = new BitPosition[] {fileHeader};
                        BaseHeader.readMatrix(dibHeader, arParameters, stream);
                        fileHeader = arParameters[0];
                        break;
                }

                // Validation
                boolean isHeaderValid = validateHeaders(fileHeader, dibHeader, throwException);
                if (isHeaderValid)
                {
                    // The holder carries both headers back to canRead or read.
                    StyleHolder state = new StyleHolder((byte) 0);
                    state.copyStateTo(fileHeader);
                    state.setSource(dibHeader);
                    return state;
                }
            }
        }

        return null;
    }

    public void setBitsPerPixel(int value)
    {
        // Only the low 16 bits are compared, so setting the same depth again leaves dirty
        // unchanged.
        if ((dibHeader.getHeight() & 0xFFFF) != (value & 0xFFFF))
        {
            dibHeader.setHeight(value);
            // Marks the cached sizes stale; they are recomputed on the next getFileSize or write.
            dirty = true;
        }
    }

    public long getFileSize()
    {
        // Brings the file size in line with the current width, height, bit depth and offset before
        // returning it.
        if (dirty)
        {
            updateImageSize();
        }

        return fileHeader.fileSize;
    }

    public void setPixelDataOffset(long value)
    {
        fileHeader.pixelDataOffset = value;
        // The offset feeds the file size and the alignment check, so the cached sizes must be
        // recomputed.
        dirty = true;
    }

    /**
     * Returns the live object, so changes made through it do not set dirty.
     */
    public BitPosition getFileHeader()
    {
        return fileHeader;
    }

    public boolean isRgb565()
    {
        // Masks are consulted only for compression values 3 and 6; any other compression reports
        // false.
        if ((dibHeader.getRate() & 0xFFFFFFFFL) == 3L || (dibHeader.getRate() & 0xFFFFFFFFL) == 6L)
        {
            // When the header is found as an ExtendedHeader its three mask values are used;
            // otherwise the first three entries of the matrix read after a 40-byte header.
            ExtendedHeader v4Or5Header = TypeUtil.findComponent(dibHeader, ExtendedHeader.class);
            int redMask;
            int greenMask;
            int blueMask;
            if (v4Or5Header != null)
            {
                redMask = v4Or5Header.getFirstValue();
                greenMask = v4Or5Header.getSecondValue();
                blueMask = v4Or5Header.getThirdValue();
            }
            else
            {
                int[] components = dibHeader.getMatrix();
                redMask = components[0];
                greenMask = components[1];
                blueMask = components[2];
            }

            // Only this exact mask combination counts, and the 16-bit case of getPixelFormat
            // depends on it.
            return redMask == 0xF800 && greenMask == 0x07E0 && blueMask == 0x001F;
        }

        return false;
    }

    /**
     * Stored as given; it is checked against the accepted signatures only when validation runs
     * during read or write.
     */
    public void setFileType(int value)
    {
        fileHeader.fileType = value;
    }

    public void setWidth(int value)
    {
        // An unchanged width does not mark the sizes stale.
        if (dibHeader.getFlags() != value)
        {
            dibHeader.setWidth(value);
            dirty = true;
        }
    }

    public PixelFormat getPixelFormat()
    {
        // Get the pixel format
        PixelFormat pixelFormat;
        // Each supported bit depth maps to one fixed PixelFormat; 16 bits chooses between two by
        // isRgb565, and any other depth throws NotSupportedException.
        switch (getBitsPerPixel())
        {
            case 32:
                pixelFormat = PixelFormat.RGB_32BPP();
                break;
            case 24:
                pixelFormat = PixelFormat.RGB_INDEXED_2();
                break;
            case 16:
                pixelFormat = (!isRgb565()) ? PixelFormat.RGB_INDEXED_1() : PixelFormat.YCBCR();
                break;
            case 8:
                pixelFormat = PixelFormat.GRAYSCALE();
                break;
            case 4:
                pixelFormat = PixelFormat.YCCK();
                break;
            case 2:
                pixelFormat = PixelFormat.RGBA_32BPP();
                break;
            case 1:
                pixelFormat = PixelFormat.RGB_24BPP_ALT();
                break;
            default:
                throw new NotSupportedException(StringUtils2.concatStrings("The ", CodePointUtil.codePointToString(getBitsPerPixel()), " is not supported."));
        }

        return pixelFormat;
    }

    public int getBitsPerPixel()
    {
        return dibHeader.getHeight();
    }

    /**
     * getFlags2 is the signed height; size computations use its absolute value.
     */
    public int getHeight()
    {
        return dibHeader.getFlags2();
    }

    public void setImageSize(long value)
    {
        dibHeader.setRate(value);
    }

    public void read(SubStream stream)
    {
        if (stream == null)
        {
            throw new ArgumentNullException("stream");
        }

        stream.setPosition((long) 0);
        // In throwing mode every failure path in readBmp and validateHeaders raises, so state is
        // non-null when used below.
        StyleHolder state = readBmp(stream, true);
        state.getState().copyTo(fileHeader);
        dibHeader = state.getSource();
    }

    public boolean isRle()
    {
        // Run-length encoding is recognised only for compression 2 at 4 bits per pixel or
        // compression 1 at 8 bits per pixel.
        return (getCompression() == 2L && ((getBitsPerPixel() & 0xFFFF) == 4)) || (getCompression() == 1L && ((getBitsPerPixel() & 0xFFFF) == 8));
    }

    public int getWidth()
    {
        return dibHeader.getFlags();
    }

    public void setXResolution(long value)
    {
        dibHeader.setBaseOffset(value);
    }

    public void write(SubStream stream)
    {
        // Argument validation
        if (stream == null)
        {
            throw new ArgumentNullException("stream");
        }

        // Update the image size, to keep in sync with the properties
        if (dirty)
        {
            // Without this the written file size and raw data size could lag behind setters called
            // since the last update.
            updateImageSize();
        }

        // Validate the headers against a copy of the file header
        BitPosition fileHeader = this.fileHeader.copy();
        validateHeaders(fileHeader, dibHeader, true);
        // Locking on the stream's value object keeps the seek and the header writes together
        // against other code synchronising on that object.
        synchronized (stream.value())
        {
            // Write all the headers to the stream
            stream.setPosition(0L);
            NumberWriter writer = new NumberWriter(stream);

            writer.writeUInt16(fileHeader.fileType);
            writer.writeUInt32(fileHeader.fileSize);
            writer.writeUInt16(fileHeader.reserved1);
            writer.writeUInt16(fileHeader.reserved2);
            // Field order and widths mirror the offsets readBmp reads them from, so a written
            // header reads back.
            writer.writeUInt32(fileHeader.pixelDataOffset);

            BaseHeader.writeFields(stream, dibHeader);
        }
    }

    /**
     * Bytes per row, including padding to a 4-byte boundary.
     */
    public int getRowStride()
    {
        return computeRowSize(dibHeader);
    }

    public BaseHeader getDibHeader()
    {
        return dibHeader;
    }

    public void setYResolution(int value)
    {
        dibHeader.setLimit(value);
    }

    /** Sets the horizontal pixels per metre, which the DIB header stores before the vertical. */
    public void setYPixelsPerMeter(long value)
    {
        dibHeader.setCount((int) value);
    }

    public void setHeight(int value)
    {
        if (dibHeader.getFlags2() != value)
        {
            dibHeader.setFlags(value);
            dirty = true;
        }
    }

    public void setCompressedSize(long value)
    {
        dibHeader.setExtraValue(value);
    }

    /**
     * Reads the base offset field, the one setXResolution writes.
     */
    public long getImageSize()
    {
        return dibHeader.getBaseOffset();
    }

    public void initialize()
    {
        if (dibHeader == null)
        {
            dibHeader = BaseHeader.createBase();
        }

        // Initialize BITMAPFILEHEADER structure
        setFileType(0x4D42);
        // 54 is the 14-byte file header plus a 40-byte DIB header, so the alignment gap in
        // validateHeaders is 0.
        fileHeader.pixelDataOffset = 54L;

        // Initialize BITMAPINFOHEADER structure
        dibHeader.setWidth(0);
        dibHeader.setFlags(0);
        dibHeader.setHeight(32);
        // setImageSize writes the rate field, which getCompression returns, so this sets
        // compression to 0.
        setImageSize(0L);
        dibHeader.setCount(0);
        dibHeader.setLimit(0);

        dibHeader.setExtraValue(0L);
        dibHeader.setBaseOffset(0L);

        dibHeader.setDepth(1);

        // DPI dependent information
        dibHeader.setCount(TypeUtil.toInt(MathOps.roundHalfEven(96.0d / 2.54d * 100.0d)));
        dibHeader.setLimit(TypeUtil.toInt(MathOps.roundHalfEven(96.0d / 2.54d * 100.0d)));

        // With width 0 the row size is (0 + 31) / 32 * 4 = 0, so the raw data size is 0, the file
        // size equals the offset of 54, and dirty is cleared.
        updateImageSize();
    }

    public long getPixelDataOffset()
    {
        return fileHeader.pixelDataOffset;
    }

    public long getCompression()
    {
        // Masked to an unsigned 32-bit value so comparisons with small constants hold for any
        // stored long.
        return dibHeader.getRate() & 0xFFFFFFFFL;
    }

    public void setBitmapPlanes(int value)
    {
        dibHeader.setDepth(value);
    }
}
