/*
 * Fills a stored path with a brush: the brush comes from the element's own colour or from a brush
 * in the layer table, and the path comes from the layer table at the element's index.
 */
package app.net.handlers;

import app.render.state.LayerCanvas;
import app.drawing.convert.BrushConverter;
import app.drawing.convert.PathConverter;
import app.errors.MappingException;
import app.bits.fields.Element2;
import app.bits.fields.IntFlagField;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.EnumerationStateException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.PaddedBlock;
import app.canvas.ArgbColor;
import app.canvas.SolidBrush;
import app.canvas.TransformedPaint;
import app.geom.path.ShapePath;
import imaging.tiff.handlers.TagHandler;

public class LookupOrCreateHandler implements TagHandler {
  @Override
  public void handle(final Element2 element, final LayerCanvas canvas, final Metafile metafile) throws MappingException {
    final IntFlagField drawText = (IntFlagField) element;
    // With bit 15 set the value is an ARGB colour for a new solid brush; otherwise the same value,
    // unmasked, indexes a stored EnumerationStateException.
    final TransformedPaint brush =
        drawText.isBit15Set() ?
            new SolidBrush(ArgbColor.fromArgb(drawText.getValue())) :
            BrushConverter.toBrush((EnumerationStateException) canvas.getLayer(drawText.getValue()));
    final PaddedBlock pixelPath = (PaddedBlock) canvas.getLayer(drawText.getFlagsLow() & 0xFF);
    // A missing path ends the record after the brush has already been built.
    if (pixelPath == null) {
      return;
    }
    final ShapePath pathData = PathConverter.toPathData(pixelPath);
    // Each converted path gets winding rule 1 before it is filled.
    pathData.setWindingRule(1);
    canvas.getTarget().fillPath(brush, pathData);
  }
}
