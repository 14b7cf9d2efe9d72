/*
 * Turns a scene's node tree into writer calls, starting from the codec stream that the painter
 * exposes. syncScene may first shift that stream's transform by an offset derived from an Envelope
 * found through the painter's PathRenderer. It then hands the root to syncNode with no inherited
 * matrix. syncNode recurses through shape groups and glyph groups, combining each node's own
 * transform with the matrix passed down. It emits glyph paths, text and bitmaps with that combined
 * matrix applied.
 */
package app.scene.sync;

import app.geometry.TreeConverter;
import app.geometry.ModelConverter;
import drawing.paint.Matrix;
import app.chart.layout.SceneNode;
import app.chart.layout.ShapeElement;
import app.chart.layout.TextNode;
import app.raster.ProfileCache;
import app.arrays.TypeUtil;
import app.canvas.FloatRect;
import app.canvas.FloatPoint;
import app.array2.MathOps;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ScaleSettings;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Path;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Pen;
import app.chart.layout.GlyphGroup;
import app.chart.layout.PathGroup;
import app.chart.layout.EditableImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.FontDescriptor;
import app.graphics.bezier.CanvasPainter;
import xmp.serializer.AbstractXmpWriter;
import app.codec.context.AbstractCodec;
import app.gdi.select.PathRenderer;
import app.codec.model.Envelope;
import app.imaging.RectangleScaler;
import brush.gradient.GradientBrushes;

/**
 * Walks the node tree of a scene and sends each group, path, text and image
 * node to the writer as drawing commands.
 */
public class SceneSynchronizer {
    /**
     * Receives every drawing command this class produces; nothing is returned to callers.
     */
    private final AbstractXmpWriter renderer;

    /**
     * Supplies the scene stream and, through its components, the optional Envelope used for the
     * origin shift.
     */
    private final CanvasPainter view;

    public SceneSynchronizer(CanvasPainter view,
            AbstractXmpWriter renderer) {
        this.view = view;
        this.renderer = renderer;
    }

