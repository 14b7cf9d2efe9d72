/*
 * Caches pixel values written through this node in layers, one per kind of value and per bounds,
 * and reads back only the parts that were actually written. Every get or put first works out the
 * bounds from the filter and the default rectangles, then searches the shared layer list for a
 * layer of the right kind (for bytes, also a compatible format), and a put creates one if none is
 * found. Each layer records which pixels have been written as sorted intervals per row, and reads
 * copy only those pieces, leaving other target elements untouched. Int and long layers copy whole
 * elements, while byte layers copy bit-packed pixels.
 */
package app.imaging.engine.core.internal.raster.dirty;

import app.collections2.HashDictionary;
import app.collections2.ResizableList;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageMetadata;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ParameterAnnotationFilter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelFormat;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import app.bitmap.codec.LineMetrics;
import app.bitmap.codec.PacketCodec;
import css.values.Copyable;
import app.arrays.TypeUtil;
import app.arrays.Disposable;
import app.array2.MathOps;
import app.array2.ObjectUtil;

import java.util.Arrays;

public class XmlNodeBase
{
    /**
     * When true, a later put leaves the layer unchanged if the area overlaps anything already
     * written into it. When false, puts always write.
     */
    public void setSkipCovered(boolean skipCovered)
    {
        this.skipCovered = skipCovered;
    }

    /**
     * values is laid out row-major with the area's width as its stride. If no int layer exists yet
     * for the resolved bounds, values is left untouched.
     */
    public void getInts(Rect2 area, int[] values)
    {
        XmlNodeBase.IntLayer layer = this.findIntLayer(this.resolveBounds(), false);
        if (layer != null)
        {
            layer.readInto(area, values);
        }
    }

    public void putInts(Rect2 area, int[] values)
    {
        // create is true, so a layer always comes back here and the null check in the getter is
        // not needed.
        XmlNodeBase.IntLayer layer = this.findIntLayer(this.resolveBounds(), true);
        // intersects looks at recorded coverage, not only at the bounds, so the first put into a
        // fresh layer always writes.
        if (!layer.intersects(area) || !this.skipCovered)
        {
            layer.writeFrom(area, values);
        }
    }

    public void getLongs(Rect2 area, long[] values)
    {
        XmlNodeBase.LongLayer layer = this.findLongLayer(this.resolveBounds(), false);
        if (layer != null)
        {
            layer.readInto(area, values);
        }
    }

    public void putLongs(Rect2 area, long[] values)
    {
        XmlNodeBase.LongLayer layer = this.findLongLayer(this.resolveBounds(), true);
        if (!layer.intersects(area) || !this.skipCovered)
        {
            layer.writeFrom(area, values);
        }
    }

    /**
     * The metadata's getQuality value is used as the byte stride of data, and its profile selects
     * a layer with a compatible pixel format.
     */
    public void getBytes(byte[] data, Rect2 area, ImageMetadata metadata)
    {
        XmlNodeBase.ByteLayer layer = this.findByteLayer(this.resolveBounds(), metadata, false);
        if (layer != null)
        {
            layer.readInto(data, area, metadata);
        }
    }

    public void putBytes(byte[] data, Rect2 area, ImageMetadata metadata)
    {
        XmlNodeBase.ByteLayer layer = this.findByteLayer(this.resolveBounds(), metadata, true);
        if (!layer.intersects(area) || !this.skipCovered)
        {
            // data is treated as laid out over the whole area with getQuality bytes per row, and
            // only the part inside the layer's bounds is copied.
            layer.writeFrom(data, metadata.getQuality(), area);
        }
    }

    // Narrows the filter bounds to the first default area that lies inside them.
    private Rect2 resolveBounds()
    {
        Rect2 bounds = this.filter.getBounds3();

        for (Rect2 candidate : this.defaults)
        {
            // A candidate lies inside the filter bounds exactly when clipping it to them leaves it
            // unchanged. For example, filter bounds (0,0,100,100) keep candidate (0,0,64,48), so
            // it is chosen. The first match in defaults order wins, and if none fits the filter
            // bounds are returned unchanged.
            if (Rect2.sameAs(Rect2.intersection(this.filter.getBounds3(), candidate), candidate))
            {
                candidate.copyTo(bounds);
                break;
            }
        }

        return bounds;
    }

