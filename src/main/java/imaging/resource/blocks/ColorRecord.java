/*
 * Brush-style record of type 764 that wraps a ColorSpec. It can be built from a style, color and
 * hatch, from an existing paint, or by reading bytes. Writing, sizing and brush creation all
 * delegate to the ColorSpec. Playing sets a brush built from the spec on the renderer before the
 * base playback runs.
 */
package imaging.resource.blocks;

import app.canvas.ArgbColor;
import app.canvas.SolidBrush;
import app.canvas.TransformedPaint;
import app.codec.fields.AbstractValue;
import app.codec3.ColorSpec;
import app.errors.MappingException;
import app.geom.path.PatternPaint;
import app.render.state.GraphicsRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;

import java.awt.Color;
import java.io.IOException;

public final class ColorRecord extends AbstractValue {
   private ColorSpec payload;
   /**
    * Filled only by fromEntry for a PatternPaint, with its background; it stays null otherwise and
    * after read.
    */
   private Color color = null;

   public ColorRecord() {
   }

   public ColorRecord(int style, Color color, int hatch) {
      // ColorSpec takes its arguments as hatch, color, style, the reverse of this constructor's
      // order.
      this.payload = new ColorSpec(hatch, color, style);
   }

   public ColorRecord(ColorSpec payload) {
      this.payload = payload;
   }

   public static ColorRecord fromEntry(TransformedPaint paint) {
      // Defaults describe a plain black brush, which is used for any paint that is neither a
      // pattern nor solid.
      int style = 0;
      int hatch = 0;
      Color foreground = Color.BLACK;
      if (paint instanceof PatternPaint) {
         PatternPaint pattern = (PatternPaint)paint;
         // Codes above 6 leave hatch at 0 while still setting style 2.
         if (pattern.getCode() <= 6) {
            hatch = pattern.getCode();
         }

         style = 2;
         foreground = ArgbColor.toAwtColorOrNull(pattern.getForeground());
      } else if (paint instanceof SolidBrush) {
         foreground = ArgbColor.toAwtColorOrNull(((SolidBrush)paint).getState());
      }

      ColorRecord record = new ColorRecord(style, foreground, hatch);
      if (paint instanceof PatternPaint) {
         record.color = ArgbColor.toAwtColorOrNull(((PatternPaint)paint).getBackground());
      }

      return record;
   }

   @Override
   public final int write(byte[] buffer, int offset) {
      // Serializes the spec into buffer and returns whatever writeTo returns.
      return this.payload.writeTo(buffer, offset);
   }

   @Override
   public final void playOn(GraphicsRenderer renderer, Metafile metafile, int index) throws MappingException {
      renderer.setBrush(this.payload.createPaint());
      super.playOn(renderer, metafile, index);
   }

   @Override
   public final int getDataSize() {
      return this.payload.getByteLength();
   }

   @Override
   public final void read(byte[] buffer, int offset, int length) throws MappingException, IOException {
      // Only the offset is used; the spec reads its own length and the length argument is ignored.
      this.payload = new ColorSpec();
      this.payload.readFrom(buffer, offset);
   }

   public final Color getColor() {
      return this.color;
   }

   public final ColorBlock toBrushObject() {
      return new ColorBlock(this.payload.getColor());
   }

   @Override
   public final int getType() {
      return 764;
   }
}
