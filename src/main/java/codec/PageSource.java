/*
 * Adapts one page of an alphaPresent source to the ImageRenderer contract, and supports decoding
 * only. renderTo passes the requested rectangle to InterlacePasses.processDefault together with a
 * RegionDecoder, which receives sub-rectangles, clips them to the request and forwards pixels to
 * the caller's TextShaper. createSettings and processRectangle throw NotImplementedException, and
 * the renderer never reports itself as done.
 */
package codec;

import app.arrays.Disposable;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageMetadata;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import BelmeVia.ILil.BelmeVia.Ilii.visitor.alphaPresent;
import app.atoms.MetricEntry;
import app.cache.array.Allocators;
import app.geometry.InterlacePasses;
import app.geometry.PixelConsumer;
import image.filter.Bounds;
import image.filter.ImageBuffer;
import psd.error.NotImplementedException;

public class PageSource implements ImageRenderer {

    /**
     * Receives rectangles from the interlace walk and passes on only the part that overlaps the
     * region fixed at construction.
     */
    static final class RegionDecoder implements PixelConsumer
    {
        private Rect2 pixelRect = new Rect2();

        private alphaPresent source;
        private int pageIndex;
        private final TextShaper listener;

        private ImageBuffer buffer;

        public RegionDecoder(alphaPresent source, int pageIndex, Rect2 rect, TextShaper listener) {
            super();

            this.source = source;
            this.pageIndex = pageIndex;
            // The caller's rectangle is copied into this decoder's own Rect2, which consume uses
            // as the clipping bounds.
            rect.copyTo(this.pixelRect);
            this.listener = listener;

            MetricEntry metric = source.getMetrics();
            // The buffer spans the whole source, from the origin to getSize2 by getValue of the
            // metric. When it is null, consume takes the nested interlace path instead.
            buffer = source.renderOrEncode(new Bounds(0, 0, metric.getSize2(), metric.getValue()), pageIndex, null);
        }

        @Override
        public final void consume(Rect2 rect) {
            // Example: a request of 0,0 to 100x100 and an incoming 50,50 to 200x200 overlap in
            // 50,50 to 50x50. A rectangle with no overlap gives a zero intersection and is
            // ignored.
            Rect2 intersect = Rect2.intersection(this.pixelRect, rect);
            if (!intersect.isZero()) {
                int width = intersect.getWidth();
                int x = intersect.getLeft();
                int height = intersect.getHeight();
                int y = intersect.getTop();
                // For the 50x50 example this is 2500 ints, one per pixel of the overlap.
                int size = width * height;

                if (buffer == null) {
                    ConstantFillStage handler = new ConstantFillStage(0, width, height, intersect, this.listener);
                    // Without a buffer, the overlap is filled by a ConstantFillStage that reports
                    // to the same listener.
                    InterlacePasses.processDefault(intersect, handler, source);
                } else {
                    int[] colors = (int[]) Allocators.getAllocator(0).allocate(int.class, size);
                    // The allocator may hand back a shorter array, so the length is checked before
                    // pixels are written.
                    if (colors.length < size) {
                        throw new OutOfMemoryError("Can not allocate memory for DJVU processing");
                    }
                    buffer.writePixels(x, y, width, height, colors, 0, width);

                    // The listener gets the clipped rectangle, the pixel array, its top-left
                    // corner and its bottom-right corner.
                    listener.shape(intersect, colors, intersect.getPosition(), new Point2(intersect.getRight(), intersect.getBottom()));
                }
            }
        }
    }

    private int pageIndex = 1;
    private alphaPresent source;

    public PageSource(alphaPresent source, int pageIndex) {
        this.source = source;
        this.pageIndex = pageIndex;
    }

    @Override
    public void renderTo(Rect2 rect, TextShaper shaper) {
        // A new RegionDecoder is built on every call, so its buffer is created again for each
        // decode.
        InterlacePasses.processDefault(rect, new RegionDecoder(source, pageIndex, rect, shaper), source);
    }

    @Override
    public ImageMetadata createSettings() {
        throw new NotImplementedException();
    }

    @Override
    public void processRectangle(Rect2 rect, ImageMetadata metadata, PixelConverter converter) {
        throw new NotImplementedException();
    }

    @Override
    public boolean isDone() {
        return false;
    }

}