    /**
     * Checks the component types in the order ShapeElement, GlyphGroup, TextNode, EditableImage,
     * and the first match returns. A node matching none of them produces no output. matrix is null
     * when no ancestor contributed a transform.
     */
    private void syncNode(SceneNode node, Matrix matrix) {
        Matrix localMatrix = null;
        ShapeElement group = TypeUtil.getComponent(node, ShapeElement.class);
        if (group != null) {
            if (null != group.getImage()) {
                // Copied so the multiply below never alters the transform stored on the node.
                localMatrix = group.getImage().copy();
            }
            if (null != matrix) {
                if (null == localMatrix) {
                    localMatrix = matrix.copy();
                } else {
                    localMatrix.multiply(matrix, 1);
                }
            }
            // Children receive the combined matrix, or null when neither this group nor any
            // ancestor has a transform.
            for (int i = 0; i < group.getChildCount(); i++) {
                syncNode(group.getChild(i), localMatrix);
            }
            return;
        }
        GlyphGroup glyph = TypeUtil.getComponent(node, GlyphGroup.class);
        if (null != glyph) {
            Matrix globalMatrix = null;
            if (null != glyph.getImage()) {
                globalMatrix = glyph.getImage().copy();
            }
            if (null != matrix) {
                if (null == globalMatrix) {
                    globalMatrix = matrix.copy();
                } else {
                    globalMatrix.multiply(matrix, 1);
                }
            }
            Pen pen1 = null;
            if (null != glyph.getEffect()) {
                float scale = 1.0f;
                if (null != globalMatrix) {
                    // Only the vertical scale of the combined matrix scales the pen; for example,
                    // getScaleY 2 and a pen scale of 1.5 give 3.
                    scale = globalMatrix.getScaleY();
                }
                pen1 = ModelConverter.toDescriptor(glyph.getEffect());
                pen1.setScale(pen1.getScale() * scale);
            }
            ScaleSettings settings = null;
            if (null != glyph.getPaint()) {
                // Whenever settings is created here, the finally block disposes it, even if path
                // conversion or writing throws.
                settings = GradientBrushes.createBrush(glyph.getPaint());
            }
            try {
                Path path = TreeConverter.convertGroup(glyph);
                if (null != globalMatrix) {
                    path.transform(ModelConverter.toMatrix(globalMatrix));
                }
                // Without a paint only the pen is written, and that pen is null when the glyph has
                // no effect.
                if (null == settings) {
                    renderer.writeEndElement(pen1, path);
                } else {
                    renderer.writeStartElement(pen1, settings, path);
                }
            } finally {
                if (null != settings) {
                    settings.dispose();
                }
            }
            // PathGroup children are not traversed here
            for (int i = 0; i < glyph.getChildCount(); i++) {
                if (!(TypeUtil.isInstance(glyph.getChild(i), PathGroup.class))) {
                    // Non-PathGroup children inherit the glyph's combined matrix, just as shape
                    // group children do.
                    syncNode(glyph.getChild(i), globalMatrix);
                }
            }
            return;
        }
        TextNode label = TypeUtil.getComponent(node, TextNode.class);
        if (null != label) {
            if (null != label.getImage()) {
                localMatrix = label.getImage().copy();
            }
            if (null != matrix) {
                if (null == localMatrix) {
                    localMatrix = matrix.copy();
                } else {
                    localMatrix.multiply(matrix, 1);
                }
            }
            // Font scale and rotation angle (in degrees) taken from the combined transform
            float fontSize = 1.0f;
            float angle = 0;
            if (null != localMatrix) {
                // Worked example: a 30-degree rotation with uniform scale 2 gives shearY 1 and
                // scaleY about 1.732, so the angle is 30 degrees. fontSize is then |1.732·cos30 +
                // 1·sin30| = 1.5 + 0.5 = 2.
                double tempAngle = MathOps.atan2(localMatrix.getShearY(), localMatrix.getScaleY());
                fontSize = MathOps.absFloat((float) (localMatrix.getScaleX() * MathOps.cos(tempAngle) + localMatrix.getShearY() * MathOps.sin(tempAngle)));
                angle = (float) (tempAngle * 180d / Math.PI);
            }
            // The metrics point serves as the text origin and is mapped through the combined
            // matrix when one exists.
            FloatPoint point = label.getMetrics();
            if (null != localMatrix) {
                point = localMatrix.transformPoint(point);
            }
            // The origin is rounded half-even, then passed through toPrecision with 14 before it
            // reaches the writer.
            Point2 newOrigin = new Point2(TypeUtil.toPrecision(MathOps.roundHalfEven(point.getX()), 14), TypeUtil.toPrecision(MathOps.roundHalfEven(point.getY()), 14));
            FontDescriptor font = ModelConverter.createDescriptor(label.getFont(), new ProfileCache(), fontSize, 3);
            renderer.writeProperty(label.getText(), font, ModelConverter.toColor(label.getFill()), newOrigin.getX(), newOrigin.getY(), angle);
            return;
        }
        EditableImage graphic = TypeUtil.getComponent(node, EditableImage.class);
        if (null != graphic) {
            float height = graphic.getTarget().getHeight();
            float width = graphic.getTarget().getWidth();
            float originX = graphic.getOrigin().getX();
            float originY = graphic.getOrigin().getY();
            FloatRect rect = new FloatRect(originX, originY, width, height);
            // Only the inherited matrix is applied; no transform of the image node itself is read
            // here.
            if (null != matrix) {
                matrix.transform(rect).copyInto(rect);
            }
            // The rectangle's position and size each pass through toPrecision with 13 before being
            // written.
            Rect2 boundingBox = new Rect2(TypeUtil.toPrecision(rect.getX(), 13), TypeUtil.toPrecision(rect.getY(), 13), TypeUtil.toPrecision(rect.getWidth(), 13), TypeUtil.toPrecision(rect.getHeight(), 13));
            renderer.parse(graphic.getPixelData(), boundingBox, 2);
        }
    }

    public final void syncScene() {
        AbstractCodec stream = view.getPrunedStream();
        Envelope klass = null;
        // The Envelope lookup is optional. Without a PathRenderer component or an Envelope on its
        // source, the stream transform is left untouched.
        PathRenderer modelRenderer = TypeUtil.getComponent(view, PathRenderer.class);
        if (null != modelRenderer) {
            klass = TypeUtil.getComponent(modelRenderer.source, Envelope.class);
        }
        // Shift the scene so the envelope's left/top corner becomes the origin
        if (null != klass) {
            RectangleF offset = RectangleScaler.computeScale(klass);
            // An existing transform is translated in place; otherwise a pure translation matrix is
            // installed. For example, an offset with left 10 and top 5 gives a translation of
            // (-10, -5).
            if (null != stream.getImage()) {
                stream.getImage().translate(-offset.getLeft(), -offset.getTop());
            } else {
                stream.setTable(new Matrix(1, 0, 0, 1, -offset.getLeft(), -offset.getTop()));
            }
        }
        // The root starts with no inherited matrix, so every transform applied comes from the
        // nodes' own transforms.
        syncNode(stream, null);
    }
}
