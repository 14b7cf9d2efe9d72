/*
 * Turns a PSD image into a watermark layer. If any layer, even one nested in groups, is text, it
 * emits a blank full-size raster background. It then emits each visible layer in turn: non-text
 * layers become raster images, and text layers become positioned text nodes under a shape element.
 * If there is no text, the whole image is rasterized as one element. Rasterizing pushes pixel
 * blocks through a callback into a BlockCoder that fills an EditableImage. Centred or
 * right-aligned text lines are shifted left by a width from a measuring pass that must mirror the
 * drawing pass's advance rules.
 */
package imaging.export.codecs;

import drawing.paint.MeasuredFont;
import drawing.paint.StrokeStyle;
import drawing.paint.SolidBrush;
import drawing.paint.ArgbColor;
import drawing.paint.Matrix;
import app.chart.layout.CompositeItem;
import app.chart.layout.PointMarker;
import app.chart.layout.EditableImage;
import app.chart.layout.ShapeElement;
import app.chart.layout.TextNode;
import app.codec.reader.TextFlowLayout;
import app.codec.reader.ScanState;
import app.codec.reader.TileState;
import app.codec.reader.SourceRegion;
import app.codec.context.BlockCoder;
import app.render.cache.ClipCache;
import app.arrays.TypeUtil;
import app.codec.stream.FontManager;
import app.canvas.FloatSize;
import app.canvas.FloatPoint;
import app.canvas.IntDimension;
import app.canvas.IntRect;
import app.palette.registry.PsdImage;
import app.metrics.PsdLayer;
import app.metrics.LayerGroup;
import app.metrics.TextLayer;
import app.collections2.ResizableList;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.FontDescriptor;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import app.raster.cache.FilteredImage;
import app.array2.Disposable;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.Canvas2;
import image.watermark.WatermarkRenderer;

/**
 * Adapts a PsdImage to the WatermarkRenderer contract; the image is held for the renderer's
 * lifetime and only read.
 */
public class ContentRenderer extends WatermarkRenderer {
    private final PsdImage source;

    ContentRenderer(PsdImage image) {
        this.source = image;
    }

    /**
     * Copies a raster into a new EditableImage at origin with the raster's own width and height.
     * Pixels arrive through PixelCallback, which forwards each block to the coder. The coder is
     * disposed even if rendering throws, so a returned image is complete only when renderTo
     * returns normally.
     */
    private static EditableImage renderToImage(AbstractRasterImage raster, FloatPoint origin) {
        EditableImage target = new EditableImage(origin, new FloatSize(raster.getWidth(), raster.getHeight()));
        BlockCoder coder = new BlockCoder(new IntDimension(raster.getWidth(), raster.getHeight()), target);
        try {
            PixelCallback callback = new PixelCallback(coder);
            raster.renderTo(raster.getBounds(), callback);
        } finally {
            coder.dispose();
        }
        return target;
    }

