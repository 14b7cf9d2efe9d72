/*
 * Builds a static table of pixel-format converter classes, then picks and initializes one
 * converter for each requested conversion. createConverter first tries shortcuts: a CustomLicensedConverter,
 * or a Document when both formats share bytes per unit and isPaletteCompatible accepts
 * the palettes. Failing that, findConverter looks up the bucket for the format pair, using the
 * same packed long key that getBucket builds at registration. It returns a new instance from the
 * first entry whose matches accepts the pair. The four entry kinds differ only in how strictly
 * they match, and the static initializer fills the table before any lookup can run.
 */
package image.color.convert;

import app.collections2.HashDictionary;
import app.collections2.ResizableList;
import app.lib.core.internal.failures.AppFailure;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelFormat;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import psd.error.NotImplementedException;
import app.geometry.PaletteWrapper;
import app.arrays.TypeCheck;
import app.arrays.Disposable;
import app.array2.MathOps;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.imaging.lib.core.tags.TagInfo;

/**
 * All members are static, and the table is written only during class initialization, so lookups
 * afterwards only read it.
 */
public final class ConverterRegistry {
    /**
     * Maps a key packing source bytes-per-unit (high 32 bits) and destination bytes-per-unit (low
     * 32 bits) to the candidate entries for that pair, in the order they were added.
     */
    private static final HashDictionary<Long, ResizableList<ConverterEntry>> converters;
    
