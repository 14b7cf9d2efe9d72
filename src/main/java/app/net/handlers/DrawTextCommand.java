/*
 * Renders a text record by resolving a font object and a brush from the record, optionally
 * installing a clip transform, then drawing either characters as text or the string's bytes as
 * glyph codes whose outlines are filled. Option bit 1 chooses between these two paths, and bit 4
 * chooses between placing the whole run at the first point or giving each item its own point. Any
 * transform copied before the clip change is handed to concatenate2 in the finally block, so this
 * happens even when drawing throws.
 */
package app.net.handlers;

import app.render.state.LayerCanvas;
import app.drawing.convert.BrushConverter;
import app.drawing.convert.CommonConverter;
import app.errors.MappingException;
import app.bits.fields.Element2;
import app.bits.fields.Table;
import app.geom.path.ShapePath;
import app.geom.path.Transform2D;
import app.canvas.ArgbColor;
import app.canvas.TransformedPaint;
import app.canvas.EmfPen;
import app.canvas.FloatPoint;
import app.canvas.Font2;
import app.canvas.RenderContext;
import app.canvas.SolidBrush;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.EnumerationStateException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.TextEntry;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics.MutablePointF;
import app.points.PointConverter;

import java.awt.Shape;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;

public class DrawTextCommand extends BoxLayout {
    @Override
    public void handle(Element2 cmd, LayerCanvas ctx, Metafile app) throws MappingException {
        Table opt = (Table) cmd;
        // Bit 2 of the options selects vertical layout; it is passed to the pen conversion and
        // later decides which axis receives the per-character offset.
        boolean vertical = (opt.getMode() & 2) != 0;
        // Only the low byte of the pen index is used, so a value of 0x1FF looks up layer 255.
        TextEntry pen = (TextEntry) ctx.getLayer(opt.getFlagsLow() & 255);
        EmfPen font = CommonConverter.toPen(pen, vertical);

        TransformedPaint brush;
        // The brush value is read as an ARGB color when the record is solid, and otherwise as an
        // unmasked layer index.
        if (opt.isFlag15()) {
            brush = new SolidBrush(ArgbColor.fromArgb(opt.getSize()));
        } else {
            brush = BrushConverter.toBrush((EnumerationStateException) ctx.getLayer(opt.getSize()));
        }

        // This stays null unless a clip source exists, so the finally block only acts when a
        // transform was actually copied.
        Transform2D savedTransform = null;
        try {
            if (opt.getTransform() != null) {
                // The copy is taken before setClipTransform changes the target, so the pre-clip
                // transform is what concatenate2 receives later.
                savedTransform = ctx.getTarget().getTransformCopy();
                ctx.getTarget().setClipTransform(CommonConverter.toImageRecord(opt.getTransform()));
            }

            MutablePointF[] sources = opt.getEntries();
            FloatPoint[] points = PointConverter.convertSources(sources, 0, sources.length, false, false);
            String text = opt.getName();
            RenderContext target;
            // Bit 1 set means the text is drawn as characters; clear means each byte is a glyph
            // code.
            if ((1 & opt.getMode()) != 0) {
                Font2 fontFile = font.getFontMetrics();
                int faceIndex = font.getStyle();
                // shift from baseline to top by the scaled ascent
                float ascent = fontFile.getAscent2(faceIndex) * font.getSize() / fontFile.getUnitsPerEm(faceIndex);
                // Bit 4 draws the whole string at points[0], so an empty point array throws here.
                if ((opt.getMode() & 4) != 0) {
                    // whole string at the first point
                    FloatPoint origin = new FloatPoint(points[0].getX(), points[0].getY());
                    origin.setY(origin.getY() - ascent);
                    ctx.getTarget().drawTextAt(text, font, brush, origin);
                } else {
                    target = ctx.getTarget();
                    // One offset is computed once and added to every character, along y when
                    // vertical and along x otherwise.
                    float offset = computeOffset(target, font, 0.0F, false);
                    // The count is bounded by the record count, the point count and the text
                    // length, keeping both points[index] and substring in range; for example, a
                    // count of 10 with 4 points and 6 characters draws 4.
                    int count = Math.min(opt.getCount(), Math.min(points.length, text.length()));

                    // one character per point
                    for (int index = 0; index < count; ++index) {
                        FloatPoint position = new FloatPoint(points[index].getX(), points[index].getY() - ascent);
                        if (vertical) {
                            position.setY(position.getY() + offset);
                        } else {
                            position.setX(position.getX() + offset);
                        }

                        target.drawTextAt(text.substring(index, index + 1), font, brush, position);
                    }
                }
            } else {
                // the text holds glyph codes, one per byte
                byte[] bytes = text.getBytes();
                int length = text.length();
                int[] glyphCodes = new int[length];

                for (int index = 0; index < length; ++index) {
                    // Masking turns the signed byte into an unsigned code, so a byte of -1 becomes
                    // 255.
                    glyphCodes[index] = bytes[index] & 255;
                }

                // The glyph codes go straight into the AWT glyph vector with the graphics' font
                // render context, bypassing character-to-glyph mapping.
                GlyphVector vector = EmfPen.toAwtFont(font).createGlyphVector(ctx.getGraphics().getFontRenderContext(), glyphCodes);
                target = ctx.getTarget();
                FloatPoint position;
                // Never more glyphs than the record count or than the vector holds.
                int glyphCount = Math.min(opt.getCount(), vector.getNumGlyphs());
                if ((opt.getMode() & 4) != 0) {
                    position = new FloatPoint(points[0].getX(), points[0].getY());

                    // Every outline is shifted by the same first point; AWT returns each outline
                    // at its own position in the vector, so the vector's layout spaces the run.
                    for (int index = 0; index < glyphCount; ++index) {
                        Shape outline = vector.getGlyphOutline(index);
                        target.fillPath(brush, ShapePath.fromShape(AffineTransform.getTranslateInstance(position.getX(), position.getY()).createTransformedShape(outline)));
                    }
                } else {
                    // The count is also clamped to the point count because each glyph reads its
                    // own point.
                    glyphCount = Math.min(glyphCount, points.length);
                    for (int index = 0; index < glyphCount; ++index) {
                        position = new FloatPoint(points[index].getX(), points[index].getY());
                        Shape outline = vector.getGlyphOutline(index);
                        target.fillPath(brush, ShapePath.fromShape(AffineTransform.getTranslateInstance(position.getX(), position.getY()).createTransformedShape(outline)));
                    }
                }
            }
        } finally {
            // Runs after normal completion and after a failure alike.
            if (savedTransform != null) {
                ctx.getTarget().concatenate2(savedTransform);
            }

        }

    }
}
