/*
 * Builds a paint from the stream's colour entries and picks its kind from the row value. Row 0
 * gives a gradient outline: stops come from the entries and their stored positions, may be
 * squeezed towards the middle, and are then stretched and rotated by the stored angle. Row 1 with
 * exactly two entries gives a centred shape paint with an accent colour and a base colour. Any
 * other case falls back to a red node from ProfileTransformFactory. Every colour passes through
 * the shape map.
 */
package app.render.node;

import canvas.model.AngleMath;
import drawing.paint.Matrix;
import drawing.paint.Outline;
import drawing.paint.Paint2;
import drawing.paint.ColorScheme;
import drawing.paint.ArgbColor;
import app.chart.layout.ArcShape;
import app.chart.layout.GlyphGroup;
import app.chart.layout.PathGroup;
import app.canvas.FloatPoint;
import app.canvas.FloatRect;
import app.array2.MathOps;
import color.transform.Converter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import app.model3.ModelValue;
import app.model3.StreamInfo;

public class ShadowNodeFactory implements NodeFactory {
   private final StreamInfo context;
   private final Converter<ModelValue, ArgbColor> shapeMap;

   public ShadowNodeFactory(StreamInfo context, Converter<ModelValue, ArgbColor> shapeMap) {
      this.context = context;
      this.shapeMap = shapeMap;
   }

   @Override
   public final Paint2 createNode(RectangleF bounds) {
      ModelValue[] entries = this.context.getEntries();
      switch (this.context.getRows()) {
         case 0:
            float[] positions = this.context.getMatrix();
            drawing.paint.ColorStop[] stops;
            int index;
            // Only the low 16 bits of the count are used; when they are zero, each entry becomes a
            // stop at its stored position, so positions needs at least as many values as entries.
            if ((this.context.getCount() & '\uffff') == 0) {
               stops = new drawing.paint.ColorStop[entries.length];

               for (index = 0; index < entries.length; ++index) {
                  ArgbColor color = this.shapeMap.convert(entries[index]);
                  float position = positions[index];
                  stops[index] = new drawing.paint.ColorStop(color, position);
               }
            } else {
               // Two extra stops pin the first and last colours to 0 and 1, which needs at least
               // one entry because entries[0] is read.
               stops = new drawing.paint.ColorStop[entries.length + 2];
               ArgbColor firstColor = this.shapeMap.convert(entries[0]);
               stops[0] = new drawing.paint.ColorStop(firstColor, 0.0F);
               ArgbColor lastColor = this.shapeMap.convert(entries[entries.length - 1]);
               stops[stops.length - 1] = new drawing.paint.ColorStop(lastColor, 1.0F);
               index = 0;

               // inner stops are pulled towards the middle by the count
               while (index < entries.length) {
                  // The index is advanced before the stop is stored, so entries fill slots 1
                  // through entries.length and leave both end slots untouched.
                  int source = index++;
                  ArgbColor color = this.shapeMap.convert(entries[source]);
                  float position = positions[source];
                  // Example: a count of 25 gives factor 0.5, so position 0.2 moves to 0.35 and 0.8
                  // moves to 0.65; a count of 50 puts every inner stop at 0.5.
                  float factor = 1.0F - (float)(this.context.getCount() & '\uffff') / 50.0F;
                  float center = 0.5F;
                  if (position < 0.5F) {
                     center -= (center - position) * factor;
                     position = center;
                  } else {
                     center += (position - center) * factor;
                     position = center;
                  }

                  stops[index] = new drawing.paint.ColorStop(color, position);
               }
            }

            FloatRect rect = new FloatRect(bounds.getLeft(), bounds.getTop(), bounds.getWidth(), bounds.getHeight());
            ArgbColor black = ArgbColor.BLACK;
            Outline outline = new Outline(rect, black, black);
            outline.setStops(stops);
            RectangleF box = bounds.copy();
            float angle = this.context.getScale();
            Matrix transform;
            // An empty or inverted box, or a zero angle, leaves the gradient with an identity
            // transform.
            if (!(box.getWidth() <= 0.0F) && !(box.getHeight() <= 0.0F) && angle != 0.0F) {
               double diagonal = MathOps.sqrt(
                  (double)(box.getWidth() * box.getWidth() + box.getHeight() * box.getHeight())
               );
               double diagonalAngle = MathOps.atan2((double)box.getHeight(), (double)box.getWidth());
               double delta = MathOps.abs((double)angle - diagonalAngle);
               // The length is the diagonal projected onto the angle in radians; for a 4 by 3 box
               // the diagonal is 5, so an angle equal to atan2(3, 4) gives length 5 and scale
               // factors 5/4 and 5/3.
               double length = diagonal * MathOps.cos(delta);
               transform = new Matrix();
               float halfWidth = box.getWidth() / 2.0F;
               float halfHeight = box.getHeight() / 2.0F;
               float size = (float)length;
               // stretch and rotate the gradient around the centre of the box
               transform.translate(-box.getLeft() - halfWidth, -box.getTop() - halfHeight, 1);
               transform.scale(size / box.getWidth(), size / box.getHeight(), 1);
               transform.rotate((float)AngleMath.toDegrees((double)angle), 1);
               transform.translate(box.getLeft() + halfWidth, box.getTop() + halfHeight, 1);
            } else {
               transform = new Matrix();
            }

            outline.setTransform(transform);
            return outline;
         case 1:
            if (entries.length == 2) {
               GlyphGroup glyphs = new GlyphGroup();
               PathGroup paths = new PathGroup();
               float root = (float)MathOps.sqrt(2.0);
               // Growing the rect by about 0.207 of each size on every side scales it by √2 about
               // the same centre, so its half-width equals half the diagonal of bounds.
               float margin = (root - 1.0F) / 2.0F;
               FloatRect extended = new FloatRect(
                     bounds.getLeft() - bounds.getWidth() * margin,
                     bounds.getTop() - bounds.getHeight() * margin,
                     bounds.getWidth() * root,
                     bounds.getHeight() * root
                  )
                  .copyRect();
               paths.addSegments(new ArcShape(extended));
               glyphs.addChild(paths);
               FloatPoint center = new FloatPoint(bounds.getLeft() + bounds.getWidth() / 2.0F, bounds.getTop() + bounds.getHeight() / 2.0F);
               ColorScheme value = new ColorScheme(glyphs, center);
               // The second entry becomes the accent and the first entry the only base colour.
               value.setAccent(this.shapeMap.convert(entries[1]));
               ArgbColor[] colors = new ArgbColor[]{this.shapeMap.convert(entries[0])};
               value.setColors(colors);
               return value;
            }
            // falls through when there are not exactly two entries
         default:
            // Reached for rows other than 0 and 1, and for row 1 without exactly two entries.
            return (new ProfileTransformFactory(ArgbColor.RED)).createNode(bounds.copy());
      }
   }
}
