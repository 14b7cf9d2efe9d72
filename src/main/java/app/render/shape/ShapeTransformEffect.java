/*
 * Paints the renderer as a node whose height is a fraction of its bounds width and that sits above
 * the bounds location, wrapping it in a transformed group when the renderer's transform is not
 * identity.
 */
package app.render.shape;

import BelmeVia.ILil.BelmeVia.Ilii.adjustment.Point;
import app.doc.engine.diagram.graphics.Size;
import app.doc.engine.diagram.rendering.internal.adapters.MatrixAdapter;
import app.ui.scene.RendererBinder;
import app.ui.scene.SceneGroup;
import app.doc.engine.diagram.rendering.internal.converters.MatrixConverter;
import app.doc.engine.diagram.rendering.internal.transforms.TransformConverter;
import imaging.psd.core.engine.nodes.MetadataEntry;

public class ShapeTransformEffect extends RendererBinder<MetadataEntry> {

    @Override
    public void bind(SceneGroup group) {
        float bodyWidth = renderer.getBounds().getWidth();
        // both values are read as unsigned 32-bit integers
        long numerator = renderer.getNumerator() & 0xffffffffL;
        long denominator = renderer.getDenominator() & 0xffffffffL;
        // For example, width 200, numerator 1 and denominator 4 give 50. A zero denominator yields
        // a float Infinity or NaN rather than an exception.
        float bodyStart = (bodyWidth * (float) numerator) / (float) denominator;
        Point location = renderer.getBounds().getLocation();
        location = new Point(location.getX(), location.getY() - bodyStart);
        if (MatrixAdapter.adapt(TransformConverter.convert(renderer.getTransform())).isIdentity()) {
            group.paintNode(location, new Size(bodyWidth, bodyStart), renderer);
        } else {
            // enterGroup and refreshChildren bracket the paint, so the transform applies only to
            // this node.
            group.enterGroup(MatrixConverter.toGradientSpec(renderer.getTransform()));
            group.paintNode(location, new Size(bodyWidth, bodyStart), renderer);
            group.refreshChildren();
        }
    }
}