    private XmlNodeBase.ByteLayer findByteLayer(Rect2 bounds, ImageMetadata metadata, boolean create)
    {
        // This is a linear scan of the shared list. A byte layer matches only when its format is
        // compatible with the profile and its bounds are identical.
        XmlNodeBase.ByteLayer layer = null;
        ResizableList.ListEnumerator<AbstractRegion> iterator = this.layers.listEnumerator();

        try
        {
            while (iterator.hasNext())
            {
                AbstractRegion region = iterator.next();
                if (TypeUtil.isInstance(region, XmlNodeBase.ByteLayer.class))
                {
                    XmlNodeBase.ByteLayer candidate = (XmlNodeBase.ByteLayer) region;
                    if (PixelFormat.isCompatible(candidate.getFormat(), metadata.getProfile()) && Rect2.sameAs(candidate.getBounds(), bounds))
                    {
                        layer = candidate;
                        break;
                    }
                }
            }
        }
        finally
        {
            // The finally block disposes the iterator on every exit, including the break and any
            // exception thrown during the scan.
            if (TypeUtil.implementsType(iterator, Disposable.class))
            {
                iterator.dispose();
            }
        }

        // The new layer is appended so that later calls with the same bounds and profile find it.
        // Nothing here removes layers, so the list holds one layer per distinct kind, bounds and
        // format.
        if (layer == null && create)
        {
            layer = new XmlNodeBase.ByteLayer(bounds, metadata.getProfile());
            this.layers.append(layer);
        }

        return layer;
    }

    private XmlNodeBase.IntLayer findIntLayer(Rect2 bounds, boolean create)
    {
        XmlNodeBase.IntLayer layer = null;
        ResizableList.ListEnumerator<AbstractRegion> iterator = this.layers.listEnumerator();

        try
        {
            while (iterator.hasNext())
            {
                AbstractRegion region = iterator.next();
                if (TypeUtil.isInstance(region, XmlNodeBase.IntLayer.class))
                {
                    XmlNodeBase.IntLayer candidate = (XmlNodeBase.IntLayer) region;
                    // Int layers are matched on bounds alone, since they carry no pixel format.
                    if (Rect2.sameAs(candidate.getBounds(), bounds))
                    {
                        layer = candidate;
                        break;
                    }
                }
            }
        }
        finally
        {
            if (TypeUtil.implementsType(iterator, Disposable.class))
            {
                iterator.dispose();
            }
        }

        if (layer == null && create)
        {
            layer = new XmlNodeBase.IntLayer(bounds);
            this.layers.append(layer);
        }

        return layer;
    }

    private XmlNodeBase.LongLayer findLongLayer(Rect2 bounds, boolean create)
    {
        XmlNodeBase.LongLayer layer = null;
        ResizableList.ListEnumerator<AbstractRegion> iterator = this.layers.listEnumerator();

        try
        {
            while (iterator.hasNext())
            {
                // The type check below picks out long layers and skips every other kind in the
                // shared list.
                AbstractRegion region = iterator.next();
                if (TypeUtil.isInstance(region, XmlNodeBase.LongLayer.class))
                {
                    XmlNodeBase.LongLayer candidate = (XmlNodeBase.LongLayer) region;
                    if (Rect2.sameAs(candidate.getBounds(), bounds))
                    {
                        layer = candidate;
                        break;
                    }
                }
            }
        }
        finally
        {
            if (TypeUtil.implementsType(iterator, Disposable.class))
            {
                iterator.dispose();
            }
        }

        // Lookups from the getter pass create as false and receive null instead of a new empty
        // layer.
        if (layer == null && create)
        {
            layer = new XmlNodeBase.LongLayer(bounds);
            this.layers.append(layer);
        }

        return layer;
    }

    /**
     * Candidate rectangles tried in order by resolveBounds. It is set once in the constructor and
     * never null afterwards.
     */
    private Rect2[] defaults;
    private boolean skipCovered;
    /**
     * Supplies both the bounds each call starts from and the annotation the constructor reads its
     * defaults from.
     */
    private ParameterAnnotationFilter filter;
    /**
     * A mixed list of byte, int and long layers. The find methods tell the kinds apart by type.
     */
    private ResizableList<AbstractRegion> layers;