    static {
        converters = new HashDictionary<>();
        
        // Each call appends one entry to a bucket. registerDepth also requires the source total
        // bits, registerDefault matches on the destination format alone, registerIndexed matches
        // on destination total bits, and registerType accepts anything in its bucket. Order
        // matters because findConverter takes the first match in a bucket.
        registerDepth(GrayToRgbExpander.class, 0, 12, PixelFormat.RGB_24BPP());
        registerDepth(YCbCrLookupConverter.class, 3, 36, PixelFormat.RGB_24BPP());
        registerDepth(PassThroughConverter2.class, 2, 36, PixelFormat.RGB_24BPP());
        // A TypeEntry matches every lookup that reaches its bucket, so it acts as a catch-all for
        // the 0→4 bytes-per-unit pair. Any entry added to that bucket after it is only reached if
        // this one does not match.
        registerType(GammaCorrector.class, 0, 4);
        registerDefault(GlyphClosureState.class, 0, PixelFormat.RGB_32BPP());
        registerDepth(GrayToNeutralChroma.class, 0, 8, PixelFormat.GRAYSCALE_ALPHA());
        registerDepth(GrayToRgbExpander.class, 0, 8, PixelFormat.RGB_INDEXED_2());
        registerDepth(GrayToRgbExpander.class, 0, 8, PixelFormat.RGB_24BPP());
        registerDepth(RgbToRgba.class, 0, 8, PixelFormat.CMYK());
        registerDepth(RgbToRgba.class, 0, 8, PixelFormat.RGB_INDEXED_4());
        registerDepth(GrayToNeutralChromaPadder.class, 0, 16, PixelFormat.GRAYSCALE_ALPHA());
        registerDepth(GrayPairToRgbConverter.class, 0, 16, PixelFormat.RGB_INDEXED_2());
        registerDepth(Gray16ToRgba.class, 0, 16, PixelFormat.CMYK());
        registerDepth(GrayToRgb565Converter.class, 0, 16, PixelFormat.RGB_INDEXED_1());
        registerDepth(GrayToRgbaConverter.class, 0, 16, PixelFormat.RGB_INDEXED_4());
        registerDepth(GrayToRgbSkipConverter.class, 0, 16, PixelFormat.RGB_24BPP());
        registerDepth(EvenByteConverter.class, 0, 16, PixelFormat.RGB_555());
        // Shares a bucket with the DepthEntry registered for 36-bit sources earlier. That earlier
        // entry is tried first, and this one then accepts a source of any bit depth for the same
        // destination.
        registerDefault(YCbCrLookupConverter.class, 3, PixelFormat.RGB_24BPP());
        registerDefault(FieldAnnotation.class, 3, PixelFormat.RGB_INDEXED_4());
        registerDefault(YccToRgbConverter.class, 3, PixelFormat.RGB_INDEXED_2());
        registerDefault(Rgb565Converter.class, 3, PixelFormat.RGB_INDEXED_1());
        registerDefault(LookupRgbaConverter.class, 3, PixelFormat.CMYK());
        registerDefault(Kind3ToIndexed8Converter.class, 3, PixelFormat.RGB_INDEXED_8());
        registerDefault(ChannelExtractor.class, 3, PixelFormat.RGB_555());
        registerDefault(RgbToGrayAlphaConverter2.class, 3, PixelFormat.RGB_32BPP());
        // These six go into six different buckets (destination bytes-per-unit 2, 1, 4, 0, 3, 5),
        // each matching an 8-bit destination, so one class serves several destination unit sizes.
        registerIndexed(PackedPaletteConverter.class, 3, 2, 8);
        registerIndexed(PackedPaletteConverter.class, 3, 1, 8);
        registerIndexed(PackedPaletteConverter.class, 3, 4, 8);
        registerIndexed(PackedPaletteConverter.class, 3, 0, 8);
        registerIndexed(PackedPaletteConverter.class, 3, 3, 8);
        registerIndexed(PackedPaletteConverter.class, 3, 5, 8);
        registerIndexed(InvertBgrConverter.class, 4, 1, 24);
        registerIndexed(ContentWriter.class, 4, 1, 16);
        registerIndexed(CmykToBgrConverter.class, 4, 1, 32);
        registerIndexed(InvertRgbKeepAlphaConverter.class, 4, 2, 32);
        registerIndexed(InvertRgbConverter.class, 4, 2, 24);
        registerIndexed(InvertGrayAlphaConverter.class, 4, 0, 16);
        registerIndexed(InvertedRgbToGray.class, 4, 0, 8);
        // Catch-all for the 4→3 pair, since a TypeEntry's stored width always equals its bucket's
        // destination key.
        registerType(CmykLookupConverter.class, 4, 3);
        registerType(YCbCrToRgbConverter.class, 5, 4);
        registerDepth(Rgb888ToRgb555.class, 2, 24, PixelFormat.RGB_INDEXED_1());
        registerDepth(Rgb16Converter.class, 1, 16, PixelFormat.RGB_24BPP());
        registerDepth(BgrReorderConverter.class, 2, 24, PixelFormat.RGB_INDEXED_2());
        registerDepth(BgrToRgbaConverter.class, 2, 24, PixelFormat.CMYK());
        registerDepth(OpaqueAlphaConverter.class, 2, 24, PixelFormat.RGB_INDEXED_4());
        registerDepth(HslTransformConverter.class, 2, 24, PixelFormat.RGB_INDEXED_8());
        registerDepth(RgbLumaConverter.class, 2, 24, PixelFormat.RGB_555());
        registerDepth(RgbToGrayAlphaConverter.class, 2, 24, PixelFormat.RGB_32BPP());
        registerDepth(RgbToYccConverter.class, 2, 24, PixelFormat.GRAYSCALE_ALPHA());
        registerDepth(BitPackEncoder.class, 2, 32, PixelFormat.GRAYSCALE());
        registerDepth(RgbToRgb555Converter2.class, 2, 32, PixelFormat.RGB_INDEXED_1());
        registerDepth(ChannelReverseConverter.class, 2, 32, PixelFormat.RGB_INDEXED_2());
        registerDepth(ChannelSwapConverter.class, 2, 32, PixelFormat.CMYK());
        registerDepth(RgbDropAlphaConverter.class, 2, 32, PixelFormat.RGB_24BPP());
        registerDepth(RgbToCmykConverter.class, 2, 32, PixelFormat.RGB_INDEXED_8());
        registerDepth(GrayscaleConverter.class, 2, 32, PixelFormat.RGB_555());
        registerDepth(LumaAlphaConverter.class, 2, 32, PixelFormat.RGB_32BPP());
        registerDepth(YuvToRgbConverter.class, 2, 32, PixelFormat.GRAYSCALE_ALPHA());
        registerDepth(IndexPacker.class, 1, 16, PixelFormat.RGB_24BPP_ALT());
        registerDepth(IndexPacker.class, 1, 16, PixelFormat.RGBA_32BPP());
        registerDepth(IndexPacker.class, 1, 16, PixelFormat.YCCK());
        registerDepth(IndexPacker.class, 1, 16, PixelFormat.GRAYSCALE());
        registerDepth(Rgb16ToRgb.class, 1, 16, PixelFormat.RGB_INDEXED_2());
        registerDepth(Rgb16ToBgraConverter.class, 1, 16, PixelFormat.CMYK());
        registerDepth(Rgb16ToCmyk.class, 1, 16, PixelFormat.RGB_INDEXED_8());
        registerDepth(BitPackWriter.class, 1, 24, PixelFormat.RGB_24BPP_ALT());
        registerDepth(BitPackWriter.class, 1, 24, PixelFormat.RGBA_32BPP());
        registerDepth(BitPackWriter.class, 1, 24, PixelFormat.YCCK());
        registerDepth(BitPackWriter.class, 1, 24, PixelFormat.GRAYSCALE());
        registerDepth(RgbToRgb555Converter.class, 1, 24, PixelFormat.RGB_INDEXED_1());
        registerDepth(RgbToArgbConverter.class, 1, 24, PixelFormat.CMYK());
        registerDepth(PackedLookupConverter.class, 1, 24, PixelFormat.GRAYSCALE_ALPHA());
        registerDepth(RgbToCmykConverter2.class, 1, 24, PixelFormat.RGB_INDEXED_8());
        registerDepth(GrayscaleConverter3.class, 1, 24, PixelFormat.RGB_555());
        registerDepth(BgrReorderConverter.class, 1, 24, PixelFormat.RGB_24BPP());
        registerDepth(BgrToRgbx.class, 1, 24, PixelFormat.RGB_INDEXED_4());
        registerDepth(BitPackingConverter.class, 1, 32, PixelFormat.RGB_24BPP_ALT());
        registerDepth(BitPackingConverter.class, 1, 32, PixelFormat.RGBA_32BPP());
        registerDepth(BitPackingConverter.class, 1, 32, PixelFormat.YCCK());
        registerDepth(BitPackingConverter.class, 1, 32, PixelFormat.GRAYSCALE());
        registerDepth(Argb8888ToRgb565Converter.class, 1, 32, PixelFormat.RGB_INDEXED_1());
        registerDepth(AlphaStripConverter.class, 1, 32, PixelFormat.RGB_INDEXED_2());
        registerDepth(TableColorConverter.class, 1, 32, PixelFormat.GRAYSCALE_ALPHA());
        registerDepth(RgbToCmykConverter2.class, 1, 32, PixelFormat.RGB_INDEXED_8());
        registerDepth(CharStringHandlerBase.class, 1, 32, PixelFormat.RGB_555());
        registerDepth(ChannelReverseConverter.class, 1, 32, PixelFormat.RGB_24BPP());
        registerDepth(ChannelSwapConverter.class, 1, 32, PixelFormat.RGB_INDEXED_4());
        registerDepth(PaletteConverter.class, 1, 8, PixelFormat.GRAYSCALE());
        registerDepth(PaletteConverter.class, 1, 4, PixelFormat.YCCK());
        registerDepth(PaletteConverter.class, 1, 2, PixelFormat.RGBA_32BPP());
        registerDepth(PaletteConverter.class, 1, 1, PixelFormat.RGB_24BPP_ALT());
        registerDepth(PackedBitConverter.class, 1, 8, PixelFormat.YCCK());
        registerDepth(PackedBitConverter.class, 1, 8, PixelFormat.RGBA_32BPP());
        registerDepth(PackedBitConverter.class, 1, 8, PixelFormat.RGB_24BPP_ALT());
        registerDepth(PackedBitConverter.class, 1, 4, PixelFormat.RGBA_32BPP());
        registerDepth(PackedBitConverter.class, 1, 4, PixelFormat.RGB_24BPP_ALT());
        registerDepth(PackedBitConverter.class, 1, 2, PixelFormat.RGB_24BPP_ALT());
        registerDepth(BlockEngineTwo.class, 1, 1, PixelFormat.RGBA_32BPP());
        registerDepth(BlockEngineTwo.class, 1, 1, PixelFormat.YCCK());
        registerDepth(BlockEngineTwo.class, 1, 1, PixelFormat.GRAYSCALE());
        registerDepth(BlockEngineTwo.class, 1, 2, PixelFormat.YCCK());
        registerDepth(BlockEngineTwo.class, 1, 2, PixelFormat.GRAYSCALE());
        registerDepth(BlockEngineTwo.class, 1, 4, PixelFormat.GRAYSCALE());
        registerDepth(LumaTableBuilder.class, 1, 1, PixelFormat.RGB_32BPP());
        registerDepth(LumaTableBuilder.class, 1, 2, PixelFormat.RGB_32BPP());
        registerDepth(LumaTableBuilder.class, 1, 4, PixelFormat.RGB_32BPP());
        registerDepth(LumaTableBuilder.class, 1, 8, PixelFormat.RGB_32BPP());
        registerDepth(Rgb555PaletteConverter.class, 1, 1, PixelFormat.RGB_INDEXED_1());
        registerDepth(Rgb555PaletteConverter.class, 1, 2, PixelFormat.RGB_INDEXED_1());
        registerDepth(Rgb555PaletteConverter.class, 1, 4, PixelFormat.RGB_INDEXED_1());
        registerDepth(Rgb555PaletteConverter.class, 1, 8, PixelFormat.RGB_INDEXED_1());
        registerDepth(FontFactory.class, 1, 1, PixelFormat.RGB_INDEXED_2());
        registerDepth(FontFactory.class, 1, 2, PixelFormat.RGB_INDEXED_2());
        registerDepth(FontFactory.class, 1, 4, PixelFormat.RGB_INDEXED_2());
        registerDepth(FontFactory.class, 1, 8, PixelFormat.RGB_INDEXED_2());
        registerDepth(LookupTableBuilder.class, 1, 1, PixelFormat.RGB_24BPP());
        registerDepth(LookupTableBuilder.class, 1, 2, PixelFormat.RGB_24BPP());
        registerDepth(LookupTableBuilder.class, 1, 4, PixelFormat.RGB_24BPP());
        registerDepth(LookupTableBuilder.class, 1, 8, PixelFormat.RGB_24BPP());
        registerDepth(PaletteTableConverter.class, 1, 1, PixelFormat.CMYK());
        registerDepth(PaletteTableConverter.class, 1, 2, PixelFormat.CMYK());
        registerDepth(PaletteTableConverter.class, 1, 4, PixelFormat.CMYK());
        registerDepth(PaletteTableConverter.class, 1, 8, PixelFormat.CMYK());
        registerDepth(LutTableBuilder.class, 1, 1, PixelFormat.RGB_INDEXED_4());
        registerDepth(LutTableBuilder.class, 1, 2, PixelFormat.RGB_INDEXED_4());
        registerDepth(LutTableBuilder.class, 1, 4, PixelFormat.RGB_INDEXED_4());
        registerDepth(LutTableBuilder.class, 1, 8, PixelFormat.RGB_INDEXED_4());
        registerDepth(PassThroughConverter2.class, 2, 24, PixelFormat.RGB_INDEXED_2());
    }
    
