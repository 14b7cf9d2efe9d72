/*
 * Converts rectangular regions of pixel rows from a source pixel format to a destination format,
 * with subclasses supplying the per-format loop in convertRows. Callers must run initialize first:
 * it records line sizes, bit depths, palettes, converters and bounds, precomputes row-edge byte
 * indexes, runs the validate hook and only then sets the flag that both entry points check.
 * convertIndexed takes one interleaved buffer, while convertRaster takes one array per channel and
 * interleaves them through gatherTableRows first. Both clip the request against bounds, locate its
 * first source byte, size each output row with computeByteSpan and return span times clipped
 * height.
 */
package image.color.convert;

import app.imaging.lib.core.tags.TagInfo;
import app.lib.core.internal.failures.AppFailure;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ArgbPalette;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelFormat;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import lib.imaging.sdk.core.internal.shared.licensing.LicenseManager;
import lib.imaging.sdk.core.internal.shared.licensing.LicenseState;
import app.array2.Convert;
import app.array2.MathOps;
import app.array2.NumberOps;
import app.array2.StringUtils2;
import app.arrays.TypeUtil;

public abstract class ColorConverter {
    /**
     * Set only as the last step of initialize, after validate returns, so a converter whose first
     * validation throws rejects every convert call.
     */
    private boolean initialized;

    /**
     * Taken from the context argument of initialize; when non-null and ObjectUtils.toInt gives a
     * nonzero value, the license-state checks in checkIndexes and subclass validate do not throw.
     */
    protected Object ownerContext;

    protected TagInfo indexedConverter;
    protected TagInfo customConverter;
    protected TextLayout2 palette;
    protected TextLayout2 destPalette;

    public int sourceOffset;
    public int sourceLineSize;
    public PixelFormat sourceFormat;
    public int sourceBitsPerPixel;

    public Rect2 bounds = new Rect2();

    public int destLineSize;
    public PixelFormat destFormat;
    public int destBitsPerPixel;

    public int flags;

    public int lineSkip;
    public int pixelsPerByte;
    /**
     * Index of the last destination byte of a full row of width pixels; computeByteSpan compares
     * against it to detect a region covering the whole row.
     */
    protected int lastRowByte;

    private int lastBitIndex;
    private int lastByteIndex;
    private int lineBits;
    private int startByte;
    /**
     * Index of the last source byte under the right edge of bounds; computeByteSpan keeps the
     * final byte of a region ending there.
     */
    protected int lastSourceByte;

    public int width;

    // Number of destination bytes per row for a region starting at the given source bit offset.
    private int computeByteSpan(int bitOffset, int width, int height) {
        // The source bit offset becomes a pixel index, then destination bits: 8-bit source to
        // 1-bit destination with bitOffset 16 and width 10 gives pixel 2, startBit 2, bytes 0 to
        // 1, span 2.
        int sourceBpp = this.sourceBitsPerPixel;
        int pixelIndex = bitOffset / sourceBpp;
        int destBpp = this.destBitsPerPixel;
        int startBit = pixelIndex * destBpp;
        int firstByte = startBit / 8;
        int lastByte = (startBit + width * destBpp - 1) / 8;
        int span = lastByte - firstByte + 1;
        // A region starting at byte 0, ending at the row's last byte and spanning several rows
        // uses the full destLineSize, so the row step includes any padding.
        if (firstByte == 0 && lastByte == this.lastRowByte && height > 1) {
            span = this.destLineSize;
        } else {
            // For a 24-bit source and 8-bit destination the ratio is 3; with bitOffset 48 and
            // width 4 the last source byte is 17, and 17 mod 3 is 2, not below 2, so the span of 4
            // stays.
            int ratio = sourceBpp / destBpp;
            if (ratio > 1) {
                int lastSrcByte = (bitOffset + width * sourceBpp - 1) / 8;
                if (lastSrcByte % ratio < ratio - 1 && lastSrcByte != this.lastSourceByte) {
                    span--;
                }
            }
        }
        return span;
    }

    /**
     * Grows the palette to 2^bits entries in a new ArgbPalette, copying the old entries and
     * leaving the rest zero; with bits 4 a ten-entry palette becomes sixteen, and a large enough
     * one is returned as is.
     */
    protected static TextLayout2 ensurePaletteSize(TextLayout2 palette, int bits) {
        int count = TypeUtil.toInt(MathOps.pow(2.0, bits));
        if (palette.getCount() < count) {
            int[] old = palette.getBreaks();
            int[] grown = new int[count];
            System.arraycopy(old, 0, grown, 0, old.length);
            palette = new ArgbPalette(grown);
        }
        return palette;
    }

