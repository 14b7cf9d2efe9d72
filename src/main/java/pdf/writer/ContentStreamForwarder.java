/*
 * Translates a scene tree into drawing calls on an AcroFont: accept starts the walk, and each
 * start, visit and end callback hands its element to the context's content stream or text
 * renderer. One flag shared between callbacks hides the paths, Bezier patches and group end inside
 * a glyph group that would draw nothing in PDF/A mode, so visitGlyphGroup and visitGlyphGroupEnd
 * work as a pair. In PDF/A mode glyph groups and renderable images also pass through
 * TileRenderFilter first. Filled or stroked text nodes are rebuilt as glyph groups so they take
 * that same route, and finish hands completion to the context after the walk.
 */
package pdf.writer;

import app.raster.Base64Codec;
import drawing.paint.Matrix;
import drawing.paint.SolidBrush;
import app.file.ByteStream;
import app.codec.region.FrameRenderer;
import app.chart.layout.BezierPatch;
import app.chart.layout.EditableImage;
import app.chart.layout.ElementVisitor;
import app.chart.layout.GlyphGroup;
import app.chart.layout.LabelSet;
import app.chart.layout.Marker;
import app.chart.layout.PathGroup;
import app.chart.layout.PointMarker;
import app.chart.layout.PointPath;
import app.chart.layout.SceneNode;
import app.chart.layout.ShapeElement;
import app.chart.layout.SizedNode;
import app.chart.layout.TextException;
import app.chart.layout.TextLabel;
import app.chart.layout.TextLabel2;
import app.chart.layout.TextNode;
import app.canvas.AbstractImageWriter;

/**
 * Walks scene elements as an {@link ElementVisitor} and forwards them to the content stream
 * of an {@link AcroFont}.
 */
public class ContentStreamForwarder extends ElementVisitor {
    /**
     * Passed to images while they are prepared for drawing.
     */
    private final FrameRenderer tracker;
    /**
     * While {@code false}, point paths, path groups, Bezier patches and the end of the current
     * glyph group are not forwarded; cleared by {@link #visitGlyphGroup(GlyphGroup)} for a glyph
     * group that would draw nothing and set again by {@link #visitGlyphGroupEnd(GlyphGroup)}.
     */
    private boolean enabled;
    /**
     * Drawing context this forwarder emits onto.
     */
    private final AcroFont context;
    /**
     * Checks whether the image's pixel data passes the flag check and yields samples.
     */
    private static boolean isRenderable(EditableImage image) {
        // The codec is created per call and released in the finally block, so it is disposed on
        // the early false return as well as after the sampler check.
        Base64Codec frame = new Base64Codec(image.getPixelData());
        try {
            if (!AbstractImageWriter.hasAlphaFlag(frame.getBitmap().getPixelFormat())) {
                return false;
            }
            // Only images carrying the alpha flag get this far; an image whose packed pixels hold
            // no transparency is also reported as not renderable.
            return frame.toPackedBytes(false, false).isFlag();
        } finally {
            frame.dispose();
        }
    }
    /**
     * Wraps an existing {@link AcroFont}.
     *
     * @param context drawing context this forwarder emits onto
     */
    public ContentStreamForwarder(AcroFont context) {
        this.tracker = new FrameRenderer();
        this.enabled = true;
        this.context = context;
    }
    /**
     * Convenience overload that wraps a freshly allocated {@link AcroFont}.
     *
     * @param output  destination byte stream
     * @param options options for the new drawing context
     */
    public ContentStreamForwarder(ByteStream output, PdfOptions options) {
        this(new AcroFont(output, options));
    }

    public void accept(SceneNode node) {
        try {
            // A TextException thrown anywhere in the node or its children ends the walk at that
            // point and is swallowed, so the caller sees no error and anything already forwarded
            // stays written.
            node.accept(this);
        }
        catch (TextException ignored) {
        }
    }

    @Override
    public void visitPointMarkerEnd(PointMarker marker) {
        // Pairs with beginMarker in visitPointMarker; markers are opened and closed whatever the
        // enabled flag says.
        context.endMarker();
    }

    @Override
    public void visitPointPath(PointPath polygon) {
        if (enabled) {
            context.getContentStream().writePath(polygon);
        }
    }

