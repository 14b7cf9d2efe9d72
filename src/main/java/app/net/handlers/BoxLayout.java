/*
 * Renders one text record onto the layer canvas's render target. handle reads indices from the
 * record, fetches the matching objects from the canvas's layer table, converts them to a string
 * format, pen and brush, and turns the record's buffer into a layout rectangle before drawing the
 * label. The string format's flag bit 2 steers both the pen conversion and which rectangle axis is
 * adjusted, and computeOffset scales a fraction by the pen's width.
 */
package app.net.handlers;

import app.bits.fields.BufferField;
import app.bits.fields.Element2;
import app.canvas.ArgbColor;
import app.canvas.EmfPen;
import app.canvas.FloatRect;
import app.canvas.RenderContext;
import app.canvas.SolidBrush;
import app.canvas.StringFormat;
import app.canvas.TransformedPaint;
import app.drawing.convert.BrushConverter;
import app.drawing.convert.CommonConverter;
import app.errors.MappingException;
import font.fallback.FontFallback;
import imaging.tiff.handlers.TagHandler;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.EnumerationStateException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.Particle;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.TextEntry;
import app.points.ShapeConverter;
import app.render.state.LayerCanvas;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;

public class BoxLayout implements TagHandler {
    // Scales (f - 1/6) by the pen's scaled width; when bl is set nothing is subtracted from f.
    protected static float computeOffset(RenderContext renderContext, EmfPen pen, float f, boolean bl) {
        // Example: f = 1 with bl false gives d = 5/6, so a scaled width of 12 yields 10; with bl
        // true the same inputs yield 12.
        float d = f - (bl ? 0.0f : (float)(1.0 / 6.0));
        // A zero difference, such as f equal to the float value of 1/6 with bl false, returns
        // early without calling scaledWidth.
        if (d == 0.0f) {
            return 0.0f;
        }
        float scaledSize = FontFallback.scaledWidth(pen.getSize(), pen.getUnit(), renderContext);
        return d * scaledSize;
    }

    @Override
    public void handle(Element2 drawElement, LayerCanvas layerCanvas, Metafile metafile) throws MappingException {
        boolean bl;
        BufferField drawTextElement = (BufferField)drawElement;
        // The layer index comes from the record's length field; when no object is there,
        // fontObject is null and no string format is built.
        Particle fontObject = (Particle)layerCanvas.getLayer(drawTextElement.getLength());
        StringFormat stringFormat = fontObject != null ? CommonConverter.toPath(fontObject) : null;
        // Flag bit 2 of the string format switches the adjustment from X to Y.
        bl = stringFormat != null && (stringFormat.getFlags() & 2) != 0;
        // The object index sits in the low byte of the record flags.
        EmfPen emfPen = CommonConverter.toPen((TextEntry)layerCanvas.getLayer(drawTextElement.getFlagsLow() & 0xFF), bl);
        // Bit 15 decides whether the offset field is an inline ARGB color or a layer index for a
        // brush object.
        TransformedPaint emfBrush = drawTextElement.isFlagSet15() ? new SolidBrush(ArgbColor.fromArgb(drawTextElement.getOffset())) : BrushConverter.toBrush((EnumerationStateException)layerCanvas.getLayer(drawTextElement.getOffset()));
        FloatRect floatRect = ShapeConverter.convertShape(drawTextElement.getBuffer());
        String string = drawTextElement.getLabel();
        RenderContext renderContext = layerCanvas.getTarget();
        float offset;
        if (fontObject != null) {
            offset = BoxLayout.computeOffset(renderContext, emfPen, fontObject.getAlpha(), stringFormat != null && stringFormat.isDisplayOnly());
        } else {
            offset = BoxLayout.computeOffset(renderContext, emfPen, 0.0f, false);
        }
        if (bl) {
            floatRect.setY(floatRect.getY() + offset);
        } else {
            floatRect.setX(floatRect.getX() + offset);
        }
        // Without a string format the label goes to drawStringRaw, which takes no format argument.
        if (stringFormat != null) {
            layerCanvas.getTarget().drawStringAt(string, emfPen, emfBrush, floatRect, stringFormat);
        } else {
            layerCanvas.getTarget().drawStringRaw(string, emfPen, emfBrush, floatRect);
        }
    }
}
