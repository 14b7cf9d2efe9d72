/*
 * Draws a connector path with optional end caps. The path's start and end are trimmed by cap
 * lengths taken from the line style, and the right outline sets the group bounds. Each cap shape
 * is then built with PathOutlineBuilder and drawn in a group that is scaled, rotated to the path's
 * end direction and moved to the end point. Within a cap, closed figures are filled and open
 * figures are stroked.
 */
package app.render.shape;

import BelmeVia.ILil.BelmeVia.Ilii.adjustment.Rectangle;
import app.ui.scene.RendererBinder;
import app.ui.scene.SceneGroup;
import app.doc.engine.diagram.rendering.internal.geometry.AngleUtil;
import app.doc.engine.diagram.rendering.internal.paint.Color;
import drawing.paint.Matrix;
import app.doc.engine.diagram.rendering.internal.paint.Pen;
import drawing.paint.SolidBrush;
import app.chart.layout.PathRenderer;
import app.doc.engine.diagram.rendering.internal.primitives.RectF;
import app.numeric.MathUtil;
import imaging.psd.core.engine.nodes.FloatProperty;
import app.doc.engine.diagram.shapes.PathShape;
import imaging.psd.core.engine.nodes.ViewSettings;

public class PathDecorationEffect extends RendererBinder<PathShape> {

    /**
     * clearState before each side keeps the fill brush from leaking into the stroke and the stroke
     * from leaking into the fill. Both use the colour that the line style's value reference
     * resolves to in the node cache.
     */
    private static void drawCaps(SceneGroup group, FloatProperty source, float padSize) {
        PathOutlineBuilder tempPath = new PathOutlineBuilder(source, 0, 0);
        tempPath.buildOutlines();
        if (tempPath.getRightOutline() != null) {
            group.clearState();
            group.setBorder(new SolidBrush((Color) group.getNodeCache().lookup(group.getLineStyle().getValueRef())));
            group.attachNode(tempPath.getRightOutline());
        }
        if (tempPath.getLeftOutline() != null) {
            group.clearState();
            group.setPadding(new Pen((Color) group.getNodeCache().lookup(group.getLineStyle().getValueRef()), padSize));
            group.attachNode(tempPath.getLeftOutline());
        }
    }

    @Override
    public void bind(SceneGroup group) {
        float sourceLen = 0;
        float targetLen = 0;
        if (group.getLineStyle() != null) {
            // For example, a line height of 1.5 gives scale 3, and a sourceRef height of 2 then
            // trims 6 units from the path start.
            float scale = group.getLineStyle().getHeight() * 2;
            sourceLen = group.getLineStyle().getSourceRef() != null
                    ? group.getLineStyle().getSourceRef().getHeight() * scale
                    : 0;
            targetLen = group.getLineStyle().getTargetRef() != null
                    ? group.getLineStyle().getTargetRef().getHeight() * scale
                    : 0;
        }
        PathOutlineBuilder tempPath = new PathOutlineBuilder(renderer, sourceLen, targetLen);
        tempPath.buildOutlines();
        if (tempPath.getRightOutline() != null) {
            RectF rect = new PathRenderer().convertRect(tempPath.getRightOutline());
            // The right outline alone defines the refreshed bounds; without it, the bounds are
            // reset to empty.
            group.refresh(new Rectangle(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight()));
            group.attachNode(tempPath.getRightOutline());
        } else {
            group.refresh(Rectangle.empty());
        }

        if (tempPath.getLeftOutline() != null) {
            group.attachNode(tempPath.getLeftOutline());
        }

        ViewSettings[] points = renderer.getPoints();

        // At least two points are needed because each cap's angle is read from the end point and
        // its neighbour.
        if ((group.getLineStyle() != null) && (points.length >= 2)) {
            float scale = group.getLineStyle().getHeight() * 2;
            float padSize = group.getPaddingSize();
            if (group.getLineStyle().getSourceRef() != null) {
                ViewSettings point = points[0];
                ViewSettings point2 = points[1];
                // The angle points outward from the path. For a start at (0,0) with the second
                // point at (10,0), atan2(0, -10) is pi, so the source cap faces 180 degrees.
                double angle = MathUtil.atan2(point.getY() - point2.getY(), point.getX() - point2.getX());
                Matrix transform = new Matrix();
                // The source cap is mirrored vertically through the negative y scale, while the
                // target cap uses the same scale unmirrored.
                transform.scale(scale, -scale, 1);
                transform.rotate((float) AngleUtil.toDegrees(angle), 1);
                transform.translate(point.getX(), point.getY(), 1);
                group.enterGroup(transform);
                // Dividing padSize by scale keeps the stroke width unchanged after the group
                // scale. With padSize 3 and scale 3, the pen is 1 unit wide in cap space.
                drawCaps(group, group.getLineStyle().getSourceRef(), padSize / scale);
                group.refreshChildren();
            }
            if (group.getLineStyle().getTargetRef() != null) {
                int len = points.length;
                ViewSettings point = points[len - 1];
                ViewSettings point2 = points[len - 2];
                double angle = MathUtil.atan2(point.getY() - point2.getY(), point.getX() - point2.getX());
                Matrix transform = new Matrix();
                transform.scale(scale, scale, 1);
                transform.rotate((float) AngleUtil.toDegrees(angle), 1);
                transform.translate(point.getX(), point.getY(), 1);
                group.enterGroup(transform);
                drawCaps(group, group.getLineStyle().getTargetRef(), padSize / scale);
                group.refreshChildren();
            }
        }
    }
}
