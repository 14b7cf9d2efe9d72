/*
 * Renders a scene tree onto bitmaps with drawing cut off at a chosen node, and uses these partial
 * renders to rebuild image and fill data. Every visit override returns early once `suppressed` is
 * true. visitGlyphGroup turns it on when it reaches `targetTile`, and visitEditableImage turns it
 * on after `rootNode` has been drawn. renderTile sets `rootNode`, renders from the topmost
 * ancestor, then crops and rescales the result into a new EditableImage. composeTile sets
 * `targetTile`, renders what lies beneath a shape, and replaces the shape's paint with a picture
 * built from that render. The four fields persist on the instance between calls, and each call
 * clears the stop flag before it renders.
 */
package pdf.writer;

import app.file.ByteSink;
import app.file.ByteStream;
import drawing.paint.FontProgram;
import drawing.paint.Paint2;
import drawing.paint.SolidBrush;
import app.geom.path.ShapePath;
import app.geom.path.Transform2D;
import app.canvas.AbstractImageWriter;
import app.canvas.ArgbColor;
import app.canvas.Bitmap2;
import app.canvas.FloatPoint;
import app.canvas.FloatRect;
import app.canvas.RenderContext;
import app.canvas.TextureBrush;
import app.raster.Base64Codec;
import app.raster.AffineTransforms;
import app.raster.MapEntry;
import canvas.model.Units;
import app.array2.MathOps;
import app.chart.layout.BezierPatch;
import app.chart.layout.EditableImage;
import app.chart.layout.GlyphGroup;
import app.chart.layout.LabelSet;
import app.chart.layout.Marker;
import app.chart.layout.PathGroup;
import app.chart.layout.PathRenderer;
import app.chart.layout.PointMarker;
import app.chart.layout.PointPath;
import app.chart.layout.SceneNode;
import app.chart.layout.ShapeElement;
import app.chart.layout.SizedNode;
import app.chart.layout.TextLabel;
import app.chart.layout.TextLabel2;
import app.chart.layout.TextNode;
import app.image.metafile.ConverterOptions;
import app.geometry.path.GraphicsRenderer;
import app.geometry.path.CurveSegmentHandler;
import app.arrays.TypeUtil;

/**
 * Renderer that stops drawing once a given node has been reached.
 */
final class TileRenderFilter extends GraphicsRenderer {

    /**
     * Group at which visitGlyphGroup switches drawing off. composeTile sets it, and its
     * solid-color branch clears it again before drawing the shape on its own.
     */
    private GlyphGroup targetTile;
    /**
     * Once true, every visit override returns without calling the superclass, so nothing more is
     * drawn. It is set on reaching targetTile or after drawing rootNode. renderTile and composeTile
     * set it back to false before rendering.
     */
    private boolean suppressed;
    /**
     * Image that renderTile stops after. Because the check follows the superclass visit, this
     * image itself is still drawn.
     */
    private EditableImage rootNode;
    /**
     * Set whenever a GlyphGroup visit gets past the guard. It lets visitGlyphGroupEnd still run
     * once for the group that turned suppression on, and is cleared there.
     */
    private boolean eventSeen;

    /**
     * Checks whether a paint is a solid color that is not fully opaque or an image with alpha.
     *
     */
    private static boolean hasContent(final Paint2 paint) {
        // Kind 0 is handled as a SolidBrush and kind 2 as a FontProgram picture. Every other kind
        // returns false, so composeTile leaves it unchanged.
        switch (paint.getKind()) {
            case 0:
                // True whenever the color's alpha is anything other than 255. A
                // value of exactly 255 makes composeTile return without changes.
                return ((SolidBrush) paint).getColor().getAlpha() != 255;
            case 2: {
                final FontProgram fill = (FontProgram) paint;
                // Decodes the picture bytes so its pixel format and state can be checked. The
                // finally block disposes the decoder on both return paths.
                final Base64Codec image = new Base64Codec(fill.getData());
                try {
                    // Formats without the alpha flag are rejected before the more costly packing
                    // check runs.
                    if (!AbstractImageWriter.hasAlphaFlag(image.getBitmap().getPixelFormat())) {
                        return false;
                    }
                    return image.toPackedBytes(false, false).isFlag();
                } finally {
                    image.dispose();
                }
            }
            default:
                return false;
        }
    }

