/*
 * Turns a DrawOp region into a GlyphGroup of axis-aligned rectangles, and reads a DrawOp from a
 * binary stream. collectRects first takes the region's rectangle when its area is one. Only when
 * that yields none and the region is not empty does it fill the shape into a
 * one-bit image through ScanlineCollector and merge pixel runs row by row into rectangles.
 * readShape parses a small header, then a list of rectangles that become bounds in a ShapePath. A
 * ScanlineCollector does all its raster work in its constructor, so toRectangles must be called
 * before release, which drops its buffers.
 */
package app.raster;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import app.canvas.FloatRect;
import app.canvas.DrawOp;
import app.geom.path.ShapePath;
import app.chart.layout.GlyphGroup;
import app.chart.layout.PathGroup;
import app.arrays.TypeUtil;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.util.ArrayList;
import java.util.List;

public final class ShapeRasterizer {

    /**
     * While this is true, readShape reads the magic and version values without comparing them, so
     * its AssertionError is not reached.
     */
    private static boolean assertionsDisabled = true;

    /**
     * The region's rectangle when its whole area is one rectangle; none for any other shape, the
     * empty region included.
     */
    private static FloatRect[] rectsFor(DrawOp drawOp) {
        Area area = drawOp.getArea();
        if (area.isEmpty() || !area.isRectangular()) {
            return new FloatRect[0];
        }
        Rectangle2D r = area.getBounds2D();
        return new FloatRect[] { new FloatRect((float) r.getX(), (float) r.getY(), (float) r.getWidth(), (float) r.getHeight()) };
    }

    private static FloatRect readRect(BinaryReader i) {
       
        // Four int32 values go to fromCorners in the order they are read, since Java evaluates
        // arguments left to right.
        return FloatRect.fromCorners(i.readInt32(), i.readInt32(), i.readInt32(), i.readInt32());
    }

    public static GlyphGroup collectRects(DrawOp drawOp) {
        GlyphGroup group = new GlyphGroup();
        FloatRect[] rects = rectsFor(drawOp);


        // An empty result means the region supplied no rectangles directly; the raster fallback
        // runs only when there is an area to fill.
        if (rects.length == 0) {            
            if (drawOp.isEmpty()) {
                rects = new FloatRect[0];
            } else {                
                ScanlineCollector collector = new ScanlineCollector(drawOp.getArea());
                rects = collector.toRectangles();
                // Release comes after toRectangles, because toRectangles reads bounds and
                // finishedRows, which release sets to null.
                collector.release();
            }
        }

        for (FloatRect r : rects) {
            group.addChild(PathGroup.fromRect(r));
        }

        return group;
    }

    public static DrawOp readShape(BinaryReader i) {
        long magic = i.readUInt32();
        if (assertionsDisabled || magic == 32) {
            long version = i.readUInt32();
            if (assertionsDisabled || version == 1) {
              long itemCount = i.readUInt32();
                // A fourth header word is read and discarded, then the bounds rectangle is skipped
                // the same way, which leaves the reader at the first item.
                i.readUInt32();
                // bounds, not used
                readRect(i);
                ShapePath shapePath = new ShapePath();
                // TypeUtil.toCount turns the unsigned item count into the loop bound; each item is
                // one rectangle of four int32 values.
                long count = TypeUtil.toCount(itemCount, 10);
                for (int k = 0; k < count; k++) {
                    FloatRect rect = readRect(i);
                    shapePath.appendRectBounds(rect);
                }
                return new DrawOp(shapePath);
            }
        }
        throw new AssertionError();
    }

    /**
     * Fills a shape into a one-bit image at construction and breaks the set pixels into
     * rectangles. finishedRows holds completed rectangles, and activeRects holds those still open
     * from the previous row, in left-to-right order as built.
     */
    static final class ScanlineCollector {

        private List<Rectangle> finishedRows = new ArrayList<Rectangle>();

        private List<Rectangle> activeRects = new ArrayList<Rectangle>();

        private BufferedImage image;

        private Rectangle bounds;

        private float scale = 1f;

        private Shape shape;

        public ScanlineCollector(Shape shape) {
            this.shape = shape;
            bounds = shape.getBounds();

            double sqPixels = bounds.getWidth() * bounds.getHeight();
            // Keeps the pixel count near Integer.MAX_VALUE by shrinking both axes by the same
            // factor. For 100000 x 100000 bounds the area is 1e10, scale is sqrt(2147483647 /
            // 1e10) ≈ 0.463, and the image is about 46340 x 46340.
            if (sqPixels > Integer.MAX_VALUE) {
                scale = (float) Math.sqrt(Integer.MAX_VALUE / sqPixels);
            }
            image = new BufferedImage((int) (bounds.width * scale), (int) (bounds.height * scale), BufferedImage.TYPE_BYTE_BINARY);

            try {
                rasterize();
            } catch (OutOfMemoryError e) {
                // Drops the image and lists before rethrowing, so the large buffer can be
                // reclaimed.
                release();
                throw e;
            }
        }

