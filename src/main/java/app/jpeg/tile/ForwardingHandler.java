/*
 * Adapts a Frame to the ImageRenderer interface. Rectangle processing is passed to the frame
 * unchanged, and rendering hands the frame's pixels for the requested area to a TextShaper. The
 * renderer never reports done and supplies no settings.
 */
package app.jpeg.tile;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageMetadata;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageRenderer;
import image.frame.Frame;

public class ForwardingHandler implements ImageRenderer {
    private final Frame frame;
    private boolean active = false;

    public ForwardingHandler(Frame frame) {
        this.frame = frame;
    }

    @Override
    public boolean isDone() {
        return false;
    }

    @Override
    public void renderTo(Rect2 destArea, TextShaper textShaper) {
        // The shaper receives the area, the frame's pixel array for it, the area's top-left
        // position, and its right and bottom edges as a point.
        textShaper.shape(destArea, this.frame.getPixelArray(destArea), destArea.getPosition(),
                new Point2(destArea.getRight(), destArea.getBottom()));
    }

    @Override
    public ImageMetadata createSettings() {
        // Returns null, so callers get no default ImageMetadata from this renderer.
        return null;
    }

    @Override
    public void processRectangle(Rect2 destArea, ImageMetadata settings, PixelConverter pixelConverter) {
        frame.processRectangle(destArea, settings, pixelConverter);
    }
}