    @Override
    public final void visitPointMarker(final PointMarker marker) {
        // Same guard as every other visit override: once suppression has started, the superclass
        // handler is never reached for this node.
        if (suppressed) return;
        super.visitPointMarker(marker);
    }

    @Override
    public final void visitPointPath(final PointPath path) {
        if (suppressed) return;
        super.visitPointPath(path);
    }

    @Override
    public final void visitGlyphGroup(final GlyphGroup group) {
        // The guard comes before the target check, so the target group itself still reaches the
        // superclass. Because the flag is already set by then, any override called during that
        // superclass visit returns at once.
        if (suppressed) return;
        if (group == targetTile) {
            suppressed = true;
        }
        // Set for every group that passes, not just the target. Once suppression starts, only the
        // group that started it can set this.
        eventSeen = true;
        super.visitGlyphGroup(group);
    }

    @Override
    public final void visitSizedNode(final SizedNode node) {
        if (suppressed) return;
        super.visitSizedNode(node);
    }

    @Override
    public final void visitPathGroupStart(final PathGroup group) {
        if (suppressed) return;
        super.visitPathGroupStart(group);
    }

    @Override
    public final void visitTextLabel(final TextLabel label) {
        if (suppressed) return;
        super.visitTextLabel(label);
    }

    @Override
    public final void visitEditableImage(final EditableImage image) {
        if (suppressed) return;
        super.visitEditableImage(image);
        // The check runs after drawing, so the root image appears in the render and everything
        // visited later is skipped.
        if (image == rootNode) {
            suppressed = true;
        }
    }

    @Override
    public final void visitMarker(final Marker marker) {
        if (suppressed) return;
        super.visitMarker(marker);
    }

