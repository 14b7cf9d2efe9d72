/*
 * Reads, checks and writes the fixed 26-byte image header: signature, version, six reserved bytes,
 * channels, height, width, bit depth and color mode. readHeader picks PsdHeader or PsbHeader by
 * version, so getVersion and getMaxDimension follow the file, then fills the fields and runs
 * validate. Setters change fields unchecked; write calls checkValues to validate everything before
 * any byte goes out. createColorSpace maps channels, depth and mode to a PixelFormat.
 */
package app.psd.document;

import css.values.ComponentLookup;
import app.array2.StringUtils2;
import app.errors2.CacheException;
import app.geometry.ByteConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelFormat;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.palette.registry.ShortPaletteRegistry;
import image.png.util.BitFlags;
import psd.error.ArgumentNullException;
import app.arrays.TypeUtil;

public class PsdHeader {
    /**
     * Set at construction; the copy constructor carries it over and write emits it first.
     */
    private final int signature;
    private short channels;
    private int width;
    private int height;
    private short bitsPerChannel;
    private short colorMode;

    /**
     * The other fields stay 0, so a new header fails checkValues (channels must be at least 1)
     * until the setters fill it.
     */
    public PsdHeader() {
        // "8BPS"
        this.signature = 943870035;
    }

    public PsdHeader(PsdHeader value) {
        this.signature = value.signature;
        this.channels = value.channels;
        this.width = value.width;
        this.height = value.height;
        this.bitsPerChannel = value.bitsPerChannel;
        this.colorMode = value.colorMode;
    }

    /**
     * Passes nothrow as true, so a null stream, a short read, a wrong signature or a field outside
     * validate's ranges gives null instead of an exception.
     */
    public static PsdHeader readStrict(final SubStream stream) {
        return readHeader(stream, true);
    }

    /**
     * nothrow chooses, on each failure path, between returning null and throwing.
     */
    public static PsdHeader readHeader(final SubStream stream, boolean nothrow) {
        PsdHeader header = null;
        if (stream != null) {
            byte[] buffer = null;
            // 4 + 2 + 6 + 2 + 4 + 4 + 2 + 2 = 26 bytes, the whole header read in one call.
            int len = 26;
            buffer = new byte[len];
            if (stream.read(buffer) == len) {
                int signature = ByteConverter.readInt(buffer, 0);
                if (signature == 943870035) {
                    int index = 4;
                    short version = ByteConverter.readShort(buffer, index);
                    index += 2;
                    if (version != 1 && version != 2) {
                        if (nothrow) {
                            return null;
                        }
                        throw new CacheException("The image version appears to be invalid. The supported values are: 1 for Psd format or 2 for Psb format.");
                    }
                    // six reserved bytes
                    index += 6;
                    // The subclass must exist before validate runs, because validate asks the
                    // header for getMaxDimension.
                    header = version == 2 ? new PsbHeader() : new PsdHeader();
                    header.channels = ByteConverter.readShort(buffer, index);
                    index += 2;
                    // Height comes before width in the byte layout, and write keeps that order.
                    header.height = ByteConverter.readInt(buffer, index);
                    index += 4;
                    header.width = ByteConverter.readInt(buffer, index);
                    index += 4;
                    header.bitsPerChannel = ByteConverter.readShort(buffer, index);
                    index += 2;
                    header.colorMode = ByteConverter.readShort(buffer, index);
                    if (!validate(header, nothrow)) {
                        header = null;
                    }
                } else if (!nothrow) {
                    throw new CacheException("The psd signature appears to be invalid. the expected value is 8BPS.");
                }
            } else if (!nothrow) {
                throw new CacheException("Cannot deserialize psd header. Not enough bytes to read from.");
            }
        } else if (!nothrow) {
            throw new ArgumentNullException("stream");
        }
        return header;
    }