    @Override
    public void visitGlyphGroup(GlyphGroup group) {
        // While output is suppressed no group is begun, and the matching visitGlyphGroupEnd skips
        // paintPath for the same reason.
        if (!enabled) {
            return;
        }
        // In PDF/A mode a stroke-only glyph group whose stroke draws nothing is skipped.
        boolean cacheTiles;
        // The visibility test applies only at PDF/A level 1 and when the group has a stroke
        // effect but no paint. For example, width 0.0 gives false, and a solid brush (kind
        // 0) with alpha 0 gives false, while a nonzero width with any brush of another kind gives
        // true. The cast to SolidBrush is reached only when the kind is 0.
        if (context.getOptions().isPdfA()
                && context.getOptions().getPdfaLevel() == 1
                && group.getEffect() != null
                && group.getPaint() == null) {
            var stroke = group.getEffect();
            cacheTiles = stroke.getWidth() != 0.0f && (stroke.getBrush().getKind() != 0 || ((SolidBrush) stroke.getBrush()).getColor().getAlpha() != 0);
        }
        else {
            cacheTiles = true;
        }
        // A false result suppresses this group's begin, its paths and patches, and its end, until
        // visitGlyphGroupEnd resets the flag.
        enabled = cacheTiles;
        if (cacheTiles) {
            // Before filtering, a zero-width stroke or a fully transparent solid stroke is removed
            // from the group, so only its visible parts reach the content stream. Both checks read
            // the local stroke, so the second one still runs after the first has cleared the
            // effect.
            if (context.getOptions().isPdfA()) {
                var stroke = group.getEffect();
                if (stroke != null) {
                    if (stroke.getWidth() == 0.0F) {
                        group.setEffect(null);
                    }
                    if (stroke.getBrush().getKind() == 0 && ((SolidBrush) stroke.getBrush()).getColor().getAlpha() == 0) {
                        group.setEffect(null);
                    }
                }
                new TileRenderFilter().composeTile(group);
            }
            context.getContentStream().fillPath(group);
        }
    }

    @Override
    public void visitSizedNode(SizedNode node) {
        context.getTextRenderer().addChildField(node, context.getContentStream());
    }

    @Override
    public void visitPathGroupStart(PathGroup polygon) {
        if (enabled) {
            context.getContentStream().addPathGroup(polygon);
        }
    }

    @Override
    public void visitTextLabel(TextLabel text) {
        context.getContentStream().drawImage(text);
    }

    @Override
    public void visitEditableImage(EditableImage image) {
        // The tile filter runs only in PDF/A mode and only for images that isRenderable
        // accepts; applyEffect then runs for every image, shrinking vector images into range. Its
        // keep-background flag is not read there, so it is passed as false.
        if (context.getOptions().isPdfA() && isRenderable(image)) {
            image = new TileRenderFilter().renderTile(image);
        }
        image = image.applyEffect(this, tracker, true, false);
        // A null from applyEffect means the image is dropped without drawing anything.
        if (image != null) {
            context.getContentStream().drawImageXObject(image);
        }
    }

    @Override
    public void visitMarker(Marker t) {
        context.getContentStream().drawShape(t);
    }

    @Override
    public void visitPointMarker(PointMarker t) {
        context.beginMarker(t.getPoint());
    }

    @Override
    public void visitLabelSet(LabelSet text) {
        context.getTextRenderer().addLinkField(text, context.getContentStream());
    }

    @Override
    public void visitShapeElement(ShapeElement shape) {
        context.getContentStream().strokePath(shape);
    }

    @Override
    public void visitBezierPatch(BezierPatch patch) {
        if (enabled) {
            context.getContentStream().addDestination(patch);
        }
    }

    @Override
    public void visitTextNode(TextNode text) {
        // Text filled or stroked with anything but a solid brush is drawn as a glyph group.
        if (text.getStyle() != null && text.getStyle().getKind() != 0
                || text.getLayout() != null && text.getLayout().getBrush() != null && text.getLayout().getBrush().getKind() != 0) {
            var group = GlyphGroup.ofText(text.getText(), text.getFont(), text.getStyle(), text.getLayout());
            // The text's clip shape and transform go over to the group.
            group.setOwner(text.getShape());
            group.setTable(text.getImage());
            // A missing transform is replaced by a new Matrix so the translation below has a
            // matrix to act on.
            if (group.getImage() == null) {
                group.setTable(new Matrix());
            }

            // Shifts the group by the text node's position so the glyphs land where the text sits.
            group.getImage().translate(text.getMetrics().getX(), text.getMetrics().getY(), 1);

            // The link of the text and its name go over as well.
            group.setStyle(text.getOwner());
            group.setName(text.getName());
            // Visiting the group through this forwarder sends it through visitGlyphGroup and
            // visitGlyphGroupEnd, so the PDF/A stroke checks and filtering apply to text as
            // well.
            group.accept(this);
        }
        else {
            context.getContentStream().drawText(text);
        }
    }

    @Override
    public void visitPathGroupEnd(PathGroup polygon) {
        if (enabled) {
            context.getContentStream().strokePathGroup(polygon);
        }
    }

    /**
     * Returns the drawing context this forwarder emits onto.
     */
    public AcroFont getContext() {
        return context;
    }

    @Override
    public void visitGlyphGroupEnd(GlyphGroup group) {
        if (enabled) {
            context.getContentStream().paintPath(group);
        }

        // The flag is reset whether or not this group was drawn, so suppression lasts for one
        // glyph group only; with nested groups the first leave turns output back on.
        enabled = true;
    }

    @Override
    public void visitTextLabel2(TextLabel2 label) {
        context.getTextRenderer().addOptionField(label, context.getContentStream());
    }

    @Override
    public void visitShapeElementEnd(ShapeElement shape) {
        context.getContentStream().drawShapeElement(shape);
    }

    public void finish() {
        context.finish();
    }

    /** Ends the document, as finish does; the exporters call it under this name. */
    public void flush() {
        finish();
    }
}