    /**
     * Returns a converter that has already been initialized; the caller never sees an
     * uninitialized instance. It throws ArgumentOutOfRangeException for a bad fallback index and
     * NotImplementedException when nothing fits. isPaletteCompatible can also throw
     * ArgumentNullException in mode 1.
     */
    public static ColorConverter createConverter(int width, int height, int srcFlags, TextLayout2 srcPal, PixelFormat srcFmt, Rect2 srcWin, TextLayout2 destPal, PixelFormat destFmt, int destFlags, int dwMode, TagInfo tagSrcOverride, TagInfo tagDestOverride, int fallbackPaletteIndex, Object userState) {
        int srcBpp, destBpp;
        // Total bits per pixel drive both the palette check and the fallback range check; bytes
        // per unit drive the shortcuts and the table lookup.
        srcBpp = srcFmt.getTotalBits();
        destBpp = destFmt.getTotalBits();

        // First check for special scenarios where we might know the "best" converter already...
        ColorConverter converter = null;
        // Branches are tried in order, and only the first that fits picks a converter. Because &&
        // short-circuits, isPaletteCompatible, and its null-palette checks, runs only when the
        // bytes per unit are equal.
        if ((dwMode == 2) && (tagDestOverride != null))
            converter = new CustomLicensedConverter();
        else if (srcFmt.getBytesPerUnit() == destFmt.getBytesPerUnit() && isPaletteCompatible(srcPal, destPal, dwMode, srcBpp, destBpp))
            converter = new Document();
        else if (srcFmt.getBytesPerUnit() == 1) {
            // Reached only when the source has 1 byte per unit but the first pass-through test
            // failed.
            if (destFmt.getBytesPerUnit() == 1 && isPaletteCompatible(srcPal, destPal, dwMode, srcBpp, destBpp))
                converter = new Document();
            else {
                // Make sure we have a valid index if we have to fallback
                if (dwMode != 2 && destBpp <= 8 && fallbackPaletteIndex >= (1 << destBpp))
                    throw new ArgumentOutOfRangeException("fallbackIndex", StringUtils2.concatStrings("Cannot use fallback index since the index value is out of range for the ", destFmt, " format."));
                // Before falling back, the index must address a destination palette slot. For
                // example, with destBpp 4 there are 1 << 4 = 16 slots, so index 16 throws and 15
                // is accepted. Mode 2 and destinations above 8 bits skip this check.
                converter = null;
            }
        }

        // If a "best" converter wasn't found...
        if (converter == null)
            converter = findConverter(srcFmt, destFmt);
        // findConverter returns null when the bucket is missing or no entry matches, so null here
        // means the format pair is unsupported. initialize receives srcWin through copy() rather
        // than the caller's instance.
        if (converter != null)
            converter.initialize(width, height, srcFlags, srcPal, srcFmt, srcWin.copy(), destPal, destFmt, destFlags, dwMode, tagSrcOverride, tagDestOverride, fallbackPaletteIndex, userState);
        else
            throw new NotImplementedException(StringUtils2.formatInvariant("Cannot perform conversion from{0} to {1} format.", srcFmt, destFmt));

        return converter;
    }

