/*
 * Composites a layer's pixels into a caller's ARGB buffer, limited to where the requested area
 * meets the layer bounds. The source pixels come from one of two places. For an ImageRenderer,
 * they come from a ScanlineBuffer filled through a ProcessorAction and InterlacePasses. Otherwise,
 * the wrapped shaper renders them into a fresh array. Each covered pixel is then merged with the
 * destination by a PixelCombiner chosen by partialMask. The merge uses the blend mode registered
 * for colorSpaceKey and the fixed opacity.
 */
package app.geometry.matrix;

import app.geometry.InterlacePasses;
import app.geometry.ProcessorAction;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import blendmode.BlendMode;
import image.png.util.KeyedItem;
import imageproc.raster.Pair;

/**
 * Rasterize a masked layer block.
 */
public class MaskedLayerRenderer implements TextShaper {
    private Rect2 bounds;
    private Point2 offset;
    private boolean partialMask;
    private long colorSpaceKey;
    private byte opacity;
    private boolean hasCachedSource;
    private TextShaper renderer;
    private ProcessorAction processor;

    public MaskedLayerRenderer(TextShaper renderer, Rect2 bounds, long colorSpaceKey, byte opacity) {
        this(renderer, bounds, colorSpaceKey, opacity, new Point2(), true);
    }

    public MaskedLayerRenderer(TextShaper renderer, Rect2 bounds, long colorSpaceKey, byte opacity, Point2 offset) {
        this(renderer, bounds, colorSpaceKey, opacity, offset, true);
    }

    public MaskedLayerRenderer(TextShaper renderer, Rect2 bounds, long colorSpaceKey, byte opacity, Point2 offset, boolean partialMask) {
        this.bounds = new Rect2();
        this.offset = new Point2();
        bounds.copyTo(this.bounds);
        this.partialMask = partialMask;
        this.colorSpaceKey = colorSpaceKey;
        this.opacity = opacity;
        offset.copyInto(this.offset);
        this.renderer = renderer;
    }

    public MaskedLayerRenderer(ImageRenderer imageRenderer, Rect2 bounds, long colorSpaceKey, byte opacity) {
        this(imageRenderer, bounds, colorSpaceKey, opacity, new Point2(), true);
    }

    public MaskedLayerRenderer(ImageRenderer imageRenderer, Rect2 bounds, long colorSpaceKey, byte opacity, Point2 offset, boolean partialMask) {
        this.bounds = new Rect2();
        this.offset = new Point2();
        bounds.copyTo(this.bounds);
        offset.copyInto(this.offset);
        this.partialMask = partialMask;
        this.colorSpaceKey = colorSpaceKey;
        this.opacity = opacity;
        // hasCachedSource selects the ScanlineBuffer path in shape; the other constructors leave
        // it false, so shape calls the wrapped renderer directly.
        this.hasCachedSource = true;
        this.renderer = new ScanlineBuffer();
        this.processor = new ProcessorAction(imageRenderer, this.renderer);
    }

    public static int blendPixel(BlendMode blendMode, int dst, int src, byte alpha) {
        // The top byte (alpha) comes from dst and the low 24 bits from the blend, so alpha never
        // changes. Example: dst 0x80112233 with a blended 0xFF445566 gives 0x80445566.
        return (blendWithAlpha(blendMode, dst, src, alpha) & 16777215) | (dst & -16777216);
    }

    public static int blendWithAlpha(BlendMode blendMode, int dst, int src, byte alpha) {
        // A source whose top byte is zero is fully transparent, so dst is returned without calling
        // the blend mode.
        return (src >>> 24) == 0 ? dst : blendMode.blendPixel(dst, src, alpha);
    }

    @Override
    public final void shape(Rect2 area, int[] pixels, Point2 from, Point2 to) {
        Rect2 clipA = Rect2.intersection(area, this.bounds);
        Rect2 clipB = Rect2.intersection(area, this.bounds);

        // Moves the clip into layer coordinates plus offset; for example, clip left 15, bounds
        // left 10 and offset x 3 give local left 8.
        Rect2 localRect = new Rect2(clipB.getLeft() - this.bounds.getLeft() + this.offset.getX(),
                clipB.getTop() - this.bounds.getTop() + this.offset.getY(),
                clipB.getWidth(), clipB.getHeight());
        Rect2 sourceRect = new Rect2(clipB.getLeft(), clipB.getTop(), clipB.getWidth(), clipB.getHeight());

        Pair pair;
        if (this.hasCachedSource) {
            InterlacePasses.process(localRect, this.processor);
            pair = new Pair(((ScanlineBuffer) this.renderer).getPixels(), sourceRect);
        } else {
            // This path renders the whole area shifted by the offset, so the Pair carries the area
            // itself as its bounds rather than the clip.
            int[] renderedPixels = new int[area.getWidth() * area.getHeight()];
            this.renderer.shape(area, renderedPixels,
                    new Point2(area.getLeft() + this.offset.getX(), area.getTop() + this.offset.getY()),
                    new Point2(area.getRight() + this.offset.getX(), area.getBottom() + this.offset.getY()));
            pair = new Pair(renderedPixels, area);
        }

        PixelCombiner blender = this.partialMask
                ? new LookupFunctionAdapter(this)
                : new MaskBlendAdapter(this);

        // Nothing is written when the area and the layer bounds do not overlap.
        if (!clipA.isZero()) {
            int[] sourcePixels = (int[]) pair.getFirst();
            Rect2 sourceBounds = (Rect2) pair.getSecond();
            long key = this.colorSpaceKey;
            byte alpha = this.opacity;
            BlendMode blendMode = FunctionRegistry.getMode(key);
            int right = sourceBounds.getRight();
            int top = sourceBounds.getTop();
            int bottom = sourceBounds.getBottom();

            for (int x = sourceBounds.getLeft(); x < right; x++) {
                for (int y = top; y < bottom; y++) {
                    // Both indices are row-major: dstIndex relative to area, srcIndex relative to
                    // the source bounds.
                    int dstIndex = (x - area.getLeft()) + ((y - area.getTop()) * area.getWidth());
                    int srcIndex = (x - sourceBounds.getLeft()) + ((y - top) * sourceBounds.getWidth());
                    pixels[dstIndex] = blender.combinePixel(blendMode, pixels[dstIndex], sourcePixels[srcIndex], alpha);
                }
            }
        }

    }

    /**
     * Base for the per-pixel merge strategies; because the no-argument constructor is private,
     * subclasses go through the byte constructor, which ignores its argument.
     */
    abstract static class PixelCombiner extends KeyedItem {
        private PixelCombiner() {
        }

        PixelCombiner(byte marker) {
            this();
        }

        public abstract int combinePixel(BlendMode blendMode, int dst, int src, byte alpha);
    }
}
