/*
 * Holds the GIF logical screen descriptor: the six-byte signature and version, canvas width and
 * height, the packed flags byte, the background index and the pixel aspect byte. readHeader
 * rewinds the stream and parses these 13 bytes, and write puts them back at position 0 in the same
 * order. The setters and updateColorTable mark the header dirty, and write clears that mark. Flag
 * accessors read fixed bits of the packed byte, which packFlags builds from a table size, a sort
 * flag, a colour resolution and a table-present flag.
 */
package imaging.lib.engine.core.internal.common.gif;

import app.image.segment.GifFrame;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import app.array2.ByteConverter;
import app.array2.StringUtils2;
import app.lib.core.internal.failures.RecordFailure;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;

public class GifHeader {
    private final byte[] signature;
    private final byte[] version;
    private int width;
    private int height;
    private byte packed;
    private byte backgroundIndex;
    private byte pixelAspect;
    private boolean dirty;
    
    public GifHeader(final int n, final int n2, final byte b, final byte b2, final byte b3) {
        // Uses a fixed default six-byte signature and version, which the other constructor splits
        // into two three-byte arrays.
        this(new byte[] { 71, 73, 70, 56, 57, 97 }, n, n2, b, b2, b3);
    }
    
    public GifHeader(final byte[] array, final int width, final int height, final byte packed, final byte backgroundIndex, final byte pixelAspect) {
        super();
        if (array == null) {
            throw new ArgumentNullException("formatVersion");
        }
        // Exactly six bytes are required because the first three become the signature and the last
        // three the version.
        if (array.length != 6) {
            throw new ArgumentOutOfRangeException("formatVersion", "Expected exactly 6 bytes.");
        }
        this.signature = new byte[3];
        this.version = new byte[3];
        System.arraycopy(array, 0, this.signature, 0, 3);
        System.arraycopy(array, 3, this.version, 0, 3);
        this.width = width;
        this.height = height;
        this.packed = packed;
        this.backgroundIndex = backgroundIndex;
        this.pixelAspect = pixelAspect;
    }
    
    // Packs the table size exponent, sort flag, color resolution and table-present flag into one byte.
    public static byte packFlags(int n, final boolean b, final boolean b2, final byte b3) {
        byte b4 = 0;
        // Halves the entry count until it is 3 or less, counting the steps; 256 takes seven steps,
        // giving 7, and 2 gives 0, which matches getGlobalColorTableSize.
        while (n > 3) {
            n >>= 1;
            ++b4;
        }
        if (b2) {
            // Bit 3 is the flag that isSorted reads.
            b4 = (byte)((b4 & 0xFF) | 0x8);
        }
        if ((b3 & 0xFF) > 7) {
            throw new ArgumentOutOfRangeException("colorResolution", "The color resolution must be in 0-7 range.");
        }
        // Colour resolution takes bits 4 to 6 and the size exponent the low bits, so resolution 7
        // and size 256 give 0x77 before the flags are added.
        byte b5 = (byte)((byte)(b3 << 4) & 0xFF | b4 & 0xFF);
        if (b) {
            // Bit 7 is the flag that hasGlobalColorTable reads.
            b5 = (byte)((b5 & 0xFF) | 0x80);
        }
        return b5;
    }
    
    /**
     * When b is true, any failure returns null instead of throwing RecordFailure.
     */
    public static GifHeader readHeader(final SubStream subStream, final boolean b) {
        subStream.rewind();
        final byte[] array = new byte[6];
        final int read = subStream.read(array);
        if (read == 6) {
            // Accepts the "GIF87a" and "GIF89a" signatures.
            if ((array[0] & 0xFF) == 0x47 && (array[1] & 0xFF) == 0x49 && (array[2] & 0xFF) == 0x46 && (array[3] & 0xFF) == 0x38 && ((array[4] & 0xFF) == 0x39 || (array[4] & 0xFF) == 0x37) && (array[5] & 0xFF) == 0x61) {
                final byte[] array2 = new byte[7];
                final int read2 = subStream.read(array2);
                if (read2 == 7) {
                    // Width and height come from the first four descriptor bytes, each as an
                    // unsigned 16-bit value, followed by the packed, background and aspect bytes.
                    return new GifHeader(array, ByteConverter.readUnsignedShort(array2, 0), ByteConverter.readUnsignedShort(array2, 2), array2[4], array2[5], array2[6]);
                }
                if (!b) {
                    throw new RecordFailure(StringUtils2.formatInvariant("Cannot deserialize dat from stream. There is not enough bytes to read from. Expected: {0} bytes but loaded: {1} bytes", 7, read2));
                }
            }
            else if (!b) {
                throw new RecordFailure("The GIF version is not supported.");
            }
        }
        else if (!b) {
            throw new RecordFailure(StringUtils2.formatInvariant("Cannot deserialize data from stream. There is not enough bytes to read from. Expected: {0} bytes but loaded: {1} bytes", 6, read));
        }
        return null;
    }
    
    public void setWidth(final int width) {
        if (width != this.width) {
            this.width = width;
            this.dirty = true;
        }
    }
    
    public boolean hasGlobalColorTable() {
        return (this.packed & 0xFF & 0x80) != 0x0;
    }
    
    public void write(final SubStream subStream) {
        if (subStream == null) {
            throw new ArgumentNullException("stream");
        }
        subStream.setPosition(0L);
        subStream.writeAll(this.signature);
        subStream.writeAll(this.version);
        subStream.writeAll(ByteConverter.intToShortBytes(this.width));
        subStream.writeAll(ByteConverter.intToShortBytes(this.height));
        subStream.writeByte(this.packed);
        subStream.writeByte(this.backgroundIndex);
        subStream.writeByte(this.pixelAspect);
        this.dirty = false;
    }
    
    public void updateColorTable(final TextLayout2 textLayout2) {
        final byte packed = this.packed;
        // Rebuilds the packed byte from the new table and passes on the current 0x20 and 0x40 bits
        // as two flags.
        this.packed = GifFrame.packFlags(textLayout2, (packed & 0xFF & 0x20) > 0, (packed & 0xFF & 0x40) > 0);
        this.dirty = true;
    }
    
    public void setHeight(final int height) {
        if (height != this.height) {
            this.height = height;
            this.dirty = true;
        }
    }
    
    public boolean isSorted() {
        return (this.packed & 0xFF & 0x8) != 0x0;
    }
    
    public int getWidth() {
        return this.width;
    }
    
    public byte getBackgroundIndex() {
        return this.backgroundIndex;
    }
    
    public int getGlobalColorTableSize() {
        // The low three bits are an exponent, so 0 gives 2 entries and 7 gives 256.
        return 2 << (this.packed & 0x7);
    }
    
    public int getHeight() {
        return this.height;
    }
}