    /**
     * Planar variant: data[t] holds channel t, and tableStride is the byte distance between rows
     * within each plane.
     */
    public int convertRaster(Rect2 rect, byte[][] data, int dataOffset, byte[] outputData, int outputOffset, int tableStride) {
        if (!initialized) {
            throw new AppFailure("The color converter is not initialized.");
        }
        if (data == null) {
            throw new ArgumentNullException("data");
        }
        // Together these tests accept dataOffset only from 0 to data.length minus 1, so an empty
        // array always fails.
        if (data.length - dataOffset <= 0 || data.length - dataOffset > data.length) {
            throw new ArgumentOutOfRangeException("dataOffset", "Incorrect data offset.");
        }
        if (outputData == null) {
            throw new ArgumentNullException("outputData");
        }
        if (outputData.length - outputOffset < 0 || outputData.length - outputOffset > outputData.length) {
            throw new ArgumentOutOfRangeException("outputDataOffset", "Incorrect output data offset.");
        }
        int written = 0;
        Rect2 clip = Rect2.intersection(bounds, rect);
        int clipWidth = clip.getWidth();
        int clipHeight = clip.getHeight();
        int clipLeft = clip.getLeft();
        int regionLeft = rect.getLeft();
        if (clipWidth > 0 && clipHeight > 0) {
            int bitOffset = clipLeft * sourceBitsPerPixel;
            int rowOffset = (clip.getTop() - rect.getTop())*sourceLineSize;
            // Offset of the clipped region's first source byte relative to the left edge of rect:
            // 32-bit pixels, clip left 5, rect left 3, clip two rows below rect top,
            // sourceLineSize 100 and dataOffset 0 give 20 - 12 + 200 = 208.
            int byteOffset = bitOffset/8 - regionLeft*sourceBitsPerPixel/8 + rowOffset + dataOffset;
            int spanBytes = computeByteSpan(bitOffset, clipWidth, clipHeight);
            gatherTableRows(clip, data, byteOffset, bitOffset, clipWidth, clipHeight, outputData, outputOffset, spanBytes, tableStride);
            written = spanBytes*clipHeight;
        }
        return written;
    }

    public int convertIndexed(Rect2 rect, byte[] data, int dataOffset, byte[] outputData, int outputOffset) {
        if (!initialized) {
            throw new AppFailure("The color converter is not initialized.");
        }
        if (data == null) {
            throw new ArgumentNullException("data");
        }
        if (data.length - dataOffset <= 0 || data.length - dataOffset > data.length) {
            throw new ArgumentOutOfRangeException("dataOffset", "Incorrect data offset.");
        }
        if (outputData == null) {
            throw new ArgumentNullException("outputData");
        }
        if (outputData.length - outputOffset < 0 || outputData.length - outputOffset > outputData.length) {
            throw new ArgumentOutOfRangeException("outputDataOffset", "Incorrect output data offset.");
        }
        Rect2 clip = Rect2.intersection(bounds, rect);
        int clipWidth = clip.getWidth();
        int clipHeight = clip.getHeight();
        int clipLeft = clip.getLeft();
        int regionLeft = rect.getLeft();
        int written = 0;
        if (clipWidth > 0 && clipHeight > 0) {
            int bitOffset = clipLeft * sourceBitsPerPixel;
            int rowOffset = (clip.getTop() - rect.getTop())*sourceLineSize;
            int byteOffset = bitOffset/8 - regionLeft*sourceBitsPerPixel/8 + rowOffset + dataOffset;
            int spanBytes = computeByteSpan(bitOffset, clipWidth, clipHeight);
            written = spanBytes*clipHeight;
            // The region needs spanBytes for each clipped row; too little room after outputOffset
            // throws before any byte is written.
            if (outputData.length - outputOffset < written) {
                String s = StringUtils2.formatInvariant("Not enough data to convert to, expected {0} bytes but got only {1} free bytes", written, outputData.length - outputOffset);
                throw new ArgumentOutOfRangeException("outputData", s);
            }
            convertRows(data, byteOffset, bitOffset, clipWidth, clipHeight, outputData, outputOffset, spanBytes);
        }
        return written;
    }

    protected void validate() {
    }

    /**
     * Returns a new array of length entries after checking each is below entryCount; the map must
     * be non-null, and the license state must be Licensed unless ownerContext gives a nonzero
     * marker.
     */
    protected final byte[] checkIndexes(TagInfo indexedMap, PixelFormat sourceFormat, PixelFormat destFormat, int length, int entryCount) {
        byte[] indices = new byte[length];
        if (indexedMap == null) {
            throw new ArgumentNullException("indexedConverter");
        }
        Object o = this.ownerContext;
        int marker = 0;
        if (o != null) {
            marker = Convert.toInt(o);
        }
        if (marker == 0 && LicenseManager.getLicenseState() != LicenseState.Licensed) {
            throw new ArgumentNullException("indexedConverter", "The custom converter cannot be used in non-licensed mode.");
        }
        for (int i = 0; i < length; i++) {
            if ((indices[i] & 255) >= entryCount) {
                throw new ArgumentOutOfRangeException("indexedConverter", StringUtils2.concatStrings("The converted value at map index ", NumberOps.toRadixString(i), " is not valid since it goes out of destination entries range."));
            }
        }
        return indices;
    }

