/*
 * Parses the first image file directory of TIFF data from the stream's current position and keeps
 * the image size, resolutions and a few sample-layout fields. The constructor records that
 * position as the base for every offset, then parseIfd reads the byte-order mark, the magic value
 * and the directory offset. It then walks the 12-byte entries, re-seeking to each one so value
 * reads that jump elsewhere do not disturb the walk. Fields keep their initial values when their
 * tag is absent or the magic value does not match. isTiffHeader checks a byte array for the
 * byte-order mark on its own.
 */
package image.bitmap.meta;

import app.file.ByteSink;
import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig.BinaryReader;
import canvas.model.ByteSwap;
import java.util.Arrays;

public class TiffMetadataReader {
    public TiffMetadataReader(byte[] imageData) {
        this(new BinaryReader(new ByteSink(imageData)));
    }
    public TiffMetadataReader(BinaryReader reader)
    {
        // Offsets in the data count from the TIFF header, so the header's stream position is kept
        // to turn them into absolute positions.
        baseOffset = reader.getStream().getPosition();

        parseIfd(reader);
    }

    private void parseIfd(BinaryReader reader)
    {
        // "MM" marks big-endian byte order
        boolean isBigEndian = reader.readShort() == 0x4d4d;
        // readInt reads 16 bits, so 42 is compared with the two bytes after the byte-order mark.
        // Any other value leaves every field at its initial value.
        int magic = readInt(reader, isBigEndian);
        if (magic != 42)
        {
            return;
        }
        // Offset of the first image file directory
        long offset = readUnsignedInt(reader, isBigEndian);
        reader.getStream().setPosition(baseOffset + offset);
        // The entry count is a 16-bit value read just after the seek to the directory.
        int entryCount = readInt(reader, isBigEndian);
        // This is the start of the first entry. It advances by 12 per entry no matter how far the
        // value reads moved the stream.
        long entryPosition = reader.getStream().getPosition();
        int i = 0;
        while (i < entryCount)
        {
            // Re-seeking here undoes any jump to an out-of-line value that the previous entry
            // made.
            reader.getStream().setPosition(entryPosition);
            // Each directory entry takes 12 bytes
            entryPosition += 12;
            int tag = readInt(reader, isBigEndian);
            int type = readInt(reader, isBigEndian);
            long valueCount = readUnsignedInt(reader, isBigEndian);
            // Values that do not fit into the entry are stored at an offset
            if(type == 1 || type == 2)
            {
                // Types 1 and 2 are one byte per value, so up to four fit in the 4-byte value
                // field. Type 3 (two bytes) allows two, type 4 allows one, and type 5 always sits
                // at an offset.
                if(valueCount > 4)
                {
                    long valueOffset = readUnsignedInt(reader, isBigEndian);
                    reader.getStream().setPosition(baseOffset + valueOffset);
                }
            }
            else if(type == 3)
            {
                if(valueCount > 2)
                {
                    long valueOffset = readUnsignedInt(reader, isBigEndian);
                    reader.getStream().setPosition(baseOffset + valueOffset);
                }
            }
            else if(type == 4)
            {
                if (valueCount > 1)
                {
                    long valueOffset = readUnsignedInt(reader, isBigEndian);
                    reader.getStream().setPosition(baseOffset + valueOffset);
                }
            }
            else if(type == 5)
            {
                // A type 5 value is two 32-bit numbers, which readRational reads after this seek.
                long valueOffset = readUnsignedInt(reader, isBigEndian);
                reader.getStream().setPosition(baseOffset + valueOffset);
            }
            // Unlisted tags read nothing more, and the next iteration's seek moves past them.
            switch (tag)
            {
                case 256:
                    // Type 3 values are read as 16 bits and widened with a mask. Other types go
                    // through readUnsignedInt.
                    width = type != 3 ? readUnsignedInt(reader, isBigEndian) : 4294967295L & (long)readInt(reader, isBigEndian);
                    break;
                case 257:
                    height = type != 3 ? readUnsignedInt(reader, isBigEndian) : 4294967295L & (long)readInt(reader, isBigEndian);
                    break;
                case 258:
                {
                    // Collects one 16-bit value per count into a buffer that grows 4, 8, 16 and so
                    // on, then trims it. With valueCount 3 the buffer is 4 long and the result 3.
                    int[] bits = new int[0];
                    int count = 0;
                    for (long index = 0; index < valueCount; index++)
                    {
                        int value = readInt(reader, isBigEndian);
                        if (count == bits.length)
                        {
                            bits = Arrays.copyOf(bits, Math.max(4, count * 2));
                        }
                        bits[count++] = value;
                    }
                    bitsPerSample = Arrays.copyOf(bits, count);
                    break;
                }
                case 259:
                    compression = readInt(reader, isBigEndian);
                    break;
                case 262:
                    photometric = readInt(reader, isBigEndian);
                    break;
                case 277:
                    samplesPerPixel = readInt(reader, isBigEndian);
                break;
                case 282:
                    xResolution = readRational(reader, isBigEndian);
                    break;
                case 283:
                    yResolution = readRational(reader, isBigEndian);
                    break;
                case 284:
                    planarConfig = readInt(reader, isBigEndian);
                    break;
                case 296:
                    resolutionUnit = readInt(reader, isBigEndian);
                    break;
                case 332:
                    inkSet = readInt(reader, isBigEndian);
                    break;
                case 334:
                    extraSamples = readInt(reader, isBigEndian);
                    break;
            }
            ++i;
        }
    }

