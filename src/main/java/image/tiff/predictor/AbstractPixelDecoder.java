/*
 * Base for TIFF pixel decoders: the constructor reads a directory once and keeps its background
 * color split into channels, plus the strip or tile offset and byte-count arrays. Static helpers
 * build lookup tables that turn packed sample bytes into ARGB pixels. buildLookupTable handles
 * grayscale directly and hands palette images to expandPalette. Both return either one flat table
 * or a table with one row per possible byte or 16-bit word, listing every pixel packed in that
 * word. getMaxLength bounds the strip height, and ByteChannelWriter holds per-channel bytes for
 * planar data.
 */
package image.tiff.predictor;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import image.lib.engine.formats.exceptions.ImageFormatException;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;
import image.resource.buffer.BufferedResource;
import image.jpeg.JpegReader;
import image.lib.engine.formats.structure.TiffTag;
import image.lib.engine.formats.tiff.internal.channels.ChannelSink;
import app.geometry.BitReverseTable;
import app.geometry.RegionBounds;
import psd.error.ArgumentNullException;
import app.arrays.TypeUtil;

/**
 * 負責解碼 TIFF 像素資料的衍生類別的基類。
 */
public abstract class AbstractPixelDecoder implements RegionBounds {
    /**
     * Rejects a null directory or an undefined bit depth before any field is read, so later
     * helpers can divide by the bit depth.
     */
    protected AbstractPixelDecoder(TiffDirectory options, int dataSize, int orientation) {
        if (options == null) {
            throw new ArgumentNullException("options");
        }
        if (options.getBitsPerPixel() == 0) {
            throw new ImageFormatException("The bits per sample are not defined.");
        }

        this.clearColor = options.getTagFactory().toArgb();
        // Splits the packed ARGB background, so 0xFF336699 gives red 0x33, green 0x66 and blue
        // 0x99.
        this.backgroundRed = this.clearColor >> 16 & 0xFF;
        this.backgroundGreen = this.clearColor >> 8 & 0xFF;
        this.backgroundBlue = this.clearColor & 0xFF;
        this.bitCount = options.getCompression();

        this.colorTable = options;
        // Strip offsets (273) and strip byte counts (279).
        this.pixelBuffer = options.getLongValues(273);
        this.pixelData = options.getLongValues(279);

        // Strip values are read first so a directory without tile tags keeps them; a tile tag
        // found in the loop overwrites the matching array.
        for (TiffTag entry : options.getTags()) {
            // Tile offsets (324) and tile byte counts (325) replace the strip values.
            if (entry.getTagId() == 324) {
                this.pixelBuffer = options.getLongValues(324);
            }

            if (entry.getTagId() == 325) {
                this.pixelData = options.getLongValues(325);
            }

            if (entry.getTagId() == 322) {
                int[] values = (int[]) TypeUtil.applyStyleName(entry.getValue(), int[].class);
                if (values != null && values.length > 0) {
                    // Only the first value is kept, masked to its unsigned 16-bit range.
                    this.bitOffset = values[0] & 0xFFFF;
                }
            }

            if (entry.getTagId() == 323) {
                int[] values = (int[]) TypeUtil.applyStyleName(entry.getValue(), int[].class);
                if (values != null && values.length > 0) {
                    this.samplesPerPixel = values[0] & 0xFFFF;
                    this.tiled = true;
                }
            }

            this.defaultBitsPerSample = dataSize;
            this.defaultSampleCount = orientation;
        }
    }

    /**
     * Planar configuration 2 (one plane per channel) gets the byte-per-channel writer; every other
     * value gets the packed ChannelPacker.
     */
    private static ChannelSink createPredictor(TiffDirectory options, int[] bitDepths, double[] lutScales) {
        return options.getPlanarConfiguration() == 2 ? new ByteChannelWriter(bitDepths, lutScales) : new ChannelPacker(bitDepths, lutScales);
    }

    private static double[] computeScales(int[] channelBitDepths) {
        int channelCount = channelBitDepths.length;
        double[] scales = new double[channelCount];

        for (int channelIndex = 0; channelIndex < channelCount; ++channelIndex) {
            // Each scale maps a channel's highest level to 255, so a 4-bit channel has 16 levels
            // and scale 255/15 = 17.
            int levels = 1 << (int) (channelBitDepths[channelIndex] & 0xFFFFL);
            scales[channelIndex] = 255.0D / (double) (levels - 1);
        }

        return scales;
    }