    /**
     * Decides whether pixels can be copied unchanged. Outside mode 1 the only rule is equal bit
     * counts and a mode other than 2. In mode 1, palettes at 8 bits or fewer must also line up
     * index for index.
     */
    private static boolean isPaletteCompatible(TextLayout2 srcPal, TextLayout2 destPal, int dwMode, int srcBpp, int destBpp) {
        boolean result = false;
        // In mode 1, a null palette is rejected for any side at 8 bits or fewer, even when the bit
        // counts differ and the result would be false anyway.
        if (dwMode == 1) {
            if (srcBpp <= 8 && srcPal == null)
                throw new ArgumentNullException("sourcePalette", "The source palette must exist for bits count <= 8.");
            if (destBpp <= 8 && destPal == null)
                throw new ArgumentNullException("destinationColorPalette", "The destination palette must exist for bits count <= 8.");

            // Quick check for equivalent bit count
            result = (srcBpp == destBpp);
            // The palette comparison applies only to equal indexed depths. Equal depths above 8
            // bits are compatible without looking at any palette.
            if (result && srcBpp <= 8) {
                // Now compare the palettes for room and sameness
                if ((result = ObjectUtil.isSame(srcPal, destPal)) == false) {
                    // First check the room count
                    int[] srcBreaks = srcPal.getBreaks();
                    int[] destBreaks = destPal.getBreaks();
                    // The usable count is capped by the depth. For example, a 256-entry palette at
                    // 4 bits counts as 16 entries, because only 1 << 4 indices can occur.
                    int srcCount = MathOps.minInt(srcBreaks.length, 1 << srcBpp);
                    int destCount = MathOps.minInt(destBreaks.length, 1 << destBpp);

                    // The destination must have at least as many usable entries as the source, or
                    // some source indices could not be represented.
                    if ((result = (destCount >= srcCount)) == true) {

                        // Finally compare the colors - just compare that the colors match at each index since we
                        // validate the room in the previous test
                        int minCount = MathOps.minInt(srcCount, destCount);
                        PaletteWrapper destPalette = new PaletteWrapper(destPal);
                        // Since destCount >= srcCount here, minCount equals srcCount, so every
                        // usable source entry is checked. Each source color looked up through the
                        // destination's PaletteWrapper.getBreak must yield its own index i, or the
                        // palettes are treated as incompatible.
                        for (int i = 0; i < minCount; i++) {
                            if (destPalette.getBreak(srcBreaks[i]) != i)
                                return false;
                        }

                    }
                }
            }
        }
        else
            result = (srcBpp == destBpp && dwMode != 2);

        // Stays true when the palettes are the same per ObjectUtil.isSame, or when every index
        // matched.
        return result;
    }

