/*
 * Receives an image region tile by tile through shape and hands the pixels both to a scheduled
 * supplier and back to the source image. A tile equal to the whole region, or any tile while
 * caching is off, goes through directly. Otherwise tiles are copied into a buffer spanning the
 * region. On the tile ending at the region's right and bottom edges, one supplier over the whole
 * buffer is scheduled, onStart runs, the buffered chunks are replayed to the source and the buffer
 * is released.
 */
package codec.pipeline.nodes;

import app.tree.function.Function1;
import app.tree.function.Supplier;
import app.buffer.proxy.BufferProxy;
import app.buffer.proxy.BufferChunk;
import app.geometry.MethodOverride;
import app.geometry.FontFactory;
import app.arrays.Disposable;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.DisposableResource;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import app.collections2.IterableCollection;
import app.collections2.ObjectIterator;

public abstract class BaseNode extends DisposableResource implements TextShaper {
    static final Function1<BufferChunk<Integer>, MethodOverride> converter =
            new ResultFunction();

    BufferProxy<Integer> bufferProxy;
    private final Rect2 region = new Rect2();
    private final AbstractRasterImage source;


    protected BaseNode(AbstractRasterImage AbstractRasterImage, Rect2 rect2) {
        this.source = AbstractRasterImage;
        rect2.copyTo(this.region);
    }


    protected final AbstractRasterImage getSource() {
        return this.source;
    }


    protected boolean skipOutput() {
        return false;
    }


    protected abstract void onStart();


    @Override
    public final void shape(Rect2 targetRect, int[] pixels, Point2 point2, Point2 point22) {
        // True when the tile ends at the region's right and bottom edges.
        boolean z = targetRect
                .getRight() == this.region.getRight() &&
                targetRect.getBottom() == this.region.getBottom();
        // isCached returns false here, so every tile takes this direct path unless a subclass
        // overrides it.
        if (Rect2.sameAs(targetRect, this.region) || !this.isCached()) {
            this.schedule(new DictLookup(this, pixels, targetRect));
            if (z) {
                this.onStart();
            }
            if (!this.skipOutput()) {
                this.source.visit(targetRect.copy(), pixels);
                return;
            }
            return;
        }
        // Created lazily on the first buffered tile, over the whole region, and kept across calls
        // until the bottom-right tile arrives.
        if (this.bufferProxy == null) {
            this.bufferProxy = this.source.getCache()
                    .createPolicyBuffer(Integer.class, this.region, true);
        }

        // Copy the tile into the buffer covering the whole region.
        BufferChunk<Integer> chunk;
        int i = targetRect.getHeight();
        int i2 = targetRect.getWidth();
        int i3 = targetRect.getTop();
        int i4 = this.region.getTop();
        int i5 = this.region.getWidth();
        // Left-aligned tiles as wide as the region are contiguous in the buffer, so one copy
        // suffices. For region top 10 and width 100, a tile at top 30 with height 5 gives offset
        // 2000 and copies 500 ints.
        if (targetRect.getLeft() == this.region.getLeft() && i2 == i5) {
            int i6 = (i3 - i4) * i2;
            FontFactory.copyFromIntArray(pixels, 0, this.bufferProxy, i6, i2 * i);
        } else {
            int i7 = targetRect.getLeft();
            int i8 = this.region.getLeft();
            int dstOffset = i7 - i8;
            int i9 = 0;
            // Otherwise rows are copied one at a time. For region left 0, top 10, width 100 and a
            // tile at left 40, top 30, width 20, row 2 reads from index 40 and writes 20 ints at
            // (32 - 10) * 100 + 40 = 2240.
            while (i9 < i) {
                int length = i9 * i2;
                int i10 = ((i3 + i9) - i4) * i5 + dstOffset;
                FontFactory.copyFromIntArray(pixels, length, this.bufferProxy, i10, i2);
                i9++;
            }
        }
        // Tiles arriving after the bottom-right one start a new buffer, which is not flushed until
        // such a tile comes again.
        if (z) {
            this.schedule(new OwnerResultSupplier(this));
            this.onStart();
            if (!this.skipOutput()) {
                ObjectIterator i11 = this.bufferProxy.viewAll(true).iterator_2();
                try {
                    while (i11.hasNext()) {
                        chunk = (BufferChunk<Integer>) i11.next();
                        this.source.visit(chunk.layout, chunk.asInts());
                    }
                } finally {
                    if (TypeUtil.isInstanceOf(i11, Disposable.class)) {
                        ((Disposable) i11).dispose();
                    }
                }
            }
            // Clearing the field lets the next pass build a fresh buffer and keeps
            // releaseResources from disposing it twice.
            this.bufferProxy.dispose();
            this.bufferProxy = null;
        }
    }


    protected abstract void schedule(Supplier<IterableCollection<MethodOverride>> supplier);


    protected boolean isCached() {
        return false;
    }


    @Override
    protected final void releaseResources() {
        DisposableResource cached = this.bufferProxy;
        if (cached != null) {
            cached.dispose();
        }
        super.releaseResources();
    }
}
