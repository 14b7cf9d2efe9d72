/*
 * Draws a polygon: a pen is looked up by index and converted, the nested point data is converted,
 * and both go to the target together with the record's offset, height and scale values.
 */
package app.net.handlers;

import imaging.tiff.handlers.TagHandler;
import app.render.state.LayerCanvas;
import app.drawing.convert.PenConverter;
import app.errors.MappingException;
import app.bits.fields.Element2;
import app.bits.fields.MultiValueField;
import app.canvas.FloatPoint;
import app.canvas.Pen;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.PenShape;
import app.points.PointConverter;

public class DrawGlyphsCommand implements TagHandler {
    @Override
    public void handle(Element2 command, LayerCanvas context, Metafile meta) throws MappingException {
        MultiValueField tag = (MultiValueField) command;
        // Only the low byte of the flags selects the pen layer, so indices range from 0 to 255.
        PenShape pen = (PenShape) context.getLayer(tag.getFlagsLow() & 255);
        Pen stroke = PenConverter.convertPen(pen);
        // The two false arguments are the same ones used for point conversion in the other
        // handlers.
        FloatPoint[] points = PointConverter.convertArray(tag.getNested(), false, false);
        context.getTarget().drawCurve(stroke, points, tag.getOffset(), tag.getHeight3(), tag.getScale());
    }
}