    private static ResizableList<ConverterEntry> getBucket(int srcBytesPerUnit, int destBytesPerUnit) {
        ResizableList<ConverterEntry> bag;
        // Example: source 1 and destination 4 give (1L << 32) | 4 = 4294967300. The cast to long
        // before the shift keeps the source value from being lost in int arithmetic. A missing
        // bucket is created and stored, so registrations for the same pair share one list.
        long index = destBytesPerUnit | ((long)srcBytesPerUnit << 32);
        if (converters.containsKey(index))
            bag = converters.get(index);
        else {
            bag = new ResizableList<>();
            converters.put(index, bag);
        }
        return bag;
    }

    /**
     * Matches only on the destination format's bytes per unit and total bits; the source bits are
     * ignored.
     */
    private static void registerDefault(Class type, int srcBytesPerUnit, PixelFormat defaultFmt) {
        ResizableList<ConverterEntry> bag = getBucket(srcBytesPerUnit, defaultFmt.getBytesPerUnit());
        bag.add5(new ExactEntry(type, defaultFmt));
    }
    /**
     * Like registerDefault, but the source's total bits must also equal srcBitdepth.
     */
    private static void registerDepth(Class type, int srcBytesPerUnit, int srcBitdepth, PixelFormat defaultFmt) {
        ResizableList<ConverterEntry> bag = getBucket(srcBytesPerUnit, defaultFmt.getBytesPerUnit());
        bag.add5(new DepthEntry(type, defaultFmt, srcBitdepth));
    }
    /**
     * The bucket is chosen from the explicit byte counts, and only destination total bits are
     * compared later.
     */
    private static void registerIndexed(Class type, int srcBytesPerUnit, int destBytesPerUnit, int destBits) {
        ResizableList<ConverterEntry> bag = getBucket(srcBytesPerUnit, destBytesPerUnit);
        bag.add5(new IndexEntry(type, destBits));
    }
    /**
     * destBytesPerUnit is both the bucket key and the entry's match value, so the entry accepts
     * every lookup in its bucket.
     */
    private static void registerType(Class type, int srcBytesPerUnit, int destBytesPerUnit) {
        ResizableList<ConverterEntry> bag = getBucket(srcBytesPerUnit, destBytesPerUnit);
        bag.add5(new TypeEntry(type, destBytesPerUnit));
    }

