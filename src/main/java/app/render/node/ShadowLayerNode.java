/*
 * Turns the parameters' source image into a two-colour paint. The source is masked to the shadow
 * and highlight colours, resampled to a size derived from the offsets, encoded into a byte buffer
 * and wrapped in a FontProgram. That program's matrix scales it, applies the profile when there is
 * one, and moves it to the corner of the bounds. Each intermediate object is disposed in its own
 * nested finally block, in reverse order of creation.
 */
package app.render.node;

import drawing.paint.FontProgram;
import drawing.paint.Matrix;
import drawing.paint.Paint2;
import drawing.paint.StyledBase;
import drawing.paint.ArgbColor;
import app.geometry.ModelConverter;
import app.image.metafile.ConverterOptions;
import app.canvas.AbstractImageWriter;
import app.canvas.IntDimension;
import app.file.ByteSink;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point3;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SizeF;
import app.image.convert.PixelConverter;
import app.model3.GraphicsState;
import app.arrays.TypeUtil;

public class ShadowLayerNode extends ProfileConverter {
   private final ArgbColor shadowColor;
   private final ArgbColor highlightColor;

   public ShadowLayerNode(GraphicsState state, Matrix matrix, ArgbColor shadowColor, ArgbColor highlightColor, Point3 origin) {
      super(state, matrix, origin);
      this.shadowColor = shadowColor;
      this.highlightColor = highlightColor;
   }

   @Override
   public Paint2 createNode(RectangleF bounds) {
      AbstractImageWriter mask = PixelConverter.applyTwoColorMask(this.params.getColorSpace(), this.shadowColor.toNative(), this.highlightColor.toNative());

      Object result;
      try {
         IntDimension size;
         // Relative offsets act as fractions of the mask, so a 200 by 100 mask with offsets 0.5
         // gives 100 by 50. Absolute offsets are multiplied by the sink's scale, so offsets 40 and
         // 20 at scale 2 give 80 by 40.
         if (this.params.isDashed()) {
            size = new IntDimension(
               TypeUtil.toFloat((float)mask.getWidth5() * this.params.getMiterLimit()), TypeUtil.toFloat((float)mask.getHeight4() * this.params.getSpacing())
            );
         } else {
            size = new IntDimension(TypeUtil.toInt(this.params.getMiterLimit() * this.sink.getX()), TypeUtil.toInt(this.params.getSpacing() * this.sink.getY()));
         }

         AbstractImageWriter scaled = PixelConverter.scale(mask, size.copy());

         SizeF scale;
         try {
            if (this.params.isDashed()) {
               scale = new SizeF(this.params.getMiterLimit(), this.params.getSpacing());
            } else {
               // Dividing by the resampled size cancels the sink scale, as in 40 / 80 = 0.5, so
               // the paint still spans the offset units.
               scale = new SizeF(this.params.getMiterLimit() / (float)scaled.getWidth5(), this.params.getSpacing() / (float)scaled.getHeight4());
            }

            ByteSink buffer = new ByteSink();

            try {
               scaled.writeTo(buffer, ConverterOptions.defaults());
               StyledBase styled = new FontProgram(buffer.toByteArray(), 0);
               styled.setParameters(new Matrix());
               // The matrix applies the scale first, then the optional profile, then the move to
               // the top-left corner of the bounds, and each later step is added onto the earlier
               // ones.
               styled.getParameters().scale(scale.getWidth(), scale.getHeight(), 1);
               if (this.profile != null) {
                  styled.getParameters().multiply(ModelConverter.toComponents(this.profile), 1);
               }

               styled.getParameters().translate(bounds.getLeft(), bounds.getTop(), 1);
               result = styled;
            } finally {
               buffer.dispose();
            }
         } finally {
            if (scaled != null) {
               scaled.dispose();
            }
         }
      } finally {
         if (mask != null) {
            mask.dispose();
         }
      }

      // The result is assigned inside the innermost try and returned only after the buffer, the
      // resampled image and the mask have been disposed.
      return (Paint2)result;
   }
}