    public XmlNodeBase(ParameterAnnotationFilter filter)
    {
        this.filter = filter;
        this.layers = new ResizableList<>();
        boolean resolved = false;
        // If the filter carries an Image2 annotation whose payload decodes to a positive size,
        // defaults becomes a single rectangle at the origin with that size.
        Image2 image = TypeUtil.findAnnotation(filter, Image2.class);
        if (image != null)
        {
            Object payload = PacketCodec.unwrapPayload(image);
            if (payload != null)
            {
                LineMetrics metrics = PacketCodec.decodeFrame(payload);
                if (metrics != null)
                {
                    // The width comes from cellIndex and the height from rowCount. A zero or
                    // negative value in either falls through to the fixed defaults.
                    int width = metrics.cellIndex;
                    int height = metrics.rowCount;
                    if (width > 0 && height > 0)
                    {
                        this.defaults = new Rect2[] {new Rect2(0, 0, width, height)};
                        resolved = true;
                    }
                }
            }
        }

        // Without a usable annotation, the three fixed rectangles are tried in this order, and the
        // first one that fits inside the filter bounds wins.
        if (!resolved)
        {
            this.defaults = new Rect2[]
            {
                new ValueNode().rect(), new CharUtils().rect(), new ImageBuilder().rect()
            };
        }
    }

    /**
     * Tracks which parts of a fixed rectangle have been written, so that reads can be limited to
     * those parts.
     */
    abstract static class AbstractRegion
    {
        /**
         * Keyed by absolute row coordinate. A row missing from the map has had nothing written to
         * it.
         */
        private HashDictionary<Integer, XmlNodeBase.AbstractRegion.Span> spansByRow;
        private Rect2 bounds;
        // Equals bounds once the whole area has been written.
        private Rect2 savedBounds;

        protected AbstractRegion(Rect2 bounds)
        {
            this.bounds = new Rect2();
            this.spansByRow = new HashDictionary<>();
            this.savedBounds = Rect2.empty();
            bounds.copyTo(this.bounds);
        }

        /**
         * Returns false for an area outside the bounds, for an empty area, and for any area over
         * rows with no recorded writes.
         */
        public final boolean intersects(Rect2 area)
        {
            return this.spanRects(area).size() > 0;
        }

        public final Rect2 getBounds()
        {
            return this.bounds;
        }

