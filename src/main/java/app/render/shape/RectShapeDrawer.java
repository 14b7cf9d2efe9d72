package app.render.shape;

import app.office.engine.core.FontMetrics2.MacroblockInfo;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SizeF;
import app.office.engine.core.internal.impl.canvas.Point2F;
import canvas.model.AngleMath;
import drawing.paint.Matrix;
import app.ui.scene.RendererBinder;
import app.ui.scene.SceneGroup;

public class RectShapeDrawer extends RendererBinder<MacroblockInfo> {
    public RectShapeDrawer() {
    }

    @Override
    public void render(SceneGroup s) {
        // The shape is centred on (x, y)
        RectangleF rect = new RectangleF(((MacroblockInfo)this.renderer).getX() - ((MacroblockInfo)this.renderer).getWidth() / 2.0F, ((MacroblockInfo)this.renderer).getY() - ((MacroblockInfo)this.renderer).getHeight() / 2.0F, ((MacroblockInfo)this.renderer).getWidth(), ((MacroblockInfo)this.renderer).getHeight());
        SizeF size;
        if (((MacroblockInfo)this.renderer).getRadius() > 0.0F) {
            size = new SizeF(((MacroblockInfo)this.renderer).getRadius(), ((MacroblockInfo)this.renderer).getRadius());
        } else {
            size = SizeF.createEmpty();
        }

        s.refresh(rect);
        if (((MacroblockInfo)this.renderer).getRotation() == 0.0F) {
            s.drawRotated(rect, size);
        } else {
            // Rotate around the shape's centre, draw, then leave the group again
            Matrix mat = new Matrix();
            mat.rotateAbout((float)AngleMath.toDegrees(((MacroblockInfo)this.renderer).getRotation()), new Point2F(((MacroblockInfo)this.renderer).getX(), ((MacroblockInfo)this.renderer).getY()), 1);
            s.enterGroup(mat);
            s.drawRotated(rect, size);
            s.refreshChildren();
        }

    }
}
