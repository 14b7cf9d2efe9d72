/*
 * Holds shared point, bounds, count, points, text and bytes fields; copyBytes returns a new array
 * of length bytes taken from source at offset, so offset 4 and length 3 copy indices 4 to 6.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import java.awt.Point;
import java.awt.Rectangle;

abstract class BaseRecord {
   Point point;
   Rectangle bounds;
   int count;
   int[] points;
   String text = null;
   byte[] bytes = null;

   protected static byte[] copyBytes(byte[] source, int offset, int length) throws StorageException {
      byte[] result = new byte[length];

      for(int i = 0; i < length; ++i) {
         result[i] = source[offset];
         ++offset;
      }

      return result;
   }
}
