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
import imaging.exceptions.ImageFormatException;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;
import image.resource.buffer.BufferedResource;
import image.jpeg.JpegReader;
import image.jpeg.TiffDataType;
import app.geometry.BitReverseTable;
import app.geometry.RegionBounds;
import psd.error.ArgumentNullException;
import app.arrays.TypeUtil;
import app.errors2.SizeException;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import app.io.buffer.BitStream;
import app.array2.NumberOps;
import app.array2.StringUtils2;
import app.image.codec.YcckToRgbTable;
import app.io.buffer.BufferCodec;
import app.array2.MathOps;
import app.jpeg.segment.DecodeContext;
import app.numeric.MathUtil;
import app.file.ByteSink;
import psd.error.NotSupportedException;
import app.lib.core.internal.failures.AppFailure;
import psd.error.ArgumentException;
import psd.error.ArgumentOutOfRangeException;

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

        this.clearColor = options.getTagFactory().getArgb();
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
        for (TiffDataType entry : options.getTags()) {
            // Tile offsets (324) and tile byte counts (325) replace the strip values.
            if (entry.getTagId() == 324) {
                this.pixelBuffer = options.getLongValues(324);
            }

            if (entry.getTagId() == 325) {
                this.pixelData = options.getLongValues(325);
            }

            if (entry.getTagId() == 322) {
                int[] values = TypeUtil.applyStyleName(entry.getValue(), int[].class);
                if (values != null && values.length > 0) {
                    // Only the first value is kept, masked to its unsigned 16-bit range.
                    this.bitOffset = values[0] & 0xFFFF;
                }
            }

            if (entry.getTagId() == 323) {
                int[] values = TypeUtil.applyStyleName(entry.getValue(), int[].class);
                if (values != null && values.length > 0) {
                    this.samplesPerPixel = values[0] & 0xFFFF;
                    this.tiled = true;
                    this.hasOwnSettings = true;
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
    private static BufferCodec createPredictor(TiffDirectory options, int[] bitDepths, double[] lutScales) {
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
        TextLayout2 colorMap = tiffHeader.getColorSpace();
        if (colorMap == null) {
            throw new ImageFormatException("The color map is not defined in the palettized image.");
        }

        // The map must hold exactly 2^bitDepth entries, so a 4-bit image needs 16 colors.
        if (colorMap.getEntryCount() != colors) {
            throw new ImageFormatException("Color map entries must contain 2**(bits per sample) values.");
        }

        int[] source = colorMap.getBreaks();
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
     * Keeps the last decoded byte of each channel and adds each new channel value to it, so a run
     * of differences becomes absolute values. Sums wrap modulo 256 through the byte cast: 250 plus
     * 10 stores 4.
     */
    static final class ByteChannelWriter extends ChannelPacker {
        public ByteChannelWriter(int[] channelBits, double[] channelConversionFunction) {
            super(channelBits, channelConversionFunction);
            data = new byte[channelBits.length];
        }

        private final byte[] data;

        @Override
        protected final int valueAt(int i) {
            return data[i] & 0xff;
        }

        @Override
        public final void apply(byte[] data, int srcOffset, int x, int y) {
            // The x argument serves as the starting bit offset and y as the number of channel
            // groups to decode. Results are kept only in the accumulators, and valueAt adds them
            // to the following group.
            packBits(null, data, new int[]{ srcOffset }, x, y);
        }

        @Override
        protected final void storeValue(int channel, byte value) { data[channel] = value; }

        @Override
        public final void reset() {
            // Zeroes the sums so values from earlier data do not carry into the next decode, then
            // clears the bit reader.
            for (int i = 0; i < data.length; i++) {
                data[i] = 0;
            }
            super.reset();
        }
    }
	protected boolean initialized;

    /**
     * Chooses between bitOffset/samplesPerPixel (the tile size) and the two default fields (the
     * image size); set with tiled, as tile data rows are a tile wide. The generic CMYK, YCbCr and
     * Lab decoders ignore it and always receive the defaults.
     */
    protected boolean hasOwnSettings;

    /**
     * Supplies the options whose skip count is applied to the grayscale and palette decoders right
     * after they are built.
     */
    private JpegReader reader;

    /**
     * Never returns null: every path either assigns a converter or reaches the SizeException after
     * the switch. expandedPalette is checked only for photometric interpretations 0, 1 and 3.
     * expandToARGB64 narrows the RGB branch to 16-bit layouts and is passed on to the 16-bit
     * palette decoder.
     */
    public BitStream createConverter(TiffDirectory dir, int[][] expandedPalette, Rect2 bounds, boolean expandToARGB64)
    {
        BitStream converter = null;
        // Dispatches on the TIFF photometric interpretation. Any value without a case, 4 and 7
        // among them, leaves converter null and fails below.
        switch(dir.getPhotometricInterpretation())
        {
            // Grayscale values 0 and 1 use the same decoders as palette images, so a lookup table
            // is required here too.
            case 0:
            case 1:
                if(expandedPalette == null)
                    throw new ArgumentNullException("lut");

                // This local shadows the field of the same name; it holds whichever offset
                // hasOwnSettings selects.
                int bitOffset = this.hasOwnSettings ? this.bitOffset : this.defaultBitsPerSample;
                int paragraphCount = this.hasOwnSettings ? this.samplesPerPixel : this.defaultSampleCount;
                // At 16 bits per pixel, only the predictor decides the decoder. Depths of 1, 2, 4
                // and 8 use bit-packed decoders, and any other depth needs exactly one channel.
                if(dir.getBitsPerPixel() == 16)
                {
                    // Predictor 2 is TIFF horizontal differencing. Its decoder gets only the first
                    // table row, while the plain decoder gets the whole table along with the byte
                    // order and the expand flag.
                    if(dir.getPredictor() == 2)
                    {
                        converter = new IndexedShortDecoder(dir.getBitsPerPixel(), bitOffset,
                                paragraphCount, expandedPalette[0], bounds);
                    }
                    else
                    {
                        converter = new ByteOrderedDecoder(dir.getBitsPerPixel(), bitOffset,
                                paragraphCount, expandedPalette, bounds, dir.getByteOrder(), expandToARGB64);
                    }
                }
                else if(dir.getBitsPerPixel() == 1 || dir.getBitsPerPixel() == 2
                        || dir.getBitsPerPixel() == 4 || dir.getBitsPerPixel() == 8)
                {
                    if(dir.getPredictor() == 2)
                    {
                    	converter = new BitPackedIndexDecoder(dir.getBitsPerPixel(),
                                bitOffset, paragraphCount, expandedPalette[0], bounds);
                    }
                    else
                    {
                        converter = new PackedPaletteDecoder(dir.getBitsPerPixel(), bitOffset,
                                paragraphCount, expandedPalette, bounds);
                    }
                }
                else
                {
                    // For depths outside 1, 2, 4, 8 and 16, a directory listing more than one bit
                    // depth is rejected. For example, three entries give a message reporting three
                    // channels.
                    int[] bitsPerSample = dir.getBitsPerSample();
                    if ((bitsPerSample).length != 1)
                    {
                        throw new SizeException(StringUtils2.concatStrings(
                                "The grayscale color converter supports only single channel. Found ",
                                (NumberOps.toRadixString((bitsPerSample).length)), " channels instead."));
                    }
                    // The generic path hands the sample decoding to createPredictor with a single
                    // scale of 1.0, so sample values are not rescaled here.
                    converter = new DelegatingDecoder(dir.getBitsPerPixel(),
                            bitOffset, paragraphCount, expandedPalette[0], bounds,
                            this.createPredictor(dir, bitsPerSample, new double[] {1.0}));
                }
                // The directory's samples per pixel, masked to its low 16 bits, is the multiplier
                // on the byte advance: other samples of a pixel are stepped over.
                converter.skip(dir.getSamplesPerPixel() & 0xffff);
                break;
            // RGB. Bit depths are compared after masking to 16 bits, so an entry of 65544 is
            // treated as 8.
            case 2:
                // With expandToARGB64, only exactly four or exactly three 16-bit channels are
                // accepted; any other layout reaches the error message below.
                if(expandToARGB64)
                {
                    int[] bitsPerSample = dir.getBitsPerSample();
                    int bitsPerPixel = dir.getBitsPerPixel();

                    int bitOffset2 = this.hasOwnSettings ? this.bitOffset : this.defaultBitsPerSample;

                    int sampleCount = this.hasOwnSettings ? this.samplesPerPixel : this.defaultSampleCount;

                    if((bitsPerSample).length == 4 && (bitsPerSample[0] & 0xFFFF) == 16
                            && (bitsPerSample[1] & 0xFFFF) == 16 &&
                            (bitsPerSample[2] & 0xFFFF) == 16 && (bitsPerSample[3] & 0xFFFF) == 16)
                    {
                        // An extra-samples value of 1 selects decoders of their own; any other
                        // value with four 16-bit channels uses the Rgb16RowDecoder/Short4Reader
                        // pair.
                        if(dir.getExtraSamples() == 1)
                        {
                        	if(dir.getPredictor() == 2)
                        	{
                        		converter = new LongPredictor(
                                        bitsPerPixel, bitOffset2, sampleCount, bounds, colorTable.getByteOrder());
                            }
                            else
                            {
                                converter = new PackedLongPredictor(bitsPerPixel,
                                        bitOffset2, sampleCount, bounds, colorTable.getByteOrder());
                            }
                        }
                        else
                        {
                        	if(dir.getPredictor() == 2)
                        	{
                        		converter = new Rgb16RowDecoder(bitsPerPixel, bitOffset2,
                                        sampleCount, bounds, colorTable.getByteOrder());
                            }
                            else
                            {
                                converter = new Rgba16Reader(bitsPerPixel, bitOffset2,
                                        sampleCount, bounds, colorTable.getByteOrder());
                            }
                        }
                    }
                    else if((bitsPerSample).length == 3 && (bitsPerSample[0] & 0xFFFF) == 16
                            && (bitsPerSample[1] & 0xFFFF) == 16 &&
                            (bitsPerSample[2] & 0xFFFF) == 16)
                    {
                        if(dir.getPredictor() == 2)
                        {
                            converter = new Rgb16DeltaReader(bitsPerPixel, bitOffset2,
                                    sampleCount, bounds, colorTable.getByteOrder());
                        }
                        else
                        {
                            converter = new Rgb64Decoder(bitsPerPixel, bitOffset2,
                                    sampleCount, bounds, colorTable.getByteOrder());
                        }
                    }

                    // Builds the message from every listed depth, separated by a comma and space.
                    // For depths {8, 8, 8} it ends up as "Unsupported bits per sample (8, 8, 8)."
                    if(converter == null)
                    {
                    	String message = "Unsupported bits per sample (";
                        for(int n = 0; n < (bitsPerSample).length; ++n)
                        {
                        	message = StringUtils2.concatInt(message, bitsPerSample[n]);
                            if(n < (bitsPerSample).length - 1)
                                message = StringUtils2.concat(message, ", ");
                        }

                        message = StringUtils2.concat(message, ").");
                        throw new SizeException(message);
                    }
                }
                else
                {
                    int[] bitsPerSample = dir.getBitsPerSample();
                    int bitsPerPixel = dir.getBitsPerPixel();

                    int bitOffset2 = this.hasOwnSettings ? this.bitOffset : this.defaultBitsPerSample;

                    int sampleCount = this.hasOwnSettings ? this.samplesPerPixel : this.defaultSampleCount;

                    // Four or more channels. Extra-samples values 1, 2 and 0 are handled; any
                    // other value leaves converter null and fails after the switch.
                    if((bitsPerSample).length >= 4)
                    {
                        if(dir.getExtraSamples() == 1)
                        {
                            // Eight bits in the first four channels and a whole number of bytes
                            // per pixel, at least 32, selects the byte readers. For example, 40
                            // bits per pixel gives 5-byte steps, and channels past the fourth are
                            // skipped.
                            if(bitsPerPixel >= 32 && bitsPerPixel % 8 == 0 &&
                                    (bitsPerSample[0] & 0xFFFF) == 8 &&
                                    (bitsPerSample[1] & 0xFFFF) == 8 &&
                                    (bitsPerSample[2] & 0xFFFF) == 8 &&
                                    (bitsPerSample[3] & 0xFFFF) == 8)
                            {
                                if(dir.getPredictor() == 2)
                                {
                                    converter = new ByteSumPredictor(bitsPerPixel,
                                            bitOffset2, sampleCount, bounds);
                                }
                                else
                                {
                                    converter = new AlphaUnpremultiplier(bitsPerPixel,
                                            bitOffset2, sampleCount, bounds);
                                }
                            }
                            else if(bitsPerPixel == 64 && (bitsPerSample[0] & 0xFFFF) == 16 &&
                                    (bitsPerSample[1] & 0xFFFF) == 16 &&
                                    (bitsPerSample[2] & 0xFFFF) == 16 &&
                                    (bitsPerSample[2] & 0xFFFF) == 16)
                            {
                            	if(dir.getPredictor() == 2)
                            	{
                            		converter = new ShortPredictor(bitsPerPixel, bitOffset2,
                                            sampleCount, bounds, colorTable.getByteOrder());
                                }
                                else
                                {
                                    converter = new Rgba16NormalizedToArgb8(bitsPerPixel,
                                            bitOffset2, sampleCount, bounds, colorTable.getByteOrder());
                                }
                            }
                            else
                            {
                                // Layouts that match neither the 8-bit nor the 64-bit test fall
                                // back to a generic decoder whose per-channel scales come from
                                // computeScales.
                                converter = new UnpremultiplyDecoder(
                                        bitsPerPixel, bitOffset2, sampleCount, bounds,
                                        this.createPredictor(dir, bitsPerSample, computeScales(bitsPerSample)));
                            }
                        }
                        else if(dir.getExtraSamples() == 2 || dir.getExtraSamples() == 0)
                        {
                            // Same 8-bit and 16-bit tests as the extra-samples-1 branch, but with
                            // decoders that keep alpha as stored, such as Bytes4Reader below.
                            if(bitsPerPixel >= 32 && bitsPerPixel % 8 == 0 &&
                                    (bitsPerSample[0] & 0xFFFF) == 8 &&
                                    (bitsPerSample[1] & 0xFFFF) == 8 &&
                                    (bitsPerSample[2] & 0xFFFF) == 8 &&
                                    (bitsPerSample[3] & 0xFFFF) == 8)
                            {
                            	if(dir.getPredictor() == 2)
                            	{
                            		converter = new SumBytes4Predictor(
                                        bitsPerPixel, bitOffset2, sampleCount, bounds);
                                }
                                else
                                {
                                    converter = new Bytes4Reader(bitsPerPixel,
                                            bitOffset2, sampleCount, bounds);
                                }
                            }
                            else if(bitsPerPixel == 64 && (bitsPerSample[0] & 0xFFFF) == 16 &&
                                    (bitsPerSample[1] & 0xFFFF) == 16 &&
                                    (bitsPerSample[2] & 0xFFFF) == 16 &&
                                    (bitsPerSample[3] & 0xFFFF) == 16)
                            {
                            	if(dir.getPredictor() == 2)
                            	{
                            		converter = new DeltaRgba16Decoder(
                                        bitsPerPixel, bitOffset2, sampleCount, bounds, colorTable.getByteOrder());
                                }
                                else
                                {
                                    converter = new Rgba16ToArgb8(bitsPerPixel,
                                            bitOffset2, sampleCount, bounds, colorTable.getByteOrder());
                                }
                            }
                            else
                            {
                                converter = new FilteredCmykRowDecoder(bitsPerPixel, bitOffset2, sampleCount, bounds,
                                        this.createPredictor(dir, bitsPerSample, computeScales(bitsPerSample)));
                            }
                        }
                    }
                    else if((bitsPerSample).length >= 3)
                    {
                        if(bitsPerPixel >= 24 && bitsPerPixel % 8 == 0 &&
                                (bitsPerSample[0] & 0xFFFF) == 8 &&
                                (bitsPerSample[1] & 0xFFFF) == 8 &&
                                (bitsPerSample[2] & 0xFFFF) == 8)
                        {
                        	if(dir.getPredictor() == 2)
                        	{
                        		converter = new DeltaRgb8Decoder(bitsPerPixel, bitOffset2, sampleCount, bounds);
                            }
                            else
                            {
                                converter = new Rgb24Decoder(bitsPerPixel, bitOffset2,
                                        sampleCount, bounds);
                            }
                        }
                        else if(bitsPerPixel == 48 && (bitsPerSample[0] & 0xFFFF) == 16 &&
                                (bitsPerSample[1] & 0xFFFF) == 16 &&
                                (bitsPerSample[2] & 0xFFFF) == 16)
                        {
                        	if(dir.getPredictor() == 2)
                        	{
                        		converter = new DeltaRgb16Decoder(bitsPerPixel, bitOffset2,
                                        sampleCount, bounds, colorTable.getByteOrder());
                            }
                            else
                            {
                                converter = new Rgb16ToArgb8(bitsPerPixel,
                                        bitOffset2, sampleCount, bounds, colorTable.getByteOrder());
                            }
                        }
                        else
                        {
                            converter = new DelegatingRgb8Reader(bitsPerPixel, bitOffset2, sampleCount, bounds,
                                    this.createPredictor(dir, bitsPerSample, computeScales(bitsPerSample)));
                        }
                    }
                }
                break;
            // Palette. The branches mirror the grayscale case, with the same lookup-table check,
            // depth tests, single-channel rule and skip-count step.
            case 3:
                if(expandedPalette == null)
                    throw new ArgumentNullException("lut");

                if(dir.getBitsPerPixel() == 16)
                {
                    int bitOffset2 = this.hasOwnSettings ? this.bitOffset : this.defaultBitsPerSample;
                    int sampleCount = this.hasOwnSettings ? this.samplesPerPixel : this.defaultSampleCount;

                    if(dir.getPredictor() == 2)
                    {
                        converter = new IndexedShortDecoder(dir.getBitsPerPixel(), bitOffset2,
                                sampleCount, expandedPalette[0], bounds);
                    }
                    else
                    {

                        converter = new ByteOrderedDecoder(dir.getBitsPerPixel(), bitOffset2,
                                sampleCount, expandedPalette, bounds, dir.getByteOrder(), expandToARGB64);
                    }
                }
                else if(dir.getBitsPerPixel() == 1 || dir.getBitsPerPixel() == 2 ||
                        dir.getBitsPerPixel() == 4 || dir.getBitsPerPixel() == 8)
                {
                    if(dir.getPredictor() == 2)
                    {
                        converter = new BitPackedIndexDecoder(dir.getBitsPerPixel(),
                                this.hasOwnSettings ? this.bitOffset : this.defaultBitsPerSample,
                                this.hasOwnSettings ? this.samplesPerPixel : this.defaultSampleCount,
                                expandedPalette[0], bounds);
                    }
                    else
                    {
                        converter = new PackedPaletteDecoder(
                                dir.getBitsPerPixel(),
                                this.hasOwnSettings ? this.bitOffset : this.defaultBitsPerSample,
                                this.hasOwnSettings ? this.samplesPerPixel : this.defaultSampleCount,
                                expandedPalette, bounds);
                    }
                }
                else
                {
                    int[] bitsPerSample = dir.getBitsPerSample();
                    if ((bitsPerSample).length != 1)
                    {
                        throw new SizeException(StringUtils2.concatStrings(
                                "The grayscale color converter supports only single channel. Found ",
                                (NumberOps.toRadixString((bitsPerSample).length)), " channels instead."));
                    }
                    converter = new DelegatingDecoder(
                            dir.getBitsPerPixel(),
                            this.hasOwnSettings ? this.bitOffset : this.defaultBitsPerSample,
                            this.hasOwnSettings ? this.samplesPerPixel : this.defaultSampleCount,
                            expandedPalette[0], bounds,
                            this.createPredictor(dir, bitsPerSample, new double[] {1.0}));
                }
                // The skip step runs only for grayscale and palette decoders; the other colour
                // models never apply the option.
                converter.skip(dir.getSamplesPerPixel() & 0xffff);
                break;
            // Separated (CMYK) decoding takes the ICC profile from the directory. A directory with
            // ink names never gets a converter and ends in the SizeException.
            case 5:
            {
                if(dir.getInkNames() == null)
                {
                    int[] bitsPerSample = dir.getBitsPerSample();
                    int bitOffset2 = this.hasOwnSettings ? this.bitOffset : this.defaultBitsPerSample;
                    int sampleCount = this.hasOwnSettings ? this.samplesPerPixel : this.defaultSampleCount;

                    // With one extra sample, only the all-8-bit layout is decoded; other depths
                    // leave converter null.
                    if(dir.getExtraSamples() == 1 && (bitsPerSample).length >= 4)
                    {
                        int bitsPerPixel = dir.getBitsPerPixel();
                        if(bitsPerPixel >= 32 && bitsPerPixel % 8 == 0 &&
                                (bitsPerSample[0] & 0xFFFF) == 8 &&
                                (bitsPerSample[1] & 0xFFFF) == 8 &&
                                (bitsPerSample[2] & 0xFFFF) == 8 &&
                                (bitsPerSample[3] & 0xFFFF) == 8)
                        {
                        	if(dir.getPredictor() == 2)
                        	{
                        		converter = new CmykaRowDecoder(dir.getIccProfile(), dir.getBitsPerPixel(), bitOffset2, sampleCount, bounds);
                            }
                            else
                            {
                                converter = new CmykaIccRowDecoder(dir.getIccProfile(), dir.getBitsPerPixel(), bitOffset2, sampleCount, bounds);
                            }
                        }
                    }
                    else if(dir.getExtraSamples() == 0 && (bitsPerSample).length >= 4)
                    {
                        int bitsPerPixel = dir.getBitsPerPixel();
                        if(bitsPerPixel >= 32 && bitsPerPixel % 8 == 0 &&
                                (bitsPerSample[0] & 0xFFFF) == 8 &&
                                (bitsPerSample[1] & 0xFFFF) == 8 &&
                                (bitsPerSample[2] & 0xFFFF) == 8 &&
                                (bitsPerSample[3] & 0xFFFF) == 8)
                        {
                        	if(dir.getPredictor() == 2)
                        	{
                        		converter = new CmykInvertedRowDecoder(dir.getIccProfile(), dir.getBitsPerPixel(), bitOffset2, sampleCount, bounds);
                            }
                            else
                            {
                                converter = new RgbRowDecoder(dir.getIccProfile(), dir.getBitsPerPixel(), bitOffset2, sampleCount, bounds);
                            }
                        }
                        else
                        {
                            // Unlike the fixed-layout CMYK decoders, this one receives
                            // defaultBitsPerSample and defaultSampleCount whatever hasOwnSettings
                            // holds.
                            converter = new FilteredCmykaRowDecoder(dir.getIccProfile(), dir.getBitsPerPixel(),this.defaultBitsPerSample,this.defaultSampleCount, bounds,this.createPredictor(dir, bitsPerSample, computeScales(bitsPerSample)));
                        }
                    }
                    else if(dir.getExtraSamples() == 2 && (bitsPerSample).length > 4)
                    {
                        if((bitsPerSample[0] & 0xFFFF) == 8 && (bitsPerSample[1] & 0xFFFF) == 8 &&
                                (bitsPerSample[2] & 0xFFFF) == 8 && (bitsPerSample[3] & 0xFFFF) == 8 &&
                                (bitsPerSample[4] & 0xFFFF) == 8)
                        {
                        	if(dir.getPredictor() == 2)
                        	{
                        		// These two decoders receive bounds.copy() rather than the
                        		// caller's bounds object.
                        		converter = new AlphaDeltaRowDecoder(dir.getIccProfile(), dir.getBitsPerPixel(), bitOffset2, sampleCount, bounds.copy());
                            }
                            else
                            {
                                converter = new AlphaRowDecoder(dir.getIccProfile(), dir.getBitsPerPixel(), bitOffset2, sampleCount, bounds.copy());
                            }
                        }
                    }
                }
            }
            break;
            // YCbCr needs at least three channels and no extra samples. The directory itself is
            // passed on, so the decoder can read further fields from it.
            case 6:
            {
                int[] bitsPerSample = dir.getBitsPerSample();
                int bitOffset2 = this.hasOwnSettings ? this.bitOffset : this.defaultBitsPerSample;
                int sampleCount = this.hasOwnSettings ? this.samplesPerPixel : this.defaultSampleCount;

                if((bitsPerSample).length >= 3 && dir.getExtraSamples() == 0)
                {
                    int bitsPerPixel = dir.getBitsPerPixel();
                    if(bitsPerPixel >= 24 && bitsPerPixel % 8 == 0 &&
                            (bitsPerSample[0] & 0xFFFF) == 8 &&
                            (bitsPerSample[1] & 0xFFFF) == 8 &&
                            (bitsPerSample[2] & 0xFFFF) == 8)
                    {
                    	if(dir.getPredictor() == 2)
                    	{
                    		converter = new RgbTripleDecoder(dir.getBitsPerPixel(), bitOffset2, sampleCount, bounds, dir);
                        }
                        else
                        {
                            converter = new RgbTripleStatelessDecoder(dir.getBitsPerPixel(), bitOffset2, sampleCount, bounds, dir);
                        }
                    }
                    else
                    {
                        // The generic YCbCr decoder takes the default offset and sample count, as
                        // the generic CMYK decoder does.
                        converter = new YuvColorDecoder(dir.getBitsPerPixel(),
                                this.defaultBitsPerSample,
                                this.defaultSampleCount, bounds, dir,
                                this.createPredictor(dir, bitsPerSample, computeScales(bitsPerSample)));
                    }
                }
            }
            break;
            // CIELab follows the same channel, extra-sample and 8-bit tests as YCbCr, but its
            // decoders do not receive the directory.
            case 8:
            {
                int[] bitsPerSample = dir.getBitsPerSample();
                int bitOffset2 = this.hasOwnSettings ? this.bitOffset : this.defaultBitsPerSample;
                int sampleCount = this.hasOwnSettings ? this.samplesPerPixel : this.defaultSampleCount;

                if((bitsPerSample).length >= 3 && dir.getExtraSamples() == 0)
                {
                    int bitsPerPixel = dir.getBitsPerPixel();
                    if(bitsPerPixel >= 24 && bitsPerPixel % 8 == 0 &&
                            (bitsPerSample[0] & 0xFFFF) == 8 &&
                            (bitsPerSample[1] & 0xFFFF) == 8 &&
                            (bitsPerSample[2] & 0xFFFF) == 8)
                    {
                    	if(dir.getPredictor() == 2)
                    	{
                    		converter = new RgbDeltaRowDecoder(dir.getBitsPerPixel(), bitOffset2, sampleCount, bounds);
                        }
                        else
                        {
                            converter = new LabRowDecoder(dir.getBitsPerPixel(), bitOffset2, sampleCount, bounds);
                        }
                    }
                    else
                    {
                        converter = new TransformedLabRowDecoder(
                                dir.getBitsPerPixel(),
                                this.defaultBitsPerSample,
                                this.defaultSampleCount, bounds, this.createPredictor(dir, bitsPerSample, computeScales(bitsPerSample)));
                    }
                }
            }
            break;
            default:
                break;
        }
        // One check covers every unsupported path: unknown interpretations, unmatched depths,
        // wrong extra-sample counts and ink-named CMYK.
        if(converter == null)
            throw new SizeException("The specified Tiff file format options are not supported. Cannot create raw data to color data converter.");

        // When readBits reports zero, skip(1) is applied before the converter is returned.
        if(converter.readBits() == 0)
            converter.skip(1);
        return converter;
    }

    // Blends partially transparent 16-bit-per-channel pixels over the background colour.
    protected final void blendWithBackground(long[] pixels, int offset, int length)
    {
        // Pixels are ARGB packed into a long, 16 bits per channel, with alpha in bits 48..63. The
        // range is offset up to offset+length, exclusive.
        int end = offset + length;

        // Repeats the byte in the high half, so a background red of 0x80 becomes 0x8080.
        long r = ((long)this.backgroundRed) | (((long)this.backgroundRed) << 8);
        long g = ((long)this.backgroundGreen) | (((long)this.backgroundGreen) << 8);
        long b = ((long)this.backgroundBlue) | (((long)this.backgroundBlue) << 8);

        // The replacement for fully transparent pixels: the background colour with alpha 0xffff.
        long argb = (((long)0xffff) << 48) | (r << 32) | (g << 16) | b;

        while(offset < end)
        {
            // Masking after the shift drops the sign bits that >> copies in when alpha's top bit
            // is set.
            long alpha16 = (pixels[offset] >> 48) & 0xffff;
            // Fully transparent pixels become the background, fully opaque pixels are left alone,
            // and only pixels in between are mixed.
            if(alpha16 == 0)
                pixels[offset] = argb;
            else if(alpha16 != 0xffff)
            {
                long red = (pixels[offset] >> 32) & 0xffff;
                long green = (pixels[offset] >> 16) & 0xffff;
                long blue = pixels[offset] & 0xffff;

                // Weighted mix with 0xffff as full weight. For alpha 0x8000, red 0xffff and
                // background 0, the result is 0xffff*0x8000/0xffff + 0 = 0x8000.
                red = (red * alpha16) / 0xffff + ((r * (0xffff - alpha16)) / 0xffff);
                green = (green * alpha16) / 0xffff + ((g * (0xffff - alpha16)) / 0xffff);
                blue = (blue * alpha16) / 0xffff + ((b * (0xffff - alpha16)) / 0xffff);

                // Clamps each channel to 0..0xffff before it is packed back into 16 bits.
                if(red < 0)
                    red = 0;
                else if(red > 0xffff)
                    red = 0xffff;
                if(green < 0)
                    green = 0;
                else if(green > 0xffff)
                    green = 0xffff;
                if(blue < 0)
                    blue = 0;
                else if(blue > 0xffff)
                    blue = 0xffff;

                // Blended pixels come out fully opaque, so every pixel in the range ends with
                // alpha 0xffff.
                pixels[offset] = (0xffffL << 48) | (red << 32) | (green << 16) | blue;
            }
            offset++;
        }
    }

    /**
     * Decodes pixels whose first four bytes are R, G, B, A into int ARGB, skipping any further
     * bytes of each pixel.
     */
    static class Bytes4Reader extends BaseRowDecoder
    {

        protected final int bytesPerPixel;

        public Bytes4Reader(
                int bitsPerPixel,
                int bitOffset,
                int samplesPerPixel, Rect2 bounds)
        {
            super(bitsPerPixel, bitOffset, samplesPerPixel, bounds);

            // Integer division drops any leftover bits. The selection above only builds this
            // reader when the bit count is a multiple of 8.
            this.bytesPerPixel = bitsPerPixel/ 8;
        }

        @Override
        protected void decodeRow(Object dst, int[] offset, byte[] bytes, int sourceOffset, int stride, int count)
        {
            // offset is a one-element cursor shared with the caller; each pixel written advances
            // offset[0], so after a call it has moved by count.
            int[] pixels = (int[])dst;
            int bpp = this.bytesPerPixel;
            int n = sourceOffset;
            for(int i = 0; i < count; ++i)
            {
                // Alpha is the fourth byte. For example, bytes 0x10, 0x20, 0x30, 0x80 pack to
                // 0x80102030.
                int a = ((int)bytes[n + 3]) & 0xff;
                int r = ((int)bytes[n]) & 0xff;
                int g = ((int)bytes[n + 1]) & 0xff;
                int b = ((int)bytes[n + 2]) & 0xff;
                int argb = (a << 24) | (r << 16) | (g << 8) | b;
                pixels[offset[0]++] = argb;
                // Steps by the full pixel size, so a 5-byte pixel still moves to the next pixel's
                // red byte.
                n += bpp;
            }
        }
    }

    /**
     * Decodes three 8-bit samples per pixel into opaque int ARGB, skipping any bytes past the
     * third.
     */
    static final class Rgb24Decoder extends BaseRowDecoder
    {

        private final int bytesPerPixel;

        public Rgb24Decoder(int bitsPerPixel,
                         int colorsUsed, int clipRight, Rect2 bounds)
        {
            super(bitsPerPixel, colorsUsed, clipRight, bounds);

            // The per-pixel step. At 32 bits per pixel it is 4, so the fourth byte of each pixel
            // is never read.
            this.bytesPerPixel = bitsPerPixel/ 8;
        }

        @Override
        protected final void decodeRow(Object dst, int[] offset, byte[] bytes, int sourceOffset, int stride, int count)
        {
            int[] pixels = TypeUtil.cast(dst, int[].class);
            int n = sourceOffset;
            for(int i = 0; i < count; ++i)
            {
                int r = ((int)bytes[n])&0xff;
                int g = ((int)bytes[n + 1])&0xff;
                int b = ((int)bytes[n + 2])&0xff;
                // Alpha is forced to 0xff. For example, bytes 0x12, 0x34, 0x56 become 0xFF123456.
                int argb = 0xff000000 | (r<<16) | (g<<8) | b;
                pixels[offset[0]++] = argb;
                // Advances by the whole pixel size, not by 3, so wider pixels stay aligned.
                n += this.bytesPerPixel;
            }
        }
    }
  protected boolean flipped;
    protected boolean opaque;

    public int getBitCount() {
        return bitCount;
    }

    public int getPaletteSize() {
        return getMaxLength(colorTable);
    }

    public int getFillColor() {
        return defaultSampleCount;
    }

    /**
     * Rewrites pixels[offset, offset+count) in place so that every pixel with alpha below 255
     * becomes opaque, or becomes clearColor when alpha is 0. Pixels that already have alpha 255
     * are left untouched.
     */
    protected final void compositeOverBackground(int[] pixels, int offset, int count) {
        int endIdx = offset + count;
        for (int i = offset; i < endIdx; ++i) {
            // The unsigned shift keeps alpha in 0..255 even when the top bit of the pixel is set.
            int alpha = (pixels[i] >>> 24);
            // Fully transparent pixel: use the clear color directly
            if (alpha == 0) {
                pixels[i] = clearColor;
            }
            // Partially transparent pixel: blend with the background color
            else if (alpha != 255) {
                int red = (pixels[i] >> 16) & 0xFF;
                int green = (pixels[i] >> 8) & 0xFF;
                int blue = pixels[i] & 0xFF;
                // Integer weighted average. For example, red 200 at alpha 128 over backgroundRed 0
                // gives 200*128/255 = 100, and over backgroundRed 255 it gives 100 + 255*127/255 =
                // 227. Each term truncates separately, so the sum never exceeds 255.
                red = (byte) (red * alpha / 255 + backgroundRed * (255 - alpha)
                    / 255) & 0xff;
                green = (byte) (green * alpha / 255 + backgroundGreen
                    * (255 - alpha) / 255) & 0xff;
                blue = (byte) (blue * alpha / 255 + backgroundBlue
                    * (255 - alpha) / 255) & 0xff;
                // Clip to [0, 255] range
                if (red < 0) red = 0;
                else if (red > 255) red = 255;
                if (green < 0) green = 0;
                else if (green > 255) green = 255;
                if (blue < 0) blue = 0;
                else if (blue > 255) blue = 255;
                // The result is forced opaque, so running this twice changes nothing.
                pixels[i] = 0xff000000 | (red << 16)
                    | (green << 8) | blue;
            }
        }
    }

    public int getRowBytes() {
        return defaultBitsPerSample;
    }

    public JpegReader getSource() {
        return source;
    }

    public BufferedResource getHeader() {
        return header;
    }

    /**
     * The target colour profile of the conversion, as getHeader gives it; getLowerBound is the
     * source profile.
     */
    @Override
    public BufferedResource getUpperBound() {
        return header;
    }

    /**
     * Palette decoder for 16-bit little-endian samples stored as differences from the previous
     * pixel in the row. The running sum is kept modulo 65536 and indexes `lookup`, so `lookup`
     * needs 65536 entries.
     */
    static final class IndexedShortDecoder extends BaseRowDecoder {
        /**
         * Last reconstructed 16-bit value in the current row; it is carried across calls and reset
         * to 0 at each row start.
         */
        private int runningSum;
        private final int[] lookup;

        public IndexedShortDecoder(int bitsPerPixel, int height, int bytesPerRow, int[] lookup, Rect2 region) {
            super(bitsPerPixel, height, bytesPerRow, region);
            this.lookup = lookup;
        }

        @Override
        protected final void onRowStart() {
            this.runningSum = 0;
        }

        @Override
        protected final void decodeRow(Object output, int[] cursor, byte[] input, int pos, int bitOffset, int width) {
            int[] target = (int[]) output;
            int[] pal = lookup;
            int prev = runningSum;
            for (int i = 0; i < width; ++i) {
                // Add the little-endian 16-bit delta to the running sum
                prev = (prev & 0xffff) + (input[pos] & 0xFF | (input[pos + 1] & 0xFF) << 8) & 0xffff;
                // The sum wraps. For example, prev 0xFFFF plus the bytes 02 00 gives 0x10001,
                // which masks to 1 before the palette lookup.
                target[cursor[0]++] = pal[0xffff & prev];
                pos += 2;
            }
            runningSum = prev;
        }

        /**
         * Applies the same additions as `decodeRow` without touching the output, so pixels skipped
         * here still move the running sum forward.
         */
        @Override
        protected final void emitBytes(byte[] data, int pos, int bitOffset, int count) {
            int prev = runningSum;
            for (int i = 0; i < count; ++i) {
                prev = (prev & 0xffff) + (data[pos] & 0xFF | (data[pos + 1] & 0xFF) << 8) & 0xffff;
                pos += 2;
            }
            runningSum = prev;
        }
    }

    /**
     * Maps undifferenced 16-bit indices through a palette in the file's byte order. Only element 0
     * of each palette entry is used.
     */
    static final class ByteOrderedDecoder extends BaseRowDecoder {
        private final int[][] lookup;
        private final boolean littleEndian;
        private final boolean longOutput;

        public ByteOrderedDecoder(int bitsPerPixel, int height, int bytesPerRow, int[][] palette, Rect2 region, int byteOrder, boolean wide) {
            super(bitsPerPixel, height, bytesPerRow, region.copy());
            this.lookup = palette;
            // 0x4949 ("II") marks little-endian byte order
            this.littleEndian = byteOrder == 18761;
            this.longOutput = wide;
        }

        /**
         * Each pixel consumes 2 input bytes. For big-endian data, the bytes 01 02 give index
         * 0x0102; for little-endian data they give 0x0201.
         */
        @Override
        protected final void decodeRow(Object output, int[] cursor, byte[] input, int pos, int bitOffset, int width) {
            int offset = pos;
            int count = width;
            int[][] lookup = this.lookup;
            boolean littleEndian = this.littleEndian;
            if (longOutput) {
                // The wide path writes one `long` per pixel, split into four 16-bit fields: alpha
                // in bits 48..63, red in 32..47, green in 16..31 and blue in 0..15.
                long[] target = TypeUtil.cast(output, long[].class);
                for (int i = 0; i < count; ++i) {
                    int clr;
                    if (littleEndian) {
                        clr = (input[offset] & 0xFF) | ((input[offset + 1] & 0xFF) << 8);
                    } else {
                        clr = ((input[offset] & 0xFF) << 8) | (input[offset + 1] & 0xFF);
                    }
                    clr &= 0xffff;
                    int[] pixel = lookup[clr & 0xffff];
                    int alpha = (pixel[0] >>> 24);
                    int r = (pixel[0] >> 16) & 0xff;
                    int g = (pixel[0] >> 8) & 0xff;
                    int b = pixel[0] & 0xff;
                    // Widen each 8-bit channel to 16 bits
                    target[cursor[0]++] =  b << 8 |  b | (long) (r << 8 | r) << 32 | (long) (alpha | alpha << 8) << 48 | (long) (g << 8 | g) << 16;
                    offset += 2;
                }
            } else {
                int[] target = TypeUtil.cast(output, int[].class);
                for (int i = 0; i < count; ++i) {
                    int clr;
                    if (littleEndian) {
                        clr = (input[offset] & 0xFF) | ((input[offset + 1] & 0xFF) << 8);
                    } else {
                        clr = ((input[offset] & 0xFF) << 8) | (input[offset + 1] & 0xFF);
                    }
                    clr &= 0xffff;
                    int[] pixel = lookup[clr & 0xffff];
                    target[cursor[0]++] = pixel[0];
                    offset += 2;
                }
            }
        }
    }

    /**
     * Palette decoder for sub-byte samples (`bitsPerPixel` below 8), packed most significant bits
     * first and differenced within a row. Sums wrap modulo 2^bitsPerPixel.
     */
    static final class BitPackedIndexDecoder extends BaseRowDecoder {
        private byte carry;
        private final int mask;
        private final int[] palette;

        public BitPackedIndexDecoder(int bitsPerPixel, int height, int bytesPerRow, int[] palette, Rect2 region) {
            super(bitsPerPixel, height, bytesPerRow, region);
            // Low-bit mask for one sample; for example, 4 bits give 15 and 2 bits give 3.
            this.mask = (1 << bitsPerPixel) - 1 & 0xff;
            this.palette = palette;
        }

        @Override
        protected final void onRowStart() {
            this.carry = 0;
        }

        /**
         * Works one input byte at a time, starting at bit `bitOffset`. It takes as many whole
         * samples as remain in that byte, or fewer if `width` runs out first. It moves to the next
         * byte only once all 8 bits are used.
         */
        @Override
        protected final void decodeRow(Object output, int[] cursor, byte[] input, int pos, int bitOffset, int width) {
            int[] target = (int[]) output;
            int bitsPerPixel = getBitsPerSample();
            int mask = this.mask;
            int bitPos = bitOffset;
            int dataPos = pos;
            int[] pal = palette;
            int prev = 0xff & carry;
            while (width > 0) {
                int span = 8 - bitPos;
                // span/bitsPerPixel counts the whole samples left in the current byte. For
                // example, 2-bit samples at bitPos 2 leave 3 samples.
                int count = MathOps.minInt(width, span / bitsPerPixel);
                byte d = input[dataPos];
                for (int j = 1; j <= count; ++j) {
                    // Sample j sits span - j*bitsPerPixel bits from the right. For example, with 2
                    // bits, bitPos 0 and the byte 01101100, the samples are 1, 2, 3 and 0.
                    // Starting from a running value of 0, the pixels index the palette at 1, 3, 2
                    // and 2, because 6 wraps to 2.
                    prev = prev + ((d & 0xFF) >> span - j * bitsPerPixel & mask & 0xff) & 0xff & mask;
                    target[cursor[0]++] = pal[prev];
                }
                // bitPos carries into the next call, so a row can resume mid-byte.
                bitPos += count * bitsPerPixel;
                if (bitPos == 8) {
                    ++dataPos;
                    bitPos = 0;
                }
                width -= count;
            }
            carry = (byte) prev;
        }

        /**
         * Walks the same bit positions and updates `carry` without writing pixels, so a following
         * `decodeRow` continues with the correct running value.
         */
        @Override
        protected final void emitBytes(byte[] data, int pos, int bitOffset, int count) {
            int bitsPerPixel = getBitsPerSample();
            int mask = this.mask;
            int stream = bitOffset;
            int offset = pos;
            int prev = 0xff & carry;
            while (count > 0) {
                int span = 8 - stream;
                int batch = MathOps.minInt(count, span / bitsPerPixel);
                byte byteValue = data[offset];
                for (int j = 1; j <= batch; ++j) {
                    prev = prev + ((byteValue & 0xFF) >> span - j * bitsPerPixel & (mask & 0xff) & 0xff) & 0xff & mask & 0xff;
                }
                stream += batch * bitsPerPixel;
                if (stream == 8) {
                    stream = 0;
                    ++offset;
                }
                count -= batch;
            }
            carry = (byte) prev;
        }
    }

    /**
     * Lets `codec` turn the input into one byte per pixel, which then indexes `lookup`; `lookup`
     * needs an entry for every byte value the codec can return.
     */
    static final class DelegatingDecoder extends BaseRowDecoder {
        private final int[] lookup;
        private final BufferCodec codec;

        public DelegatingDecoder(int bitsPerPixel, int height, int bytesPerRow, int[] palette, Rect2 region, BufferCodec codec) {
            super(bitsPerPixel, height, bytesPerRow, region);
            this.lookup = palette;
            this.codec = codec;
        }

        /**
         * The codec's state is cleared at each row start, so nothing carries from one row into the
         * next.
         */
        @Override
        protected final void onRowStart() {
            this.codec.reset();
        }

        /**
         * `transform` reads from `position[0]` and updates it, which is how `dataPos` advances by
         * however many bytes the codec consumed for each pixel.
         */
        @Override
        protected final void decodeRow(Object output, int[] cursor, byte[] input, int pos, int bitOffset, int width) {
            int dataPos = pos;
            int[] target = (int[]) output;
            for (int i = 0; i < width; ++i) {
                int[] position = {dataPos};
                byte[] decoded = codec.transform(input, position);
                dataPos = position[0];
                // Only the first decoded byte is used, taken unsigned as the palette index.
                target[cursor[0]++] = lookup[decoded[0] & 0xff];
            }
        }

        /**
         * Skipped pixels still go through the codec, keeping its state in step with the input.
         */
        @Override
        protected final void emitBytes(byte[] data, int pos, int bitOffset, int count) {
            codec.apply(data, pos, bitOffset, count);
        }
    }

    /**
     * Decodes sub-byte samples through a table keyed by the whole input byte. Each table entry
     * lists the already unpacked pixels of that byte in order, so no bit shifting happens per
     * pixel.
     */
    static final class PackedPaletteDecoder extends BaseRowDecoder {
        private final int[][] palette;

        public PackedPaletteDecoder(int bitsPerPixel, int height, int bytesPerRow, int[][] palette, Rect2 region) {
            super(bitsPerPixel, height, bytesPerRow, region);
            this.palette = palette;
        }

        @Override
        protected final void decodeRow(Object output, int[] cursor, byte[] input, int pos, int bitOffset, int width) {
            int pixelShift;
            int[] target = (int[]) output;
            int stride = getByteStride();
            int offset = pos;
            for (int i = 0; i < width; i += pixelShift) {
                // Index of the first pixel within the current byte. For example, 2-bit samples at
                // bitOffset 4 start at entry 2.
                int pixelIndex = bitOffset / getBitsPerSample();
                // Takes the pixels left in this byte or the pixels left in the row, whichever is
                // fewer. With 2-bit samples at bitOffset 4, that is 2.
                pixelShift = MathOps.minInt(width - i, (8 - bitOffset) / getBitsPerSample());
                // The byte indexes a table of its already unpacked pixels
                int[] pixel = palette[input[offset] & 0xFF];
                int idx = pixelIndex;
                for (int j = 0; j < pixelShift; ++j) {
                    target[cursor[0]++] = pixel[idx++];
                }
                bitOffset += pixelShift * getBitsPerSample();
                // After a byte is used up, the input moves ahead by `getByteStride()` bytes rather
                // than a fixed 1.
                if (bitOffset == 8) {
                    offset += stride;
                    bitOffset = 0;
                }
            }
        }
    }

    /**
     * Converts three-component samples produced by `codec` to opaque RGB using `lookupTable`. The
     * codec's state is reset at every row start.
     */
    static final class YuvColorDecoder extends YcckToRgbTable {
        private final BufferCodec codec;

        public YuvColorDecoder(int bitsPerPixel, int height, int bytesPerRow, Rect2 region, TiffDirectory metadata, BufferCodec codec) {
            super(bitsPerPixel, height, bytesPerRow, region, metadata);
            this.codec = codec;
        }

        @Override
        protected final void onRowStart() {
            codec.reset();
        }

        @Override
        protected final void decodeRow(Object output, int[] cursor, byte[] input, int pos, int bitOffset, int width) {
            int[] target = (int[]) output;
            int[] table = lookupTable;
            for (int i = 0; i < width; ++i) {
                int[] position = {pos};
                byte[] pixel = codec.transform(input, position);
                pos = position[0];
                byte yVal = pixel[0];
                byte cbVal = pixel[1];
                byte crVal = pixel[2];
                // The table is read in 256-entry segments and the sums are shifted right 16 bits.
                // Red uses segment 0 for the first component and segment 3 for the third. Green
                // uses segments 1, 4 and 5, and blue uses segments 2 and 6. The sums are then
                // clamped to 0..255.
                int r = (table[yVal & 0xff] + table[(crVal & 0xff) + 768]) >> 16;
                int g = (table[(yVal & 0xff) + 256] + table[(cbVal & 0xff) + 1024] + table[(crVal & 0xff) + 1280]) >> 16;
                int b = (table[(yVal & 0xff) + 512] + table[(cbVal & 0xff) + 1536]) >> 16;
                if (r < 0) r = 0; else if (r > 255) r = 255;
                if (g < 0) g = 0; else if (g > 255) g = 255;
                if (b < 0) b = 0; else if (b > 255) b = 255;
                int pixelValue = 0xff000000 | (r << 16) | (g << 8) | b;
                target[cursor[0]++] = pixelValue;
            }
        }

        @Override
        protected final void emitBytes(byte[] data, int pos, int bitOffset, int count) {
            codec.apply(data, pos, bitOffset, count);
        }
    }

    /**
     * Undoes per-channel horizontal differencing on 8-bit triples and then converts each
     * reconstructed triple through `lookupTable` with the same segment layout.
     */
    static final class RgbTripleDecoder extends YcckToRgbTable {
        private byte sumG;
        private byte sumB;
        private byte sumR;
        private final int bytesPerPixel;

        public RgbTripleDecoder(int bitsPerPixel, int height, int bytesPerRow, Rect2 region,
                                TiffDirectory metadata) {
            super(bitsPerPixel, height, bytesPerRow, region, metadata);
            // Pixels may be wider than three bytes; for example, 32 bits give 4 bytes per pixel,
            // and only the first three are read.
            this.bytesPerPixel = bitsPerPixel / 8;
        }

        @Override
        protected final void onRowStart() {
            sumR = 0;
            sumG = 0;
            sumB = 0;
        }

        @Override
        protected final void decodeRow(Object output, int[] cursor, byte[] input, int pos, int bitOffset, int width) {
            int[] target = (int[]) output;
            int offset = pos;
            // Sums are stored as bytes and widened unsigned, so they stay in 0..255 across calls
            // within a row.
            int accR = 0xff & sumR;
            int accG = 0xff & sumG;
            int accB = 0xff & sumB;
            int[] table = lookupTable;
            for (int i = 0; i < width; ++i) {
                // Each channel sum wraps modulo 256; for example, 250 plus a delta of 10 gives 4.
                accR = accR + (input[offset] & 0xFF) & 0xff;
                accG = accG + (input[offset + 1] & 0xFF) & 0xff;
                accB = accB + (input[offset + 2] & 0xFF) & 0xff;
                // In this decoder, the third accumulated byte feeds segments 3 and 5 and the
                // second feeds segments 4 and 6. This is the same component order as
                // `YuvColorDecoder`.
                int r2 = (table[accR] + table[accB + 768]) >> 16;
                int g2 = (table[accR + 256] + table[accG + 1024] + table[accB + 1280]) >> 16;
                int b2 = (table[accR + 512] + table[accG + 1536]) >> 16;
                if (r2 < 0) r2 = 0; else if (r2 > 255) r2 = 255;
                if (g2 < 0) g2 = 0; else if (g2 > 255) g2 = 255;
                if (b2 < 0) b2 = 0; else if (b2 > 255) b2 = 255;
                target[cursor[0]++] = (r2 << 16) | 0xff000000 | (g2 << 8) | b2;
                offset += bytesPerPixel;
            }
            sumR = (byte) accR;
            sumG = (byte) accG;
            sumB = (byte) accB;
        }

        /**
         * Accumulates skipped pixels without converting them, so later pixels in the row
         * reconstruct correctly.
         */
        @Override
        protected final void emitBytes(byte[] data, int pos, int bitOffset, int count) {
            int offset = pos;
            int accR = 0xff & sumR;
            int accG = 0xff & sumG;
            int accB = 0xff & sumB;
            for (int i = 0; i < count; ++i) {
                accR = accR + (data[offset] & 0xFF) & 0xff;
                accG = accG + (data[offset + 1] & 0xFF) & 0xff;
                accB = accB + (data[offset + 2] & 0xFF) & 0xff;
                offset += bytesPerPixel;
            }
            sumR = (byte) accR;
            sumG = (byte) accG;
            sumB = (byte) accB;
        }
    }

    /**
     * The same table conversion as `RgbTripleDecoder`, but without differencing: each triple is
     * read as stored and no state carries between calls.
     */
    static final class RgbTripleStatelessDecoder extends YcckToRgbTable {
        private final int bytesPerPixel;

        public RgbTripleStatelessDecoder(int bitsPerPixel, int height, int bytesPerRow, Rect2 region, TiffDirectory metadata) {
            super(bitsPerPixel, height, bytesPerRow, region, metadata);
            this.bytesPerPixel = bitsPerPixel / 8;
        }

        /**
         * The input advances by `bytesPerPixel` per pixel, while only the first three bytes of
         * each pixel feed the conversion.
         */
        @Override
        protected final void decodeRow(Object output, int[] cursor, byte[] input, int pos, int bitOffset, int width) {
            int[] target = TypeUtil.cast(output, int[].class);
            for (int i = 0; i < width; ++i) {
                byte yVal = input[pos];
                byte cbVal = input[pos + 1];
                byte crVal = input[pos + 2];
                int[] table = lookupTable;
                int r = (table[yVal & 0xff] + table[(crVal & 0xff) + 768]) >> 16;
                int g = (table[(yVal & 0xff) + 256] + table[(cbVal & 0xff) + 1024] + table[(crVal & 0xff) + 1280]) >> 16;
                int b = (table[(yVal & 0xff) + 512] + table[(cbVal & 0xff) + 1536]) >> 16;
                if (r < 0) r = 0; else if (r > 255) r = 255;
                if (g < 0) g = 0; else if (g > 255) g = 255;
                if (b < 0) b = 0; else if (b > 255) b = 255;
                int pixelValue = (r << 16) | 0xff000000 | (g << 8) | b;
                target[cursor[0]++] = pixelValue;
                pos += bytesPerPixel;
            }
        }
    }

    // Shared fields of the pixel decoder and row decoders that turn Lab and
    // CMYK-with-alpha samples into ARGB pixels, row by row.
	private DecodeContext context;
	private int rowCount;
	private int rowIndex;
	protected int predictor;
	private int sampleCount;
	
	// Lab samples with horizontal differencing applied to every channel.
	static final class RgbDeltaRowDecoder extends LabRowDecoder {
		/**
		 * Zeroes the three channel sums so differencing starts over at each row; without this a
		 * row would inherit the last values of the previous row.
		 */
		@Override protected final void onRowStart() {
			window = 0;
			setting = 0;
			selected = 0;
		}
		/**
		 * Each channel is rebuilt by adding its delta to the previous pixel's value modulo 256,
		 * starting from the sums left by the last call; for example, L deltas 10, 5, 250 give 10,
		 * 15, 9, because 265 wraps to 9.
		 */
		@Override protected final void decodeRow(Object out, int[] outIndex, byte[] src, int srcBase, int srcExtra, int count) {
			final int[] outPixels = TypeUtil.cast(out, int[].class);
			int acc0 = this.window & 0xFF;
			byte acc1 = this.setting;
			byte acc2 = this.selected;
			int index = srcBase;

			for (int x = 0; x < count; x++) {
				// The (byte) cast followed by & 0xFF keeps the sum in 0..255, so 200 plus a delta
				// of 100 gives 300, which becomes 44.
				acc0 = (byte) ((src[index] & 0xFF) + acc0) & 0xFF;
				double lightness = acc0 * 100.0 / 255.0 + 0.5; // Scale L from [0, 255] to [0, 100].
				byte l = TypeUtil.roundToByte(lightness);
				// The a and b sums stay signed bytes, so they reach labToArgb as -128..127, while
				// L is first rescaled to 0..100 (an L sum of 44 gives 17.75 before rounding).
				acc1 = (byte) ((src[index + 1] & 0xFF) + (acc1 & 0xFF));
				acc2 = (byte) ((src[index + 2] & 0xFF) + (acc2 & 0xFF));
				byte a = acc1;
				byte b = acc2;
				final int argb = super.labToArgb(l, a, b);
				outPixels[outIndex[0]++] = argb;
				index = index + bytesPerPixel;
			}

			// Saving the sums lets the next call for the same row continue from the last pixel.
			this.window = (byte) acc0;
			this.setting = acc1;
			this.selected = acc2;
		}
		/**
		 * Runs the same three running sums over byteCount pixels of dst, one stride per iteration,
		 * without writing pixels or changing dst, so the state matches having decoded those
		 * pixels.
		 */
		@Override protected final void emitBytes(byte[] dst, int dstBase, int predictorStartIndex, int byteCount) {
			int acc0 = this.window & 0xFF;
			int acc1 = this.setting & 0xFF;
			int acc2 = this.selected & 0xFF;

			int index = dstBase;
			for (int x = 0; x < byteCount; x++) {
				acc0 = (dst[index] & 0xFF) + acc0 & 0xFF;
				acc1 = (dst[index + 1] & 0xFF) + acc1 & 0xFF;
				acc2 = (dst[index + 2] & 0xFF) + acc2 & 0xFF;
				index = index + bytesPerPixel;
			}
			this.window = (byte) acc0;
			this.setting = (byte) acc1;
			this.selected = (byte) acc2;
		}
		/**
		 * These hold the running sums of the third, second and first sample of the last pixel, in
		 * that order.
		 */
		private byte selected;
		private byte setting;
		private byte window;
		public RgbDeltaRowDecoder(int bitsPerSample, int samplesPerPixel, int width, Rect2 extent) {
			super(bitsPerSample, samplesPerPixel, width, extent);
		}
	}
	static class LabRowDecoder extends BaseRowDecoder {
		/**
		 * Reads L, a and b as one byte each at every stride. L is rescaled and written back into
		 * src, so the buffer is modified and decoding the same bytes twice would rescale L twice.
		 * a and b are taken as signed bytes.
		 */
		@Override protected void decodeRow(Object out, int[] outIndex, byte[] src, int srcBase, int srcExtra, int count) {
			final int[] outPixels = TypeUtil.cast(out, int[].class);
			int index = srcBase;
			for (int x = 0; x < count; x++) {
				double lightness = (src[index] & 0xFF) * 100.0 / 255.0 + 0.5; // Scale L from [0, 255] to [0, 100].
				src[index] = TypeUtil.roundToByte(lightness);
				byte[] toPixel = new byte[3];
				System.arraycopy(src, index, toPixel, 0, 3);
				final int argb = labToArgb(toPixel[0], toPixel[1], toPixel[2]);
				outPixels[outIndex[0]++] = argb;
				index = index + bytesPerPixel;
			}
		}
		// Lab (D65) -> XYZ -> sRGB, packed as opaque ARGB.
		protected final int labToArgb(double lL, double la, double lb) {
			int argb;
			double l, a, b;
			// LL is (L + 16) / 116; aa adds a/500 to it and bb subtracts b/200. For example, L 50
			// and a 20 give about 0.569 and 0.609.
			double LL = (lL + 16) /  116.0;
			double aa = LL + (la / 500.0);
			double bb = LL - (lb / 200.0);

			double fl = MathUtil.labPivot(LL);
			// Each term goes through MathUtil.labPivot. When the pivoted value is at most
			// 0.008856, the linear form (t - 16/116) / 7.787 is used instead.
			if(fl > 0.008856){
				l = fl;
			}
			else{
				l = (LL-(16.0/116.0))/7.787;
			}

			double fa = MathUtil.labPivot(aa);
			if(fa > 0.008856){
				a = fa;
			}
			else{
				a = (aa-(16.0/116.0))/7.787;
			}

			double fb = MathUtil.labPivot(bb);
			if(fb > 0.008856){
				b = fb;
			}
			else{
				b = (bb-(16.0/116.0))/7.787;
			}

			// These are scaled by the D65 white point, so despite their names a now holds X, l
			// holds Y and b holds Z.
			a = a * 95.047;
			l = l * 100.000;
			b = b * 108.883;
			// labValues is overwritten on every call and keeps only the last pixel's triple, in X,
			// Y, Z order.
			labValues = new double[] {a, l, b};

			double cx = labValues[0] / 100;
			double cy = labValues[1] / 100;
			double cz = labValues[2] / 100;

			// The values are divided by 100 and then multiplied by the XYZ-to-linear-sRGB matrix,
			// so results can fall outside 0..1.
			double cr = cx *  3.2406 + cy * -1.5372 + cz * -0.4986;
			double cg = cx * -0.9689 + cy *  1.8758 + cz *  0.0415;
			double cb = cx *  0.0557 + cy * -0.2040 + cz *  1.0570;

			// This is sRGB companding: linear values above 0.0031308 use 1.055 * v^(1/2.4) -
			// 0.055, and smaller ones use 12.92 * v.
			cr = cr > 0.0031308 ? 1.055 * (MathOps.pow(cr, 1.0 / 2.4)) - 0.055 : cr * 12.92;
			cg = cg > 0.0031308 ? 1.055 * (MathOps.pow(cg, 1.0 / 2.4)) - 0.055 : cg * 12.92;
			cb = cb > 0.0031308 ? 1.055 * (MathOps.pow(cb, 1.0 / 2.4)) - 0.055 : cb * 12.92;
			
			cr *= 255.0;
			cg *= 255.0;
			cb *= 255.0;

			// Clamping to 0..255 before packing makes out-of-range colors saturate; alpha is
			// always 0xFF.
			if(cr >= 255) cr = 255;
			if(cg >= 255) cg = 255;
			if(cb >= 255) cb = 255;
			if(cr < 0) cr = 0;
			if(cg < 0) cg = 0;
			if(cb < 0) cb = 0;

			argb = ((0xFF << 24)
				| TypeUtil.clampToByte(cr) << 16
				| TypeUtil.clampToByte(cg) << 8
				| TypeUtil.clampToByte(cb));
			return argb;
		}
		private double[] labValues;
		protected final int bytesPerPixel;
		public LabRowDecoder(int bitsPerSample, int samplesPerPixel, int width, Rect2 extent) {
			super(bitsPerSample, samplesPerPixel, width, extent);
			// The stride is bitsPerSample / 8, so 24 gives 3 bytes per pixel; samplesPerPixel
			// plays no part in it.
			this.bytesPerPixel = (bitsPerSample / 8);
		}
	}
	static final class TransformedLabRowDecoder extends BaseRowDecoder {
		@Override protected final void onRowStart() {
			// Resets the transform so its state starts fresh at each row.
			transform.reset();
		}
		@Override protected final void decodeRow(Object out, int[] outIndex, byte[] src, int srcBase, int srcExtra, int count) {
			int index = srcBase;
			final int[] outPixels = TypeUtil.cast(out, int[].class);
			for (int x = 0; x < count; x++) {
				// The transform receives the current src offset in a one-element array and returns
				// the pixel's L, a and b bytes. The offset it stores back becomes the next pixel's
				// start, so the transform alone decides the stride.
				final int[] indexStorage = new int[] { index };
				byte[] data = transform.transform(src, indexStorage);
				index = indexStorage[0];
				double lightness = (data[0] & 0xFF) * 100.0 / 255.0 + 0.5; // Scale L from [0, 255] to [0, 100].
				data[0] = TypeUtil.roundToByte(lightness);

				// The conversion below repeats labToArgb step for step, including the labValues
				// side effect, so a change to one must be mirrored in the other.
				double lL = data[0];
				double la = data[1];
				double lb = data[2];

				int argb;
				double l, a, b;
				double LL = (lL + 16) /  116.0;
				double aa = LL + (la / 500.0);
				double bb = LL - (lb / 200.0);
				
				double fl = MathUtil.labPivot(LL);
				if(fl > 0.008856){
					l = fl;
				}
				else{
					l = (LL-(16.0/116.0))/7.787;
				}

				double fa = MathUtil.labPivot(aa);
				if(fa > 0.008856){
					a = fa;
				}
				else{
					a = (aa-(16.0/116.0))/7.787;
				}

				double fb = MathUtil.labPivot(bb);
				if(fb > 0.008856){
					b = fb;
				}
				else{
					b = (bb-(16.0/116.0))/7.787;
				}

				a = a * 95.047;
				l = l * 100.000;
				b = b * 108.883;
				labValues = new double[] {a, l, b};
				
				double cx = labValues[0] / 100;
				double cy = labValues[1] / 100;
				double cz = labValues[2] / 100;
				
				double cr = cx *  3.2406 + cy * -1.5372 + cz * -0.4986;
				double cg = cx * -0.9689 + cy *  1.8758 + cz *  0.0415;
				double cb = cx *  0.0557 + cy * -0.2040 + cz *  1.0570;
				
				cr = cr > 0.0031308 ? 1.055 * (MathOps.pow(cr, 1.0 / 2.4)) - 0.055 : cr * 12.92;
				cg = cg > 0.0031308 ? 1.055 * (MathOps.pow(cg, 1.0 / 2.4)) - 0.055 : cg * 12.92;
				cb = cb > 0.0031308 ? 1.055 * (MathOps.pow(cb, 1.0 / 2.4)) - 0.055 : cb * 12.92;
				
				cr *= 255.0;
				cg *= 255.0;
				cb *= 255.0;
				
				if(cr >= 255) cr = 255;
				if(cg >= 255) cg = 255;
				if(cb >= 255) cb = 255;
				if(cr < 0) cr = 0;
				if(cg < 0) cg = 0;
				if(cb < 0) cb = 0;
				
				argb = ((0xFF << 24)
					| TypeUtil.clampToByte(cr) << 16
					| TypeUtil.clampToByte(cg) << 8
					| TypeUtil.clampToByte(cb));
				outPixels[outIndex[0]++] = argb;

			}
		}
		@Override protected final void emitBytes(byte[] dst, int dstBase, int predictorStartIndex, int byteCount) {
			// Hands the skipped bytes to the transform so its state keeps up with pixels that are
			// not decoded here.
			transform.apply(dst, dstBase, predictorStartIndex, byteCount);
		}
		private double[] labValues;
		private final BufferCodec transform;
		public TransformedLabRowDecoder(int bitsPerSample, int samplesPerPixel, int width, Rect2 extent, BufferCodec transform) {
			super(bitsPerSample, samplesPerPixel, width, extent);
			this.transform = transform;
		}
	}
	
	// Converts CMYK samples with an alpha channel to ARGB; with a mask set, the four
	// color samples are packed as they are.
	static class AlphaRowDecoder extends BaseRowDecoder {
		/**
		 * With a mask, the four leading samples are packed as they are. Without one, they are
		 * inverted, scaled by 255 minus the fourth sample and divided by alpha. In both paths
		 * sample 4 is alpha, so each pixel needs at least five bytes at its stride.
		 */
		@Override protected void decodeRow(Object out, int[] outIndex, byte[] src, int srcBase, int srcExtra, int count){
			int[] outPixels = (int[]) out;
			int index = srcBase;
			if(alphaMask != null) {
				for (int x = 0; x < count; x++) {
					// A zero alpha writes 0xFF in the mask path and 0 in the other, and skips the
					// rest of the pixel.
					int alpha = src[index+4] & 0xFF;
					if(alpha == 0.0) {
						outPixels[outIndex[0]++] = 0xFF;
						index = index + bytesPerPixel;
						continue;
					}
					
					int r = src[index] & 0xFF;
					int g = src[index + 1] & 0xFF;
					int b = src[index + 2] & 0xFF;
					int k = src[index + 3] & 0xFF;
					
					// The first sample lands in the top byte, which is where ARGB keeps alpha.
					int argb = r<<24 | g<<16 | b<<8 | k;
					outPixels[outIndex[0]++] = argb;
					index = index + bytesPerPixel;
				}
				return;
			}
			else {
				for (int x = 0; x < count; x++) {
					int alpha = src[index + 4] & 0xFF;
					if(alpha == 0.0) {
						outPixels[outIndex[0]++] = 0;
						index = index + bytesPerPixel;
						continue;
					}
					int r = src[index] & 0xFF;
					int g = src[index + 1] & 0xFF;
					int b = src[index + 2] & 0xFF;
					int ab = src[index + 3] & 0xFF; // Black (K) sample
					
					int a = 255 - ab;
						
					// For example, a first sample of 55, K of 55 and alpha of 200 give 200 * 200 /
					// 200 = 200; with alpha 100 the result is 400, clamped to 255. Integer
					// division truncates, and alpha is non-zero here.
					int rOn = a * (255 - r);
					rOn = rOn / alpha;
					
					int gOn = a * (255 - g);
					gOn = gOn / alpha;
					
					int bOn = a * (255 - b);
					bOn = bOn / alpha;
					
					if (rOn > 255) rOn = 255;
					if (gOn > 255) gOn = 255;
					if (bOn > 255) bOn = 255;
						
					int argb = alpha<<24 | rOn<<16 | gOn<<8 | bOn;
					
					outPixels[outIndex[0]++] = argb;
					
					index = index + bytesPerPixel;
				}
				return;
			}
		}
		/**
		 * A null mask selects the conversion path. The field is private, so the subclass keeps its
		 * own copy.
		 */
		private ByteSink alphaMask = null;
		protected final int bytesPerPixel;
		public AlphaRowDecoder(ByteSink mask, int bitsPerSample, int samplesPerPixel, int width, Rect2 extent) {
			super(bitsPerSample, samplesPerPixel, width, extent);
			this.bytesPerPixel = (bitsPerSample / 8);
			this.alphaMask = mask;
		}
	}
	// Same as AlphaRowDecoder, with horizontal differencing applied to every channel.
	static final class AlphaDeltaRowDecoder extends AlphaRowDecoder {
		@Override protected final void onRowStart() {
			// Zeroes all five channel sums at the start of each row.
			alphaAccumulator = 0;
			window = 0;
			setting = 0;
			selected = 0;
			accumulator = 0;
		}
		/**
		 * Uses the same layouts as the parent, but every sample is first rebuilt as a running sum,
		 * modulo 256, of its deltas.
		 */
		@Override protected final void decodeRow(Object out, int[] outIndex, byte[] src, int srcBase, int srcExtra, int count) {
			int[] outPixels = (int[]) out;
			int acc0 = this.window & 0xFF;
			int acc1 = this.setting & 0xFF;
			int acc2 = this.selected & 0xFF;
			int acc3 = this.alphaAccumulator & 0xFF;
			int index = srcBase;
			
			// The mask path packs the first four sums without an alpha check and never advances
			// the fifth sum, so accumulator keeps its row-start value there.
			if(alphaMask2 != null) {
				for (int x = 0; x < count; x++) {
					acc0 = (src[index] & 0xFF) + acc0 & 0xFF;
					acc1 = (src[index + 1] & 0xFF) + acc1 & 0xFF;
					acc2 = (src[index + 2] & 0xFF) + acc2 & 0xFF;
					acc3 = (src[index + 3] & 0xFF) + acc3 & 0xFF;
					outPixels[outIndex[0]++] = acc0<<24 | acc1<<16 | acc2<<8 | acc3;
					index = index + bytesPerPixel;
				}
			}
			else {
				// For example, a first sum of 55, fourth sum of 55 and fifth sum of 200 give (200
				// * 200) / 200 = 200; a fifth sum of 0 writes 0.
				int acc4 = this.accumulator & 0xFF;
				for (int x = 0; x < count; x++) {
					acc0 = (src[index] & 0xFF) + acc0 & 0xFF;
					acc1 = (src[index + 1] & 0xFF) + acc1 & 0xFF;
					acc2 = (src[index + 2] & 0xFF) + acc2 & 0xFF;
					acc3 = (src[index + 3] & 0xFF) + acc3 & 0xFF;
					acc4 = (src[index + 4] & 0xFF) + acc4 & 0xFF;
					int alpha = acc4;
					if(alpha == 0) {
						outPixels[outIndex[0]++] = 0;
						index = index + bytesPerPixel;
						continue;
					}
									
					int rOn = 255 - acc0;
					rOn = rOn * (255 - acc3);
					rOn = rOn / acc4;
					
					int gOn = 255 - acc1;
					gOn = gOn * (255 - acc3);
					gOn = gOn / acc4;
					
					int bOn = 255 - acc2;
					bOn = bOn * (255 - acc3);
					bOn = bOn / acc4;
					
					if (rOn > 255) rOn = 255;
					if (gOn > 255) gOn = 255;
					if (bOn > 255) bOn = 255;
					
					int argb = alpha<<24 | rOn<<16 | gOn<<8 | bOn;
					
					outPixels[outIndex[0]++] = argb;
					index = index + bytesPerPixel;
				}
				// Only this path stores the fifth sum back.
				this.accumulator = (byte) acc4;
			}
			this.window = (byte) acc0;
			this.setting = (byte) acc1;
			this.selected = (byte) acc2;
			this.alphaAccumulator = (byte) acc3;
		}
		@Override protected final void emitBytes(byte[] dst, int dstBase, int predictorStartIndex, int byteCount) {
			// Advances all five sums over byteCount pixels of dst, whether or not a mask is set,
			// without writing any output.
			int win = this.window & 0xFF;
			int set = this.setting & 0xFF;
			int sel = this.selected & 0xFF;
			int acc = this.alphaAccumulator & 0xFF;
			int accu = this.accumulator & 0xFF;

			int index = dstBase;
			for (int x = 0; x < byteCount; x++) {
				win = (dst[index] & 0xFF) + win & 0xFF;
				set = (dst[index + 1] & 0xFF) + set & 0xFF;
				sel = (dst[index + 2] & 0xFF) + sel & 0xFF;
				acc = (dst[index + 3] & 0xFF) + acc & 0xFF;
				accu = (dst[index + 4] & 0xFF) + accu & 0xFF;
				index = index + bytesPerPixel;
			}
			this.window = (byte) win;
			this.setting = (byte) set;
			this.selected = (byte) sel;
			this.alphaAccumulator = (byte) acc;
			this.accumulator = (byte) accu;
		}
		/**
		 * The fields hold the running sums of the fifth, third, first, second and fourth samples,
		 * in declaration order.
		 */
		private byte accumulator;
		private byte selected;
		private byte window;
		private byte setting;
		private byte alphaAccumulator;
		/**
		 * A copy of the mask, needed because the parent's field is private; it chooses the path in
		 * decodeRow.
		 */
		private ByteSink alphaMask2;
		public AlphaDeltaRowDecoder(ByteSink mask, int bitsPerSample, int samplesPerPixel, int width, Rect2 rect) {
			super(mask, bitsPerSample, samplesPerPixel, width, rect);
			this.alphaMask2 = mask;
		}
	}

    // Nested row decoders that turn packed sample bytes in several layouts (CMYK, CMYKA and
    // 16-bit four-channel samples) into packed pixel arrays, some of them undoing horizontal
    // differencing by keeping running sums across a row.

  /**
   * Reads five 8-bit channels per pixel where each byte is the difference from the same channel of
   * the previous pixel, and converts the rebuilt values to ARGB that keeps the alpha channel.
   */
  static final class CmykaRowDecoder extends BaseRowDecoder {
    /**
     * When non-null, decodeRow throws before writing any pixel or changing the sums.
     */
    private ByteSink iccProfile = null;
    /**
     * Only the low 8 bits of each sum matter; they are read back with & 0xFF so the working value
     * is always 0..255.
     */
    private byte cyanAcc;
    private byte magentaAcc;
    private byte yellowAcc;
    private byte blackAcc;
    private byte alphaAcc;
    /**
     * Bytes per pixel, from bitsPerPixel / 8 with integer division; 40 bits gives 5, exactly the
     * five samples read, and a larger stride skips the extra bytes after them.
     */
    private final int pixelStride;

    public CmykaRowDecoder(ByteSink iccInfo, int bitsPerPixel, int columns, int scanLines, Rect2 region) {
      // This decoder passes region.copy() to the base rather than the caller's instance.
      super(bitsPerPixel, columns, scanLines, region.copy());
      this.iccProfile = iccInfo;
      this.pixelStride = bitsPerPixel / 8;
    }

    @Override
    protected final void onRowStart() {
      // With all sums at zero, the first pixel of a row is decoded as its raw byte values.
      cyanAcc = 0;
      magentaAcc = 0;
      yellowAcc = 0;
      blackAcc = 0;
      alphaAcc = 0;
    }

    @Override
    protected final void decodeRow(Object arrayBase, int[] byteOffset, byte[] sourceBytes, int sourceOffset, int pitch, int pixelCount) {
      int[] destPixels = TypeUtil.cast(arrayBase, int[].class);
      int cyan = (this.cyanAcc & 0xFF);
      int magenta = (this.magentaAcc & 0xFF);
      int yellow = (this.yellowAcc & 0xFF);
      int black = (this.blackAcc & 0xFF);
      int alpha = (this.alphaAcc & 0xFF);

      // The check comes before the loop, so on this path nothing is written and the cursor does
      // not move.
      if (iccProfile != null) {
        throw new NotSupportedException("Conversion CMYKA to RGBA using ICC color profile is not supported at the moment.");
      } else {
        for (int i = 0; i < pixelCount; i++) {
          // Adding the delta and masking wraps modulo 256, e.g. a running cyan of 200 plus a delta
          // of 100 gives 300 & 0xFF = 44.
          cyan = ((sourceBytes[sourceOffset] & 0xFF) + cyan) & 0xFF;
          magenta = ((sourceBytes[sourceOffset + 1] & 0xFF) + magenta) & 0xFF;
          yellow = ((sourceBytes[sourceOffset + 2] & 0xFF) + yellow) & 0xFF;
          black = ((sourceBytes[sourceOffset + 3] & 0xFF) + black) & 0xFF;
          alpha = ((sourceBytes[sourceOffset + 4] & 0xFF) + alpha) & 0xFF;
          // Example: cyan 0, magenta 128, yellow 255, black 51 gives inverseK 204, r = 255*204/255
          // = 204, g = 127*204/255 = 101, b = 0.
          int inverseK = (255 - black);
          int r = ((255 - cyan) * inverseK) / 255;
          int g = ((255 - magenta) * inverseK) / 255;
          int b = ((255 - yellow) * inverseK) / 255;
          // Every channel is 0..255 here, so the four bytes cannot overlap and alpha occupies the
          // top byte.
          int packed = (alpha << 24) | (r << 16) | (g << 8) | b;
          // byteOffset is a one-element array used as a shared cursor; after the call it holds the
          // index just past the last pixel written.
          destPixels[byteOffset[0]++] = packed;
          sourceOffset += pixelStride;
        }
      }

      // Storing the sums back lets the next call on the same row continue from the last decoded
      // pixel.
      cyanAcc = (byte) cyan;
      magentaAcc = (byte) magenta;
      yellowAcc = (byte) yellow;
      blackAcc = (byte) black;
      alphaAcc = (byte) alpha;
    }

    @Override
    protected final void emitBytes(byte[] bytes, int offset, int length, int numAlphaChannels) {
      // Runs the same accumulation as decodeRow for numAlphaChannels pixels, so the sums stay
      // correct for later pixels even though nothing is output; both loops must change together.
      int cyan = (this.cyanAcc & 0xFF);
      int magenta = (this.magentaAcc & 0xFF);
      int yellow = (this.yellowAcc & 0xFF);
      int black = (this.blackAcc & 0xFF);
      int alpha = (this.alphaAcc & 0xFF);

      for (int i = 0; i < numAlphaChannels; i++) {
        cyan = ((bytes[offset] & 0xFF) + cyan) & 0xFF;
        magenta = ((bytes[offset + 1] & 0xFF) + magenta) & 0xFF;
        yellow = ((bytes[offset + 2] & 0xFF) + yellow) & 0xFF;
        black = ((bytes[offset + 3] & 0xFF) + black) & 0xFF;
        alpha = ((bytes[offset + 4] & 0xFF) + alpha) & 0xFF;
        offset += pixelStride;
      }

      cyanAcc = (byte) cyan;
      magentaAcc = (byte) magenta;
      yellowAcc = (byte) yellow;
      blackAcc = (byte) black;
      alphaAcc = (byte) alpha;
    }
  }

  /**
   * Converts five independent 8-bit CMYKA samples per pixel to ARGB with no differencing, so no
   * state passes between pixels; when iccProfile is set it throws instead.
   */
  static final class CmykaIccRowDecoder extends BaseRowDecoder {
    private final int pixelStride;
    private ByteSink iccProfile = null;

    /**
     * colorChannel goes to the same base constructor position that other decoders fill with
     * columns.
     */
    public CmykaIccRowDecoder(ByteSink iccInfo, int bitsPerPixel, int colorChannel, int scanLines, Rect2 region) {
      super(bitsPerPixel, colorChannel, scanLines, region.copy());
      this.pixelStride = bitsPerPixel / 8;
      this.iccProfile = iccInfo;
    }

    @Override
    protected final void decodeRow(Object arrayBase, int[] byteOffset, byte[] sourceBytes, int sourceOffset, int pitch, int pixelCount) {
      int[] destPixels = TypeUtil.cast(arrayBase, int[].class);
      if (iccProfile != null) {
        throw new NotSupportedException("Conversion CMYKA to RGBA using ICC color profile is not supported at the moment.");
      } else {
        for (int i = 0; i < pixelCount; i++) {
          int cyan = (sourceBytes[sourceOffset] & 0xFF);
          int magenta = (sourceBytes[sourceOffset + 1] & 0xFF);
          int yellow = (sourceBytes[sourceOffset + 2] & 0xFF);
          int black = (sourceBytes[sourceOffset + 3] & 0xFF);
          int alpha = (sourceBytes[sourceOffset + 4] & 0xFF);
          int inverseK = (255 - black);
          int r = ((255 - cyan) * inverseK) / 255;
          int g = ((255 - magenta) * inverseK) / 255;
          int b = ((255 - yellow) * inverseK) / 255;
          int packed = (alpha << 24) | (r << 16) | (g << 8) | b;
          destPixels[byteOffset[0]++] = packed;
          sourceOffset += pixelStride;
        }
      }
    }
  }

  /**
   * Undoes horizontal differencing on four CMYK channels. It extends RgbRowDecoder for its
   * pixelStride and overrides decodeRow, so the parent's conversion never runs for it. It keeps
   * its own iccProfile2 because the parent's field is private.
   */
  static final class CmykInvertedRowDecoder extends RgbRowDecoder {
    private ByteSink iccProfile2 = null;
    private byte cyanAcc;
    private byte magentaAcc;
    private byte yellowAcc;
    private byte blackAcc;

    public CmykInvertedRowDecoder(ByteSink iccInfo, int bitsPerPixel, int colorChannel, int scanLines, Rect2 region) {
      // Unlike CmykaRowDecoder, the region reaches the base without being copied.
      super(iccInfo, bitsPerPixel, colorChannel, scanLines, region);
      this.iccProfile2 = iccInfo;
    }

    @Override
    protected final void onRowStart() {
      cyanAcc = 0;
      magentaAcc = 0;
      yellowAcc = 0;
      blackAcc = 0;
    }

    @Override
    protected final void decodeRow(Object arrayBase, int[] byteOffset, byte[] sourceBytes, int sourceOffset, int pitch, int pixelCount) {
      int[] destPixels = (int[]) arrayBase;
      int cyan = (this.cyanAcc & 0xFF);
      int magenta = (this.magentaAcc & 0xFF);
      int yellow = (this.yellowAcc & 0xFF);
      int black = (this.blackAcc & 0xFF);

      // With a profile, the rebuilt channels are packed unconverted, cyan in the top byte and
      // black in the lowest.
      if (iccProfile2 != null) {
        for (int i = 0; i < pixelCount; i++) {
          cyan = ((sourceBytes[sourceOffset] & 0xFF) + cyan) & 0xFF;
          magenta = ((sourceBytes[sourceOffset + 1] & 0xFF) + magenta) & 0xFF;
          yellow = ((sourceBytes[sourceOffset + 2] & 0xFF) + yellow) & 0xFF;
          black = ((sourceBytes[sourceOffset + 3] & 0xFF) + black) & 0xFF;
          int packed = (cyan << 24) | (magenta << 16) | (yellow << 8) | black;
          destPixels[byteOffset[0]++] = packed;
          sourceOffset += pixelStride;
        }
      } else {
        for (int i = 0; i < pixelCount; i++) {
          cyan = ((sourceBytes[sourceOffset] & 0xFF) + cyan) & 0xFF;
          magenta = ((sourceBytes[sourceOffset + 1] & 0xFF) + magenta) & 0xFF;
          yellow = ((sourceBytes[sourceOffset + 2] & 0xFF) + yellow) & 0xFF;
          black = ((sourceBytes[sourceOffset + 3] & 0xFF) + black) & 0xFF;
          int inverseK = (255 - black);
          int r = ((255 - cyan) * inverseK) / 255;
          int g = ((255 - magenta) * inverseK) / 255;
          int b = ((255 - yellow) * inverseK) / 255;
          // Without a profile, alpha is forced to 0xFF; e.g. all sums zero gives inverseK 255 and
          // white 0xFFFFFFFF.
          int packed = (0xFF << 24) | (r << 16) | (g << 8) | b;
          destPixels[byteOffset[0]++] = packed;
          sourceOffset += pixelStride;
        }
      }

      cyanAcc = (byte) cyan;
      magentaAcc = (byte) magenta;
      yellowAcc = (byte) yellow;
      blackAcc = (byte) black;
    }

    @Override
    protected final void emitBytes(byte[] bytes, int offset, int length, int numAlphaChannels) {
      // Keeps the four sums advancing over skipped pixels exactly as decodeRow does, stepping by
      // the inherited pixelStride.
      int cyan = (this.cyanAcc & 0xFF);
      int magenta = (this.magentaAcc & 0xFF);
      int yellow = (this.yellowAcc & 0xFF);
      int black = (this.blackAcc & 0xFF);

      for (int i = 0; i < numAlphaChannels; i++) {
        cyan = ((bytes[offset] & 0xFF) + cyan) & 0xFF;
        magenta = ((bytes[offset + 1] & 0xFF) + magenta) & 0xFF;
        yellow = ((bytes[offset + 2] & 0xFF) + yellow) & 0xFF;
        black = ((bytes[offset + 3] & 0xFF) + black) & 0xFF;
        offset += pixelStride;
      }

      cyanAcc = (byte) cyan;
      magentaAcc = (byte) magenta;
      yellowAcc = (byte) yellow;
      blackAcc = (byte) black;
    }
  }

  /**
   * Reads four bytes per pixel with no differencing and no state between pixels or rows.
   */
  static class RgbRowDecoder extends BaseRowDecoder {
    protected final int pixelStride;
    private ByteSink iccProfile = null;

    public RgbRowDecoder(ByteSink iccProfile, int bitsPerPixel, int colorChannel, int scanLines, Rect2 region) {
      super(bitsPerPixel, colorChannel, scanLines, region);
      this.pixelStride = bitsPerPixel / 8;
      this.iccProfile = iccProfile;
    }

    @Override
    protected void decodeRow(Object arrayBase, int[] byteOffset, byte[] sourceBytes, int sourceOffset, int pitch, int pixelCount) {
      int[] destPixels = (int[]) arrayBase;

      // With a profile, the four bytes are packed in stream order, the first byte landing in bits
      // 24..31.
      if (iccProfile != null) {
        for (int i = 0; i < pixelCount; i++) {
          int packed = ((sourceBytes[sourceOffset] & 0xFF) << 24) | ((sourceBytes[sourceOffset + 1] & 0xFF) << 16) | ((sourceBytes[sourceOffset + 2] & 0xFF) << 8) | (sourceBytes[sourceOffset + 3] & 0xFF);
          destPixels[byteOffset[0]++] = packed;
          sourceOffset += pixelStride;
        }
      } else {
        for (int i = 0; i < pixelCount; i++) {
          int red = (sourceBytes[sourceOffset] & 0xFF);
          int green = (sourceBytes[sourceOffset + 1] & 0xFF);
          int blue = (sourceBytes[sourceOffset + 2] & 0xFF);
          // Without a profile, the fourth byte is inverted and scales each inverted colour byte;
          // e.g. bytes 0,0,0,0 give opaque white, and a fourth byte of 255 gives opaque black
          // whatever the others are.
          int inverseAlpha = 255 - (sourceBytes[sourceOffset + 3] & 0xFF);
          int r = ((255 - red) * inverseAlpha) / 255;
          int g = ((255 - green) * inverseAlpha) / 255;
          int b = ((255 - blue) * inverseAlpha) / 255;
          int packed = (0xFF << 24) | (r << 16) | (g << 8) | b;
          destPixels[byteOffset[0]++] = packed;
          sourceOffset += pixelStride;
        }
      }
    }
  }

  /**
   * Leaves undoing the prediction to a BufferCodec. For each pixel, transform returns the decoded
   * bytes and reports the next read position through an offset holder. Only the first four decoded
   * bytes are read here.
   */
  static final class FilteredCmykaRowDecoder extends BaseRowDecoder {
    private ByteSink iccProfile = null;
    private final BufferCodec predictor;

    public FilteredCmykaRowDecoder(ByteSink iccProfile, int bitsPerPixel, int columns, int scanLines, Rect2 region, BufferCodec predictor) {
      super(bitsPerPixel, columns, scanLines, region);
      this.predictor = predictor;
      this.iccProfile = iccProfile;
    }

    @Override
    protected final void onRowStart() {
      // Resets the codec so prediction state from one row never carries into the next.
      predictor.reset();
    }

    @Override
    protected final void decodeRow(Object arrayBase, int[] byteOffset, byte[] sourceBytes, int sourceOffset, int pitch, int pixelCount) {
      int[] destPixels = (int[]) arrayBase;
      if (iccProfile != null) {
        for (int i = 0; i < pixelCount; i++) {
          // A fresh holder per pixel carries the read position in and out; reading it back makes
          // the next pixel start where the codec stopped, since this loop does not advance by a
          // fixed stride.
          int[] offsetHolder = new int[]{sourceOffset};
          byte[] decoded = predictor.transform(sourceBytes, offsetHolder);
          sourceOffset = offsetHolder[0];
          int c = (decoded[0] & 0xFF);
          int m = (decoded[1] & 0xFF);
          int y = (decoded[2] & 0xFF);
          int k = (decoded[3] & 0xFF);
          // With a profile, C, M, Y and K are packed unconverted from the top byte down.
          int packed = (c << 24) | (m << 16) | (y << 8) | k;
          destPixels[byteOffset[0]++] = packed;
        }
      } else {
        for (int i = 0; i < pixelCount; i++) {
          int[] offsetHolder = new int[]{sourceOffset};
          byte[] decoded = predictor.transform(sourceBytes, offsetHolder);
          sourceOffset = offsetHolder[0];
          byte cyan = decoded[0];
          byte magenta = decoded[1];
          byte yellow = decoded[2];
          byte k = decoded[3];
          // Without a profile, the same CMYK-to-RGB formula as the other decoders is used, with
          // alpha fixed at 0xFF.
          int inverseK = (255 - (k & 0xFF));
          int r = ((255 - (cyan & 0xFF)) * inverseK) / 255;
          int g = ((255 - (magenta & 0xFF)) * inverseK) / 255;
          int b = ((255 - (yellow & 0xFF)) * inverseK) / 255;
          int packed = (0xFF << 24) | (r << 16) | (g << 8) | b;
          destPixels[byteOffset[0]++] = packed;
        }
      }
    }

    @Override
    protected final void emitBytes(byte[] bytes, int offset, int length, int numAlphaChannels) {
      // Lets the codec advance its own state over pixels that are not written out.
      predictor.apply(bytes, offset, length, numAlphaChannels);
    }
  }

  /**
   * Always packs the decoded channels unconverted, in the order K, C, M, Y from the top byte down.
   * This differs from the C, M, Y, K order used by FilteredCmykaRowDecoder's profile branch.
   */
  static final class FilteredCmykRowDecoder extends BaseRowDecoder {
    private final BufferCodec predictor;

    public FilteredCmykRowDecoder(int bitsPerPixel, int columns, int scanLines, Rect2 region, BufferCodec predictor) {
      super(bitsPerPixel, columns, scanLines, region);
      this.predictor = predictor;
    }

    @Override
    protected final void onRowStart() {
      predictor.reset();
    }

    @Override
    protected final void decodeRow(Object arrayBase, int[] byteOffset, byte[] sourceBytes, int sourceOffset, int pitch, int pixelCount) {
      int[] destPixels = (int[]) arrayBase;
      for (int i = 0; i < pixelCount; i++) {
        int[] offsetHolder = new int[]{sourceOffset};
        byte[] decoded = predictor.transform(sourceBytes, offsetHolder);
        sourceOffset = offsetHolder[0];
        int c = (decoded[0] & 0xFF);
        int m = (decoded[1] & 0xFF);
        int y = (decoded[2] & 0xFF);
        int k = (decoded[3] & 0xFF);
        // Example: decoded C=1, M=2, Y=3, K=4 gives 0x04010203.
        int packed = (k << 24) | (c << 16) | (m << 8) | y;
        destPixels[byteOffset[0]++] = packed;
      }
    }

    @Override
    protected final void emitBytes(byte[] bytes, int offset, int length, int numAlphaChannels) {
      predictor.apply(bytes, offset, length, numAlphaChannels);
    }
  }

  /**
   * Rebuilds four 16-bit channels per pixel from horizontal differences, in either byte order, and
   * writes one long per pixel into a long array.
   */
  static final class Rgb16RowDecoder extends BaseRowDecoder {
    private final int pixelStride;
    private final boolean littleEndian;
    /**
     * Running sums kept as ints but always masked to 0..0xFFFF.
     */
    private int channelSum2;
    private int channelSum1;
    private int channelSum3;
    private int channelSum0;

    public Rgb16RowDecoder(int bitsPerPixel, int columns, int scanLines, Rect2 region, int byteOrderMark) {
      super(bitsPerPixel, columns, scanLines, region);
      this.pixelStride = bitsPerPixel / 8;
      // 0x4949 is the "II" (little-endian) byte order mark
      this.littleEndian = (byteOrderMark == 0x4949);
    }

    @Override
    protected final void onRowStart() {
      channelSum0 = 0;
      channelSum1 = 0;
      channelSum2 = 0;
      channelSum3 = 0;
    }

    @Override
    protected final void decodeRow(Object arrayBase, int[] byteOffset, byte[] sourceBytes, int sourceOffset, int pitch, int pixelCount) {
      long[] destLongs = (long[]) arrayBase;
      int sum0 = channelSum0;
      int sum1 = channelSum1;
      int sum2 = channelSum2;
      int sum3 = channelSum3;

      boolean littleEndian = this.littleEndian;
      int i = 0;
      while (i < pixelCount) {
        int v0, v1, v2, v3;
        // Big-endian reads the high byte first: bytes 0x12, 0x34 give 0x1234, while the
        // little-endian branch gives 0x3412 from the same bytes.
        if (!littleEndian) {
          v0 = ((sourceBytes[sourceOffset] & 0xFF) << 8) | (sourceBytes[sourceOffset + 1] & 0xFF);
          v1 = ((sourceBytes[sourceOffset + 2] & 0xFF) << 8) | (sourceBytes[sourceOffset + 3] & 0xFF);
          v2 = ((sourceBytes[sourceOffset + 4] & 0xFF) << 8) | (sourceBytes[sourceOffset + 5] & 0xFF);
          v3 = ((sourceBytes[sourceOffset + 6] & 0xFF) << 8) | (sourceBytes[sourceOffset + 7] & 0xFF);
        } else {
          v0 = ((sourceBytes[sourceOffset + 1] & 0xFF) << 8) | (sourceBytes[sourceOffset] & 0xFF);
          v1 = ((sourceBytes[sourceOffset + 3] & 0xFF) << 8) | (sourceBytes[sourceOffset + 2] & 0xFF);
          v2 = ((sourceBytes[sourceOffset + 5] & 0xFF) << 8) | (sourceBytes[sourceOffset + 4] & 0xFF);
          v3 = ((sourceBytes[sourceOffset + 7] & 0xFF) << 8) | (sourceBytes[sourceOffset + 6] & 0xFF);
        }

        // Masking wraps modulo 65536, e.g. 0xFFF0 + 0x0020 = 0x10010, which becomes 0x0010.
        sum0 = (sum0 + v0) & 0xFFFF;
        sum1 = (sum1 + v1) & 0xFFFF;
        sum2 = (sum2 + v2) & 0xFFFF;
        sum3 = (sum3 + v3) & 0xFFFF;

        // Layout from the top: sum3 in bits 48..63, sum0 in 32..47, sum1 in 16..31, sum2 in 0..15;
        // sums 1,2,3,4 give 0x0004000100020003. sum2 is never negative after the mask, so widening
        // it adds no high bits.
        long v = ((long) sum0 << 32) | ((long) sum1 << 16) | sum2 | ((long) sum3 << 48);
        // Here the cursor counts longs, one per pixel, not bytes.
        destLongs[byteOffset[0]++] = v;

        sourceOffset += pixelStride;
        i++;
      }

      channelSum0 = sum0;
      channelSum1 = sum1;
      channelSum2 = sum2;
      channelSum3 = sum3;
    }

    @Override
    protected final void emitBytes(byte[] bytes, int offset, int length, int numAlphaChannels) {
      // Repeats decodeRow's byte-order handling and summation without output, so the two loops
      // must stay identical for later pixels to decode correctly.
      int sum0 = channelSum0;
      int sum1 = channelSum1;
      int sum2 = channelSum2;
      int sum3 = channelSum3;
      boolean littleEndian = this.littleEndian;

      for (int i = 0; i < numAlphaChannels; i++) {
        int v0, v1, v2, v3;
        if (!littleEndian) {
          v0 = ((bytes[offset] & 0xFF) << 8) | (bytes[offset + 1] & 0xFF);
          v1 = ((bytes[offset + 2] & 0xFF) << 8) | (bytes[offset + 3] & 0xFF);
          v2 = ((bytes[offset + 4] & 0xFF) << 8) | (bytes[offset + 5] & 0xFF);
          v3 = ((bytes[offset + 6] & 0xFF) << 8) | (bytes[offset + 7] & 0xFF);
        } else {
          v0 = ((bytes[offset + 1] & 0xFF) << 8) | (bytes[offset] & 0xFF);
          v1 = ((bytes[offset + 3] & 0xFF) << 8) | (bytes[offset + 2] & 0xFF);
          v2 = ((bytes[offset + 5] & 0xFF) << 8) | (bytes[offset + 4] & 0xFF);
          v3 = ((bytes[offset + 7] & 0xFF) << 8) | (bytes[offset + 6] & 0xFF);
        }

        sum0 = (sum0 + v0) & 0xFFFF;
        sum1 = (sum1 + v1) & 0xFFFF;
        sum2 = (sum2 + v2) & 0xFFFF;
        sum3 = (sum3 + v3) & 0xFFFF;

        offset += pixelStride;
      }

      channelSum0 = sum0;
      channelSum1 = sum1;
      channelSum2 = sum2;
      channelSum3 = sum3;
    }
  }

    /**
    * Abstract base for pixel decoding; its nested row decoders turn raw sample bytes into packed pixels.
    */

    /** Decodes 8-bit RGB pixels through a buffer codec and packs them as opaque ARGB. */
    static final class DelegatingRgb8Reader extends BaseRowDecoder {
        /**
         * Codec that decodes each pixel and owns its own read state; it is reset at every row
         * start and asked for one pixel at a time.
         */
        private final BufferCodec filter;

        public DelegatingRgb8Reader(int bitsPerPixel, int samplesPerPixel, int bitsPerSample, Rect2 renderTarget, BufferCodec filter) {
            super(bitsPerPixel, samplesPerPixel, bitsPerSample, renderTarget);
            this.filter = filter;
        }

        @Override
        protected final void onRowStart() {
            // Runs at each row start, so the codec begins every row from a reset state rather than
            // continuing from the previous row.
            filter.reset();
        }

        @Override
        protected final void decodeRow(Object target, int[] _offset, byte[] stripBuffer, int bitOffset, int outIdx, int watchPairs) {
            int[] target2 = (int[]) target;
            int i = bitOffset;
            for (int x = 0; x < watchPairs; x++) {
                // The one-element array lets transform hand back the new read position; the next
                // pixel resumes from idx[0], not from a fixed stride, so how many bytes a pixel
                // takes is up to the codec.
                int[] idx = {i};
                // The codec returns the decoded pixel and advances the read position in idx
                byte[] pixel = filter.transform(stripBuffer, idx);
                i = idx[0];
                int r = (pixel[0] & 0xFF) << 16;
                int g = (pixel[1] & 0xFF) << 8;
                int b = pixel[2] & 0xFF;
                // Alpha is always forced to 0xFF. For example, pixel bytes {0x12, 0x34, 0x56}
                // become 0xFF123456. The post-increment moves the shared cursor so the caller sees
                // the next free slot.
                target2[_offset[0]++] = (0xFF << 24) | r | g | b;
            }
        }

        @Override
        protected final void emitBytes(byte[] stripBuffer, int bitOffset, int outIdx, int watchPairs) {
            // Passes the range straight to the codec's apply instead of decoding it here.
            filter.apply(stripBuffer, bitOffset, outIdx, watchPairs);
        }
    }

    /** 8-bit four-sample reader with horizontal differencing: each sample is added to the previous pixel's. */
    static final class SumBytes4Predictor extends Bytes4Reader {
        /**
         * Last reconstructed sample values, carried between decodeRow and emitBytes calls within
         * one row. They are held as bytes and masked with 0xFF on read so values above 127 stay
         * unsigned.
         */
        private byte prevGreen;
        private byte prevBlue;
        private byte prevAlpha;
        private byte prevRed;

        public SumBytes4Predictor(int bitsPerPixel, int samplesPerPixel, int bitsPerSample, Rect2 renderTarget) {
            super(bitsPerPixel, samplesPerPixel, bitsPerSample, renderTarget);
        }

        @Override
        protected final void onRowStart() {
            // Prediction restarts from zero on every row, so the first pixel's stored bytes are
            // taken as its actual values.
            this.prevRed = 0;
            this.prevGreen = 0;
            this.prevBlue = 0;
            this.prevAlpha = 0;
        }

        @Override
        protected final void decodeRow(Object target, int[] _offset, byte[] stripBuffer, int bitOffset, int outIdx, int watchPairs) {
            int[] target2 = (int[]) target;
            int r = this.prevRed & 0xFF;
            int g = this.prevGreen & 0xFF;
            int b = this.prevBlue & 0xFF;
            int a = this.prevAlpha & 0xFF;

            int i = bitOffset;
            for (int x = 0; x < watchPairs; x++) {
                // Each stored byte is a difference from the previous pixel, and the sum wraps
                // modulo 256. For example, bytes 10,20,30,255 then 5,5,5,0 give pixels
                // (10,20,30,255) and (15,25,35,255), and 250 plus 10 wraps to 4.
                r = ((stripBuffer[i] & 0xFF) + r) & 0xFF;
                g = ((stripBuffer[i + 1] & 0xFF) + g) & 0xFF;
                b = ((stripBuffer[i + 2] & 0xFF) + b) & 0xFF;
                a = ((stripBuffer[i + 3] & 0xFF) + a) & 0xFF;
                target2[_offset[0]++] = (a << 24) | (r << 16) | (g << 8) | b;
                i += bytesPerPixel;
            }

            // Saved so a later call for the same row continues from the last pixel instead of from
            // zero.
            this.prevRed = (byte) r;
            this.prevGreen = (byte) g;
            this.prevBlue = (byte) b;
            this.prevAlpha = (byte) a;
        }

        @Override
        protected final void emitBytes(byte[] stripBuffer, int bitOffset, int outIdx, int watchPairs) {
            int r = this.prevRed & 0xFF;
            int g = this.prevGreen & 0xFF;
            int b = this.prevBlue & 0xFF;
            int a = this.prevAlpha & 0xFF;

            int i = bitOffset;
            // Same accumulation as decodeRow but nothing is written, so only the running sums and
            // the saved state change.
            for (int x = 0; x < watchPairs; x++) {
                r = ((stripBuffer[i] & 0xFF) + r) & 0xFF;
                g = ((stripBuffer[i + 1] & 0xFF) + g) & 0xFF;
                b = ((stripBuffer[i + 2] & 0xFF) + b) & 0xFF;
                a = ((stripBuffer[i + 3] & 0xFF) + a) & 0xFF;
                i += bytesPerPixel;
            }

            this.prevRed = (byte) r;
            this.prevGreen = (byte) g;
            this.prevBlue = (byte) b;
            this.prevAlpha = (byte) a;
        }
    }

    /**
     * Reader for 16-bit-per-channel RGBA data (8 bytes per pixel, little- or big-endian).
     * Packs the four 16-bit samples into a {@code long} as 0xAAAA_RRRR_GGGG_BBBB.
     */
    static final class Rgba16Reader extends BaseRowDecoder {
        /**
         * Bytes per pixel, derived from bitsPerPixel; for 64 bits this is 8, and reads use offsets
         * 0 to 7.
         */
        private final int bytesPerPixel;
        private final boolean littleEndian;

        public Rgba16Reader(int bitsPerPixel, int samplesPerPixel, int bitsPerSample, Rect2 renderTarget, int byteOrder) {
            super(bitsPerPixel, samplesPerPixel, bitsPerSample, renderTarget);
            this.bytesPerPixel = bitsPerPixel / 8;
            // Only the value 0x4949 selects little-endian; any other byteOrder is read big-endian.
            this.littleEndian = byteOrder == 0x4949;
        }

        @Override
        protected final void decodeRow(Object target, int[] _offset, byte[] stripBuffer, int bitOffset, int outIdx, int watchPairs) {
            final long[] target2 = (long[]) target;
            final boolean littleEndian = this.littleEndian;
            int i = bitOffset;
            for (int x = 0; x < watchPairs; x++) {
                int c0, c1, c2, c3;
                if (littleEndian) {
                    c0 = ((stripBuffer[i + 1] & 0xFF) << 8) | (stripBuffer[i] & 0xFF);     // R from [1:0]
                    c1 = ((stripBuffer[i + 3] & 0xFF) << 8) | (stripBuffer[i + 2] & 0xFF); // G from [3:2]
                    c2 = ((stripBuffer[i + 5] & 0xFF) << 8) | (stripBuffer[i + 4] & 0xFF); // B from [5:4]
                    c3 = ((stripBuffer[i + 7] & 0xFF) << 8) | (stripBuffer[i + 6] & 0xFF); // A from [7:6]
                } else {
                    c0 = ((stripBuffer[i] & 0xFF) << 8) | (stripBuffer[i + 1] & 0xFF);     // R from [0:1]
                    c1 = ((stripBuffer[i + 2] & 0xFF) << 8) | (stripBuffer[i + 3] & 0xFF); // G from [2:3]
                    c2 = ((stripBuffer[i + 4] & 0xFF) << 8) | (stripBuffer[i + 5] & 0xFF); // B from [4:5]
                    c3 = ((stripBuffer[i + 6] & 0xFF) << 8) | (stripBuffer[i + 7] & 0xFF); // A from [6:7]
                }
                // The casts to long come before the shifts, because an int shift by 48 uses only
                // the low five bits of the count and would shift by 16. For example, A=0xFFFF,
                // R=0x1234, G=0, B=0x00FF gives 0xFFFF_1234_0000_00FF.
                target2[_offset[0]++] = ((long) c3 << 48) | ((long) c0 << 32) | ((long) c1 << 16) | c2;
                i += bytesPerPixel;
            }
        }
    }

    /**
     * Reader for 16-bit-per-channel RGB data (6 bytes per pixel, no alpha).
     * Reads three 16-bit big-endian (or little-endian) samples per pixel,
     * scales each to 8 bits, and packs as 0xFF_RR_GG_BB into an int[] buffer.
     */
    static final class Rgb16ToArgb8 extends BaseRowDecoder {
        /**
         * Same 0x4949 test as the other readers; every other value means big-endian.
         */
        private final boolean littleEndian;
        private final int bytesPerPixel;

        public Rgb16ToArgb8(int bitsPerPixel, int samplesPerPixel, int bitsPerSample, Rect2 renderTarget, int byteOrder) {
            super(bitsPerPixel, samplesPerPixel, bitsPerSample, renderTarget);
            this.littleEndian = byteOrder == 0x4949;
            this.bytesPerPixel = bitsPerPixel / 8;
        }

        @Override
        protected final void decodeRow(Object target, int[] _offset, byte[] stripBuffer, int bitOffset, int outIdx, int watchPairs) {
            final int[] target2 = TypeUtil.castTo(target, int[].class);
            final boolean littleEndian = this.littleEndian;
            int i = bitOffset;
            for (int x = 0; x < watchPairs; x++) {
                int c0, c1, c2;
                if (littleEndian) {
                    // LE = most-significant byte is the second byte of each pair: [LSB, MSB, LSB, MSB, LSB, MSB]
                    c0 = ((stripBuffer[i + 1] & 0xFF) << 8) | (stripBuffer[i] & 0xFF);    // R from bytes [1:0]
                    c1 = ((stripBuffer[i + 3] & 0xFF) << 8) | (stripBuffer[i + 2] & 0xFF); // G from bytes [3:2]
                    c2 = ((stripBuffer[i + 5] & 0xFF) << 8) | (stripBuffer[i + 4] & 0xFF); // B from bytes [5:4]
                } else {
                    // BE = most-significant byte is the first byte of each pair: [MSB, LSB, MSB, LSB, MSB, LSB]
                    c0 = ((stripBuffer[i] & 0xFF) << 8) | (stripBuffer[i + 1] & 0xFF);    // R from bytes [0:1]
                    c1 = ((stripBuffer[i + 2] & 0xFF) << 8) | (stripBuffer[i + 3] & 0xFF); // G from bytes [2:3]
                    c2 = ((stripBuffer[i + 4] & 0xFF) << 8) | (stripBuffer[i + 5] & 0xFF); // B from bytes [4:5]
                }
                // Scale 16-bit samples to 8 bits (255/65535)
                int r8 = TypeUtil.roundFloat(c0 * 0.0038910506F + 0.5F);
                int g8 = TypeUtil.roundFloat(c1 * 0.0038910506F + 0.5F);
                int b8 = TypeUtil.roundFloat(c2 * 0.0038910506F + 0.5F);
                // The caps keep every channel within one byte so it cannot spill into the
                // neighbouring channel when shifted and ORed.
                if (r8 > 255) r8 = 255;
                if (g8 > 255) g8 = 255;
                if (b8 > 255) b8 = 255;
                target2[_offset[0]++] = (0xFF << 24) | (r8 << 16) | (g8 << 8) | b8;
                i += bytesPerPixel;
            }
        }
    }

    /**
     * Reader for 16-bit-per-channel RGBA data with associated alpha (8 bytes per pixel, little- or big-endian).
     * Divides the colour samples by alpha (scaled to 65535) when alpha is non-zero,
     * then scales all four samples to 8 bits and packs them as ARGB.
     */
    static final class Rgba16NormalizedToArgb8 extends BaseRowDecoder {
        /**
         * Little-endian flag and byte stride, set in the constructor exactly as in the other
         * 16-bit readers.
         */
        private final boolean littleEndian;
        private final int bytesPerPixel;

        public Rgba16NormalizedToArgb8(int bitsPerPixel, int samplesPerPixel, int bitsPerSample, Rect2 renderTarget, int byteOrder) {
            super(bitsPerPixel, samplesPerPixel, bitsPerSample, renderTarget);
            this.littleEndian = byteOrder == 0x4949;
            this.bytesPerPixel = bitsPerPixel / 8;
        }

        @Override
        protected final void decodeRow(Object target, int[] _offset, byte[] stripBuffer, int bitOffset, int outIdx, int watchPairs) {
            final int[] target2 = (int[]) target;
            final boolean littleEndian = this.littleEndian;
            int i = bitOffset;
            for (int x = 0; x < watchPairs; x++) {
                int c0, c1, c2, c3;
                if (littleEndian) {
                    c0 = ((stripBuffer[i + 1] & 0xFF) << 8) | (stripBuffer[i] & 0xFF);     // R from [1:0]
                    c1 = ((stripBuffer[i + 3] & 0xFF) << 8) | (stripBuffer[i + 2] & 0xFF); // G from [3:2]
                    c2 = ((stripBuffer[i + 5] & 0xFF) << 8) | (stripBuffer[i + 4] & 0xFF); // B from [5:4]
                    c3 = ((stripBuffer[i + 7] & 0xFF) << 8) | (stripBuffer[i + 6] & 0xFF); // A from [7:6]
                } else {
                    c0 = ((stripBuffer[i] & 0xFF) << 8) | (stripBuffer[i + 1] & 0xFF);     // R from [0:1]
                    c1 = ((stripBuffer[i + 2] & 0xFF) << 8) | (stripBuffer[i + 3] & 0xFF); // G from [2:3]
                    c2 = ((stripBuffer[i + 4] & 0xFF) << 8) | (stripBuffer[i + 5] & 0xFF); // B from [4:5]
                    c3 = ((stripBuffer[i + 6] & 0xFF) << 8) | (stripBuffer[i + 7] & 0xFF); // A from [6:7]
                }
                // A zero alpha is skipped to avoid dividing by zero, and the colours are kept as
                // read. Otherwise each colour is divided by alpha relative to 65535. For example,
                // c0=0x4000 with c3=0x8000 gives scale 2.0 and c0 about 32768.
                if (c3 != 0) {
                    // If a colour sample exceeds alpha, the scaled value goes past 65535. The
                    // 8-bit caps below bring it back to 255.
                    final float scale = 65535.0f / c3;
                    c0 = TypeUtil.roundDouble(c0 * scale + 0.5);
                    c1 = TypeUtil.roundDouble(c1 * scale + 0.5);
                    c2 = TypeUtil.roundDouble(c2 * scale + 0.5);
                }
                // Scale 16-bit samples to 8 bits (255/65535)
                int r8 = TypeUtil.roundFloat(c0 * 0.0038910506F + 0.5F);
                int g8 = TypeUtil.roundFloat(c1 * 0.0038910506F + 0.5F);
                int b8 = TypeUtil.roundFloat(c2 * 0.0038910506F + 0.5F);
                int a8 = TypeUtil.roundFloat(c3 * 0.0038910506F + 0.5F);
                // Alpha is scaled with the same factor and cap as the colours, so fully opaque
                // 65535 maps to 255.
                if (a8 > 255) a8 = 255;
                if (r8 > 255) r8 = 255;
                if (g8 > 255) g8 = 255;
                if (b8 > 255) b8 = 255;
                target2[_offset[0]++] = (a8 << 24) | (r8 << 16) | (g8 << 8) | b8;
                i += bytesPerPixel;
            }
        }
    }

    /**
     * Reads 16-bit RGBA the same way as Rgba16NormalizedToArgb8 but scales all four samples
     * straight to 8 bits, with no division by alpha.
     */
    static final class Rgba16ToArgb8 extends BaseRowDecoder {

        private final boolean littleEndian;

        private final int bytesPerPixel;

        public Rgba16ToArgb8(int bitsPerPixel, int samplesPerPixel, int bitsPerSample, Rect2 renderTarget, int byteOrder) {
            super(bitsPerPixel, samplesPerPixel, bitsPerSample, renderTarget);
            this.littleEndian = byteOrder == 0x4949;
            this.bytesPerPixel = bitsPerPixel / 8;
        }

        @Override
        protected final void decodeRow(Object target, int[] _offset, byte[] stripBuffer, int bitOffset, int outIdx, int watchPairs) {
            final int[] target2 = (int[]) target;
            final boolean littleEndian = this.littleEndian;
            int i = bitOffset;
            for (int x = 0; x < watchPairs; x++) {
                int c0, c1, c2, c3;
                if (littleEndian) {
                    c0 = ((stripBuffer[i + 1] & 0xFF) << 8) | (stripBuffer[i] & 0xFF);     // R from [1:0]
                    c1 = ((stripBuffer[i + 3] & 0xFF) << 8) | (stripBuffer[i + 2] & 0xFF); // G from [3:2]
                    c2 = ((stripBuffer[i + 5] & 0xFF) << 8) | (stripBuffer[i + 4] & 0xFF); // B from [5:4]
                    c3 = ((stripBuffer[i + 7] & 0xFF) << 8) | (stripBuffer[i + 6] & 0xFF); // A from [7:6]
                } else {
                    c0 = ((stripBuffer[i] & 0xFF) << 8) | (stripBuffer[i + 1] & 0xFF);     // R from [0:1]
                    c1 = ((stripBuffer[i + 2] & 0xFF) << 8) | (stripBuffer[i + 3] & 0xFF); // G from [2:3]
                    c2 = ((stripBuffer[i + 4] & 0xFF) << 8) | (stripBuffer[i + 5] & 0xFF); // B from [4:5]
                    c3 = ((stripBuffer[i + 6] & 0xFF) << 8) | (stripBuffer[i + 7] & 0xFF); // A from [6:7]
                }
                // Scale 16-bit samples to 8 bits (255/65535)
                int r8 = TypeUtil.roundFloat(c0 * 0.0038910506F + 0.5F);
                int g8 = TypeUtil.roundFloat(c1 * 0.0038910506F + 0.5F);
                int b8 = TypeUtil.roundFloat(c2 * 0.0038910506F + 0.5F);
                int a8 = TypeUtil.roundFloat(c3 * 0.0038910506F + 0.5F);
                if (a8 > 255) a8 = 255;
                if (r8 > 255) r8 = 255;
                if (g8 > 255) g8 = 255;
                if (b8 > 255) b8 = 255;
                target2[_offset[0]++] = (a8 << 24) | (r8 << 16) | (g8 << 8) | b8;
                i += bytesPerPixel;
            }
        }
    }

    /** 16-bit RGB reader with horizontal differencing; packs opaque pixels into a long as 0xFFFF_RRRR_GGGG_BBBB. */
    static final class Rgb16DeltaReader extends BaseRowDecoder {
        /**
         * Running 16-bit sums carried across decodeRow and emitBytes calls within one row; they
         * always hold values from 0 to 65535 because of the mask below.
         */
        private  int prevRed;
        private  int prevGreen;
        private  int prevBlue;
        private final int bytesPerPixel;
        private final boolean littleEndian;

        public Rgb16DeltaReader(int bitsPerPixel, int samplesPerPixel, int bitsPerSample, Rect2 renderTarget, int byteOrder) {
            super(bitsPerPixel, samplesPerPixel, bitsPerSample, renderTarget);
            this.bytesPerPixel = bitsPerPixel / 8;
            // 18761 is 0x4949 written in decimal, so this is the same little-endian test as the
            // other readers.
            this.littleEndian = byteOrder == 18761;
        }

        @Override
        protected final void onRowStart() {
            // Each row's first pixel is predicted from zero, so its stored samples are its actual
            // values.
            this.prevRed = 0;
            this.prevGreen = 0;
            this.prevBlue = 0;
        }

        @Override
        protected final void decodeRow(Object target, int[] _offset, byte[] stripBuffer, int bitOffset, int outIdx, int watchPairs) {
            long[] target2 = TypeUtil.castTo(target, long[].class);
            int r = this.prevRed;
            int g = this.prevGreen;
            int b = this.prevBlue;
            int step = this.bytesPerPixel;
            boolean littleEndian = this.littleEndian;
            int i = bitOffset;

            for(int x = 0; x < watchPairs; ++x) {
                int dr;
                int dg;
                int db;
                if (littleEndian) {
                    // The samples read here are differences from the previous pixel, not colour
                    // values; the byte layout matches Rgb16ToArgb8.
                    dr = (stripBuffer[i + 1] & 255) << 8 | stripBuffer[i] & 255;
                    dg = (stripBuffer[i + 3] & 255) << 8 | stripBuffer[i + 2] & 255;
                    db = (stripBuffer[i + 5] & 255) << 8 | stripBuffer[i + 4] & 255;
                } else {
                    dr = (stripBuffer[i] & 255) << 8 | stripBuffer[i + 1] & 255;
                    dg = (stripBuffer[i + 2] & 255) << 8 | stripBuffer[i + 3] & 255;
                    db = (stripBuffer[i + 4] & 255) << 8 | stripBuffer[i + 5] & 255;
                }

                // Addition binds tighter than &, so this is (r + dr) & 0xffff and wraps modulo
                // 65536. For example, r=0xFFF0 plus dr=0x0020 gives 0x0010.
                r = r + dr & 0xffff;
                g = g + dg & 0xffff;
                b = b + db & 0xffff;
                // Alpha is always 0xFFFF; the long literal keeps the top 16 bits set in the 64-bit
                // result.
                target2[_offset[0]++] = 0xffff000000000000L | (long)r << 32 | (long)g << 16 | (long)b;
                i += step;
            }

            // Stored so the next call for the same row resumes from the last reconstructed pixel.
            this.prevRed = r;
            this.prevGreen = g;
            this.prevBlue = b;
        }

        @Override
        protected final void emitBytes(byte[] stripBuffer, int bitOffset, int outIdx, int watchPairs) {
            // Mirrors decodeRow step for step but writes no pixels, so the running sums advance
            // across these pixels as well.
            boolean littleEndian = this.littleEndian;
            int r = this.prevRed;
            int g = this.prevGreen;
            int b = this.prevBlue;
            int step = this.bytesPerPixel;
            int i = bitOffset;

            for(int x = 0; x < watchPairs; ++x) {
                int dr;
                int dg;
                int db;
                if (littleEndian) {
                    dr = (stripBuffer[i + 1] & 255) << 8 | stripBuffer[i] & 255;
                    dg = (stripBuffer[i + 3] & 255) << 8 | stripBuffer[i + 2] & 255;
                    db = (stripBuffer[i + 5] & 255) << 8 | stripBuffer[i + 4] & 255;
                } else {
                    dr = (stripBuffer[i] & 255) << 8 | stripBuffer[i + 1] & 255;
                    dg = (stripBuffer[i + 2] & 255) << 8 | stripBuffer[i + 3] & 255;
                    db = (stripBuffer[i + 4] & 255) << 8 | stripBuffer[i + 5] & 255;
                }

                r = r + dr & 0xffff;
                g = g + dg & 0xffff;
                b = b + db & 0xffff;
                i += step;
            }

            this.prevRed = r;
            this.prevGreen = g;
            this.prevBlue = b;
        }
    }
  protected int enterStyle;

  protected boolean littleEndian;


  
  
  /** 16-bit RGB with horizontal differencing; each sample is added to the previous one. */
  static final class DeltaRgb16Decoder extends BaseRowDecoder {

    /**
     * Byte distance from one pixel to the next, derived from the bit depth; for example 48 bits
     * gives 6.
     */
    private final int bytesPerPixel;
    /**
     * Running 16-bit sums carried across decodeRow and emitBytes calls within a row; each stays in
     * 0..65535.
     */
    private int green;
    private int red;
    private int blue;
    private final boolean littleEndian;

    
    public DeltaRgb16Decoder(int bitsPerPixel, int width, int height, Rect2 region,
        int byteOrder) {
      super(bitsPerPixel, width, height, region);
      this.bytesPerPixel = bitsPerPixel / 8;
      // 18761 is 0x4949, the "II" little-endian byte order mark
      this.littleEndian = byteOrder == 18761;
    }

    @Override
    protected final void onRowStart() {
    	// Clearing the sums makes the first pixel of every row absolute, so differencing never
    	// carries over from the previous row.
    	blue=0;green=0;red=0;
    }

    @Override
    protected final void decodeRow(Object dest, int[] destIndex, byte[] data,
        int offset, int length, int count) {
      // The one-element destIndex array is a shared write cursor; incrementing it lets the caller
      // see how many pixels were written.
      int[] pixels = TypeUtil.cast(dest, int[].class);
      // Fields are copied into locals for the loop and written back at the end, so the next call
      // resumes from the last pixel.
      int red=this.red;int green=this.green;int blue=this.blue;
      int step = this.bytesPerPixel;
      boolean isLittleEndian = this.littleEndian;

      for(int n = 0; n < count; ++n) {
        int r;
        int g;
        int b;
        if (isLittleEndian) {
          // Little-endian order puts the low byte first; for example bytes 0x34, 0x12 give 0x1234.
          r = (data[offset + 1] & 255) << 8 | data[offset] & 255;
          g = (data[offset + 3] & 255) << 8 | data[offset + 2] & 255;
          b = (data[offset + 5] & 255) << 8 | data[offset + 4] & 255;
        } else {
          r = (data[offset] & 255) << 8 | data[offset + 1] & 255;
          g = (data[offset + 2] & 255) << 8 | data[offset + 3] & 255;
          b = (data[offset + 4] & 255) << 8 | data[offset + 5] & 255;
        }

        // The stored value is a difference, so it is added to the previous pixel and wrapped to 16
        // bits; for example 65000 plus a delta of 1000 gives 66000, which wraps to 464.
        red = red + r & '\uffff';
        green = green + g & '\uffff';
        blue = blue + b & '\uffff';
        // 0.0038910506 = 255 / 65535: scales a 16-bit sample to 8 bits
        r = TypeUtil.round((float)red * 0.0038910506F + 0.5F);
        g = TypeUtil.round((float)green * 0.0038910506F + 0.5F);
        b = TypeUtil.round((float)blue * 0.0038910506F + 0.5F);
        // The clamp keeps a channel within 8 bits if the scaled value rounds above 255.
        if (r > 255) {
          r = 255;
        }

        if (g > 255) {
          g = 255;
        }

        if (b > 255) {
          b = 255;
        }

        // b is reused to hold the packed pixel: red in bits 16 to 23, green in bits 8 to 15, and
        // blue in the low byte.
        b = -16777216 | r << 16 | g << 8 | b;
        pixels[destIndex[0]++] = b;
        offset += step;
      }
      this.red=red;
      this.green=green;
      this.blue=blue;

    }

    @Override
    protected final void emitBytes(byte[] data, int offset, int length, int count) {
      boolean isLittleEndian = this.littleEndian;
      int red = this.red;
      int green = this.green;
      int blue = this.blue;
      int n = 0;

      while(n < count) {
        int r;
        int g;
        int b;
        if (isLittleEndian) {
          r = (data[offset + 1] & 255) << 8 | data[offset] & 255;
          g = (data[offset + 3] & 255) << 8 | data[offset + 2] & 255;
          b = (data[offset + 5] & 255) << 8 | data[offset + 4] & 255;
        } else {
          r = (data[offset] & 255) << 8 | data[offset + 1] & 255;
          g = (data[offset + 2] & 255) << 8 | data[offset + 3] & 255;
          b = (data[offset + 4] & 255) << 8 | data[offset + 5] & 255;
        }

        red = red + r & '\uffff';
        green = green + g & '\uffff';
        blue = blue + b & '\uffff';
        offset += this.bytesPerPixel;
        ++n;
      }

      this.red = red;
      this.green = green;
      this.blue = blue;
    }
  }

  
  
  /** 8-bit RGB with horizontal differencing. */
  static final class DeltaRgb8Decoder extends BaseRowDecoder {
    private final int bytesPerPixel;
    /**
     * Running 8-bit sums are stored as bytes and widened with & 255 before use, because Java bytes
     * are signed.
     */
    private byte green;
    private byte blue;
    private byte red;

    public DeltaRgb8Decoder(int bitsPerPixel, int width, int height, Rect2 region) {
      super(bitsPerPixel, width, height, region);
      this.bytesPerPixel = bitsPerPixel / 8;
    }

    @Override
    protected final void onRowStart() {
    	blue=0;green=0;red=0;
    }

    @Override
    protected final void decodeRow(Object dest, int[] destIndex, byte[] data,
        int offset, int length, int count) {
      int[] pixels = TypeUtil.cast(dest, int[].class);
      int red = this.red & 255;
      int green = this.green & 255;
      int blue = this.blue & 255;
      int step = this.bytesPerPixel;

      for(int n = 0; n < count; ++n) {
        // Modulo-256 accumulation: a previous red of 250 plus a stored delta of 10 gives 260,
        // which wraps to 4.
        red = (data[offset] & 255) + red & 255;
        green = (data[offset + 1] & 255) + green & 255;
        blue = (data[offset + 2] & 255) + blue & 255;
        pixels[destIndex[0]++] = -16777216 | red << 16 | green << 8 | blue;
        offset += step;
      }

      this.red = (byte)red;
      this.green = (byte)green;
      this.blue = (byte)blue;
    }

    @Override
    protected final void emitBytes(byte[] data, int offset, int length, int count) {
      int red = this.red & 255;
      int green = this.green & 255;
      int blue = this.blue & 255;

      for(int n = 0; n < count; ++n) {
        red = (data[offset] & 255) + red & 255;
        green = (data[offset + 1] & 255) + green & 255;
        blue = (data[offset + 2] & 255) + blue & 255;
        offset += this.bytesPerPixel;
      }

      this.red = (byte)red;
      this.green = (byte)green;
      this.blue = (byte)blue;
    }
  }
  
  

  /** 16-bit RGB into 64-bit ARGB with 16 bits per channel. */
  static final class Rgb64Decoder extends BaseRowDecoder {
    /**
     * Spacing between pixels in the source row; only the first six bytes of each pixel are read.
     */
    private final int bytesPerPixel;
    private final boolean littleEndian;

    public Rgb64Decoder(int bitsPerPixel, int width, int height, Rect2 region,
        int byteOrder) {
      super(bitsPerPixel, width, height, region);
      this.bytesPerPixel = bitsPerPixel / 8;
      this.littleEndian = byteOrder == 18761;
    }

    @Override
    protected final void decodeRow(Object dest, int[] destIndex, byte[] data,
        int offset, int length, int count) {
      long[] pixels = TypeUtil.cast(dest, long[].class);
      boolean isLittleEndian = this.littleEndian;

      for(int n = 0; n < count; ++n) {
        int r;
        int g;
        int b;
        if (isLittleEndian) {
          r = (data[offset + 1] & 255) << 8 | data[offset] & 255;
          g = (data[offset + 3] & 255) << 8 | data[offset + 2] & 255;
          b = (data[offset + 5] & 255) << 8 | data[offset + 4] & 255;
        } else {
          r = (data[offset] & 255) << 8 | data[offset + 1] & 255;
          g = (data[offset + 2] & 255) << 8 | data[offset + 3] & 255;
          b = (data[offset + 4] & 255) << 8 | data[offset + 5] & 255;
        }

        // Full 16-bit precision is kept: alpha is fixed at 0xFFFF in the top 16 bits and blue
        // fills the low 16 bits, with red and green placed between them.
        pixels[destIndex[0]++] = 4294901760L << 32 | (long)(r << 16 | g) << 16
            | (long)b;
        offset += this.bytesPerPixel;
      }
    }
  }

  
  
  /** Premultiplied RGBA into straight ARGB. */
  static final class UnpremultiplyDecoder extends BaseRowDecoder {
    /**
     * Performs the per-pixel sample conversion; it is reset at each row start and advances its own
     * read position.
     */
    private final BufferCodec reader;

    public UnpremultiplyDecoder(int bitsPerPixel, int width, int height, Rect2 region,
			BufferCodec reader) {
      super(bitsPerPixel, width, height, region);
      this.reader = reader;
      reader.getCounts();
    }

    @Override
    protected final void onRowStart() {
      // Resetting the codec here keeps any state it holds from leaking between rows.
      this.reader.reset();
    }

    @Override
    protected final void decodeRow(Object dest, int[] destIndex, byte[] data,
        int offset, int length, int count) {
      int[] pixels = TypeUtil.cast(dest, int[].class);

      for(int n = 0; n < count; ++n) {
        // transform moves the position in this array past the bytes it consumed, so the next
        // offset comes from the codec and not from a fixed pixel size.
        int[] position = new int[]{offset};
        byte[] rgba = this.reader.transform(data, position);
        offset = position[0];
        byte alphaByte = rgba[3];
        int alpha = alphaByte & 255;
        // A fully transparent pixel becomes 0, which also avoids dividing by a zero alpha below.
        if (alpha == 0) {
          pixels[destIndex[0]++] = 0;
        } else {
          // Un-premultiplies by scaling each channel by 255 / alpha; for example alpha 128 and red
          // 64 give about 1.992 × 64 + 0.5 = 128.0 before rounding.
          float scale = 255.0F / (float)alpha;
          float channel = (float)(rgba[0] & 255);
          int r = TypeUtil.round(scale * channel + 0.5F);
          channel = (float)(rgba[1] & 255);
          int g = TypeUtil.round(scale * channel + 0.5F);
          channel = (float)(rgba[2] & 255);
          int b = TypeUtil.round(scale * channel + 0.5F);
          // A channel larger than its alpha scales past 255, so it is clamped to 255.
          if (r > 255) {
            r = 255;
          }

          if (g > 255) {
            g = 255;
          }

          if (b > 255) {
            b = 255;
          }

          if (alpha > 255) {
            alphaByte = -1;
          }

          pixels[destIndex[0]++] = (alphaByte & 255) << 24 | r << 16 | g << 8
              | b;
        }
      }

    }

    @Override
    protected final void emitBytes(byte[] data, int offset, int length, int count) {
      // The skipped span is handed to the codec so that its read state still advances.
      this.reader.apply(data, offset, length, count);
    }
  }
  
  

  
  
  /** 16-bit RGBA with horizontal differencing. */
  static final class DeltaRgba16Decoder extends BaseRowDecoder {
    private final int bytesPerPixel;
    /**
     * Running 16-bit sums for all four channels, carried between calls within a row and cleared by
     * onRowStart.
     */
    private int alpha;
    private int green;
    private int red;
    private int blue;
    private final boolean littleEndian;

    public DeltaRgba16Decoder(int bitsPerPixel, int width, int height,
        Rect2 region, int byteOrder) {
      super(bitsPerPixel, width, height, region);
      this.bytesPerPixel = bitsPerPixel / 8;
      this.littleEndian = byteOrder == 18761;
    }

    @Override
    protected final void onRowStart() {
      blue=0;green=0;red=0;alpha = 0;
    }

    @Override
    protected final void decodeRow(Object dest, int[] destIndex, byte[] data,
        int offset, int length, int count) {
      int[] pixels = TypeUtil.cast(dest, int[].class);
      int red = this.red;
      int green = this.green;
      int blue = this.blue;
      int alpha = this.alpha;
      int step = this.bytesPerPixel;
      boolean isLittleEndian = this.littleEndian;

      for(int n = 0; n < count; ++n) {
        int r;
        int g;
        int b;
        int a;
        if (isLittleEndian) {
          r = (data[offset + 1] & 255) << 8 | data[offset] & 255;
          g = (data[offset + 3] & 255) << 8 | data[offset + 2] & 255;
          b = (data[offset + 5] & 255) << 8 | data[offset + 4] & 255;
          // Alpha is the fourth 16-bit sample, at byte offsets 6 and 7 of each pixel.
          a = (data[offset + 7] & 255) << 8 | data[offset + 6] & 255;
        } else {
          r = (data[offset] & 255) << 8 | data[offset + 1] & 255;
          g = (data[offset + 2] & 255) << 8 | data[offset + 3] & 255;
          b = (data[offset + 4] & 255) << 8 | data[offset + 5] & 255;
          a = (data[offset + 6] & 255) << 8 | data[offset + 7] & 255;
        }

        red = red + r & '\uffff';
        green = green + g & '\uffff';
        blue = blue + b & '\uffff';
        // Alpha is differenced exactly like the colour channels and wraps to 16 bits the same way.
        alpha = alpha + a & '\uffff';
        r = TypeUtil.round((float)red * 0.0038910506F + 0.5F);
        g = TypeUtil.round((float)green * 0.0038910506F + 0.5F);
        b = TypeUtil.round((float)blue * 0.0038910506F + 0.5F);
        // Alpha is scaled to 8 bits with the same factor as the colours, giving an 8-bit channel
        // that is not premultiplied.
        a = TypeUtil.round((float)alpha * 0.0038910506F + 0.5F);
        if (r > 255) {
          r = 255;
        }

        if (g > 255) {
          g = 255;
        }

        if (b > 255) {
          b = 255;
        }

        if (a > 255) {
          a = 255;
        }

        // Alpha takes the top byte, red bits 16 to 23, green bits 8 to 15, and blue the low byte.
        int argb = r << 16 | a << 24 | g << 8 | b;
        pixels[destIndex[0]++] = argb;
        offset += step;
      }

      this.red = red;
      this.green = green;
      this.blue = blue;
      this.alpha = alpha;
    }

    @Override
    protected final void emitBytes(byte[] data, int offset, int length, int count) {
      boolean isLittleEndian = this.littleEndian;
      int red = this.red;
      int green = this.green;
      int blue = this.blue;
      int alpha = this.alpha;
      int n = 0;

      while(n < count) {
        int r;
        int g;
        int b;
        int a;
        if (isLittleEndian) {
          r = (data[offset + 1] & 255) << 8 | data[offset] & 255;
          g = (data[offset + 3] & 255) << 8 | data[offset + 2] & 255;
          b = (data[offset + 5] & 255) << 8 | data[offset + 4] & 255;
          a = (data[offset + 7] & 255) << 8 | data[offset + 6] & 255;
        } else {
          r = (data[offset] & 255) << 8 | data[offset + 1] & 255;
          g = (data[offset + 2] & 255) << 8 | data[offset + 3] & 255;
          b = (data[offset + 4] & 255) << 8 | data[offset + 5] & 255;
          a = (data[offset + 6] & 255) << 8 | data[offset + 7] & 255;
        }

        red = red + r & '\uffff';
        green = green + g & '\uffff';
        blue = blue + b & '\uffff';
        alpha = alpha + a & '\uffff';
        offset += this.bytesPerPixel;
        ++n;
      }

      this.red = red;
      this.green = green;
      this.blue = blue;
      this.alpha = alpha;
    }
  }

    /**
    * Top-level TIFF prediction decoder.
    */
    private int offset;
    protected int length;
    protected boolean enabled;

    /**
     * Reads eight bytes per pixel as four 16-bit channels in R, G, B, A order, accumulates them
     * into per-channel sums and writes 8-bit ARGB ints.
     */
    static final class ShortPredictor extends BaseRowDecoder {
        /**
         * Stride between pixels in the source, the first constructor argument divided by 8, so 64
         * gives 8; each read still touches eight bytes from the current offset whatever this
         * stride is.
         */
        private final int bytesPerPixel;
        private final boolean littleEndian;
        /**
         * Running totals for the current row, each kept in 0..65535; they carry over between calls
         * and are cleared only by onRowStart.
         */
        private int alphaSum;
        private int redSum;
        private int greenSum;
        private int blueSum;

        public ShortPredictor(int transparentIndex, int i, int pixelOffset, Rect2 srcRect, int targetColorType) {
            super(transparentIndex, i, pixelOffset, srcRect);
            this.bytesPerPixel = transparentIndex / 8;
            // 18761 == 0x4949 ("II"): little-endian byte order
            this.littleEndian = targetColorType == 18761;
        }

        /**
         * Clears the totals so a new row starts from zero rather than from the last pixel of the
         * previous row.
         */
        @Override
        protected final void onRowStart() {
            this.alphaSum = 0;
            this.redSum = 0;
            this.greenSum = 0;
            this.blueSum = 0;
        }

        /**
         * Decodes pixelOffset pixels starting at sourceOffset and writes one int each at
         * destIndex[0], advancing that cursor so the caller sees how far writing got. The sums are
         * copied into locals for the loop and written back at the end, so the next call in the row
         * continues from here.
         */
        @Override
        protected final void decodeRow(Object dest, int[] destIndex, byte[] source, int sourceOffset, int scanlineStride, int pixelOffset) {
            int[] typed = TypeUtil.castArray(dest, int[].class);
            int r = this.redSum;
            int g = this.greenSum;
            int b = this.blueSum;
            int a = this.alphaSum;
            boolean le = this.littleEndian;
            int R;
            int G;
            int B;
            int A;
            for (int i = 0; i < pixelOffset; ++i) {
                // The flag only swaps which byte of each pair is the high one; the channel order
                // R, G, B, A is the same either way.
                if (le) {
                    R = (source[sourceOffset + 1] & 255) << 8 | source[sourceOffset] & 255;
                    G = (source[sourceOffset + 3] & 255) << 8 | source[sourceOffset + 2] & 255;
                    B = (source[sourceOffset + 5] & 255) << 8 | source[sourceOffset + 4] & 255;
                    A = (source[sourceOffset + 7] & 255) << 8 | source[sourceOffset + 6] & 255;
                } else {
                    R = (source[sourceOffset] & 255) << 8 | source[sourceOffset + 1] & 255;
                    G = (source[sourceOffset + 2] & 255) << 8 | source[sourceOffset + 3] & 255;
                    B = (source[sourceOffset + 4] & 255) << 8 | source[sourceOffset + 5] & 255;
                    A = (source[sourceOffset + 6] & 255) << 8 | source[sourceOffset + 7] & 255;
                }

                // Adds the stored value to the running sum and wraps it to 16 bits; for example
                // 65000 plus 1000 gives 66000 & 65535 = 464.
                r = r + R & 65535;
                g = g + G & 65535;
                b = b + B & 65535;
                a = a + A & 65535;
                int unpremultipliedR;
                int unpremultipliedG;
                int unpremultipliedB;
                // The sums are treated as alpha-premultiplied and scaled by 65535 / a; for example
                // a = 32768 and r = 16384 give a scale of about 1.99997 and r * scale of about
                // 32767.5, plus 0.5 before roundDouble. A zero alpha leaves colour unscaled and
                // avoids dividing by zero.
                if (a != 0) {
                    float scale = 65535.0F / (float) a;
                    unpremultipliedR = TypeUtil.roundDouble(r * scale + 0.5);
                    unpremultipliedG = TypeUtil.roundDouble(g * scale + 0.5);
                    unpremultipliedB = TypeUtil.roundDouble(b * scale + 0.5);
                } else {
                    unpremultipliedR = r;
                    unpremultipliedG = g;
                    unpremultipliedB = b;
                }

                // Multiplying by 0.0038910506 maps the 16-bit range onto 8 bits: 65535 gives about
                // 255.0 and 32768 about 127.5, each plus 0.5 before roundFloat.
                R = TypeUtil.roundFloat((float) unpremultipliedR * 0.0038910506F + 0.5F);
                G = TypeUtil.roundFloat((float) unpremultipliedG * 0.0038910506F + 0.5F);
                B = TypeUtil.roundFloat((float) unpremultipliedB * 0.0038910506F + 0.5F);
                A = TypeUtil.roundFloat((float) a * 0.0038910506F + 0.5F);
                // A colour sum can exceed the alpha sum, so the unscaled value can pass 65535 and
                // its 8-bit form can pass 255. These clamps keep each channel in eight bits so it
                // cannot spill into the next field of argb.
                if (R > 255) {
                    R = 255;
                }

                if (G > 255) {
                    G = 255;
                }

                if (B > 255) {
                    B = 255;
                }

                if (A > 255) {
                    A = 255;
                }

                // Packs A, R, G, B into one int from high byte to low; with A in the top byte the
                // int is negative whenever A is 128 or more.
                int argb = A << 24 | R << 16 | G << 8 | B;
                typed[destIndex[0]++] = argb;
                sourceOffset += this.bytesPerPixel;
            }

            this.redSum = r;
            this.greenSum = g;
            this.blueSum = b;
            this.alphaSum = a;
        }

        /**
         * Advances the sums over pixelOffset pixels exactly as decodeRow does but writes nothing,
         * so pixels passed through here still count toward the totals that later pixels in the row
         * are built from.
         */
        @Override
        protected final void emitBytes(byte[] source, int sourceOffset, int scanlineStride, int pixelOffset) {
            boolean le = this.littleEndian;
            int r = this.redSum;
            int g = this.greenSum;
            int b = this.blueSum;
            int a = this.alphaSum;
            int R;
            int G;
            int B;
            int A;
            for (int i = 0; i < pixelOffset; ++i) {
                if (le) {
                    R = (source[sourceOffset + 1] & 255) << 8 | source[sourceOffset] & 255;
                    G = (source[sourceOffset + 3] & 255) << 8 | source[sourceOffset + 2] & 255;
                    B = (source[sourceOffset + 5] & 255) << 8 | source[sourceOffset + 4] & 255;
                    A = (source[sourceOffset + 7] & 255) << 8 | source[sourceOffset + 6] & 255;
                } else {
                    R = (source[sourceOffset] & 255) << 8 | source[sourceOffset + 1] & 255;
                    G = (source[sourceOffset + 2] & 255) << 8 | source[sourceOffset + 3] & 255;
                    B = (source[sourceOffset + 4] & 255) << 8 | source[sourceOffset + 5] & 255;
                    A = (source[sourceOffset + 6] & 255) << 8 | source[sourceOffset + 7] & 255;
                }

                r = r + R & 65535;
                g = g + G & 65535;
                b = b + B & 65535;
                a = a + A & 65535;
                sourceOffset += this.bytesPerPixel;
            }

            this.redSum = r;
            this.greenSum = g;
            this.blueSum = b;
            this.alphaSum = a;
        }
    }

    /**
     * Uses the same 16-bit running sums as ShortPredictor but keeps full 16-bit precision and
     * writes each pixel as one long.
     */
    static final class LongPredictor extends BaseRowDecoder {
        private final int bytesPerPixel;
        private final boolean littleEndian;
        private int alphaSum;
        private int redSum;
        private int greenSum;
        private int blueSum;

        public LongPredictor(int transparentIndex, int i, int pixelOffset, Rect2 srcRect, int targetColorType) {
            super(transparentIndex, i, pixelOffset, srcRect);
            this.bytesPerPixel = transparentIndex / 8;
            // 18761 == 0x4949 ("II"): little-endian byte order
            this.littleEndian = targetColorType == 18761;
        }

        @Override
        protected final void onRowStart() {
            this.alphaSum = 0;
            this.redSum = 0;
            this.greenSum = 0;
            this.blueSum = 0;
        }

        /**
         * Writes one long per pixel at destIndex[0] and leaves the sums in the fields for the next
         * call in the row.
         */
        @Override
        protected final void decodeRow(Object dest, int[] destIndex, byte[] source, int sourceOffset, int scanlineStride, int pixelOffset) {
            long[] typed = TypeUtil.castArray(dest, long[].class);
            int r = this.redSum;
            int g = this.greenSum;
            int b = this.blueSum;
            int a = this.alphaSum;
            boolean le = this.littleEndian;
            int R;
            int G;
            int B;
            int A;
            for (int i = 0; i < pixelOffset; ++i) {
                if (le) {
                    R = (source[sourceOffset + 1] & 255) << 8 | source[sourceOffset] & 255;
                    G = (source[sourceOffset + 3] & 255) << 8 | source[sourceOffset + 2] & 255;
                    B = (source[sourceOffset + 5] & 255) << 8 | source[sourceOffset + 4] & 255;
                    A = (source[sourceOffset + 7] & 255) << 8 | source[sourceOffset + 6] & 255;
                } else {
                    R = (source[sourceOffset] & 255) << 8 | source[sourceOffset + 1] & 255;
                    G = (source[sourceOffset + 2] & 255) << 8 | source[sourceOffset + 3] & 255;
                    B = (source[sourceOffset + 4] & 255) << 8 | source[sourceOffset + 5] & 255;
                    A = (source[sourceOffset + 6] & 255) << 8 | source[sourceOffset + 7] & 255;
                }

                r = r + R & 65535;
                g = g + G & 65535;
                b = b + B & 65535;
                a = a + A & 65535;
                int unpremultipliedR;
                int unpremultipliedG;
                int unpremultipliedB;
                long argb;
                // Unpremultiplied channels are clamped to 65535 because colour sums above the
                // alpha sum scale past 16 bits; for example r = 40000 with a = 20000 gives about
                // 131070.
                if (a != 0) {
                    float scale = 65535.0F / (float) a;
                    unpremultipliedR = TypeUtil.roundDouble(r * scale + 0.5);
                    unpremultipliedG = TypeUtil.roundDouble(g * scale + 0.5);
                    unpremultipliedB = TypeUtil.roundDouble(b * scale + 0.5);
                    if (unpremultipliedR > 65535) {
                        unpremultipliedR = 65535;
                    }

                    if (unpremultipliedG > 65535) {
                        unpremultipliedG = 65535;
                    }

                    if (unpremultipliedB > 65535) {
                        unpremultipliedB = 65535;
                    }

                    // Packs alpha into bits 48 to 63 and R, G, B into the three 16-bit fields
                    // below it; each value is at most 65535 here, so the fields do not overlap.
                    argb = (long) a << 48 | (long) unpremultipliedR << 32 | (long) unpremultipliedG << 16 | (long) unpremultipliedB;
                } else {
                    // With zero alpha the raw sums are packed unchanged.
                    argb = (long) a << 48 | (long) r << 32 | (long) g << 16 | (long) b;
                }

                typed[destIndex[0]++] = argb;
                sourceOffset += this.bytesPerPixel;
            }

            this.redSum = r;
            this.greenSum = g;
            this.blueSum = b;
            this.alphaSum = a;
        }

        @Override
        protected final void emitBytes(byte[] source, int sourceOffset, int scanlineStride, int pixelOffset) {
            boolean le = this.littleEndian;
            int r = this.redSum;
            int g = this.greenSum;
            int b = this.blueSum;
            int a = this.alphaSum;
            // These are shorts, so a value of 0x8000 or more sign-extends when added, and 65535
            // becomes -1. After & 65535 the total is the same as adding the unsigned value, so
            // these sums match those of decodeRow.
            short R;
            short G;
            short B;
            short A;
            for (int i = 0; i < pixelOffset; ++i) {
                if (le) {
                    R = (short) ((source[sourceOffset + 1] & 255) << 8 | source[sourceOffset] & 255);
                    G = (short) ((source[sourceOffset + 3] & 255) << 8 | source[sourceOffset + 2] & 255);
                    B = (short) ((source[sourceOffset + 5] & 255) << 8 | source[sourceOffset + 4] & 255);
                    A = (short) ((source[sourceOffset + 7] & 255) << 8 | source[sourceOffset + 6] & 255);
                } else {
                    R = (short) ((source[sourceOffset] & 255) << 8 | source[sourceOffset + 1] & 255);
                    G = (short) ((source[sourceOffset + 2] & 255) << 8 | source[sourceOffset + 3] & 255);
                    B = (short) ((source[sourceOffset + 4] & 255) << 8 | source[sourceOffset + 5] & 255);
                    A = (short) ((source[sourceOffset + 6] & 255) << 8 | source[sourceOffset + 7] & 255);
                }

                r = r + R & 65535;
                g = g + G & 65535;
                b = b + B & 65535;
                a = a + A & 65535;
                sourceOffset += this.bytesPerPixel;
            }

            this.redSum = r;
            this.greenSum = g;
            this.blueSum = b;
            this.alphaSum = a;
        }
    }

    /**
     * The 8-bit variant reads R, G, B, A bytes at offsets 0 to 3 of each pixel, keeps byte-sized
     * running sums and writes unpremultiplied ARGB ints; its pixel stride bytesPerPixel comes from
     * AlphaUnpremultiplier.
     */
    static final class ByteSumPredictor extends AlphaUnpremultiplier {
        /**
         * Totals are stored as signed bytes and every reader masks them with 255, so a stored -56
         * is read back as 200.
         */
        private byte alphaSum;
        private byte redSum;
        private byte greenSum;
        private byte blueSum;

        public ByteSumPredictor(int transparentIndex, int i, int pixelOffset, Rect2 srcRect) {
            super(transparentIndex, i, pixelOffset, srcRect);
        }

        @Override
        protected final void onRowStart() {
            this.alphaSum = (byte) 0;
            this.redSum = (byte) 0;
            this.greenSum = (byte) 0;
            this.blueSum = (byte) 0;
        }

        @Override
        protected final void decodeRow(Object dest, int[] destIndex, byte[] source, int sourceOffset, int scanlineStride, int pixelOffset) {
            int[] d = TypeUtil.castArray(dest, int[].class);
            int r = this.redSum;
            int g = this.greenSum;
            int b = this.blueSum;
            int a = this.alphaSum;
            // Masking undoes the sign extension of the byte fields before any arithmetic.
            r &= 255;
            g &= 255;
            b &= 255;
            a &= 255;
            int i = 0;

            while (true) {
                while (i < pixelOffset) {
                    // Each channel wraps at 8 bits; alpha 200 plus a stored 100 gives 300 & 255 =
                    // 44.
                    a += source[sourceOffset + 3] & 255;
                    a &= 255;
                    r += source[sourceOffset] & 255;
                    r &= 255;
                    g += source[sourceOffset + 1] & 255;
                    g &= 255;
                    b += source[sourceOffset + 2] & 255;
                    b &= 255;
                    // The scale stays 0 when alpha is 0, so every colour channel then comes from
                    // roundDouble(0.5) whatever its sum, and no division by zero happens. For
                    // example a = 44 and r = 22 give a scale of about 5.795 and 22 * scale of
                    // about 127.5.
                    double scale = 0.0D;
                    if (a != 0) {
                        scale = 255.0D / (double) a;
                    }

                    int rc = TypeUtil.roundDouble(r * scale + 0.5);
                    int gc = TypeUtil.roundDouble(g * scale + 0.5);
                    int bc = TypeUtil.roundDouble(b * scale + 0.5);
                    // Clamped because a colour sum larger than alpha scales above 255.
                    if (rc > 255) {
                        rc = 255;
                    }

                    if (gc > 255) {
                        gc = 255;
                    }

                    if (bc > 255) {
                        bc = 255;
                    }

                    // Alpha is packed as the raw 8-bit sum; only the colour channels are rescaled.
                    int argb = a << 24 | rc << 16 | gc << 8 | bc;
                    d[destIndex[0]++] = argb;
                    sourceOffset += this.bytesPerPixel;
                    ++i;
                }

                // The narrowing casts keep the low eight bits, which is all the masked values
                // hold.
                this.redSum = (byte) r;
                this.greenSum = (byte) g;
                this.blueSum = (byte) b;
                this.alphaSum = (byte) a;
                return;
            }
        }

        /**
         * Runs the same wrapped additions as decodeRow without scaling or writing, which keeps
         * the row totals in step for the pixels that follow.
         */
        @Override
        protected final void emitBytes(byte[] source, int sourceOffset, int scanlineStride, int pixelOffset) {
            int r = this.redSum;
            int g = this.greenSum;
            int b = this.blueSum;
            int a = this.alphaSum;
            r &= 255;
            g &= 255;
            b &= 255;
            a &= 255;

            for (int i = 0; i < pixelOffset; ++i) {
                a += source[sourceOffset + 3] & 255;
                a &= 255;
                r += source[sourceOffset] & 255;
                r &= 255;
                g += source[sourceOffset + 1] & 255;
                g &= 255;
                b += source[sourceOffset + 2] & 255;
                b &= 255;
                sourceOffset += this.bytesPerPixel;
            }

            this.redSum = (byte) r;
            this.greenSum = (byte) g;
            this.blueSum = (byte) b;
            this.alphaSum = (byte) a;
        }
    }

    /**
     * Keeps no running sums and overrides no row hook: each pixel's four 16-bit values are taken
     * as absolute, unpremultiplied by that pixel's own alpha and packed into a long.
     */
    static final class PackedLongPredictor extends BaseRowDecoder {
        private final int bytesPerPixel;
        private final boolean littleEndian;

        public PackedLongPredictor(int transparentIndex, int i, int pixelOffset, Rect2 srcRect, int targetColorType) {
            super(transparentIndex, i, pixelOffset, srcRect);
            this.bytesPerPixel = transparentIndex / 8;
            // 18761 == 0x4949 ("II"): little-endian byte order
            this.littleEndian = targetColorType == 18761;
        }

        @Override
        protected final void decodeRow(Object dest, int[] destIndex, byte[] source, int sourceOffset, int scanlineStride, int pixelOffset) {
            // This is a direct cast, so a dest that is not a long[] fails with ClassCastException
            // instead of going through TypeUtil.castArray.
            long[] d = (long[]) dest;
            boolean le = this.littleEndian;

            int code;
            for (int i = 0; i < pixelOffset; ++i) {
                int R;
                int G;
                int B;
                int A;
                if (le) {
                    R = (source[sourceOffset + 1] & 255) << 8 | source[sourceOffset] & 255;
                    G = (source[sourceOffset + 3] & 255) << 8 | source[sourceOffset + 2] & 255;
                    B = (source[sourceOffset + 5] & 255) << 8 | source[sourceOffset + 4] & 255;
                    A = (source[sourceOffset + 7] & 255) << 8 | source[sourceOffset + 6] & 255;
                } else {
                    R = (source[sourceOffset] & 255) << 8 | source[sourceOffset + 1] & 255;
                    G = (source[sourceOffset + 2] & 255) << 8 | source[sourceOffset + 3] & 255;
                    B = (source[sourceOffset + 4] & 255) << 8 | source[sourceOffset + 5] & 255;
                    A = (source[sourceOffset + 6] & 255) << 8 | source[sourceOffset + 7] & 255;
                }

                code = A;
                // Zero alpha leaves the colour as read; otherwise scaling by 65535 / A can push
                // colour past 16 bits, hence the clamps below. For example A = 16384 and R = 16384
                // give a scale of about 4.0 and R of about 65535.
                if (code != 0) {
                    float scale = 65535.0F / (float) code;
                    R = TypeUtil.roundDouble(R * scale + 0.5);
                    G = TypeUtil.roundDouble(G * scale + 0.5);
                    B = TypeUtil.roundDouble(B * scale + 0.5);
                }

                if (R > 65535) {
                    R = 65535;
                }

                if (G > 65535) {
                    G = 65535;
                }

                if (B > 65535) {
                    B = 65535;
                }

                // Uses the same layout as LongPredictor: alpha in the top 16 bits, then R, G and
                // B.
                long argb = (long) A << 48 | (long) R << 32 | (long) G << 16 | (long) B;
                d[destIndex[0]++] = argb;
                sourceOffset += this.bytesPerPixel;
            }
        }
    }
    private int bitPos;
    protected boolean reversed;
    /**
     * Emits one ARGB int per pixel from bytes ordered R, G, B, A and divides out the premultiplied
     * alpha. Here bitsPerSample is the size of a whole pixel, so 32 gives a four-byte step.
     */
    static class AlphaUnpremultiplier extends BaseRowDecoder {
        public AlphaUnpremultiplier(int bitsPerSample, int width, int height, Rect2 bounds) {
            super(bitsPerSample, width, height, bounds);
            bytesPerPixel = bitsPerSample / 8;
        }
        protected final int bytesPerPixel;

        @Override
        protected void decodeRow(Object target, int[] position, byte[] buffer, int offset, int bitOffset, int count) {
            int[] colors = (int[])target;
            for (int j = 0; j < count; j++) {
                // Alpha is the fourth byte. A zero alpha gives 0 because no color can be recovered
                // and dividing by it is undefined.
                int a = buffer[offset + 3] & 0xff;
                if (a == 0) {
                    colors[position[0]++] = 0;
                } else {
                    // Example: a = 128 and red byte 100 give k of about 1.992, so 100 * k + 0.5 is
                    // about 199.7 before rounding. A channel byte larger than alpha yields more
                    // than 255, which is why the clamps below exist.
                    double k = 255.0 / a;
                    int r = TypeUtil.roundToInt((buffer[offset] & 0xff) * k + 0.5);
                    int g = TypeUtil.roundToInt((buffer[offset + 1] & 0xff) * k + 0.5);
                    int b = TypeUtil.roundToInt((buffer[offset + 2] & 0xff) * k + 0.5);

                    if (r > 255) {
                        r = 255;
                    }

                    if (g > 255) {
                        g = 255;
                    }

                    if (b > 255) {
                        b = 255;
                    }
                    // Packs alpha, red, green and blue from the high byte down; position[0] is the
                    // shared output cursor.
                    int color = (a << 24) |  (r << 16) | (g << 8) | b;
                    colors[position[0]++] = color;
                }
                // Pixels are addressed in whole bytes from offset; the bit offset argument plays
                // no part here.
                offset += bytesPerPixel;
            }
        }
    }

    /**
     * Reads consecutive groups of channel values, each channel a fixed number of bits wide and
     * most significant bit first, and scales each value by its conversion factor. The base valueAt
     * and storeValue do nothing, so nothing accumulates here.
     */
    static class ChannelPacker implements BufferCodec {
        public ChannelPacker(int[] channelBits, double[] channelConversionFunction) {
            if (channelBits.length != channelConversionFunction.length) {
                throw new ArgumentException("The channelBits and channelConversionFunction lengths are different.");
            }

            this.channelBits = channelBits;
            this.conversionFunctions = channelConversionFunction;
            for (int i = 0; i < channelBits.length; i++) {
                // Only the low 16 bits of each width count. For example, {5, 6, 5} gives 16 bits
                // per group.
                bitsPerGroup += channelBits[i] & 0xffff; // treats everything as unsigned short
            }
        }

        private final double[] conversionFunctions;
        private final int[] channelBits;
        private int bitBuffer;
        private int bitsFilled;
        private int bitPosition;
        private int bitsPerGroup;

        protected int valueAt(int i) {
            return 0;
        }

        @Override
        public void apply(byte[] sourceData, int sourceDataOffset, int oldX, int oldY) {
            // Turns a position into a bit offset within a byte. For example, bitsPerGroup 12, oldY
            // 3 and oldX 0 give 36 % 8 = 4. The long product keeps the multiplication from
            // overflowing before the modulo.
            bitPosition = (int)(((long)oldY * bitsPerGroup + oldX) % 8);
        }

        @Override
        public byte[] transform(byte[] sourceData, int[] sourceOffset) {
            // Decodes exactly one group, starting at the bit offset left by apply or by the
            // previous packBits. sourceOffset[0] advances past the bytes that were consumed.
            byte[] result = new byte[channelBits.length];
            packBits(result, sourceData, sourceOffset, bitPosition, 1);
            return result;
        }

        protected final void packBits(byte[] colors, byte[] data, int[] offset, int bitOffset, int count) {
            // Keeps the bits of the current byte at and after bitOffset. For example, bitOffset 3
            // gives 0x1F.
            int mask = (1 << (8 - bitOffset)) - 1;

            int bitsToRead = (int)((long)count * bitsPerGroup);
            while (bitsToRead > 0) {
                int k = 0;
                while (k < channelBits.length) {
                    int channelBitSize = channelBits[k] & 0xffff;
                    while (bitsFilled < channelBitSize) {
                        // Fill buffer while it's needed to write this plane of bits
                        int freeBits = 8 - bitOffset;
                        // Older bits shift toward the top of the int. Extraction below masks them
                        // off, so only the lowest bitsFilled bits matter, including bits left over
                        // from an earlier call.
                        bitBuffer = (bitBuffer << freeBits);
                        bitBuffer |= ((data[offset[0]] & 0xff) & mask);

                        // Never takes more bits than the remaining groups need. When fewer than
                        // freeBits are needed, the shift below drops the unread low bits, and the
                        // next read takes them again from the same byte with a narrower mask.
                        int bitsUsed = MathOps.minInt(freeBits, bitsToRead);
                        bitOffset += bitsUsed;
                        if (bitOffset < 8) {
                            // Drop the bits of this byte that are not read yet
                            bitBuffer = (bitBuffer >> (freeBits - bitsUsed));
                        }
                        bitsFilled += bitsUsed;
                        bitsToRead -= bitsUsed;
                        // The byte is exhausted, so the next one is read whole.
                        if (bitOffset == 8) {
                            bitOffset = 0;
                            offset[0]++;
                            mask = 0xff;
                        } else {
                            mask = (1 << (8 - bitOffset)) - 1;
                        }
                    } // while there are not enough bits to fill the buffer
                    // Trace with channels {4,4}, bitOffset 0, byte 0xAB and count 1: the fill loop
                    // loads 0xAB with bitsFilled 8. Channel 0 takes (0xAB >> 4) & 0xF = 10 and
                    // channel 1 takes 0xAB & 0xF = 11. bitsFilled and bitsToRead then both reach
                    // 0, which ends the call.
                    while (bitsFilled >= channelBitSize) {
                        // While bits left in the buffer can be used to write this plane of bits
                        int bits = (bitBuffer >> (bitsFilled - channelBitSize)) & ((1 << (channelBitSize)) - 1);

                        // Update the channel value
                        byte addPixel = (byte)(TypeUtil.roundToInt(conversionFunctions[k] * bits + 0.5) + valueAt(k));
                        // The scaled value, plus 0.5, is rounded by TypeUtil.roundToInt, added to
                        // valueAt(k) and cast to byte, so overflow wraps. storeValue lets a
                        // subclass remember the result.
                        storeValue(k, addPixel);

                        // colors is null when the call comes from apply; only transform collects
                        // output.
                        if (colors != null) {
                            colors[k] = addPixel;
                        }
                        k++;
                        bitsFilled -= channelBitSize;
                        // Stops after the last channel so the outer loop starts the next group at
                        // k = 0, while any leftover bits stay in bitBuffer.
                        if (k == channelBits.length) {
                            break;
                        }
                        channelBitSize = channelBits[k] & 0xffff;
                    }
                }
            }
            // Records where the next group starts so that transform can continue mid-byte.
            // offset[0] already points at that byte, and the caller sees it through the shared
            // array.
            this.bitPosition = bitOffset;  // pixel done
        }

        protected void storeValue(int channel, byte addPixel) {

        }

        @Override
        public void reset() {
            // Without this reset, leftover bits from earlier input would be prefixed to the next
            // value.
            this.bitsFilled = 0;
            this.bitBuffer = 0;
            bitPosition = 0;
        }

        /**
         * Returns the bit count of each channel.
         */
        @Override
        public int[] getCounts() {
            // Returns the constructor's array itself, so a caller that changes it changes the
            // decoding.
            return channelBits;
        }
    }
    /**
     * Moves a bit cursor over a raster of width by height samples, each bitsPerSample wide, with
     * rows padded to whole bytes, while input arrives in byte blocks of any size. Samples inside
     * the layout rectangle go to decodeRow, and skipped spans in crop rows go to emitBytes. An
     * empty layout means the whole image.
     */
    public abstract static class BaseRowDecoder implements BitStream {
        private final int width;
        private final int height;
        /**
         * Example: width 5 and bitsPerSample 12 give rowBits 60, paddingBits 4 and stride 64.
         */
        private final long paddingBits;
        private final long stride;  // bits per row, padded to whole bytes
        private final int bitsPerSample;
        protected BaseRowDecoder(int bitsPerSample, int width, int height, Rect2 sourceLayout) {
            this.width = width;
            this.height = height;
            long rowBits = (long)width * bitsPerSample;
            paddingBits = (8 - (rowBits % 8)) % 8;
            stride = (rowBits + 7) / 8 * 8;  // bits per row, padded to whole bytes
            this.bitsPerSample = bitsPerSample;
            // The layout field initializer runs before this body, so copyTo has a target.
            sourceLayout.copyTo(this.layout);
            // Example: a layout top of 2 with stride 64 makes the first 16 input bytes be
            // discarded.
            skipBytes = (int)((layout.getTop() * stride) / 8);
        }
        /**
         * Bit offset inside the first buffered byte where pending data begins.
         */
        private int leadingBits;
        /**
         * Measured as row * stride + column * bitsPerSample, so padding bits count toward it.
         */
        private long bitCursor; // Current bit index
        private int bufferLength;  // bytes in buffer
        private int bufferPosition; // offset in buffer
        private byte[] buffer;
        /**
         * Bits held in buffer that are not yet converted. Once this reaches bitsPerSample, fill
         * has to run before copyTo accepts more input.
         */
        private long pendingBits;
        /**
         * Hook called before the first pixel or skipped span of a row is emitted.
         */
        protected void onRowStart() {

        };

        // Position/offset tracking for fill operations
        private long nextBoundary; // next bit position to stop on (layout edge)
        private int rowPadding; // multiplier applied to the byte advance after emitting pixels
        /**
         * Input bytes that copyTo discards before decoding: rows above the layout, or the rest of
         * a row after a block ended outside the crop.
         */
        private int skipBytes;
        /**
         * Must write count pixels to target starting at position[0] and advance it, reading from
         * buffer at offset and bitOffset.
         */
        protected abstract void decodeRow(Object target, int[] position, byte[] buffer, int offset, int bitOffset, int count);
        /**
         * count is an end index into buffer, not a length. Decodes until either the block or the
         * output runs out, then records how much is left over.
         */
        private void fillRows(Object target, int length, int[] position, byte[] buffer, int offset, int count) {
            long currentIndex = bitCursor;
            int row = (int)(currentIndex / stride);
            int column = (int)((currentIndex % (stride)) / bitsPerSample);
            int rowsUsed = rowPadding;
            if (row >= height || column >= width) {
                return;
            }
            int position1 = (int)(currentIndex % 8);
            // Bits left from the cursor to the block end. For example, count 10, offset 4 and
            // position1 3 give 45.
            long remaining = ((long)count - offset) * 8 - position1;

            while (remaining >= bitsPerSample && position[0] < length) {
                int canRead;
                if (layout.isZero()) {
                    // Without a crop, reads to the end of the row or as many whole samples as are
                    // available.
                    canRead = MathOps.minInt(width - column, (int)(remaining / bitsPerSample));
                } else {
                    int[] localOffset = new int[] { offset };
                    int[] localX = new int[] { column };
                    int[] localY = new int[] { row };
                    if (layout.contains(localX[0], localY[0])) {
                        // Inside the crop, setting the boundary to the cursor makes the check
                        // below compute canRead.
                        nextBoundary = bitCursor;
                    } else { // address is outside the layout
                        if (bitCursor >= nextBoundary) {
                            // out of the scope
                            if (localY[0] < layout.getTop()) {
                                // before the top part of the image
                                nextBoundary = layout.getTop() * stride + layout.getLeft() * bitsPerSample;
                            } else if (localY[0] < layout.getBottom()) {
                                // in the middle part of the image
                                if (localX[0] < layout.getLeft()) {
                                    // before the left edge of crop rectangle
                                    nextBoundary = localY[0] * stride + layout.getLeft() * bitsPerSample;
                                } else if (localY[0] + 1 == layout.getBottom()) {
                                    // last row of the crop rectangle
                                    nextBoundary = height * stride;
                                } else {
                                    // normal
                                    nextBoundary = (localY[0] + 1) * stride + layout.getLeft() * bitsPerSample;
                                }
                            } else {
                                // after the bottom part of the image
                                nextBoundary = height * stride;
                            }
                        }
                        // Advances toward nextBoundary without decoding: first by whole rows, then
                        // to the row end if enough bits remain, then by whole samples, never past
                        // the boundary. remaining becomes 0 because the bytes up to endBit count
                        // as consumed.
                        long endBit = bitCursor + remaining / stride * stride;
                        endBit = MathOps.minLong(endBit, nextBoundary);
                        remaining = remaining - (endBit - bitCursor);
                        if (endBit % stride + remaining >= stride) {
                            long fillBit = stride - endBit % stride + endBit;
                            fillBit = MathOps.minLong(fillBit, nextBoundary);
                            remaining -= fillBit - endBit;
                            endBit = fillBit;
                        }
                        endBit += (remaining / bitsPerSample) * (long)bitsPerSample;
                        remaining = 0;
                        endBit = MathOps.minLong(endBit, nextBoundary);
                        int fillY = (int)(endBit / stride);
                        int fillX = (int)((endBit % stride) / bitsPerSample);
                        int read = (int)(endBit / 8 - bitCursor / 8);
                        localOffset[0] += read;
                        // If the skip ended inside a crop row, past its first column, the skipped
                        // span goes to emitBytes.
                        if (fillY >= layout.getTop() && fillY < layout.getBottom()) {
                            if (fillX < layout.getRight() && fillX > 0) {
                                if (localY[0] < fillY) {
                                    int minx = (int)((endBit - fillY * stride) / 8);
                                    onRowStart();
                                    emitBytes(buffer, localOffset[0] - minx, 0, fillX);
                                } else {
                                    if (localX[0] == 0) {
                                        onRowStart();
                                    }
                                    emitBytes(buffer, localOffset[0] - (localOffset[0] - offset), (int)(bitCursor % 8), fillX - localX[0]);
                                }
                            }
                        }
                        localX[0] = fillX;
                        localY[0] = fillY;
                        bitCursor = endBit;
                    }
                    offset = localOffset[0];
                    column = localX[0];
                    row = localY[0];
                    // Pixels are decoded only once the cursor sits exactly on the boundary;
                    // otherwise this pass emits nothing.
                    if (bitCursor == nextBoundary) {
                        position1 = (int)(bitCursor % 8);
                        canRead = MathOps.minInt((int)((((long)count - offset) * 8 - position1) / bitsPerSample), layout.getRight() - column);
                    } else {
                        canRead = 0;
                    }
                } // !layout.isZero()
                // Never writes past the output length.
                canRead = MathOps.minInt(canRead, length - position[0]);
                if (canRead > 0) {
                    if (column == 0) {
                        onRowStart();
                    }
                    decodeRow(target, position, buffer, offset, position1, canRead);
                    // Including position1 leaves offset on a byte that a sample ends inside. For
                    // example, 3 samples of 12 bits from bit 0 advance 4 bytes, and the next
                    // sample starts at bit 4. The advance is multiplied by the rowPadding value.
                    offset += (int)(((long)canRead * bitsPerSample + position1) / 8) * rowsUsed;
                    column += canRead;
                    bitCursor += (long)canRead * bitsPerSample;
                    if (column == width) {
                        // EOL
                        row++;
                        // The padding completes the row's last partial byte, so the next row
                        // starts at the following byte.
                        if (paddingBits > 0) {
                            offset++;
                            bitCursor += paddingBits;
                        }
                        column = 0;
                    }
                }
                position1 = (int)(bitCursor % 8);
                remaining = ((long)count - offset) * 8 - position1;
            }
            // The whole block was used, so no state carries over.
            if (count == offset) {
                this.bufferLength = 0;
                bufferPosition = 0;
                pendingBits = 0L;
                leadingBits = 0;
                buffer = null;
            } else if (remaining < bitsPerSample) {

                // The split sample lies in a region that is skipped anyway. The leftover bits are
                // dropped, and skipBytes is set to the rest of the row so the next copyTo passes
                // over it.
                if (!layout.isZero() && !layout.contains(column, row)
                        && (row < layout.getTop() || row >= layout.getBottom() || column >= layout.getRight())) {
                    bitCursor += remaining;
                    skipBytes = (int)((stride - bitCursor % stride) / 8);
                    bufferLength = 0;
                    bufferPosition = 0;
                    pendingBits = 0L;
                    leadingBits = 0;
                    buffer = null;
                    return;
                }
                // The rest of data needs to be read from next input block
                this.buffer = new byte[bufferLength = (count - offset)];
                for (int i = 0; i < this.bufferLength; i++) {
                    this.buffer[i] = buffer[offset];
                    offset++;
                }
                bufferPosition = 0;
                leadingBits = position1;
                this.pendingBits = remaining;
            } else {
                // The output is full but whole samples remain. A reference to the caller's array
                // is kept, with bufferLength as the end index, so fill can resume; that array must
                // stay unchanged until fill runs.
                this.bufferLength = count;
                this.buffer = buffer;
                bufferPosition = offset;
                leadingBits = position1;
                this.pendingBits = remaining;
            }
        }
        @Override
        public void skip(int bits) {
            // The value is stored for readBits and is used by fillRows as the multiplier on its
            // byte advance.
            rowPadding = bits;
        }

        @Override
        public boolean hasMore() {
            return buffer != null;
        }

        @Override
        public int readBits() { return rowPadding; }

        private Rect2 layout = new Rect2();
        private int outputCount;
        @Override
        public void writeBits(int x, int y) {
            // Places the cursor on pixel (x, y) and cancels any pending top skip.
            bitCursor = (long)y * (stride) + (long)x * bitsPerSample;
            this.skipBytes = 0;
        }
        protected final int getBitsPerSample() { return bitsPerSample; }
        /** The bytes the input moves ahead per sample byte, the multiplier that skip set. */
        protected final int getByteStride() { return rowPadding; }
        protected void emitBytes(byte[] buffer, int offset, int bitBuffer, int canRead) {
        }

        @Override
        public void copyTo(byte[] buffer, int count, Object colors, int length, int[] position) {
            // Rejects a null output, a full output or a negative count before any state changes.
            if (colors == null) {
                throw new ArgumentNullException("colors");
            }
            if (length - position[0] <= 0) {
                throw new ArgumentOutOfRangeException("colors", "Cannot fill colors. Check the incoming array.");
            }
            if (count < 0) {
                throw new ArgumentOutOfRangeException("endOffset", "Expected positive integer.");
            }
            // First stage - use skips bytes as they will not be used
            int skipRead = this.skipBytes;
            int totalRead;
            if (skipRead > 0) {
                skipRead = MathOps.minInt(count, skipRead);
                // The shift happens in int before widening to long.
                this.bitCursor = this.bitCursor + (long)(skipRead << 3);
                this.skipBytes -= skipRead;
                totalRead = 0 + skipRead;
            } else if (this.buffer != null) {
                if (this.pendingBits >= bitsPerSample) {
                    throw new AppFailure(
                        "The method Convert was called incorrectly. Method FillLeftValues should be called first as there is some data pending to fill.");
                }
                // Example: bitsPerSample 12 and pendingBits 6 give missingBits 6 and missingBytes
                // 1.
                long missingBits = bitsPerSample - pendingBits;
                long missingBytes = (missingBits + 7) / 8; // missing bytes to complete one sample
                long canRead = MathOps.minLong(count, missingBytes);
                long newLength = this.bufferLength + canRead;
                byte[] newBuff = new byte[(int)newLength];
                int i;
                for (i = 0; i < this.bufferLength; i++) {
                    newBuff[i] = this.buffer[i];
                }
                totalRead = 0;
                while (i < newLength) {
                    newBuff[i] = buffer[totalRead];
                    this.bufferLength++;
                    i++;
                    totalRead++;
                }
                this.buffer = newBuff;
                this.pendingBits += canRead << 3;
                // The sample is complete. If the block was too short, all of its bytes are
                // appended, totalRead equals count and fillRows is skipped.
                if (canRead == missingBytes) {
                    // remaining bits used to fill new buffer
                    // Use pixel and write to new output
                    int cBitY = (int)(bitCursor / stride);
                    int cBitX0 = (int)((bitCursor % stride) / bitsPerSample);
                    int pixels = (int)(pendingBits / bitsPerSample);
                    // A row's writable end is the layout's right edge, or the width when there is
                    // no crop.
                    int column = this.layout.isZero() ? this.width : this.layout.getRight();
                    int canWrite = MathOps.minInt(column - cBitX0, pixels);
                    if (cBitX0 == 0) {
                        onRowStart();
                    }
                    // Pixels left of the crop go only to emitBytes and are not decoded.
                    if (cBitX0 < this.layout.getLeft()) {
                        // Skip in row
                        int canSkip = MathOps.minInt(this.layout.getLeft() - cBitX0, canWrite);
                        emitBytes(newBuff, this.bufferPosition, this.leadingBits, canSkip);
                        this.bitCursor += (long)canSkip * this.bitsPerSample;
                    } else {
                        canWrite = MathOps.minInt(canWrite, length - position[0]);
                        decodeRow(
                            colors,
                            position,
                            newBuff,
                            this.bufferPosition,
                            this.leadingBits,
                            canWrite);
                        // At the row end the cursor jumps to the next row start, stepping over the
                        // padding.
                        if (cBitX0 + canWrite == width) {
                            cBitY++;
                            bitCursor = (long)cBitY * stride;
                        } else {
                            bitCursor = bitCursor + (long)canWrite * bitsPerSample;
                        }
                    }
                    // A sample that ended mid-byte leaves the rest of that byte for the next
                    // sample, so fillRows restarts at that byte, with bitCursor supplying the bit
                    // offset. Example: leadingBits 2 and pendingBits 6 plus 8 give 14 bits and one
                    // 12-bit pixel; the cursor lands at bit 6, so totalRead goes from 1 to 0.
                    if (bitCursor % 8 > 0) {
                        totalRead--;
                    }
                    this.buffer = null;
                    this.bufferLength = 0;
                    this.bufferPosition = 0;
                    this.leadingBits = 0;
                    this.pendingBits = 0;
                }
            } else {
                totalRead = 0;
            }
            if (totalRead < count) {
                this.fillRows(colors, length, position, buffer, totalRead, count);
            }
            // Counts every input byte given, skipped ones included; position returns this total.
            this.outputCount += count;
        }

        @Override
        public void seek(int y) {
            // skipBytes is the number of bytes from row y down to the layout top. When y is at or
            // past the top it is zero or negative, and copyTo skips nothing.
            bitCursor = stride * y;
            skipBytes = (int)(((long)layout.getTop() - y) * stride / 8);
        }
        @Override
        public int position() { return outputCount; }

        @Override
        public void fill(Object target, int length, int[] position) {
            byte[] buffer = this.buffer;
            // Drains data that fillRows kept when the output filled up; at least one whole sample
            // must be pending.
            if (buffer != null && this.pendingBits >= this.bitsPerSample) {
                fillRows(target, length, position, buffer, this.bufferPosition,this.bufferLength);
            }
        }
    }



}
