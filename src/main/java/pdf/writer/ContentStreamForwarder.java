/*
 * Translates a scene tree into drawing calls on an AcroFont: accept starts the walk, and each
 * enter, visit and leave callback hands its element to the context's content stream or text
 * renderer. One flag shared between callbacks hides the paths, Bezier patches and group end inside
 * a glyph group that would draw nothing in simplified mode, so enterGlyphGroup and leaveGlyphGroup
 * work as a pair. In simplified mode glyph groups and renderable images also pass through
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
     * glyph group are not forwarded; cleared by {@link #enterGlyphGroup(GlyphGroup)} for a glyph
     * group that would draw nothing and set again by {@link #leaveGlyphGroup(GlyphGroup)}.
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
            if (!AbstractImageWriter.hasAlphaFlag(frame.getInfo().getFlags())) {
                return false;
            }
            // Only images carrying the alpha flag get this far; an image whose sampler has no
            // samples is also reported as not renderable.
            return frame.createSampler(false, false).hasSamples();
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
    public void leavePointMarker(PointMarker marker) {
        // Pairs with beginMarker in enterPointMarker; markers are opened and closed whatever the
        // enabled flag says.
        context.endMarker();
    }

    @Override
    public void visitPointPath(PointPath polygon) {
        if (enabled) {
            context.getContentStream().drawPointPath(polygon);
        }
    }

    @Override
    public void enterGlyphGroup(GlyphGroup group) {
        // While output is suppressed no group is begun, and the matching leaveGlyphGroup skips
        // endGlyphGroup for the same reason.
        if (!enabled) {
            return;
        }
        // In simplified mode a stroke-only glyph group whose stroke draws nothing is skipped.
        boolean cacheTiles;
        // The visibility test applies only when the profile mode value is 1 and the group has a
        // stroke effect but no paint. For example, width 0.0 gives false, and a solid brush (kind
        // 0) with alpha 0 gives false, while a nonzero width with any brush of another kind gives
        // true. The cast to SolidBrush is reached only when the kind is 0.
        if (context.getOptions().isSimplified()
                && context.getOptions().getProfile().getMode().getValue() == 1
                && group.getEffect() != null
                && group.getPaint() == null) {
            var stroke = group.getEffect();
            cacheTiles = stroke.getWidth() != 0.0f && (stroke.getBrush().getKind() != 0 || ((SolidBrush) stroke.getBrush()).getColor().getAlpha() != 0);
        }
        else {
            cacheTiles = true;
        }
        // A false result suppresses this group's begin, its paths and patches, and its end, until
        // leaveGlyphGroup resets the flag.
        enabled = cacheTiles;
        if (cacheTiles) {
            // Before filtering, a zero-width stroke or a fully transparent solid stroke is removed
            // from the group, so only its visible parts reach the content stream. Both checks read
            // the local stroke, so the second one still runs after the first has cleared the
            // effect.
            if (context.getOptions().isSimplified()) {
                var stroke = group.getEffect();
                if (stroke != null) {
                    if (stroke.getWidth() == 0.0F) {
                        group.setEffect(null);
                    }
                    if (stroke.getBrush().getKind() == 0 && ((SolidBrush) stroke.getBrush()).getColor().getAlpha() == 0) {
                        group.setEffect(null);
                    }
                }
                new TileRenderFilter().filterGlyphs(group);
            }
            context.getContentStream().beginGlyphGroup(group);
        }
    }

    @Override
    public void visitSizedNode(SizedNode node) {
        context.getTextRenderer().renderSizedNode(node, context.getContentStream());
    }

    @Override
    public void enterPathGroup(PathGroup polygon) {
        if (enabled) {
            context.getContentStream().beginPathGroup(polygon);
        }
    }

    @Override
    public void visitTextLabel(TextLabel text) {
        context.getContentStream().drawTextLabel(text);
    }

    @Override
    public void visitImage(EditableImage image) {
        // The tile filter runs only in simplified mode and only for images that isRenderable
        // accepts; prepare then runs for every image with the profile's image options.
        if (context.getOptions().isSimplified() && isRenderable(image)) {
            image = new TileRenderFilter().filterImage(image);
        }
        image = image.prepare(this, tracker, true, context.getOptions().getProfile().getImageOptions());
        // A null from prepare means the image is dropped without drawing anything.
        if (image != null) {
            context.getContentStream().drawImage(image);
        }
    }

    @Override
    public void visitMarker(Marker t) {
        context.getContentStream().drawMarker(t);
    }

    @Override
    public void enterPointMarker(PointMarker t) {
        context.beginMarker(t.getPoint());
    }

    @Override
    public void visitLabelSet(LabelSet text) {
        context.getTextRenderer().renderLabelSet(text, context.getContentStream());
    }

    @Override
    public void enterShape(ShapeElement shape) {
        context.getContentStream().beginShape(shape);
    }

    @Override
    public void visitBezierPatch(BezierPatch patch) {
        if (enabled) {
            context.getContentStream().drawBezierPatch(patch);
        }
    }

    @Override
    public void visitTextNode(TextNode text) {
        // Filled or stroked text is drawn as a glyph group.
        if (text.getFill() != null && text.getFill().getKind() != 0
                || text.getStroke() != null && text.getStroke().getBrush() != null && text.getStroke().getBrush().getKind() != 0) {
            var group = GlyphGroup.ofText(text.getText(), text.getFont(), text.getFill(), text.getStroke());
            group.setClip(text.getClip());
            group.setTransform(text.getTransform());
            // A missing transform is replaced by a new Matrix so the translation below has a
            // matrix to act on.
            if (group.getTransform() == null) {
                group.setTransform(new Matrix());
            }

            // Shifts the group by the text node's position so the glyphs land where the text sits.
            group.getTransform().translate(text.getPosition().getX(), text.getPosition().getY(), 1);

            group.setStyle(text.getStyle());
            group.setAttributes(text.getAttributes());
            // Visiting the group through this forwarder sends it through enterGlyphGroup and
            // leaveGlyphGroup, so the simplified-mode stroke checks and filtering apply to text as
            // well.
            group.accept(this);
        }
        else {
            context.getContentStream().drawTextNode(text);
        }
    }

    @Override
    public void leavePathGroup(PathGroup polygon) {
        if (enabled) {
            context.getContentStream().endPathGroup(polygon);
        }
    }

    /**
     * Returns the drawing context this forwarder emits onto.
     */
    public AcroFont getContext() {
        return context;
    }

    @Override
    public void leaveGlyphGroup(GlyphGroup group) {
        if (enabled) {
            context.getContentStream().endGlyphGroup(group);
        }

        // The flag is reset whether or not this group was drawn, so suppression lasts for one
        // glyph group only; with nested groups the first leave turns output back on.
        enabled = true;
    }

    @Override
    public void visitTextLabel2(TextLabel2 label) {
        context.getTextRenderer().renderTextLabel(label, context.getContentStream());
    }

    @Override
    public void leaveShape(ShapeElement shape) {
        context.getContentStream().endShape(shape);
    }

    public void finish() {
        context.finish();
    }

    /** Ends the document, as finish does; the exporters call it under this name. */
    public void flush() {
        finish();
    }
}
