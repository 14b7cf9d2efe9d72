/*
 * Converts rectangles between key-buffer pixel space and a value space held in hundredths of the
 * key-to-value header ratio. cropImage checks a rectangle against the size from computeScale,
 * offsets it by the key buffer origin, scales it, and writes both forms into the envelope.
 * computeScale works in the reverse direction from the envelope's value buffer, and scaleRegion
 * does the same for any region and pair of sizes.
 */
package app.imaging;

import app.array2.MathOps;
import app.codec.model.Envelope;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Size;
import css.values.ComponentLookup;
import psd.error.ArgumentOutOfRangeException;

public final class RectangleScaler {
   public static void cropImage(Envelope envelope, Rect2 rectangle, boolean checkBounds) {
      RectangleF bounds = computeScale(envelope);
      bounds.setX(0.0F);
      bounds.setY(0.0F);
      // The containment test uses image-relative coordinates, before the key buffer offset is
      // added, against the computeScale size moved to the origin.
      if (checkBounds && !bounds.containsRect(RectangleF.fromRectangle(rectangle))) {
         throw new ArgumentOutOfRangeException("rectangle", "The rectangle must entirely contained within the image bounds.");
      } else {
         Rect2 keyBuffer = envelope.getKeyBuffer();
         // Offset the requested rectangle by the origin of the key buffer.
         rectangle = new Rect2(keyBuffer.getX() + rectangle.getX(), keyBuffer.getY() + rectangle.getY(), rectangle.getWidth(), rectangle.getHeight());
         Size keyHeader = envelope.getKeyHeader();
         Size valueHeader = envelope.getValueHeader();
         // Example: a key header 200 wide and a value header 100 wide give scaleX 2, so x 10
         // becomes 10*100/2 = 500 and width 11 becomes (11-1)*100/2 = 500; width and height are
         // stored minus one.
         double scaleX = (double)keyHeader.getWidth() / (double)valueHeader.getWidth();
         double scaleY = (double)keyHeader.getHeight() / (double)valueHeader.getHeight();
         // The value rectangle is expressed in hundredths of the header ratio.
         Rect2 scaled = new Rect2(
            ComponentLookup.toInt((double)(rectangle.getX() * 100) / scaleX),
            ComponentLookup.toInt((double)(rectangle.getY() * 100) / scaleY),
            ComponentLookup.toInt(MathOps.roundHalfEven(((double)(rectangle.getWidth() - 1) * 100.0) / scaleX)),
            ComponentLookup.toInt(MathOps.roundHalfEven(((double)(rectangle.getHeight() - 1) * 100.0) / scaleY))
         );
         // The key rectangle is written before the value rectangle, and both already carry the key
         // buffer offset.
         envelope.copyKeyBufferInto(rectangle);
         envelope.copyValueBufferInto(scaled);
      }
   }

   public static Rect2 scaleRegion(Rect2 region, Size size, Size baseSize) {
      double scaleX = (double)size.getWidth() / (double)baseSize.getWidth();
      double scaleY = (double)size.getHeight() / (double)baseSize.getHeight();
      return new Rect2(
         ComponentLookup.toInt((double)region.getX() / 100.0 * scaleX),
         ComponentLookup.toInt((double)region.getY() / 100.0 * scaleY),
         ComponentLookup.toInt(MathOps.roundHalfEven((double)(region.getWidth() - 1) / 100.0 * scaleX)),
         ComponentLookup.toInt(MathOps.roundHalfEven((double)(region.getHeight() - 1) / 100.0 * scaleY))
      );
   }

   public static RectangleF computeScale(Envelope envelope) {
      Rect2 valueBuffer = envelope.getValueBuffer();
      Size keyHeader = envelope.getKeyHeader();
      Size valueHeader = envelope.getValueHeader();
      return new RectangleF(
         scaleCoordinate(valueBuffer.getLeft(), keyHeader.getWidth(), valueHeader.getWidth()),
         scaleCoordinate(valueBuffer.getTop(), keyHeader.getHeight(), valueHeader.getHeight()),
         scaleCoordinate(valueBuffer.getWidth() + 1, keyHeader.getWidth(), valueHeader.getWidth()),
         scaleCoordinate(valueBuffer.getHeight() + 1, keyHeader.getHeight(), valueHeader.getHeight())
      );
   }

   private static int scaleCoordinate(float coordinate, int size, int baseSize) {
      // Example: value left 500 with sizes 200 and 100 gives ceil(500*200/10000) = 10, and width
      // 500+1 gives ceil(10.02) = 11, which undoes the minus one from cropImage.
      return ComponentLookup.toInt(MathOps.ceil(coordinate * size / (baseSize * 100.0)));
   }
}
