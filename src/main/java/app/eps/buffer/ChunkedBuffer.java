/*
 * Stores a fixed number of items split into equal-size chunks, each represented by a ChunkSlot
 * whose contents are managed by a swap cache created for the item type. Bulk copies are expressed
 * as sequences of segments. RangeIterator cuts an item range into per-chunk segments, and
 * BufferPairIterator lines up source and destination segments and splits them at whichever
 * boundary comes first. copyRanges then copies each matched piece under both segments' locks.
 * Subclasses do single-element access directly through itemsPerChunk and chunkStore.
 */
package app.eps.buffer;

import app.array2.Disposable;
import app.array2.MathOps;
import app.array2.ObjectArray;
import app.cache.swap.AbstractSwapCache;
import app.cache.swap.SwapCacheFactory;
import app.collections2.IterableCollection;
import app.collections2.ObjectIterator;
import app.collections2.ResizableList;
import app.core.support.ClassIdUtil;
import app.tree.segment.DeferredSegment;
import app.tree.segment.LazyHolder;
import app.tree.segment.ObjectSegment;
import app.tree.segment.Segment;
import app.tree.segment.SegmentPair;
import app.tree.segment.ValueSegment;
import app.arrays.TypeUtil;
import jp2.codec.registry.CodecConfig;
import psd.error.ArgumentOutOfRangeException;

import java.util.Iterator;

public class ChunkedBuffer<T> implements Disposable {
    /**
     * Copies count items starting at itemIndex into an external array at destinationIndex; the
     * buffer side uses deferred segments and the array side a single segment.
     */
    public final void copyTo(int itemIndex, Object destination, int destinationIndex, int count) {
        copyRanges(rangeIterator(itemIndex, count, true), singletonRange(destination, destinationIndex, count));
    }

    /**
     * Wraps a plain array range as one segment so it can be paired with a buffer's per-chunk
     * segments.
     */
    private static <T> IterableCollection<Segment> singletonRange(Object array, int offset, int length) {
        ResizableList<Segment> buffers = new ResizableList<Segment>();
        buffers.add(new ObjectSegment(array, offset, length));
        return buffers;
    }

    private static void copyRanges(IterableCollection<Segment> source, IterableCollection<Segment> destination) {
        // Each pair's index field carries the matched item count, which is used as the copy length
        // below.
        ObjectIterator<SegmentPair> permuteIterator = new BufferPairIterator(source, destination).iterator_2();
        try {
            while (permuteIterator.hasNext()) {
                SegmentPair segmentPair = permuteIterator.next();
                // Locks the source value, then the destination value, for the duration of one
                // piece copy.
                synchronized (segmentPair.first.getValue()) {
                    synchronized (segmentPair.second.getValue()) {
                        ObjectArray.arrayCopy(segmentPair.first.getArray(), segmentPair.first.offset, segmentPair.second.getArray(), segmentPair.second.offset, segmentPair.index);
                    }
                }
            }
        } finally {
            // The pair iterator is disposed when copying ends or throws, and that in turn disposes
            // both segment iterators.
            if (TypeUtil.isInstance(permuteIterator, Disposable.class)) {
                permuteIterator.dispose();
            }
        }
    }

    public final int getLength() {
        return this.length;
    }

    /**
     * Valid indexes run from 0 to length - 1, so an empty buffer rejects every index.
     */
    final void checkIndex(int index) {
        if (index < 0 || index >= this.length) {
            throw new ArgumentOutOfRangeException("itemIndex", "item index is out of range.");
        }
    }

    /**
     * Source segments are deferred and destination segments are value segments, and count items
     * are moved.
     */
    public static void copyBetween(ChunkedBuffer source, int sourceIndex, ChunkedBuffer destination, int destinationIndex, int count) {
        copyRanges(source.rangeIterator(sourceIndex, count, true), destination.rangeIterator(destinationIndex, count, false));
    }

    public final IterableCollection<Segment> rangeIterator(int itemIndex, int count, boolean deferred) {
        return new RangeIterator(this, itemIndex, count, deferred);
    }

