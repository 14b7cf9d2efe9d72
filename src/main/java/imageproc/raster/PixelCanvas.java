/*
 * Off-screen ARGB surface holding one int array sized to its bounds, row-major with the bounds'
 * width as stride. Pixels come in through visit, which pastes the overlapping part of a buffer
 * into place. They go out through shape, which copies out the overlap with a requested rectangle.
 * renderTo chains two surfaces: it reads this canvas into a temporary buffer and passes that
 * buffer to the other TextShaper's shape. Processing with image metadata is not supported, and the
 * surface always reports itself as not done.
 */
package imageproc.raster;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Dimensioned;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageMetadata;
import app.geometry.NodeVisitor;
import app.errors2.CacheStateException;
import psd.error.NotImplementedException;

public class PixelCanvas implements NodeVisitor, Dimensioned, TextShaper, ImageRenderer {

    private int[] pixels;

    private Rect2 bounds = new Rect2();

    public PixelCanvas(int width, int height) {
        setBounds(new Rect2(0, 0, width, height));
        allocatePixels();
    }

    public PixelCanvas(Rect2 rectangle){
        setBounds(rectangle);
        allocatePixels();
    }

    /**
     * The size follows bounds, so setBounds must run first, as both constructors do.
     */
    private void allocatePixels() {
        pixels = new int[getWidth() * getHeight()];
    }


    private void setBounds(Rect2 rectangle) {
        this.bounds = rectangle.copy();
    }

    @Override
    public final void renderTo(Rect2 rect, TextShaper state) {
        // The temporary buffer is sized to rect, which shape requires of its pixels argument.
        int[] pixelsArray = new int[rect.getWidth() * rect.getHeight()];
        Point2 a = new Point2(bounds.getLeft(), bounds.getTop());
        Point2 b = new Point2(bounds.getRight(), bounds.getBottom());
        // get values from this surface and put it to dest state
        shape(rect, pixelsArray, a, b);
        // apply for surface
        Point2 a1 = new Point2(rect.getLeft(), rect.getTop());
        Point2 b1 = new Point2(rect.getRight(), rect.getBottom());
        state.shape(rect, pixelsArray, a1, b1);
    }

    @Override
    public final void visit(Rect2 rect2, int[] pixelsArray) {
        // Only the part of rect2 that overlaps bounds is written; the rest of the canvas keeps its
        // pixels.
        RasterOps.pasteArea(pixels, bounds, pixelsArray, rect2);
    }

    @Override
    public final void shape(Rect2 renderRect, int[] pixels, Point2 a, Point2 b) {
        // Rejects a buffer whose length differs from renderRect's area.
        if (pixels.length != renderRect.getWidth() * renderRect.getHeight()) {
            throw new CacheStateException("Pixels array length must bu equal to bounds");
        }
        // Rows of the overlap are written at their offset within renderRect, with renderRect's
        // width as stride.
        RasterOps.pasteArea(pixels, renderRect, this.pixels, bounds);
    }

    @Override
    public final ImageMetadata createSettings() {
        return null;
    }

    @Override
    public final int getHeight() {
        return bounds.getHeight();
    }

    @Override
    public final int getWidth() {
        return bounds.getWidth();
    }

    @Override
    public final void processRectangle( Rect2 renderRect, ImageMetadata paint, PixelConverter pixelConverter) {
        throw new NotImplementedException();
    }

    @Override
    public final boolean isDone() {
        return false;
    }

    @Override
    public final Rect2 getBounds() {
        return bounds;
    }
}