    public static int[][] expandPalette(TiffDirectory tiffHeader) {
        int bitDepth = tiffHeader.getBitsPerPixel();
        // Pixels per byte; for 16 bits this is 0, so the branch below forces one pixel per 16-bit
        // word.
        int maxLength = 8 / bitDepth;
        int valueMask;
        int shiftBits;
        if (bitDepth == 16) {
            valueMask = 65536;
            shiftBits = 16;
            maxLength = 1;
        } else {
            valueMask = 256;
            shiftBits = 8;
        }

        int colors = 1 << bitDepth;
        TextLayout2 colorMap = tiffHeader.getColorMap();
        if (colorMap == null) {
            throw new ImageFormatException("The color map is not defined in the palettized image.");
        }

        // The map must hold exactly 2^bitDepth entries, so a 4-bit image needs 16 colors.
        if (colorMap.getEntryCount() != colors) {
            throw new ImageFormatException("Color map entries must contain 2**(bits per sample) values.");
        }

        int[] source = colorMap.getColors();
        boolean isPacked = bitDepth == 1 || bitDepth == 2 || bitDepth == 4 || bitDepth == 8 || bitDepth == 16;
        int[][] table;
        // Planar data or a depth that does not divide a byte evenly gets the palette unchanged as
        // a single row, indexed by the raw sample value.
        if (tiffHeader.getPlanarConfiguration() == 2 || !isPacked) {
            table = new int[][]{new int[colors]};
            System.arraycopy(source, 0, table[0], 0, colors);
            return table;
        } else {
            table = new int[valueMask][];
            int indexMask = colors - 1;
            for (int i = 0; i < valueMask; ++i) {
                table[i] = new int[maxLength];

                for (int j = 0; j < maxLength; ++j) {
                    // Takes the j-th field from the top of word i, because subtraction binds
                    // tighter than the shift and the shift binds tighter than the mask. At 4 bits,
                    // word 0xA3 gives entries source[10] and source[3].
                    table[i][j] = source[i >> shiftBits - (j + 1) * bitDepth & indexMask];
                }
            }

            return table;
        }
    }

    public static int[][] buildLookupTable(TiffDirectory tiffHeader) {
        int photoMetric = tiffHeader.getPhotometric();
        int[][] colorLookup;
        // Photometric 0 and 1 are grayscale and are built here; palette images go to
        // expandPalette, and every other photometric value yields null.
        if (photoMetric != 0 && photoMetric != 1) {
            colorLookup = photoMetric == 3 ? expandPalette(tiffHeader) : null;
        } else {
            int bitDepth = tiffHeader.getBitsPerPixel();
            int colorCount = 1 << bitDepth;
            int a = 8 / bitDepth;
            double denominator = 1.0D;
            int valueMask = 256;
            int b = 255;
            int shiftBits;
            if (bitDepth == 16) {
                denominator = 257.0D;
                a = 1;
                valueMask = 65536;
                b = 65536;
                shiftBits = 16;
            } else {
                shiftBits = 8;
            }

            int[] pixelValues = new int[colorCount];
            int indexMask = colorCount - 1;
            // Spreads the gray range evenly over the indices. At 1 bit with photometric 0, value
            // starts at 255 and steps by -255, so index 0 becomes white and index 1 black.
            double delta = -(255.0D * denominator) / (double) indexMask;
            // Black-is-zero ramps upwards from 0, white-is-zero downwards from the maximum.
            if (tiffHeader.getPhotometric() == 1) {
                delta = -delta;
                b = 0;
            }
            double value = b;

            for (int x = 0; x < colorCount; ++x) {
                int tempValue = TypeUtil.getStringList(value / denominator + 0.5D);
                // The result of getStringList is repeated into the red, green and blue bytes, with
                // alpha forced to 0xFF.
                pixelValues[x] = tempValue << 8 | tempValue << 16 | tempValue | 0xFF000000;
                value += delta;
            }

            boolean isPacked = bitDepth == 1 || bitDepth == 2 || bitDepth == 4 || bitDepth == 8 || bitDepth == 16;
            if (tiffHeader.getPlanarConfiguration() == 2 || !isPacked) {
                colorLookup = new int[][]{pixelValues};
                return colorLookup;
            }

            colorLookup = new int[valueMask][];

            // Same packed layout as expandPalette: each row holds the gray pixels packed in one
            // possible byte or 16-bit word.
            for (int rowIndex = 0; rowIndex < valueMask; ++rowIndex) {
                colorLookup[rowIndex] = new int[a];

                for (int colIndex = 0; colIndex < a; ++colIndex) {
                    colorLookup[rowIndex][colIndex] = pixelValues[rowIndex >> shiftBits - (colIndex + 1) * bitDepth & indexMask];
                }
            }
        }

        return colorLookup;
    }