    public final Object getBacking() {
        return this.chunkStore.getValue();
    }

    @Override 
    public final void dispose() {
        this.chunkStore.dispose();
    }

    /**
     * Copies count items from an external array at sourceIndex into this buffer at itemIndex, the
     * reverse direction of copyTo.
     */
    public final void fill(int itemIndex, Object source, int sourceIndex, int count) {
        copyRanges(singletonRange(source, sourceIndex, count), rangeIterator(itemIndex, count, false));
    }

    public ChunkedBuffer(int length, CodecConfig codecConfig, Class cls, Object fillValue) {
        if (length < 0) {
            throw new ArgumentOutOfRangeException("arraySize", "array size is less than zero.");
        }
        CodecConfig config = codecConfig != null ? codecConfig : CodecConfig.createDefault();
        // The value from ClassIdUtil.idOf is treated as the per-item size: the configured buffer
        // size must be at least this value and is divided by it.
        int itemSize = ClassIdUtil.idOf(cls);
        if (config.getBufferSize() < itemSize) {
            throw new ArgumentOutOfRangeException("MaxBufferSize", "Maximum buffer size is less than item size.");
        }
        this.length = length;
        // Example: a buffer size of 65536 with item size 4 gives 16384 items per chunk; if length
        // is only 1000, it is clipped to 1000, giving one chunk.
        int bufferSize = config.getBufferSize() / itemSize;
        this.itemsPerChunk = bufferSize;
        int currentLength = this.length;
        if (bufferSize > currentLength) {
            this.itemsPerChunk = currentLength;
        }
        // a partly filled last chunk still needs its own slot
        int chunkCount = this.itemsPerChunk > 0 ? (length / this.itemsPerChunk) + MathOps.signInt(length % this.itemsPerChunk) : 0;
        // Example: length 10 with 4 items per chunk gives 10/4 = 2 plus sign(2) = 1, so 3 slots;
        // length 0 clips itemsPerChunk to 0 and yields no slots.
        this.chunks = new ChunkSlot[chunkCount];
        for (int i = 0; i < this.chunks.length; i++) {
            this.chunks[i] = new ChunkSlot();
        }
        // The swap cache is given the slot array and chunk size, and it is created only after
        // every slot exists.
        this.chunkStore = SwapCacheFactory.create(cls, config, this.chunks, this.itemsPerChunk);
        // The fill value is kept on the chunk store; getBacking returns it, and byte reads of an
        // unloaded chunk fall back to it.
        this.chunkStore.setValue(fillValue);
    }

    private int length;
    private ChunkSlot[] chunks;
    /**
     * Never above length; indexes are divided by it, and it is zero only when length is zero, in
     * which case no index is valid.
     */
    public int itemsPerChunk;
    /**
     * Owns the chunk contents; dispose passes straight through to it.
     */
    public final AbstractSwapCache chunkStore;

    /**
     * Walks an item range as segments that each stay inside one chunk. hasNext does the work and
     * stores the segment that next returns, so next must follow a true hasNext, and repeated next
     * calls return the same segment.
     */
    final static class RangeIterator implements IterableCollection<Segment>, ObjectIterator {
        @Override 
        public final void dispose() {
        }

        @Override 
        public final boolean hasNext() {
            if (this.remaining <= 0) {
                return false;
            }
            // a segment never crosses the end of its chunk
            int count = MathOps.minInt(this.remaining, this.holder.backend.itemsPerChunk - this.offsetInChunk);
            // Deferred segments serve the reading side of copies and value segments the writing
            // side.
            this.current = this.deferred ? new DeferredSegment(this.holder, this.chunkIndex, this.offsetInChunk, count) : new ValueSegment(this.holder, this.chunkIndex, this.offsetInChunk, count);
            this.chunkIndex++;
            // Only the first segment can start partway into a chunk. Example: with 4 items per
            // chunk, itemIndex 6 and count 5 give chunk 1 offset 2 for 2 items, then chunk 2
            // offset 0 for 3 items.
            this.offsetInChunk = 0;
            this.remaining -= count;
            return true;
        }

