/*
 * Outlines a set of rectangles from a record: a pen object taken from the canvas's layer table
 * becomes a Pen, and the record's nested data becomes the rectangle array passed to drawRects.
 */
package app.net.handlers;

import app.bits.fields.Element2;
import app.bits.fields.ObjectIntField;
import app.canvas.FloatRect;
import app.canvas.Pen;
import app.drawing.convert.PenConverter;
import app.errors.MappingException;
import imaging.tiff.handlers.TagHandler;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.PenShape;
import app.points.ShapeConverter;
import app.render.state.LayerCanvas;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;

public class SetChildrenOp implements TagHandler {
    @Override
    public void handle(Element2 drawElement, LayerCanvas layerCanvas, Metafile metafile) throws MappingException {
        ObjectIntField drawFillElement = (ObjectIntField)drawElement;
        // Masking with 0xFF keeps only the low byte, so a shape index of 0x1203 reads layer 3.
        PenShape emfPenObject = (PenShape)layerCanvas.getLayer(drawFillElement.getFlagsLow() & 0xFF);
        Pen emfPen = PenConverter.convertPen(emfPenObject);
        FloatRect[] array = ShapeConverter.shapesFromArray(drawFillElement.getNested());
        layerCanvas.getTarget().drawRects(emfPen, array);
    }
}