    private static int readInt(BinaryReader reader, boolean isBigEndian)
    {
        // The value is read in the reader's own order and swapped whenever the mark was not "MM".
        int value = reader.readUnsignedShort();
        if(!isBigEndian)
        {
            value = ByteSwap.swapShortBits(value);
        }
        return value;
    }

    public static boolean isTiffHeader(byte[] data)
    {
        int signature;
        ByteStream stream = new ByteSink(data);
        try
        {
            BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader reader = new BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader(stream);
            // Only the first 16-bit value is read, and the stream is disposed even if that read
            // throws.
            signature = reader.readInt16();
        }
        finally
        {
            stream.dispose();
        }
        // "MM" or "II" byte order mark
        return signature == 0x4d4d || signature == 0x4949;
    }

    private static double readRational(BinaryReader reader, boolean isBigEndian)
    {
        long numerator = readUnsignedInt(reader, isBigEndian);
        long denominator = readUnsignedInt(reader, isBigEndian);
        // A zero denominator yields 0 instead of infinity or NaN. For example, 300 over 1 gives
        // 300.0.
        return denominator != 0 ? (double)numerator / denominator : 0;
    }

    private static long readUnsignedInt(BinaryReader reader, boolean isBigEndian)
    {
        // The 32-bit read is widened to long before any swap.
        long value = reader.readInt32();
        if(!isBigEndian)
        {
            value = ByteSwap.swapLong(value);
        }
        return value;
    }

    public int getWidth()
    {
        // A missing or zero width falls back to 100.
        return width != 0 ? (int)width : 100;
    }

    public int getHeight()
    {
        // A missing or zero height falls back to 100.
        return height != 0 ? (int)height : 100;
    }

    public double getYResolution()
    {
        return yResolution;
    }

    public double getXResolution()
    {
        return xResolution;
    }

    /**
     * These initial values stand whenever the matching tag is absent from the directory.
     */
    private int photometric = 32767;
    private int resolutionUnit = 2;
    private int compression = 1;
    private int planarConfig = 1;
    private int inkSet = 1;
    private int samplesPerPixel = 1;
    private int extraSamples = 4;
    private int[] bitsPerSample;
    private long height;
    private long width;
    private double xResolution;
    private double yResolution;
    // Position of the TIFF header in the stream
    private final long baseOffset;

    {
        // The instance initializer runs before the constructor body, so bitsPerSample holds a
        // single zero until tag 258 replaces it.
        int[] defaultBits = {0};
        bitsPerSample = defaultBits;
    }
}