    /** Renders the scene up to and including the image, crops it to the image bounds and returns a new image made from the result. */
    public final EditableImage renderTile(final EditableImage image) {
        // Must be set before renderNode runs, or visitEditableImage would never stop the render.
        rootNode = image;
        suppressed = false;
        SceneNode ancestor = image;
        while (ancestor.getParent() != null) ancestor = ancestor.getParent();
        // The topmost ancestor is taken as a PointMarker, and its rounded X and Y give the size of
        // the full-scene canvas.
        final PointMarker root = TypeUtil.applyStyleName(ancestor, PointMarker.class);
        FloatRect pixelBounds;
        {
            // The image's own pixel data is decoded only to read its native pixel size. Both the
            // stream and the decoder are disposed right away.
            final ByteStream input = new ByteSink(image.getPixelData());
            try {
                final AbstractImageWriter decoded = AbstractImageWriter.read(input);
                try {
                    pixelBounds = new FloatRect(0f, 0f, decoded.getSize().getWidth(),
                            decoded.getSize().getHeight());
                } finally {
                    decoded.dispose();
                }
            } finally {
                input.dispose();
            }
        }
        final FloatRect bounds = image.createBounds();
        final AbstractImageWriter canvas = new Bitmap2(
                root.getRoundedX(), root.getRoundedY());
        try {
            final RenderContext graphics = RenderContext.of(canvas);
            try {
                // Draws the whole scene from the top, and suppression stops it just after the
                // target image.
                render(root, graphics);
                // The crop size is the image's bounds size, converted from points to whole
                // pixels.
                final int width = Units.pointsToPixelsInt(bounds.getWidth());
                final int height = Units.pointsToPixelsInt(bounds.getHeight());
                final AbstractImageWriter cropped = new Bitmap2(width, height);
                try {
                    final RenderContext croppedGraphics = RenderContext.of(cropped);
                    try {
                        croppedGraphics.setStrokeStyle(3);
                        croppedGraphics.setMiterLimit(1f);
                        // The negated bounds location is passed, so drawing is offset by the
                        // image's position within the scene.
                        croppedGraphics.translate(-bounds.getX(), -bounds.getY());
                        final Transform2D transform = graphics.getTransformCopy();
                        // The inverse of the main context's transform is applied as the clip
                        // transform, which undoes any transform left behind by rendering.
                        transform.invert();
                        croppedGraphics.setClipTransform(transform);
                        croppedGraphics.fillWith(canvas, FloatPoint.ZERO);
                    } finally {
                        croppedGraphics.dispose();
                    }
                    // The final bitmap uses the image's native pixel size, so the new data keeps
                    // the size of the old data.
                    final AbstractImageWriter scaled = new Bitmap2(
                            TypeUtil.roundTo(pixelBounds.getWidth(), 13),
                            TypeUtil.roundTo(pixelBounds.getHeight(), 13));
                    try {
                        final RenderContext scaledGraphics = RenderContext.of(scaled);
                        try {
                            scaledGraphics.setStrokeStyle(3);
                            scaledGraphics.setMiterLimit(1f);
                            // Each axis factor is the native pixel size divided by the bounds size
                            // converted at 96 DPI. For example, 200 native pixels over bounds
                            // converting to 100 gives a factor of 2.
                            scaledGraphics.scale((float) (pixelBounds.getWidth() / Units.pointsToPixels(bounds.getWidth())), (float) (pixelBounds.getHeight() / Units.pointsToPixels(bounds.getHeight())));
                            scaledGraphics.setState(ArgbColor.namedColor164());
                            scaledGraphics.fillWith(cropped, FloatPoint.ZERO);
                        } finally {
                            scaledGraphics.dispose();
                        }
                        final ByteSink output = new ByteSink();
                        try {
                            scaled.writeTo(output, ConverterOptions.defaults());
                            // The origin, size, source rectangle and mask are copied from the
                            // input, and its link on the next line. Only the encoded data changes,
                            // and the input image is left as it was.
                            final EditableImage result = new EditableImage(
                                    image.getOrigin(), image.getTarget(),
                                    output.toByteArray(), image.getBlend(), image.getMask());
                            result.setFillStyle(image.getFillStyle());
                            return result;
                        } finally {
                            output.dispose();
                        }
                    } finally {
                        scaled.dispose();
                    }
                } finally {
                    cropped.dispose();
                }
            } finally {
                graphics.dispose();
            }
        } finally {
            canvas.dispose();
        }
    }

    @Override
    public final void visitPointMarkerEnd(final PointMarker marker) {
        if (suppressed) return;
        super.visitPointMarkerEnd(marker);
    }

    @Override
    public final void visitLabelSet(final LabelSet labels) {
        if (suppressed) return;
        super.visitLabelSet(labels);
    }

    @Override
    public final void visitShapeElement(final ShapeElement element) {
        if (suppressed) return;
        super.visitShapeElement(element);
    }

    @Override
    public final void visitBezierPatch(final BezierPatch patch) {
        if (suppressed) return;
        super.visitBezierPatch(patch);
    }

    @Override
    public final void visitTextNode(final TextNode node) {
        if (suppressed) return;
        super.visitTextNode(node);
    }

    @Override
    public final void visitPathGroupEnd(final PathGroup group) {
        if (suppressed) return;
        super.visitPathGroupEnd(group);
    }

    @Override
    public final void visitGlyphGroupEnd(final GlyphGroup group) {
        // While suppressed, this still runs for the group whose first-phase visit set eventSeen.
        // Clearing the flag afterwards means later groups are skipped.
        if (suppressed && !eventSeen) return;
        eventSeen = false;
        super.visitGlyphGroupEnd(group);
    }

    @Override
    public final void visitTextLabel2(final TextLabel2 label) {
        if (suppressed) return;
        super.visitTextLabel2(label);
    }

    @Override
    public final void visitShapeElementEnd(final ShapeElement element) {
        if (suppressed) return;
        super.visitShapeElementEnd(element);
    }