    /**
     * Walks layers depth-first in array order, so a group's children are appended at the group's
     * position and later layers follow earlier ones in the composite; a null array adds nothing.
     */
    private static void renderNodes(PsdLayer[] layers, CompositeItem composite) {
        if (layers == null) return;
        for (PsdLayer layer : layers) {
            // A hidden group is skipped together with its whole subtree.
            if (!layer.isVisibleByFlags()) continue;
            if (TypeUtil.isInstance(layer, LayerGroup.class)) {
                renderNodes(((LayerGroup) layer).getChildren(), composite);
            } else if (TypeUtil.isInstance(layer, TextLayer.class)) {
                TextLayer textLayer = (TextLayer) layer;
                ShapeElement element = new ShapeElement();
                // Only a six-value transform is applied; null or any other length leaves the
                // element without a matrix, so its text is placed untransformed.
                double[] values = textLayer.getTransform();
                if (values != null && values.length == 6) {
                    element.setTable(new Matrix((float) values[0], (float) values[1], (float) values[2], (float) values[3], (float) values[4], (float) values[5]));
                }
                // The element is attached before its text nodes exist; renderTextLine appends the
                // nodes to this element, not to the composite.
                composite.addChild(element);
                TextFlowLayout flow = new TextFlowLayout(textLayer, null);
                flow.render(false);
                ClipCache clips = flow.getLineManager();
                int count = clips.size();
                // Vertical position of the current line. The first line sits at 0 and each later
                // line adds its own padding, so with paddings 12 and 14 the second and third lines
                // land at 12 and 26.
                int offset = 0;
                for (int i = 0; i < count; ++i) {
                    ScanState line = clips.getEntry(i);
                    if (i > 0) {
                        offset += line.getPadding();
                    }
                    renderTextLine(element, line, offset);
                }
            } else {
                // Layers with both dimensions zero are dropped; a layer with only one nonzero
                // dimension is still rasterized.
                if (layer.getWidth() > 0 || layer.getHeight() > 0) {
                    composite.addChild(renderToImage(layer, new FloatPoint(layer.getLeft(), layer.getTop())));
                }
            }
        }
    }

    /**
     * Places every run of one line as a TextNode at the line's vertical offset. The start x
     * depends on the line's alignment code, and x advances by tile spacing, run offsets, run
     * widths and per-run extras.
     */
    private static void renderTextLine(CompositeItem composite, ScanState line, int offset) {
        double x;
        // 1 centres the line, 2 aligns it to the right
        switch (line.getHeight()) {
            // For a line measuring 200, centring starts at -100 and right alignment at -200, so
            // the line ends at +100 or at 0.
            case 1: x = -measureTextLine(line) / 2.0; break;
            case 2: x = -measureTextLine(line); break;
            default: x = 0.0; break;
        }
        ResizableList.PropertyListIterator<TileState> tiles = line.getEntries().typedIterator();
        try {
            while (tiles.hasNext()) {
                TileState tile = tiles.next();
                // Tiles without segments contribute only horizontal spacing and draw nothing.
                if (tile.getSegments() == null) {
                        x += (double) tile.getSpacing();
                    continue;
                }
                FontDescriptor descriptor = tile.getSource();
                MeasuredFont font = FontManager.getInstance().createFontNoFallback(descriptor.getName(), descriptor.getSize(), descriptor.getStyle());
                // The packed ARGB value of the copied context colour is used as the fill
                // colour.
                int colorValue = tile.copyContext().getArgb();
                ArgbColor fill = new ArgbColor(colorValue);
                SolidBrush brush = new SolidBrush(fill);
                ArgbColor outlineColor = ArgbColor.EMPTY;
                StrokeStyle stroke = new StrokeStyle(outlineColor);
                // Counts runs within this tile only and resets for each tile.
                int runIndex = 0;
                ResizableList.PropertyListIterator<SourceRegion> regions = tile.getSegments().typedIterator();
                try {
                    while (regions.hasNext()) {
                        SourceRegion region = regions.next();
                        // Only positive leading offsets move x; zero or negative values are
                        // ignored.
                        if (region.getOriginX() > 0.0) {
                            x += region.getOriginX();
                        }
                        // The getOriginY gap is added only between runs of the same tile, never
                        // before a tile's first run.
                        if (runIndex > 0) {
                            x += region.getOriginY();
                        }
                        FloatPoint pos = new FloatPoint((float) x, (float) offset);
                        String text = region.getText();
                        FloatSize size = new FloatSize(region.getRegion().getWidth(), region.getRegion().getHeight());
                        composite.addChild(new TextNode(font, brush, stroke, pos, text, size, 0.0f));
                        // Advance after placing: a run 40 wide with scale 2 moves x by 42.
                        x += region.getRegion().getWidth() + region.getScale();
                        ++runIndex;
                    }
                } finally {
                    // Iterators are disposed only if they implement Disposable, including when an
                    // exception leaves the loop.
                    if (TypeUtil.isOfType(regions, Disposable.class)) {
                        regions.dispose();
                    }
                }
            }
        } finally {
            if (TypeUtil.isOfType(tiles, Disposable.class)) {
                tiles.dispose();
            }
        }
    }