    /**
     * The do/while(false) block lets a failed check break out with valid still false when nothrow
     * is set, and throw otherwise. The checks run in order, so the first failing field decides the
     * message.
     */
    private static boolean validate(PsdHeader header, boolean nothrow) {
        boolean valid = false;
        do {
            // Accepted values are 1 to 56 channels, height and width from 1 to getMaxDimension,
            // and depth 1, 8, 16 or 32. A width of 40000 passes for PsbHeader (limit 300000) but
            // not for PsdHeader (limit 30000).
            if (header.channels <= 0 || header.channels > 56) {
                if (nothrow) {
                    break;
                }
                throw new CacheException("The supported psd channels range is 1 to 56.");
            }
            if (header.height <= 0 || header.height > header.getMaxDimension()) {
                if (nothrow) {
                    break;
                }
                throw new CacheException(StringUtils2.formatInvariant("The supported height range is 1 to {0}.", header.getMaxDimension()));
            }
            if (header.width <= 0 || header.width > header.getMaxDimension()) {
                if (nothrow) {
                    break;
                }
                throw new CacheException(StringUtils2.formatInvariant("The supported width range is 1 to {0}.", header.getMaxDimension()));
            }
            if (header.bitsPerChannel != 1 && header.bitsPerChannel != 8 && header.bitsPerChannel != 16 && header.bitsPerChannel != 32) {
                if (nothrow) {
                    break;
                }
                throw new CacheException("The supported bit depth count are: 1, 8, 16, 32.");
            }
            // The mode must be a value that BitFlags.hasValue accepts for the ShortPaletteRegistry
            // type.
            if (!BitFlags.hasValue(TypeUtil.typeOf(ShortPaletteRegistry.class), header.colorMode)) {
                if (nothrow) {
                    break;
                }
                throw new CacheException("The supported color mode values are: Bitmap = 0; Grayscale = 1; Indexed = 2; RGB = 3; CMYK = 4; Multichannel = 7; Duotone = 8; Lab = 9.");
            }
            // A depth of 1 is accepted only with color mode 0.
            if (header.bitsPerChannel == 1 && header.colorMode != 0) {
                if (nothrow) {
                    break;
                }
                throw new CacheException("The 1 bit per channel is supported for Bitmap color mode only.");
            }
            if ((header.colorMode == 2 || header.colorMode == 8) && header.bitsPerChannel != 8) {
                if (nothrow) {
                    break;
                }
                throw new CacheException("The indexed or duotone images support only 8 bits per channel.");
            }
            valid = true;
        } while (false);
        return valid;
    }

    /**
     * Passes nothrow as false, so every failure path throws instead of returning null.
     */
    public static PsdHeader readLenient(final SubStream stream) {
        return readHeader(stream, false);
    }

    public short getVersion() {
        return 1;
    }

    public void setWidth(int value) {
        this.width = value;
    }

    /**
     * Writes the same layout readHeader parses. The reserved bytes are zeros and the version comes
     * from getVersion, so a PsbHeader writes 2.
     */
    public void write(SubStream stream) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }
        // Validating first means an invalid header throws before any bytes reach the stream.
        checkValues();
        stream.writeAll(ByteConverter.intToBytes(signature));
        stream.writeAll(ByteConverter.shortToBytes(getVersion()));
        stream.writeAll(new byte[6]);
        stream.writeAll(ByteConverter.shortToBytes(channels));
        stream.writeAll(ByteConverter.intToBytes(height));
        stream.writeAll(ByteConverter.intToBytes(width));
        stream.writeAll(ByteConverter.shortToBytes(bitsPerChannel));
        stream.writeAll(ByteConverter.shortToBytes(colorMode));
    }

    public void setChannels(short channels) {
        this.channels = channels;
    }

    public void setHeight(int value) {
        this.height = value;
    }

    /**
     * The result of validate is dropped: with nothrow false every failed check throws, so a normal
     * return means all checks passed.
     */
    public void checkValues() {
        validate(this, false);
    }

    public void setColorMode(short value) {
        this.colorMode = value;
    }

    public short getChannels() {
        return channels;
    }

    public void setBitsPerChannel(short value) {
        this.bitsPerChannel = value;
    }

    public int getMaxDimension() {
        return 30000;
    }

    public short getBitsPerChannel() {
        return bitsPerChannel;
    }

    public short getColorMode() {
        return colorMode;
    }

    public PixelFormat createColorSpace() {
        // Holds one entry per channel, each set to the bit depth, so 3 channels at 8 bits give {8,
        // 8, 8}. This local array shadows the channels field.
        int[] channels = new int[this.channels];
        for (int i = 0; i < channels.length; i++) {
            channels[i] = bitsPerChannel;
        }

        PixelFormat colorSpace;
        switch (this.colorMode) {
            case 0: {
                colorSpace = PixelFormat.of(channels, 2, "Bitmap");
                break;
            }
            case 2: {
                colorSpace = PixelFormat.of(channels, 5, "Indexed");
                break;
            }
            case 3: {
                colorSpace = PixelFormat.of(channels, 2, "Rgb");
                break;
            }
            case 4: {
                colorSpace = PixelFormat.of(channels, 4, "CMYK");
                break;
            }
            case 1: {
                colorSpace = PixelFormat.of(channels, 0, "Grayscale");
                break;
            }
            // Any mode other than 0 to 4 gives PixelFormat.unknown().
            default: {
                colorSpace = PixelFormat.unknown();
                break;
            }
        }

        return colorSpace;
    }

    /**
     * PsbHeader overrides this, so a copy keeps its subtype and version.
     */
    public PsdHeader copy() {
        return new PsdHeader(this);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
