/*
 * Multiplies the geometry of a scene tree by one factor as it walks the tree. applyScale stores
 * the factor and starts the walk, so it must run before any visit method. Each node type's visit
 * reads its points, rects and sizes, multiplies them by scale and writes them back. Shapes,
 * colour-scheme owners and nested shapes are visited in turn. visited is kept for the life of the
 * visitor, so a font shared by many nodes is resized only once; a second applyScale on the same
 * visitor will not resize fonts seen before.
 */
package app.chart.layout;

import app.canvas.FloatPoint;
import app.canvas.FloatRect;
import app.canvas.FloatSize;
import app.canvas.Point2F;
import app.collections.Hashtable2;
import app.collections2.ResizableList;
import app.arrays.TypeUtil;
import drawing.paint.ColorScheme;
import drawing.paint.MeasuredFont;
import drawing.paint.Matrix;
import drawing.paint.Outline;
import drawing.paint.Paint2;
import drawing.paint.StrokeStyle;
import drawing.paint.StyledBase;

public class ScaleVisitor extends ElementVisitor
{
    @Override
    public void visitPointMarker(PointMarker marker) {
    }

    @Override
    public boolean visitDataOverlay(DataOverlay overlay) {
        // Always true, so overlays are always walked into.
        return true;
    }

    @Override
    public void visitPathGroupStart(PathGroup group) {
    }

    private FloatPoint scalePoint(Point2F point) {
        // Example: (3,4) with scale 2 becomes (6,8).
        return new FloatPoint(point.getX() * scale, point.getY() * scale);
    }

    private ValueKey scaleEnvelope(ValueKey valueKey) {
        return new ValueKey(scaleRect(valueKey.getBounds()), valueKey.getText());
    }

    public FloatRect scaleRect(FloatRect rect) {
        return new FloatRect(rect.getX() * scale, rect.getY() * scale, rect.getWidth() * scale, rect.getHeight() * scale);
    }

    private FloatSize scaleSize(FloatSize size) {
        return new FloatSize(size.getWidth() * scale, size.getHeight() * scale);
    }

    private void applyTransform(Matrix matrix) {
        // Called for every transform matrix met on styles, images and layers.
        matrix.scale(scale, scale, 1);
        matrix.scale((float)(1.0 / scale), (float)(1.0 / scale), 0);
    }

    @Override
    public void visitPointPath(PointPath pointList) {
        ResizableList<FloatPoint> points = pointList.getPoints();
        // Each point is replaced in place by its index in the same list, so no new list is built.
        int count = points.size();
        for (int i = 0; i < count; ++i) {
            points.set2(i, scalePoint(points.get5(i)));
        }
    }

    @Override
    public void visitGlyphGroup(GlyphGroup style) {
        ColorScheme colorScheme;
        if (style.getImage() != null) {
            applyTransform(style.getImage());
        }
        if (style.getEffect() != null) {
            StrokeStyle stroke = style.getEffect();
            // Stroke widths are always scaled, whatever scaleStrokes is set to.
            stroke.setWidth(stroke.getWidth() * scale);
        }
        if (style.getPaint() != null) {
            Paint2 pen = style.getPaint();
            // Only paints that cast to StyledBase get their parameters and geometry changed; any
            // other paint is left as it is.
            StyledBase base = TypeUtil.cast(pen, StyledBase.class);
            if (base != null) {
                applyTransform(base.getParameters());
                switch (pen.getKind()) {
                    case 3: {
                        Outline convert = (Outline)pen;
                        // Kind 3 paints have their converter rectangle scaled.
                        convert.copyConverterInto(scaleRect(convert.getConverter()));
                        break;
                    }
                    case 4: {
                        colorScheme = (ColorScheme)pen;
                        // Kind 4 paints have their primary point scaled, and then their owner node
                        // is walked with this same visitor.
                        colorScheme.bindPrimary(scalePoint(colorScheme.getPrimary()));
                        colorScheme.getOwner().accept(this);
                    }
                }
            }
        }
        if (style.getShape() != null) {
            style.getShape().accept(this);
        }
    }

    @Override
    public void visitSizedNode(SizedNode circle) {
        circle.setLocation(scalePoint(circle.getLocation()));
        // The size is a single number and is multiplied directly.
        circle.setSize(circle.getSize() * scale);
    }

    @Override
    public void visitBezierPatch(BezierPatch rectangle) {
        CubicSegment rect = rectangle.getCorners();
        // All four points are scaled into a fresh segment and only then copied back, so nothing
        // reads a corner that has already been scaled.
        CubicSegment rect2 = new CubicSegment();
        rect2.copyAnchorTo(scalePoint(rect.getAnchor()));
        rect2.copyRightHandleTo(scalePoint(rect.getRightHandle()));
        rect2.copyRightAnchorTo(scalePoint(rect.getRightAnchor()));
        rect2.copyLeftHandleTo(scalePoint(rect.getLeftHandle()));
        rectangle.copyCornersInto(rect2);
    }

    @Override
    public void visitTextLabel(TextLabel label) {
        label.setLabelSet(scalePoint(label.getLabelSet()));
    }

    @Override
    public void visitLabelSet(LabelSet item) {
        item.setLocation(scalePoint(item.getLocation()));
    }

    @Override
    public void visitMarker(Marker marker) {
        marker.setAnchor(scalePoint(marker.getAnchor()));
    }

    @Override
    public void visitTextLabel2(TextLabel2 label) {
        label.setLocation(scalePoint(label.getLocation()));
        label.applyOffset(scaleSize(label.getOffset()));
    }

    @Override
    public void visitEditableImage(EditableImage image) {
        if (image.getFillStyle() != null) {
            image.setFillStyle(scaleEnvelope(image.getFillStyle()));
        }
        // The fill style may be null, but the origin and target size are always scaled.
        image.applyOriginTo(scalePoint(image.getOrigin()));
        image.copyTargetTo(scaleSize(image.getTarget()));
    }

    @Override
    public void visitTextNode(TextNode group) {
        if (group.getShape() != null) {
            group.getShape().accept(this);
        }
        if (group.getImage() != null) {
            applyTransform(group.getImage());
        }
        if (group.getFont() != null) {
            MeasuredFont font = group.getFont();
            // Shared fonts are scaled only once
            if (!visited.containsKey2(font)) {
                // The font is recorded even when scaleStrokes is false. Example: two nodes sharing
                // a 12-point font at scale 2 give 24, not 48, and with scaleStrokes off it stays
                // at 12.
                visited.replaceEntry(font, font);
                if (scaleStrokes)
                    font.setSize(font.getSize() * scale);
            }
        }
        group.applyMetrics(scalePoint(group.getMetrics()));
        group.applyScale(scaleSize(group.getScale()));
    }

    @Override
    public void visitShapeElement(ShapeElement layer) {
        if (layer.getImage() != null) {
            applyTransform(layer.getImage());
        }
        if (layer.getFill() != null) {
            layer.setFill(scaleEnvelope(layer.getFill()));
        }
        if (layer.getShape() != null) {
            layer.getShape().accept(this);
        }
    }

    public void applyScale(SceneNode model, double factor) {
        // The factor is narrowed to float and used for every visit in this walk.
        scale = (float)factor;
        model.accept(this);
    }

    public void setScaleStrokes(boolean z) {
        // Off by default, so font sizes stay as they are unless this is turned on.
        scaleStrokes = z;
    }

    private float scale;
    private Hashtable2 visited = new Hashtable2();
    private boolean scaleStrokes;
}
