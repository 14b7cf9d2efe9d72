/*
 * Picks and builds the row decoder that turns raw TIFF pixel bytes into packed colour pixels, and
 * blends 16-bit-per-channel pixels that carry alpha onto a background colour. createConverter
 * reads the directory's photometric interpretation, per-channel bit depths, extra-sample count and
 * predictor, and picks one BitStream subclass for that combination. Where no fixed-layout decoder
 * fits, it falls back to a generic decoder wrapped around createPredictor. Every decoder gets the
 * same bit offset and sample count, taken from this object's own settings or its defaults. An
 * unsupported combination ends in a SizeException, so the caller gets a converter or an exception,
 * never null.
 */
package image.tiff.predictor;

import app.errors2.SizeException;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import psd.error.ArgumentNullException;
import app.geometry.RegionBounds;
import app.io.buffer.BitStream;
import app.arrays.TypeUtil;
import app.array2.NumberOps;
import app.array2.StringUtils2;
import image.jpeg.JpegReader;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;

/**
 * Holds the settings shared by every decoder that createConverter builds, plus the background
 * colour used by blendWithBackground.
 */
public abstract class AbstractPixelDecoder implements RegionBounds
{

    private boolean initialized;

    protected long[] pixelBuffer;

    protected long[] pixelData;

    /**
     * Given to every decoder as its bit offset when hasOwnSettings is true; otherwise
     * defaultBitsPerSample is passed in the same position.
     */
    protected int bitOffset;

    /**
     * Given to decoders as their sample count when hasOwnSettings is true; otherwise
     * defaultSampleCount is used.
     */
    protected int samplesPerPixel;

    /**
     * Chooses between bitOffset/samplesPerPixel and the two default fields. The generic CMYK,
     * YCbCr and Lab decoders ignore it and always receive the defaults.
     */
    protected boolean hasOwnSettings;

    private int defaultBitsPerSample;

    private int defaultSampleCount;

    /**
     * Supplies the options whose skip count is applied to the grayscale and palette decoders right
     * after they are built.
     */
    private JpegReader reader;

    /**
     * Background channels read only by blendWithBackground, which widens each to 16 bits by
     * repeating it in the high byte, so 0..255 values map onto 0..65535.
     */
    private int backgroundRed;
    private int backgroundGreen;
    private int backgroundBlue;

    /**
     * The 16-bit RGB and RGBA decoders take this object's byte order, while the 16-bit palette
     * decoder takes dir.getByteOrder().
     */
    private TiffDirectory colorTable;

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
                // The option's skip count is masked to its low 16 bits before use, so a value of
                // -1 becomes 65535.
                converter.skip(reader.getOptions().getSkipCount() & 0xffff);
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
                                converter = new Short4Reader(bitsPerPixel, bitOffset2,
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
                converter.skip(reader.getOptions().getSkipCount() & 0xffff);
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
                        		converter = new CmykAlphaDeltaDecoder(dir.getIccProfile(), dir.getBitsPerPixel(), bitOffset2, sampleCount, bounds);
                            }
                            else
                            {
                                converter = new CmykAlphaDecoder(dir.getIccProfile(), dir.getBitsPerPixel(), bitOffset2, sampleCount, bounds);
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
                        		converter = new CmykDeltaDecoder(dir.getIccProfile(), dir.getBitsPerPixel(), bitOffset2, sampleCount, bounds);
                            }
                            else
                            {
                                converter = new CmykDecoder(dir.getIccProfile(), dir.getBitsPerPixel(), bitOffset2, sampleCount, bounds);
                            }
                        }
                        else
                        {
                            // Unlike the fixed-layout CMYK decoders, this one receives
                            // defaultBitsPerSample and defaultSampleCount whatever hasOwnSettings
                            // holds.
                            converter = new CmykGenericDecoder(dir.getIccProfile(), dir.getBitsPerPixel(),this.defaultBitsPerSample,this.defaultSampleCount, bounds,this.createPredictor(dir, bitsPerSample, computeScales(bitsPerSample)));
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
                        		converter = new CmykExtraDeltaDecoder(dir.getIccProfile(), dir.getBitsPerPixel(), bitOffset2, sampleCount, bounds.copy());
                            }
                            else
                            {
                                converter = new CmykExtraDecoder(dir.getIccProfile(), dir.getBitsPerPixel(), bitOffset2, sampleCount, bounds.copy());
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
                    		converter = new YCbCrDeltaDecoder(dir.getBitsPerPixel(), bitOffset2, sampleCount, bounds, dir);
                        }
                        else
                        {
                            converter = new YCbCrDecoder(dir.getBitsPerPixel(), bitOffset2, sampleCount, bounds, dir);
                        }
                    }
                    else
                    {
                        // The generic YCbCr decoder takes the default offset and sample count, as
                        // the generic CMYK decoder does.
                        converter = new YCbCrGenericDecoder(dir.getBitsPerPixel(),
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
                    		converter = new LabDeltaDecoder(dir.getBitsPerPixel(), bitOffset2, sampleCount, bounds);
                        }
                        else
                        {
                            converter = new LabDecoder(dir.getBitsPerPixel(), bitOffset2, sampleCount, bounds);
                        }
                    }
                    else
                    {
                        converter = new LabGenericDecoder(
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
}