        // Records the written rectangle as sorted [left, right) pairs per row; a row written across the full width is marked full.
        protected final void updateSpans(Rect2 changed)
        {
            // Once the whole bounds have been recorded as written, every later update is skipped,
            // because coverage cannot grow any further.
            if (Rect2.notEquals(this.savedBounds, this.bounds))
            {
                // A write that covers exactly the bounds skips the per-row bookkeeping. spanRects
                // then answers with the clipped area directly.
                if (Rect2.sameAs(changed, this.bounds))
                {
                    this.bounds.copyTo(this.savedBounds);
                }
                else
                {
                    boolean fullWidth = changed.getLeft() == this.bounds.getLeft() && changed.getRight() == this.bounds.getRight();
                    int left = changed.getLeft();
                    int right = changed.getRight();

                    for (int row = changed.getTop(); row < changed.getBottom(); ++row)
                    {
                        // The work happens on a copy of the stored span, and a further copy is
                        // stored afterwards, so a span held in the map is never changed in place.
                        XmlNodeBase.AbstractRegion.Span span = new XmlNodeBase.AbstractRegion.Span();
                        if (this.spansByRow.containsKey(row))
                        {
                            (this.spansByRow.get(row)).copyTo(span);
                        }

                        // A row written across the full width drops its intervals, since the full
                        // flag alone describes it.
                        if (fullWidth)
                        {
                            span.full = true;
                            span.intervals = null;
                        }
                        else if (!span.full)
                        {
                            int[] intervals = span.intervals;
                            if (intervals == null)
                            {
                                // The first write in a row becomes a single [left, right) pair.
                                intervals = new int[] {left, right};
                            }
                            else
                            {
                                // intervals is a flat sorted array in which even indexes hold left
                                // edges and odd indexes hold right edges. ~ turns a missed search
                                // into its insertion point.
                                int start = Arrays.binarySearch(intervals, left);
                                int end = Arrays.binarySearch(intervals, right);
                                if (start < 0)
                                {
                                    start = ~start;
                                }

                                if (end < 0)
                                {
                                    end = ~end;
                                }

                                // If right lands on a left edge, end steps past it so that the
                                // touching pair joins. For [10,20,30,40] with a write of 20..30,
                                // end goes from 2 to 3 and the result is [10,40].
                                if (end < intervals.length && end % 2 == 0)
                                {
                                    if (intervals[end] == right)
                                    {
                                        ++end;
                                    }
                                    else if (end > 0)
                                    {
                                        --end;
                                    }
                                }

                                // A left edge that falls inside an existing pair moves back to
                                // that pair's left edge.
                                if (start < intervals.length && start % 2 != 0 && start > 0)
                                {
                                    --start;
                                }

                                // Take [10,20,30,40] with a write of 15..35: start becomes 0 and
                                // end becomes 3, so mergedLeft=min(10,15)=10 and
                                // mergedRight=max(40,35)=40, giving [10,40].
                                int mergedRight = end > 0 && end < intervals.length ? MathOps.maxInt(intervals[end], right) : right;
                                int mergedLeft = start < intervals.length ? MathOps.minInt(intervals[start], left) : left;
                                if (start <= 0)
                                {
                                    start = 0;
                                }

                                // tailCount is the number of edges lying wholly to the right of
                                // the merged pair, which are kept unchanged at the end of the new
                                // array.
                                int tailCount;
                                if (end > 0 && end < intervals.length - 2)
                                {
                                    tailCount = intervals.length - end - 1;
                                }
                                else if (end == 0)
                                {
                                    // When end is 0, every existing pair lies to the right. For
                                    // example, [30,40] with a write of 10..20 gives [10,20,30,40].
                                    tailCount = intervals.length;
                                }
                                else
                                {
                                    tailCount = 0;
                                }

                                // The new array holds the untouched pairs before, one merged pair,
                                // and the untouched pairs after. For example, [10,20] with a write
                                // of 30..40 gives start=2 and tail 0, so the result is
                                // [10,20,30,40].
                                int mergedLength = start + tailCount + 2;
                                int[] merged = new int[mergedLength];
                                if (start > 0)
                                {
                                    System.arraycopy(intervals, 0, merged, 0, start);
                                }

                                if (tailCount > 0)
                                {
                                    System.arraycopy(intervals, intervals.length - tailCount, merged, mergedLength - tailCount, tailCount);
                                }

                                merged[start++] = mergedLeft;
                                merged[start] = mergedRight;
                                // A single pair running from the left edge of the bounds to the
                                // right edge means the row is complete, so it is stored as full.
                                boolean coversRow = merged.length == 2 && merged[0] == this.bounds.getLeft() && merged[1] == this.bounds.getRight();
                                if (coversRow)
                                {
                                    span.full = true;
                                    merged = null;
                                }

                                intervals = merged;
                            }

                            span.intervals = intervals;
                        }

                        this.spansByRow.put(row, span.copy());
                    }
                }
            }
        }