    /**
     * Flattens a non-opaque fill of the shape together with the scene rendered beneath it
     * into a new picture fill.
     *
     */
    public final void composeTile(final GlyphGroup shape) {
        SceneNode ancestor = shape;
        // Returns early when there is no shape, no paint, or a paint that hasContent rejects. In
        // those cases the paint is left as it was.
        if (shape == null) return;
        if (shape.getPaint() == null) return;
        if (!hasContent(shape.getPaint())) return;
        suppressed = false;
        if (shape.getPaint().getKind() == 0) {
            // The shape's bounds in points are measured before rendering. They fix the tile's
            // position, pixel size and repeat size.
            final FloatRect bounds = new PathRenderer().computeBounds(shape);
            while (ancestor.getParent() != null) ancestor = ancestor.getParent();
            final PointMarker root = TypeUtil.applyStyleName(ancestor, PointMarker.class);
            final AbstractImageWriter canvas = new Bitmap2(
                    root.getRoundedX(), root.getRoundedY());
            try {
                final RenderContext graphics = RenderContext.of(canvas);
                try {
                    // A new context has no clip, so the first pass can draw anywhere in the scene.
                    // draw everything below the shape, then the shape itself
                    targetTile = shape;
                    render(root, graphics);
                    // Both resets are needed: without them every override would return, and the
                    // second renderNode would draw nothing of the shape.
                    suppressed = false;
                    targetTile = null;
                    render(shape, graphics);
                    final Transform2D toPixels = new Transform2D();
                    // 4/3 is the ratio of 96 to 72, which maps point values to 96-DPI pixels.
                    // Later the factor 0.75 maps back.
                    toPixels.scale(1.3333334F, 1.3333334F);
                    final FloatPoint[] extent = {new FloatPoint(bounds.getWidth(), bounds.getHeight())};
                    toPixels.transformPoints(extent);
                    // The bounds extent in pixels is rounded up to whole pixels for the tile
                    // bitmap.
                    final int width = TypeUtil.roundTo(MathOps.ceil(extent[0].getX()), 14);
                    final int height = TypeUtil.roundTo(MathOps.ceil(extent[0].getY()), 14);
                    // The relative rounding error is zero or negative. For example, an extent of
                    // 100.5 rounded to 101 gives -0.5/100.5, about -0.005.
                    final float scaleX = (extent[0].getX() - width) / extent[0].getX();
                    final float scaleY = (extent[0].getY() - height) / extent[0].getY();
                    final AbstractImageWriter tile = new Bitmap2(width, height);
                    try {
                        final RenderContext tileGraphics = RenderContext.of(tile);
                        try {
                            final ByteSink output = new ByteSink();
                            try {
                                final Transform2D transform = tileGraphics.getTransformCopy();
                                final FloatPoint[] origin = {new FloatPoint(bounds.getX(), bounds.getY())};
                                toPixels.transformPoints(origin);
                                // Shifts drawing by the shape's origin in pixels, so the shape's
                                // top-left corner lands at the tile's (0,0) and the tile holds
                                // only the shape's area.
                                transform.translate(-origin[0].getX(), -origin[0].getY());
                                tileGraphics.setTransform(transform);
                                tileGraphics.fillWith(canvas, FloatPoint.ZERO);
                                tile.writeTo(output, ConverterOptions.defaults());
                                // The encoded tile becomes a picture fill whose repeat size is the
                                // shape bounds' right and bottom edges.
                                final FontProgram fill = new FontProgram(output.toByteArray());
                                fill.copyConverterInto(new FloatRect(0f, 0f, bounds.getMaxX(), bounds.getMaxY()));
                                final Transform2D fillTransform = new Transform2D();
                                // 0.75 maps the pixel tile back to points, adjusted by the
                                // rounding error. With the example above this is 0.75 × (1 −
                                // 0.005) ≈ 0.746.
                                fillTransform.scale(scaleX * 0.75F + 0.75F, scaleY * 0.75F + 0.75F);
                                fill.setParameters(AffineTransforms.toAffine(fillTransform));
                                // From here on the shape is painted with the flattened picture and
                                // not with the original solid color.
                                shape.setPaint(fill);
                            } finally {
                                output.dispose();
                            }
                        } finally {
                            tileGraphics.dispose();
                        }
                    } finally {
                        tile.dispose();
                    }
                } finally {
                    graphics.dispose();
                }
            } finally {
                canvas.dispose();
            }
            return;
        }
        if (shape.getPaint().getKind() == 2) {
            final FontProgram fill = (FontProgram) shape.getPaint();
            // Uses the same two checks as hasContent, this time on the fill object. A picture
            // without the alpha flag, or one whose pushState result is not valid, is left
            // unchanged.
            final Base64Codec source = new Base64Codec(fill);
            try {
                if (!AbstractImageWriter.hasAlphaFlag(source.getBitmap().getPixelFormat())) {
                    return;
                }
                if (!source.toPackedBytes(false, false).isFlag()) {
                    return;
                }
                // Drawing stops when the renderer reaches this shape, so the canvas holds only
                // what lies beneath it.
                targetTile = shape;
                while (ancestor.getParent() != null) ancestor = ancestor.getParent();
                final PointMarker root = TypeUtil.applyStyleName(ancestor, PointMarker.class);
                final AbstractImageWriter canvas = new Bitmap2(
                        root.getRoundedX(), root.getRoundedY());
                try {
                    final RenderContext graphics = RenderContext.of(canvas);
                    try {
                        render(root, graphics);
                        // The transform is reset so that the compositing steps below start from
                        // identity.
                        graphics.resetTransform();
                        graphics.setStrokeStyle(3);
                        graphics.setMiterLimit(1f);
                        final Transform2D shapeMatrix = shape.getImage() == null
                                ? new Transform2D() : AffineTransforms.toMatrix(shape.getImage());
                        final Transform2D tileMatrix = AffineTransforms.toMatrix(fill.getParameters());
                        // Both matrices are inverted so they map from scene space back into the
                        // shape's and the tile's own space.
                        shapeMatrix.invert();
                        tileMatrix.invert();
                        final CurveSegmentHandler collector = new CurveSegmentHandler();
                        shape.accept(collector);
                        final ShapePath path = collector.getCurveBuilder();
                        // The outline is moved into tile space and scaled by 0.75. The brush on
                        // the following lines gets the same transform and scale, so the texture
                        // stays aligned with the path.
                        path.transform(tileMatrix);
                        path.transform(new Transform2D(0.75F, 0.0F, 0.0F, 0.75F, 0.0F, 0.0F));
                        final TextureBrush brush = (TextureBrush) MapEntry.leaf(shape.getPaint());
                        brush.setTransform(tileMatrix);
                        brush.scale(0.75F, 0.75F);
                        // bounding box of the transformed path
                        final FloatPoint[] points = path.getPoints();
                        final int count = points.length;
                        float maxX;
                        float maxY;
                        float minY;
                        float minX;
                        // An empty path gives an all-zero box, which makes the output bitmap
                        // zero-sized.
                        if (count > 0) {
                            maxX = points[0].getX();
                            maxY = points[0].getY();
                            minY = maxY;
                            minX = maxX;
                        } else {
                            maxX = 0.0F;
                            minX = 0.0F;
                            maxY = 0.0F;
                            minY = 0.0F;
                        }
                        for (int i = 0; i < count; i++) {
                            final FloatPoint point = points[i];
                            if (minX > point.getX()) {
                                minX = point.getX();
                            }
                            if (minY > point.getY()) {
                                minY = point.getY();
                            }
                            if (maxX < point.getX()) {
                                maxX = point.getX();
                            }
                            if (maxY < point.getY()) {
                                maxY = point.getY();
                            }
                        }
                        // Scales the box by 4/3 to turn the 0.75-scaled coordinates back into
                        // pixel extents.
                        final float left = minX * 4.0F / 3.0F;
                        final float right = maxX * 4.0F / 3.0F;
                        final float upper = minY * 4.0F / 3.0F;
                        final float lower = maxY * 4.0F / 3.0F;
                        // Uses the first and fourth matrix elements, the diagonal scale terms. For
                        // example, 0.5 × 1 × 0.75 gives 0.375.
                        final float scaleX = (float) MathOps.abs(tileMatrix.getElements()[0]
                                * shapeMatrix.getElements()[0] * 0.75F);
                        final float scaleY = (float) MathOps.abs(tileMatrix.getElements()[3]
                                * shapeMatrix.getElements()[3] * 0.75F);
                        final float factorX;
                        final float factorY;
                        // Only a nonzero scale below 1 is enlarged by its reciprocal. A scale of
                        // 0.375 gives a factor of about 2.67, so the output gains resolution
                        // rather than losing detail. Scales of 0 or at least 1 use a factor of 1.
                        if (scaleX != 0.0F && scaleX < 1.0F) {
                            factorX = 1.0F / scaleX;
                        } else {
                            factorX = 1.0F;
                        }
                        if (scaleY != 0.0F && scaleY < 1.0F) {
                            factorY = 1.0F / scaleY;
                        } else {
                            factorY = 1.0F;
                        }
                        final int width = TypeUtil.roundTo((right - left) * factorX, 13);
                        final int height = TypeUtil.roundTo((lower - upper) * factorY, 13);
                        // The output is the path's pixel box enlarged by the factors, so with the
                        // factor above a 30-pixel-wide box becomes about 80 pixels wide.
                        final Base64Codec output = new Base64Codec(width, height);
                        try {
                            final RenderContext outputGraphics = RenderContext.of(output.getBitmap());
                            try {
                                outputGraphics.setStrokeStyle(3);
                                outputGraphics.setMiterLimit(1f);
                                // The canvas is drawn with the inverse tile and shape transforms,
                                // then the 0.75 scale and the factors are applied after them, so
                                // the background lines up with the path's space.
                                outputGraphics.translate(-1.0F, 0.0F);
                                outputGraphics.setClipTransform(tileMatrix);
                                outputGraphics.setClipTransform(shapeMatrix);
                                outputGraphics.scaleWithOrder(0.75F, 0.75F, 1);
                                outputGraphics.scaleWithOrder(factorX, factorY, 1);
                                outputGraphics.fillWith(canvas, FloatPoint.ZERO);
                                outputGraphics.resetTransform();
                                // The path and brush get the same factors as the background before
                                // the original picture is filled over it.
                                path.transform(new Transform2D(factorX, 0.0F, 0.0F, factorY, 0.0F, 0.0F));
                                brush.scaleWithOrder(factorX, factorY, 1);
                                outputGraphics.fillPath(brush, path);
                                final ByteSink stream = new ByteSink();
                                try {
                                    // The picture is written back in the source picture's own
                                    // format.
                                    output.saveAs(stream, source.getFormatCode());
                                    final FontProgram flattened = new FontProgram(stream.toByteArray());
                                    flattened.setWrapMode(fill.getWrapMode());
                                    // The repeat is shrunk by the inverse factors, so the enlarged
                                    // bitmap covers the same area as before. This changes the
                                    // original fill's settings, which the new fill then shares.
                                    fill.getParameters().scale(1.0F / factorX, 1.0F / factorY, 0);
                                    flattened.setParameters(fill.getParameters());
                                    // The wrap mode and tile rectangle are copied over, so only the
                                    // pixels and repeat scale differ from the original fill.
                                    flattened.copyConverterInto(fill.getConverter());
                                    shape.setPaint(flattened);
                                } finally {
                                    stream.dispose();
                                }
                            } finally {
                                outputGraphics.dispose();
                            }
                        } finally {
                            output.dispose();
                        }
                    } finally {
                        graphics.dispose();
                    }
                } finally {
                    canvas.dispose();
                }
            } finally {
                source.dispose();
            }
        }
    }

}