    public void initialize(int width, int sourceOffset, int sourceLineSize, TextLayout2 palette, PixelFormat sourceFormat,
            Rect2 rect, TextLayout2 destPalette, PixelFormat destFormat, int destLineSize,
            int lineSkip, TagInfo indexedConverter, TagInfo customConverter,
            int flags, Object context) {
        this.width = width;
        this.sourceOffset = sourceOffset;
        this.sourceLineSize = sourceLineSize;
        this.sourceFormat = sourceFormat;
        rect.copyTo(this.bounds);
        this.destLineSize = destLineSize;
        this.destFormat = destFormat;
        this.destBitsPerPixel = destFormat.getTotalBits();
        // Bit and byte indexes of the first and last destination pixel of bounds: bounds from 3 to
        // 10 at 4 bits per pixel give bits 12 and 39, bytes 1 and 4, a span of 4 that destLineSize
        // must reach.
        this.lineBits = this.bounds.getLeft() * this.destBitsPerPixel;
        this.lastBitIndex = this.bounds.getRight() * this.destBitsPerPixel - 1;
        this.startByte = this.lineBits / 8;
        this.lastByteIndex = this.lastBitIndex / 8;
        int byteSpan = this.lastByteIndex - this.startByte + 1;
        this.ownerContext = context;
        if (destLineSize < byteSpan) {
            throw new ArgumentOutOfRangeException("destinationLineSize", StringUtils2.concatStrings("Expected at least ", NumberOps.toRadixString(byteSpan), " bytes for the line size, otherwise the destination data does not fit."));
        }
        this.sourceBitsPerPixel = sourceFormat.getTotalBits();
        // Bytes for one full source row, rounded up: 24-bit pixels at width 5 need (120 + 7) / 8 =
        // 15.
        int lineBytes = (this.sourceBitsPerPixel * width + 7) / 8;
        if (sourceLineSize < lineBytes) {
            throw new ArgumentOutOfRangeException("lineSize", StringUtils2.concatStrings("Expected at least ", NumberOps.toRadixString(lineBytes), " bytes for the line size, otherwise the source data does not fit."));
        }
        this.lastRowByte = (width * this.destBitsPerPixel - 1) / 8;
        this.lastSourceByte = (this.bounds.getRight() * this.sourceBitsPerPixel - 1) / 8;
        this.pixelsPerByte = 8 / this.destBitsPerPixel;
        this.palette = palette;
        this.destPalette = destPalette;
        this.lineSkip = lineSkip;
        this.indexedConverter = indexedConverter;
        this.flags = flags;
        this.customConverter = customConverter;
        validate();
        this.initialized = true;
    }

    /**
     * Both convert paths call this with srcBits as the region's starting bit offset and dstStride
     * as the span from computeByteSpan.
     */
    protected abstract void convertRows(byte[] src, int srcOffset, int srcBits, int width, int height, byte[] dst, int dstOffset, int dstStride);

    // Interleaves the per-channel planes into one buffer, then converts it.
    protected void gatherTableRows(Rect2 rect, byte[][] data, int byteOffset, int bitOffset, int width, int height,
                                   byte[] outputData, int outputOffset, int spanBytes, int tableStride) {
        int tableCount = this.sourceFormat.getChannelCount();
        // Sized by sourceLineSize per row and indexed from byteOffset, so
        // convertRows reads it with the same row step as an interleaved source.
        byte[] gathered = new byte[this.sourceLineSize * height];
        int rowBase = byteOffset + rect.getTop()*tableStride;
        int gatherBase = byteOffset;
        for (int y = 0; y < height; y++) {
            int pos = gatherBase;
            for (int x = 0; x < width; x++) {
                int t = 0;
                // For three channels, pixel x copies data[0], data[1] and data[2] at that column
                // into consecutive bytes, giving c0 c1 c2 c0 c1 c2 along the row.
                while (t < tableCount) {
                    gathered[pos] = data[t][rowBase + x];
                    t++;
                    pos++;
                }
            }
            rowBase += tableStride;
            gatherBase += this.sourceLineSize;
        }
        convertRows(gathered, byteOffset, bitOffset, width, height, outputData, outputOffset, spanBytes);
    }
}
