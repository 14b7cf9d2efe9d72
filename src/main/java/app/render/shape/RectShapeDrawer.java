/*
 * Draws a rectangle described by a PointData spec into a scene group, centred on the spec's point.
 * A positive weight gives a square size for the draw call, and a non-zero depth gives a rotation
 * about the centre.
 */
package app.render.shape;

import imaging.psd.core.engine.nodes.PointData;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SizeF;
import app.canvas.FloatPoint;
import canvas.model.AngleMath;
import drawing.paint.Matrix;
import app.ui.scene.RendererBinder;
import app.ui.scene.SceneGroup;

public class RectShapeDrawer extends RendererBinder<PointData> {
    public RectShapeDrawer() {
    }

    /**
     * ProviderRegistry creates the renderer through this constructor, with the spec to draw.
     */
    public RectShapeDrawer(PointData spec) {
        this.renderer = spec;
    }

    @Override
    public void render(SceneGroup s) {
        // The shape is centred on (x, y)
        RectangleF rect = new RectangleF(((PointData)this.renderer).getX() - ((PointData)this.renderer).getWidth() / 2.0F, ((PointData)this.renderer).getY() - ((PointData)this.renderer).getHeight() / 2.0F, ((PointData)this.renderer).getWidth(), ((PointData)this.renderer).getHeight());
        SizeF size;
        // Only a positive weight yields a size; a weight of zero or less gives an empty size.
        if (((PointData)this.renderer).getWeight() > 0.0F) {
            size = new SizeF(((PointData)this.renderer).getWeight(), ((PointData)this.renderer).getWeight());
        } else {
            size = SizeF.createEmpty();
        }

        s.refresh(rect);
        // A depth of exactly zero skips the matrix and the group and draws the rectangle
        // unrotated.
        if (((PointData)this.renderer).getDepth() == 0.0F) {
            s.drawRotated(rect, size);
        } else {
            // Rotate around the shape's centre, draw, then leave the group again
            Matrix mat = new Matrix();
            mat.rotateAt((float)AngleMath.toDegrees(((PointData)this.renderer).getDepth()), new FloatPoint(((PointData)this.renderer).getX(), ((PointData)this.renderer).getY()), 1);
            s.enterGroup(mat);
            s.drawRotated(rect, size);
            s.refreshChildren();
        }

    }
}