        private void rasterize() {
            try {
                Graphics2D gg = image.createGraphics();
                try {
                    AffineTransform xform = AffineTransform.getScaleInstance(scale,
                            scale);
                    // The translation applies before the scale, so a shape point p lands at (p -
                    // bounds origin) * scale, and the bounds' top-left corner maps to pixel 0,0.
                    xform.translate(-bounds.x, -bounds.y);
                    gg.setTransform(xform);
                    gg.setColor(Color.WHITE);

                    // In the TYPE_BYTE_BINARY image, filled pixels read back as nonzero and
                    // untouched pixels stay 0.
                    gg.fill(shape);
                } finally {
                    gg.dispose();
                }

                WritableRaster raster = image.getRaster();
                int height = image.getHeight();
                int width = image.getWidth();
                int[] data = new int[width];

                for (int y = 0; y < height; y++) {
                    raster.getPixels(0, y, width, 1, data);
                    List<Span> bands = new ArrayList<Span>();
                    // Collects this row's runs of nonzero pixels as Spans, from left to right; a
                    // run that reaches the right edge ends at width - 1 and stops the scan.
                    spanMatching:
                    for (int x = 0; x < width; x++) {
                        while (x < width && data[x] == 0) {
                            x++;
                        }
                        if (x < width) {
                            int end = x + 1;
                            while (end < width && data[end] != 0) {
                                end++;
                            }
                            if (end < width) {
                                bands.add(new Span(x, end - 1));
                                x = end;
                            } else {
                                bands.add(new Span(x, width - 1));
                                break spanMatching;
                            }
                        }
                    }
                    // A row with no set pixels closes every open rectangle.
                    if (bands.isEmpty()) {
                        finishedRows.addAll(activeRects);
                        activeRects.clear();
                    } else {
                        int idx = 0;
                        int bandIndex = 0;
                        // Walks the open rectangles and this row's spans together. A rectangle
                        // whose x and width equal a span's grows by one row. One that no span
                        // continues moves to finishedRows, and a span that does not match gets a
                        // new one-pixel-high rectangle. Example: a run from x=2 to 5 on rows 0 and
                        // 1 yields one rectangle of height 2.
                        for (; idx < activeRects.size();) {
                            // When the spans run out, every remaining open rectangle ends on the
                            // previous row.
                            if (bandIndex >= bands.size()) {
                                finishedRows.add(activeRects.get(idx));
                                activeRects.remove(idx);
                                continue;
                            }
                            Span s = bands.get(bandIndex);
                            Rectangle rect = activeRects.get(idx);

                            if (s.start < rect.x && (s.end >= rect.x || s.end >= rect.getMaxX())) {
                                finishedRows.add(rect);
                                activeRects.remove(idx);
                            } else if (rect.x < s.start) {
                                activeRects.add(idx, new Rectangle(s.start, y, s.length(), 1));
                                bandIndex++;
                                continue;
                            } else if (rect.x > s.start) {
                                activeRects.add(idx, new Rectangle(s.start, y, s.length(), 1));
                                idx++;
                                bandIndex++;
                                continue;
                            } else if (rect.x == s.start && rect.width == s.length()) {
                                rect.height++;
                                bandIndex++;
                                idx++;
                                continue;
                            } else {
                                finishedRows.add(rect);
                                activeRects.remove(idx);
                            }
                        }

                        // Spans left over after all open rectangles are handled start new one-row
                        // rectangles at the end of the list.
                        for (; bandIndex < bands.size(); bandIndex++) {
                            Span s = bands.get(bandIndex);
                            activeRects.add(new Rectangle(s.start, y, s.length(), 1));
                        }

                    }

                    bands.clear();
                }
                // Rectangles still open after the last row are complete; the finally clears
                // activeRects even if rasterizing throws.
                finishedRows.addAll(activeRects);
            } finally {
                activeRects.clear();
            }
        }

        public FloatRect[] toRectangles() {
            FloatRect[] result = new FloatRect[finishedRows.size()];
            int offX = bounds.x;
            int offY = bounds.y;

            for (int i = 0; i < result.length; i++) {
                Rectangle r = finishedRows.get(i);

                // Maps pixel coordinates back to shape space by undoing the scale and adding the
                // bounds origin. At scale 0.5, pixel x 10 with bounds.x 100 gives 120.
                result[i] = new FloatRect(offX + r.x / scale, offY + r.y / scale, r.width / scale, r.height / scale);
            }

            return result;
        }

        final class Span {

            int start;

            int end;

            Span(int start, int end) {
                this.start = start;
                this.end = end;
            }

            /**
             * Inclusive length: a span from 3 to 3 has length 1.
             */
            final int length() {
                return end - start + 1;
            }
        }

        /**
         * Nulls every buffer, so the collector cannot be used after this call.
         */
        public final void release() {
            image = null;
            if (finishedRows != null) {
                finishedRows.clear();
            }
            finishedRows = null;
            activeRects = null;
            bounds = null;
            shape = null;
        }
    }
}
