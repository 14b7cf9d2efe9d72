/*
 * Draws a connector path with optional end caps. The path's start and end are trimmed by cap
 * lengths taken from the line style, and the right outline sets the group bounds. Each cap shape
 * is then built with PathOutlineBuilder and drawn in a group that is scaled, rotated to the path's
 * end direction and moved to the end point. Within a cap, closed figures are filled and open
 * figures are stroked.
 */
package app.render.shape;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import app.canvas.FloatRect;
import app.ui.scene.RendererBinder;
import app.ui.scene.SceneGroup;
import canvas.model.AngleMath;
import drawing.paint.Matrix;
import drawing.paint.SolidBrush;
import drawing.paint.StrokeStyle;
import app.chart.layout.PathRenderer;
import app.numeric.MathUtil;
import imaging.psd.core.engine.nodes.ArrayContainer;
import imaging.psd.core.engine.nodes.FloatProperty;
import imaging.psd.core.engine.nodes.ViewSettings;

public class PathDecorationEffect extends RendererBinder<ArrayContainer> {

    /**
     * ProviderRegistry creates the renderer through this constructor, with the spec to draw.
     */
    public PathDecorationEffect(ArrayContainer spec) {
        this.renderer = spec;
    }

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
            group.setBorder(new SolidBrush(group.getNodeCache().convert(group.getState2().getValueRef())));
            group.attachNode(tempPath.getRightOutline());
        }
        if (tempPath.getLeftOutline() != null) {
            group.clearState();
            group.setPadding(new StrokeStyle(group.getNodeCache().convert(group.getState2().getValueRef()), padSize));
            group.attachNode(tempPath.getLeftOutline());
        }
    }

    @Override
    public void render(SceneGroup group) {
        ArrayContainer renderer = (ArrayContainer) this.renderer;
        float sourceLen = 0;
        float targetLen = 0;
        if (group.getState2() != null) {
            // For example, a line height of 1.5 gives scale 3, and a sourceRef height of 2 then
            // trims 6 units from the path start.
            float scale = group.getState2().getHeight() * 2;
            sourceLen = group.getState2().getSourceRef() != null
                    ? group.getState2().getSourceRef().getValue() * scale
                    : 0;
            targetLen = group.getState2().getTargetRef() != null
                    ? group.getState2().getTargetRef().getValue() * scale
                    : 0;
        }
        PathOutlineBuilder tempPath = new PathOutlineBuilder(renderer, sourceLen, targetLen);
        tempPath.buildOutlines();
        if (tempPath.getRightOutline() != null) {
            FloatRect rect = new PathRenderer().computeBounds(tempPath.getRightOutline());
            // The right outline alone defines the refreshed bounds; without it, the bounds are
            // reset to empty.
            group.refresh(new RectangleF(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight()));
            group.attachNode(tempPath.getRightOutline());
        } else {
            group.refresh(RectangleF.empty());
        }

        if (tempPath.getLeftOutline() != null) {
            group.attachNode(tempPath.getLeftOutline());
        }

        ViewSettings[] points = renderer.getItems();

        // At least two points are needed because each cap's angle is read from the end point and
        // its neighbour.
        if ((group.getState2() != null) && (points.length >= 2)) {
            float scale = group.getState2().getHeight() * 2;
            float padSize = group.getPaddingSize();
            if (group.getState2().getSourceRef() != null) {
                ViewSettings point = points[0];
                ViewSettings point2 = points[1];
                // The angle points outward from the path. For a start at (0,0) with the second
                // point at (10,0), atan2(0, -10) is pi, so the source cap faces 180 degrees.
                double angle = MathUtil.atan2(point.getScale() - point2.getScale(), point.getAngle() - point2.getAngle());
                Matrix transform = new Matrix();
                // The source cap is mirrored vertically through the negative y scale, while the
                // target cap uses the same scale unmirrored.
                transform.scale(scale, -scale, 1);
                transform.rotate((float) AngleMath.toDegrees(angle), 1);
                transform.translate(point.getAngle(), point.getScale(), 1);
                group.enterGroup(transform);
                // Dividing padSize by scale keeps the stroke width unchanged after the group
                // scale. With padSize 3 and scale 3, the pen is 1 unit wide in cap space.
                drawCaps(group, group.getState2().getSourceRef(), padSize / scale);
                group.refreshChildren();
            }
            if (group.getState2().getTargetRef() != null) {
                int len = points.length;
                ViewSettings point = points[len - 1];
                ViewSettings point2 = points[len - 2];
                double angle = MathUtil.atan2(point.getScale() - point2.getScale(), point.getAngle() - point2.getAngle());
                Matrix transform = new Matrix();
                transform.scale(scale, scale, 1);
                transform.rotate((float) AngleMath.toDegrees(angle), 1);
                transform.translate(point.getAngle(), point.getScale(), 1);
                group.enterGroup(transform);
                drawCaps(group, group.getState2().getTargetRef(), padSize / scale);
                group.refreshChildren();
            }
        }
    }
}