        /**
         * Returns the written parts of the area in absolute coordinates. Each piece is one row
         * tall unless the whole region has been written.
         */
        protected final ResizableList<Rect2> spanRects(Rect2 area)
        {
            ResizableList<Rect2> result = new ResizableList<>();
            Rect2 clipped = Rect2.intersection(area, this.bounds);
            if (clipped.getWidth() > 0 && clipped.getHeight() > 0)
            {
                if (Rect2.sameAs(this.savedBounds, this.bounds))
                {
                    result.append(clipped);
                }
                else
                {
                    int left = clipped.getLeft();
                    int right = clipped.getRight();
                    int width = right - left;

                    // Rows with no entry contribute nothing, and these pieces are the only places
                    // a reader will copy.
                    for (int row = clipped.getTop(); row < clipped.getBottom(); ++row)
                    {
                        if (this.spansByRow.containsKey(row))
                        {
                            XmlNodeBase.AbstractRegion.Span span = this.spansByRow.get(row);
                            if (span.full)
                            {
                                // A full row gives the clipped area's span on that row.
                                Rect2 rowRect = Rect2.intersection(new Rect2(left, row, width, 1), area);
                                if (rowRect.getWidth() > 0 && rowRect.getHeight() > 0)
                                {
                                    result.append(rowRect);
                                }
                            }
                            else
                            {
                                int[] intervals = span.intervals;

                                for (int pair = 0; pair < intervals.length / 2; ++pair)
                                {
                                    int index = pair << 1;
                                    // Each pair is cut to the area. For example, pairs
                                    // [10,20,30,40] read over x 15..35 give the pieces [15,20) and
                                    // [30,35).
                                    Rect2 piece = Rect2.intersection(Rect2.fromCorners(intervals[index], row, intervals[index + 1], row + 1), area);
                                    if (piece.getWidth() > 0 && piece.getHeight() > 0)
                                    {
                                        result.append(piece);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            return result;
        }

        /**
         * The write state of one row: full means the whole bounds width is written and intervals
         * is null. Otherwise intervals holds sorted [left, right) pairs.
         */
        static final class Span extends Copyable<XmlNodeBase.AbstractRegion.Span>
        {
            public int[] intervals;
            public boolean full;

            public Span()
            {
            }

            /**
             * The interval array is shared, not copied. This works because updateSpans always
             * builds a new array rather than changing a stored one.
             */
            public final void copyTo(XmlNodeBase.AbstractRegion.Span target)
            {
                target.full = this.full;
                target.intervals = this.intervals;
            }

            @Override
            public final Object cloneUntyped()
            {
                return this.copy();
            }

            @Override
            public final boolean equals(Object other)
            {
                if (this == other)
                {
                    return true;
                }
                else if (!(other instanceof XmlNodeBase.AbstractRegion.Span))
                {
                    return false;
                }
                else
                {
                    XmlNodeBase.AbstractRegion.Span span = (XmlNodeBase.AbstractRegion.Span)other;
                    return span.full == this.full && ObjectUtil.equalsSafe(span.intervals, this.intervals);
                }
            }

            @Override
            public final int hashCode()
            {
                return super.hashCode();
            }

            @Override
            public final void assign(Object source)
            {
                this.copyTo((XmlNodeBase.AbstractRegion.Span)source);
            }

            public final XmlNodeBase.AbstractRegion.Span copy()
            {
                XmlNodeBase.AbstractRegion.Span span = new XmlNodeBase.AbstractRegion.Span();
                this.copyTo(span);
                return span;
            }
        }
    }

    /**
     * Stores pixels bit-packed, with each row padded to a whole number of bytes.
     */
    static class ByteLayer extends XmlNodeBase.AbstractRegion
    {
        private byte[] bytes;
        private PixelFormat format;
        private int bytesPerRow;

        public ByteLayer(Rect2 bounds, PixelFormat format)
        {
            super(bounds);
            this.format = format;
            // The row length is rounded up to whole bytes. For example, 12 bits per pixel and
            // width 5 give 60 bits, and (60+7)/8 = 8 bytes.
            this.bytesPerRow = (format.getTotalBits() * bounds.getWidth() + 7) / 8;
            this.bytes = new byte[bounds.getHeight() * this.bytesPerRow];
        }

        // Copies a region of bit-packed pixels row by row, keeping the target bits outside the region.
        private static void copyRegion(byte[] target, int targetStride, Rect2 targetBounds, byte[] source, int sourceStride, Rect2 sourceBounds, Rect2 region, PixelFormat format)
        {
            int bitsPerPixel = format.getTotalBits();
            int bitOffset = (region.getLeft() - targetBounds.getLeft()) * bitsPerPixel;
            int bitWidth = region.getWidth() * bitsPerPixel;
            // The byte offset of the region within each buffer comes from its left coordinate. For
            // example, at 4 bits per pixel with region left 3 and bounds left 0, bitOffset is 12,
            // the column is byte 1 and there are 4 leading bits.
            int targetColumn = (region.getLeft() - targetBounds.getLeft()) * bitsPerPixel / 8;
            int targetRowStart = (region.getTop() - targetBounds.getTop()) * targetStride + targetColumn;
            int sourceColumn = (region.getLeft() - sourceBounds.getLeft()) * bitsPerPixel / 8;
            int sourceRowStart = (region.getTop() - sourceBounds.getTop()) * sourceStride + sourceColumn;
            // Moves each source read so that its bits line up with the target's bytes.
            int sourceShift = (region.getLeft() - sourceBounds.getLeft()) * bitsPerPixel % 8 - bitOffset % 8;

            for (int row = region.getTop(); row < region.getBottom(); ++row)
            {
                int leadingBits = bitOffset % 8;
                int sourceIndex;
                long buffer;
                int remainingBits;
                int bufferedBits;
                int targetIndex;
                // When the region starts in the middle of a byte, the target's bits before the
                // region are kept and the rest of that byte comes from the source.
                if (leadingBits != 0)
                {
                    byte first = target[targetRowStart];
                    int keptBits = 8 - leadingBits;
                    int highMask = ~((1 << keptBits) - 1);
                    sourceIndex = sourceRowStart + 1;
                    buffer = (long) ((first & 0xff & highMask) | ~highMask & readShifted(source, sourceRowStart, sourceShift)) << 24;
                    remainingBits = bitWidth - keptBits;
                    // A region ending inside this byte leaves the target's bits after it.
                    bufferedBits = remainingBits < 0 ? 8 + remainingBits : 8;
                    targetIndex = targetRowStart;
                }
                else
                {
                    targetIndex = targetRowStart;
                    buffer = 0L;
                    sourceIndex = sourceRowStart;
                    bufferedBits = 0;
                    remainingBits = bitWidth;
                }

                // Source bytes are stacked into buffer below bit 32 and flushed from the top in
                // whole bytes. For example, with 12 bits per row the first pass continues, the
                // second pass flushes one full byte, and 4 bits remain buffered.
                while (remainingBits > 0)
                {
                    int nextSourceIndex = sourceIndex + 1;
                    buffer |= (long) (readShifted(source, sourceIndex, sourceShift) << 24 - bufferedBits);
                    remainingBits -= 8;
                    bufferedBits += 8;
                    // Bits beyond the row's end are not counted, so they are never flushed as a
                    // full byte.
                    if (remainingBits < 0)
                    {
                        bufferedBits += remainingBits;
                    }

                    if (bufferedBits <= 24 && remainingBits > 0)
                    {
                        sourceIndex = nextSourceIndex;
                        continue;
                    }

                    while (bufferedBits >= 8)
                    {
                        target[targetIndex] = (byte) (buffer >> 24);
                        buffer <<= 8;
                        bufferedBits -= 8;
                        targetIndex++;
                    }

                    sourceIndex = nextSourceIndex;
                }

                if (bufferedBits > 0)
                {
                    // The last partial byte keeps the target's low bits. With 4 buffered bits,
                    // lowMask is 0x0F, so the high nibble comes from the source and the low nibble
                    // stays as it was.
                    int lowMask = (1 << 8 - bufferedBits) - 1;
                    target[targetIndex] = (byte) ((byte) (target[targetIndex] & 0xff & lowMask) & 0xffL | buffer >> 24 & ~lowMask);
                }

                // Both row starts advance by their own strides, because the two buffers have
                // different widths.
                targetRowStart += targetStride;
                sourceRowStart += sourceStride;
            }
        }

        // Returns the 8 bits starting shift bits after the start of source[index], reading zero outside the array.
        private static int readShifted(byte[] source, int index, int shift)
        {
            int bit = index * 8 + shift;
            int first = Math.floorDiv(bit, 8);
            int high = first >= 0 && first < source.length ? source[first] & 0xff : 0;
            int low = first + 1 < source.length ? source[first + 1] & 0xff : 0;
            return (high << 8 | low) >> 8 - Math.floorMod(bit, 8) & 0xff;
        }

        /**
         * data is laid out over area with stride bytes per row. Only the part inside the layer's
         * bounds is copied, and only that part is recorded as written.
         */
        public final void writeFrom(byte[] data, int stride, Rect2 area)
        {
            Rect2 clipped = Rect2.intersection(this.getBounds(), area);
            if (clipped.getWidth() > 0 && clipped.getHeight() > 0)
            {
                copyRegion(this.bytes, this.bytesPerRow, this.getBounds(), data, stride, area, clipped, this.format);
                this.updateSpans(clipped);
            }
        }

        /**
         * Only the recorded pieces are copied into data, which spans area with getQuality bytes
         * per row. Bytes in unwritten parts keep their old values.
         */
        public final void readInto(byte[] data, Rect2 area, ImageMetadata metadata)
        {
            ResizableList.ListEnumerator<Rect2> iterator = this.spanRects(area).listEnumerator();

            try
            {
                while (iterator.hasNext())
                {
                    Rect2 piece = iterator.next();
                    copyRegion(data, metadata.getQuality(), area, this.bytes, this.bytesPerRow, this.getBounds(), piece, this.format);
                }
            }
            finally
            {
                if (TypeUtil.implementsType(iterator, Disposable.class))
                {
                    iterator.dispose();
                }
            }
        }

        public final PixelFormat getFormat()
        {
            return this.format;
        }
    }

    /**
     * Holds one int per pixel in row-major order, with index (y - top) * width + (x - left).
     */
    static class IntLayer extends XmlNodeBase.LayerBase
    {
        private int[] values;

        public IntLayer(Rect2 bounds)
        {
            super(bounds);
            this.values = new int[bounds.getWidth() * bounds.getHeight()];
        }

        public final void readInto(Rect2 area, int[] target)
        {
            this.copyOut(area, target, this.values);
        }

        public final void writeFrom(Rect2 area, int[] source)
        {
            this.copyIn(area, source, this.values);
        }
    }

    /**
     * Holds one long per pixel with the same row-major layout as the int layer.
     */
    static class LongLayer extends XmlNodeBase.LayerBase
    {
        private long[] values;

        public LongLayer(Rect2 bounds)
        {
            super(bounds);
            this.values = new long[bounds.getWidth() * bounds.getHeight()];
        }

        public final void readInto(Rect2 area, long[] target)
        {
            this.copyOut(area, target, this.values);
        }

        public final void writeFrom(Rect2 area, long[] source)
        {
            this.copyIn(area, source, this.values);
        }
    }

    /**
     * Provides copying shared by the int and long layers. The stored array and the caller's array
     * must be the same primitive array type, because System.arraycopy rejects mismatched types.
     */
    abstract static class LayerBase extends XmlNodeBase.AbstractRegion
    {
        protected final void copyOut(Rect2 area, Object target, Object stored)
        {
            ResizableList.ListEnumerator<Rect2> iterator = this.spanRects(area).listEnumerator();

            try
            {
                while (iterator.hasNext())
                {
                    Rect2 piece = iterator.next();
                    // Copies from the stored array, laid out over the layer's bounds, into the
                    // target, laid out over the area, one written piece at a time.
                    copyRegion(stored, this.getBounds(), target, area, piece);
                }
            }
            finally
            {
                if (TypeUtil.implementsType(iterator, Disposable.class))
                {
                    iterator.dispose();
                }
            }
        }

        private static void copyRegion(Object source, Rect2 sourceBounds, Object target, Rect2 targetBounds, Rect2 region)
        {
            int sourceStride = sourceBounds.getWidth();
            int targetStride = targetBounds.getWidth();
            int width = region.getWidth();
            // The start offsets are relative to each buffer's own bounds. For example, source
            // bounds (10,20,100,50) with region top 22 and left 15 give (22-20)*100 + (15-10) =
            // 205.
            int sourceIndex = (region.getTop() - sourceBounds.getTop()) * sourceBounds.getWidth() + (region.getLeft() - sourceBounds.getLeft());
            int targetIndex = (region.getTop() - targetBounds.getTop()) * targetBounds.getWidth() + (region.getLeft() - targetBounds.getLeft());
            // An empty region copies nothing. Otherwise each row is copied with one arraycopy
            // call, and each index then advances by its buffer's width.
            if (width > 0)
            {
                int bottom = region.getBottom();

                for (int row = region.getTop(); row < bottom; ++row)
                {
                    System.arraycopy(source, sourceIndex, target, targetIndex, width);
                    sourceIndex += sourceStride;
                    targetIndex += targetStride;
                }
            }
        }

        protected LayerBase(Rect2 bounds)
        {
            super(bounds);
        }

        /**
         * source is laid out over area. The area is clipped to the layer's bounds before copying,
         * so coordinates outside the layer are dropped, and an area with no overlap changes
         * nothing.
         */
        protected final void copyIn(Rect2 area, Object source, Object stored)
        {
            Rect2 clipped = Rect2.intersection(this.getBounds(), area);
            if (clipped.getWidth() > 0 && clipped.getHeight() > 0)
            {
                copyRegion(source, area, stored, this.getBounds(), clipped);
                this.updateSpans(clipped);
            }
        }
    }
}