    /**
     * Must stay in step with renderTextLine's advance arithmetic, because alignment depends on
     * this total. It sums the same spacing, positive origin X, between-run origin Y and
     * width-plus-scale terms without drawing anything.
     */
    private static double measureTextLine(ScanState line) {
        double width = 0.0;
        ResizableList.PropertyListIterator<TileState> tiles = line.getEntries().typedIterator();
        try {
            while (tiles.hasNext()) {
                TileState tile = tiles.next();
                if (tile.getSegments() == null) {
                    width += (double) tile.getSpacing();
                    continue;
                }
                int regionIndex = 0;
                ResizableList.PropertyListIterator<SourceRegion> regions = tile.getSegments().typedIterator();
                try {
                    while (regions.hasNext()) {
                        SourceRegion region = regions.next();
                        if (region.getOriginX() > 0.0) {
                            width += region.getOriginX();
                        }
                        if (regionIndex > 0) {
                            width += region.getOriginY();
                        }
                        width += region.getRegion().getWidth() + region.getScale();
                        ++regionIndex;
                    }
                } finally {
                    if (TypeUtil.isOfType(regions, Disposable.class)) {
                        regions.dispose();
                    }
                }
            }
        } finally {
            if (TypeUtil.isOfType(tiles, Disposable.class)) {
                tiles.dispose();
            }
        }
        return width;
    }

    /**
     * Unlike renderNodes, this search ignores visibility, so even a hidden text layer selects the
     * layered path.
     */
    private static boolean containsText(PsdLayer[] layers) {
        if (layers == null) return false;
        for (PsdLayer layer : layers) {
            if (TypeUtil.isInstance(layer, TextLayer.class)) {
                return true;
            }
            if (TypeUtil.isInstance(layer, LayerGroup.class) && containsText(((LayerGroup) layer).getChildren())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public PointMarker createWatermarkLayer(Canvas2 measure) {
        // The marker is sized to the whole source image, and children are appended in drawing
        // order.
        PointMarker result = new PointMarker(this.source.getWidth(), this.source.getHeight());
        PsdLayer[] layers = this.source.getLayersSafe();
        // Any text layer anywhere selects per-layer output. Otherwise the image is rasterized
        // once, which would lose text as separate nodes.
        if (containsText(layers)) {
            // a blank background first, then every layer on its own so text stays as text nodes
            FilteredImage filtered = new FilteredImage(null, this.source.getWidth(), this.source.getHeight());
            try {
                result.addChild(renderToImage(filtered, FloatPoint.ZERO.duplicate()));
            } finally {
                filtered.dispose();
            }
            // Visible layers are appended after the background, so they are drawn on top of it.
            renderNodes(layers, result);
        } else {
            // Without text, the whole source is rasterized as one image at the origin.
            result.addChild(renderToImage(this.source, FloatPoint.ZERO.duplicate()));
        }
        return result;
    }

    /**
     * Adapts the raster's block callback to the coder, forwarding each pixel block unchanged.
     */
    static final class PixelCallback implements TextShaper {
        private final BlockCoder painter;

        PixelCallback(BlockCoder coder) {
            this.painter = coder;
        }

        @Override
        public final void shape(Rect2 rect, int[] pixels, Point2 from, Point2 to) {
            // Converts the corner pair into x, y, width and height: from (10,20) to (74,36) gives
            // a 64 by 16 block at (10,20).
            this.painter.processBlock(pixels, new IntRect(from.getX(), from.getY(), to.getX() - from.getX(), to.getY() - from.getY()));
        }
    }
}