    public static int getMaxLength(TiffDirectory tiffHeader) {
        int maxLength = (int) tiffHeader.getImageHeight();
        long rowsPerStrip = tiffHeader.getRowsPerStrip();
        int bytesLeft;
        // The value is an unsigned 32-bit number; clamp it to the int range.
        if ((0xFFFFFFFFL & rowsPerStrip) > 2147483647L) {
            bytesLeft = Integer.MAX_VALUE;
        } else {
            bytesLeft = (int) rowsPerStrip;
        }

        // A rows-per-strip value of zero, or one above the image height, falls back to the height.
        // With height 100, a stored 0xFFFFFFFF clamps to Integer.MAX_VALUE and returns 100, while
        // 16 returns 16.
        return bytesLeft != 0 && bytesLeft <= maxLength ? bytesLeft : maxLength;
    }

    public static void reverseBits(byte[] buffer, int offset, int length) {
        while (length-- > 0) {
            // Masking with 255 turns a negative byte into a valid table index. The buffer is
            // changed in place over length bytes starting at offset.
            buffer[offset] = BitReverseTable.REVERSED[buffer[offset] & 255];
            ++offset;
        }

    }

    /**
     * Strip or tile offsets, chosen by the constructor.
     */
    protected long[] pixelBuffer;
    /**
     * Byte counts matching pixelBuffer entry by entry.
     */
    protected long[] pixelData;
    protected int bitOffset;
    protected int samplesPerPixel;
    protected boolean tiled;
    private JpegReader source;
    private BufferedResource samplesBuffer;
    private BufferedResource header;
    private TiffDirectory colorTable;
    private boolean alphaPresent;
    private int clearColor;
    private int backgroundRed;
    private int backgroundGreen;
    private int backgroundBlue;
    private final int bitCount;
    private int defaultBitsPerSample;
    private int defaultSampleCount;

    @Override
    public BufferedResource getLowerBound() {
        return this.samplesBuffer;
    }

    public boolean hasSingleStrip() {
        // True only when both strip tags are present and describe exactly one strip.
        return this.colorTable.hasStripOffsets() && this.colorTable.hasStripByteCounts() && this.colorTable.getStripCount() == 1;
    }

    @Override
    public boolean isEmpty() {
        return this.alphaPresent;
    }

    public TiffDirectory getDecodingOptions() {
        return this.colorTable;
    }

    public void setSource(JpegReader decoder) {
        this.source = decoder;
    }

    /**
     * Keeps one byte per channel, so planar data can fill channels one plane at a time.
     */
    static final class ByteChannelWriter extends ChannelPacker {
        private final byte[] channelBytes;

        public ByteChannelWriter(int[] bitDepths, double[] lutScales) {
            super(bitDepths, lutScales);
            this.channelBytes = new byte[bitDepths.length];
        }

        @Override
        protected final int valueAt(int index) {
            return this.channelBytes[index] & 255;
        }

        @Override
        public final void apply(byte[] source, int channelIndex, int elementSize, int layout) {
            // Wraps the single channel index in an array so the shared writeSamples path handles
            // one plane.
            writeSamples(null, source, new int[]{channelIndex}, elementSize, layout);
        }

        @Override
        protected final void storeValue(int index, byte value) {
            this.channelBytes[index] = value;
        }

        @Override
        public final void reset() {
            // Clears the stored channel bytes before the parent resets its own state.
            for (int index = 0; index < this.channelBytes.length; ++index) {
                this.channelBytes[index] = 0;
            }

            super.reset();
        }
    }


}
