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
        // Hand the caller a copy so the cached prototype stays unchanged.
        ShapeElement plugin = new ShapeElement();
        plugin.copyFrom(proto);
        // Without a blend rectangle the whole 21600 square is shown.
        FloatRect rect = new FloatRect(0.0F, 0.0F, 21600.0F, 21600.0F);
        if (!NormalizedRect.isNullOrEmpty(layer.getBlend())) {
            // The blend rectangle is clamped to the frame, so the clip and the scale never use
            // area outside 0 to 21600.
            FloatRect intersected = layer.getBlend().clampTo(rect);
            intersected.copyInto(rect);
            plugin.setClip(GlyphGroup.ofRect(rect));
        }

        plugin.setTransform(new Matrix());
        // The operations are applied in this order: move to the origin, scale the rectangle to the
        // target size, then shift the rectangle's corner to zero. For example, a crop at x 5400
        // with width 10800 and a target width of 200 scales by 200/10800, and point 5400 lands on
        // the origin's x.
        plugin.getTransform().translate(layer.getOrigin().getX(), layer.getOrigin().getY(), 0);
        plugin.getTransform().scale(layer.getTarget().getWidth() / rect.getWidth(), layer.getTarget().getHeight() / rect.getHeight(), 0);
        plugin.getTransform().translate(-rect.getX(), -rect.getY(), 0);
        plugin.setFill(layer.getFillStyle());
        return plugin;
    }
}
