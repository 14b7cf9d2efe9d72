/*
 * Draws a text label as a filled path. It looks up a font description for the context and builds a
 * string format. It then sets three context styles and fractional metrics, lays the label out into
 * a ShapePath inside the pass rectangle, and fills that path with the supplied paint. The path and
 * the font handle are released in nested finally blocks.
 */
package graphics.render;

import java.awt.RenderingHints;

import app.canvas.EmfPen;
import app.canvas.FloatRect;
import app.canvas.RenderContext;
import app.canvas.StringFormat;
import app.canvas.TransformedPaint;
import app.render.geometry.GeometryFactory;
import font.task.FontCache;
import app.geom.path.ShapePath;
import pdf.graphics.PdfUtils;

public class TextRenderer extends ShapeRenderer {
   @Override
   protected final void drawContent(final RenderContext target, final TransformedPaint paint) {
      final EmfPen font = FontCache.findFont(this.getContext());
      try {
         // The pass value becomes the layout rectangle that appendTextInBounds fits the label
         // into.
         final FloatRect modeHint = GeometryFactory.createPoint(this.getPass());
         StringFormat params = PdfUtils.copyParams(this.getPipeline());
         if (params == null) {
            // fall back to the display format with additional flags set
            params = new StringFormat(StringFormat.forDisplay());
            params.setFlags(params.getFlags() | 4 | 0x800);
         }

         // These settings must come before fillPath so the path is filled under them; they stay set
         // on the target afterwards.
         target.setStrokeStyle(2);
         target.setInterpolation(2);
         target.setJoinStyle(2);
         target.getGraphics2D().setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
         final ShapePath shape = new ShapePath();

         try {
            shape.appendTextInBounds(this.getLabel(), font.getFontMetrics(), font.getStyle(), font.getSize(), modeHint, params);
            target.fillPath(paint, shape);
         } finally {
            shape.dispose();
         }
      } finally {
         font.dispose();
      }
   }
}