    private static ColorConverter findConverter(PixelFormat srcFmt, PixelFormat destFmt) {
        ColorConverter converter = null;
        // Must pack the key the same way as getBucket, or lookups would miss registered buckets.
        long index = destFmt.getBytesPerUnit() | ((long)srcFmt.getBytesPerUnit() << 32);
        if (converters.containsKey(index)) {
            ResizableList.ListEnumerator<ConverterEntry> entries = (converters.get(index)).listEnumerator();
            try {
                while (entries.hasNext()) {
                    ConverterEntry item = entries.next();
                    // Only the first matching entry is used; later entries in the bucket are never
                    // tried once one matches. Each match creates a new instance, so converters are
                    // not shared between calls.
                    if (item.matches(srcFmt, destFmt)) {
                        converter = item.create();
                        break;
                    }
                }
            }
            finally {
                // Releases the enumerator when it is Disposable, even if matches or create throws.
                if (TypeCheck.isOfType(entries, Disposable.class))
                    entries.dispose();
            }
        }
        return converter;
    }

    //region Converter lookup types
    private static abstract class ConverterEntry {
        /**
         * Returns a new converter instance on each call; it is not initialized until
         * createConverter calls initialize.
         */
        public abstract ColorConverter create();
        /**
         * Receives only pixel formats, with bytes per unit already narrowed by the bucket key.
         * Palettes and modes play no part in table matching.
         */
        public abstract boolean matches(PixelFormat srcFmt, PixelFormat destFmt);
    }
    //endregion
    //region Depth match types
    static final class DepthEntry<T extends ColorConverter> extends ConverterEntry {
        /**
         * Expected destination format; its bytes per unit and total bits are compared, not its
         * identity.
         */
        private PixelFormat format;
        /**
         * Required total bits of the source format.
         */
        private int depth;
        private Class converterClass;

