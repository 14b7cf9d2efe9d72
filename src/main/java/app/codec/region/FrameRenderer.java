/*
 * Turns an image layer into a positioned ShapeElement. The layer's pixel data is parsed once into
 * a prototype in a fixed 21600 by 21600 space, and the prototype is cached by hash. Each call
 * copies the prototype, optionally clips it to the layer's blend rectangle, and maps that
 * rectangle onto the layer's target size at its origin.
 */
package app.codec.region;

import app.canvas.FloatRect;
import app.canvas.FloatSize;
import app.chart.layout.EditableImage;
import app.chart.layout.GlyphGroup;
import app.chart.layout.ShapeElement;
import app.collections.Hashtable2;
import drawing.paint.Matrix;
import image.bitmap.meta.NormalizedRect;

/**
 * Renders an {@link EmptyRecord} into a {@link ShapeElement}; crop, scale,
 * placement and fill are applied through the element's transform and clip.
 */
public class FrameRenderer {

    // Parsed prototypes keyed by the hash of the layer's pixel data.
    private final Hashtable2 cache = new Hashtable2();

    /**
     * Parses the frame bytes and returns a {@link ShapeElement} that
     * reproduces the frame (cropped, scaled, and filled).
     */
    public ShapeElement render(EditableImage layer, EmptyRecord metaFile) {
        int key = NormalizedRect.computeHash(layer.getPixelData(), null);
        ShapeElement proto = (ShapeElement) cache.getValue2(key);
        if (proto == null) {
            // The parse always uses a 21600 by 21600 coordinate space, so crop and scale below are
            // computed against that size.
            proto = MetafileRecorder.parse(layer.getPixelData(), new FloatSize(21600.0F, 21600.0F), metaFile);
            cache.putEntry(key, proto);
        }
        // Hand the caller a new group around the prototype, so the clip and transform set below
        // leave the cached prototype unchanged.
        ShapeElement plugin = new ShapeElement();
        plugin.addChild(proto);
        // Without a blend rectangle the whole 21600 square is shown.
        FloatRect rect = new FloatRect(0.0F, 0.0F, 21600.0F, 21600.0F);
        if (!NormalizedRect.isNullOrEmpty(layer.getBlend())) {
            // The blend rectangle's fractions crop the frame, so the clip and the scale use only
            // that part of the 0 to 21600 square.
            FloatRect intersected = layer.getBlend().cropRect(rect);
            intersected.copyInto(rect);
            plugin.setOwner(GlyphGroup.ofRect(rect));
        }

        plugin.setTable(new Matrix());
        // The operations are applied in this order: move to the origin, scale the rectangle to the
        // target size, then shift the rectangle's corner to zero. For example, a crop at x 5400
        // with width 10800 and a target width of 200 scales by 200/10800, and point 5400 lands on
        // the origin's x.
        plugin.getImage().translate(layer.getOrigin().getX(), layer.getOrigin().getY(), 0);
        plugin.getImage().scale(layer.getTarget().getWidth() / rect.getWidth(), layer.getTarget().getHeight() / rect.getHeight(), 0);
        plugin.getImage().translate(-rect.getX(), -rect.getY(), 0);
        plugin.setFill(layer.getFillStyle());
        return plugin;
    }
}
