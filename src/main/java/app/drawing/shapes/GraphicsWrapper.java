/*
 * A drawing surface whose calls are recorded into the CanvasState it was made with. An image is
 * recorded as its pixels: the source rectangle of a raster image is read out and stretched onto
 * the destination rectangle, mirrored where the two run in opposite directions. close ends the
 * recording, and no drawing call is taken after it.
 */
package app.drawing.shapes;

import app.lib.core.internal.failures.ParseFailure;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import psd.error.ArgumentNullException;
import psd.error.NotSupportedException;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;

public abstract class GraphicsWrapper {
    protected CanvasState state;
    /**
     * Kept as given; the canvases made by EmfMetafile.createForDpi have none.
     */
    protected final ParseFailure listener;
    private boolean closed;

    GraphicsWrapper(CanvasState state, ParseFailure listener) {
        this.state = state;
        this.listener = listener;
    }

    /**
     * Draws the part of image between the source corners (sx1, sy1) and (sx2, sy2) into the
     * area between the destination corners (dx1, dy1) and (dx2, dy2), as Graphics.drawImage does.
     * The observer is not used: the whole image is recorded at once, so this returns true.
     */
    public boolean drawImage(Image2 image, int dx1, int dy1, int dx2, int dy2,
            int sx1, int sy1, int sx2, int sy2, ImageObserver observer) {
        if (closed)
            throw new IllegalStateException("The canvas is closed.");
        if (image == null)
            throw new ArgumentNullException("image");
        if (!(image instanceof AbstractRasterImage))
            throw new NotSupportedException("Only raster images can be drawn on a metafile canvas.");
        Rect2 source = new Rect2(Math.min(sx1, sx2), Math.min(sy1, sy2), Math.abs(sx2 - sx1), Math.abs(sy2 - sy1));
        if (source.getWidth() == 0 || source.getHeight() == 0 || dx1 == dx2 || dy1 == dy2)
            return true;
        int[] pixels = ((AbstractRasterImage) image).getPixelArray(source);
        // A source running right to left against the destination mirrors the drawing, so the
        // destination extent takes the product of both signs.
        int width = Math.abs(dx2 - dx1) * (Integer.signum(dx2 - dx1) * Integer.signum(sx2 - sx1));
        int height = Math.abs(dy2 - dy1) * (Integer.signum(dy2 - dy1) * Integer.signum(sy2 - sy1));
        int x = width < 0 ? Math.max(dx1, dx2) : Math.min(dx1, dx2);
        int y = height < 0 ? Math.max(dy1, dy2) : Math.min(dy1, dy2);
        state.drawPixels(pixels, source.getWidth(), source.getHeight(), new Rectangle(x, y, width, height));
        return true;
    }

    public void close() {
        closed = true;
    }
}