        public DepthEntry(Class<T> converterClass, PixelFormat srcType, int depth) {
            this.format = srcType;
            this.depth = depth;
            this.converterClass = converterClass;
        }
        @Override
        public final ColorConverter create() {
            try {
                // Class.newInstance needs an accessible no-argument constructor. Instantiation and
                // access failures, exceptions thrown by the constructor, and a failed cast are all
                // caught below.
                return (ColorConverter) converterClass.newInstance();
            }
            catch (Exception e) {
                // Only the message of the caught exception is carried into the AppFailure.
                throw new AppFailure(e.getMessage());
            }
        }
        @Override
        public final boolean matches(PixelFormat srcFmt, PixelFormat destFmt) {
            // Matches when the destination agrees with the registered format in both bytes per
            // unit and total bits, and the source's total bits equal depth. For example, a
            // DepthEntry for depth 16 with an RGB_24BPP format rejects a 24-bit source.
            if (!(destFmt.getBytesPerUnit() != format.getBytesPerUnit() || destFmt.getTotalBits() != format.getTotalBits())) {
                if (depth == srcFmt.getTotalBits())
                    return true;
            }
            return false;
        }
    }
    //endregion
    //region Exact match types
    static final class ExactEntry<T extends ColorConverter> extends ConverterEntry {
        private Class converterClass;
        private PixelFormat format;

        public ExactEntry(Class<T> converterClass, PixelFormat destFmt) {
            this.converterClass = converterClass;
            this.format = destFmt;
        }
        @Override
        public final ColorConverter create() {
            try {
                return (ColorConverter) converterClass.newInstance();
            }
            catch (Exception e) {
                throw new AppFailure(e.getMessage());
            }
        }
        @Override
        public final boolean matches(PixelFormat srcFmt, PixelFormat destFmt) {
            // Same destination test as DepthEntry, with no condition on the source.
            return !(destFmt.getBytesPerUnit() != format.getBytesPerUnit() || destFmt.getTotalBits() != format.getTotalBits());
        }
    }
    //endregion
    //region Index match types
    static final class IndexEntry<T extends ColorConverter> extends ConverterEntry {
        /**
         * Destination total bits this entry accepts.
         */
        private final int bits;
        private Class converterClass;

        public IndexEntry(Class converterClass, int bits) {
            this.bits = bits;
            this.converterClass = converterClass;
        }
        @Override
        public final ColorConverter create() {
            try {
                return (ColorConverter) converterClass.newInstance();
            }
            catch (Exception e) {
                throw new AppFailure(e.getMessage());
            }
        }
        @Override
        public final boolean matches(PixelFormat srcFmt, PixelFormat destFmt) {
            // Bytes per unit are not rechecked here because the bucket key already fixed both
            // sides.
            return destFmt.getTotalBits() == bits;
        }
    }
    //endregion
    //region Type match types
    static final class TypeEntry<T extends ColorConverter> extends ConverterEntry {
        private Class converterClass;
        private final int bits;

        /**
         * The stored value is compared with the destination's bytes per unit in matches, not with
         * any source bit count.
         */
        public TypeEntry(Class<T> converterClass, int srcBpp) {
            this.converterClass = converterClass;
            this.bits = srcBpp;
        }
        @Override
        public final ColorConverter create() {
            try {
                return (ColorConverter) converterClass.newInstance();
            }
            catch (Exception e) {
                throw new AppFailure(e.getMessage());
            }
        }
        @Override
        public final boolean matches(PixelFormat srcFmt, PixelFormat destFmt) {
            // Always true for lookups in the bucket this entry was registered in, because
            // registerType passes the bucket's destination key as the match value.
            return destFmt.getBytesPerUnit() == bits;
        }
    }
    //endregion
}