        @Override
        public final ObjectIterator<Segment> iterator_2() {
            return this;
        }

        @Override
        public final Iterator iterator() {
            return iterator_2();
        }

        @Override
        public final Object next() {
            return this.current;
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException();
        }

        /**
         * The start chunk and offset are computed once, and reset rewinds to them, so the same
         * range can be walked again.
         */
        public RangeIterator(ChunkedBuffer buffer, int itemIndex, int length, boolean deferred) {
            this.startChunk = itemIndex / buffer.itemsPerChunk;
            this.startOffset = itemIndex % buffer.itemsPerChunk;
            this.length = length;
            this.deferred = deferred;
            // The buffer is reached through a LazyHolder, whose backend field hasNext reads for
            // the chunk size.
            this.holder = new LazyHolder(buffer);
            reset();
        }

        public final void reset() {
            this.remaining = this.length;
            this.chunkIndex = this.startChunk;
            this.offsetInChunk = this.startOffset;
            this.current = null;
        }

        private Segment current;
        private final int length;
        private final boolean deferred;
        private final LazyHolder holder;
        private int startChunk = 0;
        private int startOffset = 0;
        private int chunkIndex;
        private int offsetInChunk;
        private int remaining;
    }

    /**
     * Merges two segment streams into pairs of equal length, cutting whichever segment is longer
     * and keeping its remainder for the next step; iteration stops as soon as either side runs
     * out.
     */
    final static class BufferPairIterator implements IterableCollection<SegmentPair>, ObjectIterator {
        @Override 
        public final void dispose() {
            this.sourceIterator.dispose();
            this.targetIterator.dispose();
        }

        @Override 
        public final boolean hasNext() {
            // current is null only before the first successful call, so this initial fetch of both
            // sides happens once.
            if (this.current == null) {
                if (!this.sourceIterator.hasNext() || !this.targetIterator.hasNext()) {
                    return false;
                }
                this.sourceSegment = this.sourceIterator.next();
                this.targetSegment = this.targetIterator.next();
            }
            Segment source = this.sourceSegment;
            if (source == null || this.targetSegment == null) {
                return false;
            }
            // A segment fully consumed by earlier pairs is replaced by the next one on its side;
            // if that side has none left, iteration ends.
            if (source.length <= 0) {
                if (this.sourceIterator.hasNext()) {
                    this.sourceSegment = this.sourceIterator.next();
                } else {
                    this.sourceSegment = null;
                    return false;
                }
            }
            if (this.targetSegment.length <= 0) {
                if (this.targetIterator.hasNext()) {
                    this.targetSegment = this.targetIterator.next();
                } else {
                    this.targetSegment = null;
                    return false;
                }
            }
            // Example: a source segment of 5 items against a target of 3 gives a pair of 3, and
            // the source keeps 2 items to pair against the next target segment.
            int count = MathOps.minInt(this.sourceSegment.length, this.targetSegment.length);
            this.current = new SegmentPair(this.sourceSegment.withLength(count), this.targetSegment.withLength(count), count);
            // advance moves each segment past the copied items, leaving the remainder for the next
            // call.
            this.sourceSegment = this.sourceSegment.advance(count);
            this.targetSegment = this.targetSegment.advance(count);
            return true;
        }

        @Override
        public final ObjectIterator<SegmentPair> iterator_2() {
            return this;
        }

        @Override
        public final Iterator iterator() {
            return iterator_2();
        }

        @Override
        public final Object next() {
            return this.current;
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException();
        }

        public BufferPairIterator(IterableCollection<Segment> source, IterableCollection<Segment> target) {
            this.sourceIterator = source.iterator_2();
            this.targetIterator = target.iterator_2();
        }

        private final ObjectIterator<Segment> sourceIterator;
        private final ObjectIterator<Segment> targetIterator;
        private Segment sourceSegment;
        private Segment targetSegment;
        private SegmentPair current;
    }
}
