/*
 * Paints the renderer as a node whose height is a fraction of its bounds width and that sits above
 * the bounds location, wrapping it in a transformed group when the renderer's transform is not
 * identity.
 */
package app.render.shape;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SizeF;
import app.ui.scene.RendererBinder;
import app.ui.scene.SceneGroup;
import imaging.psd.core.engine.nodes.MetadataEntry;

public class ShapeTransformEffect extends RendererBinder<MetadataEntry> {

    /**
     * ProviderRegistry creates the renderer through this constructor, with the spec to draw.
     */
    public ShapeTransformEffect(MetadataEntry spec) {
        this.renderer = spec;
    }

    @Override
    public void render(SceneGroup group) {
        MetadataEntry renderer = (MetadataEntry) this.renderer;
        float bodyWidth = renderer.getBounds().getWidth();
        // both values are read as unsigned 32-bit integers
        long numerator = renderer.getHeight() & 0xffffffffL;
        long denominator = renderer.getWidth() & 0xffffffffL;
        // For example, width 200, numerator 1 and denominator 4 give 50. A zero denominator yields
        // a float Infinity or NaN rather than an exception.
        float bodyStart = (bodyWidth * (float) numerator) / (float) denominator;
        MutablePoint location = renderer.getBounds().getLocation();
        location = new MutablePoint(location.getX(), location.getY() - bodyStart);
        if (renderer.getMatrix().isIdentity()) {
            group.paintNode(location, new SizeF(bodyWidth, bodyStart), renderer);
        } else {
            // enterGroup and refreshChildren bracket the paint, so the transform applies only to
            // this node.
            group.enterGroup(renderer.getMatrix().copy());
            group.paintNode(location, new SizeF(bodyWidth, bodyStart), renderer);
            group.refreshChildren();
        }
    }
}
