/*
 * Converts a byte array to text with two hex digits per byte, using the X2 format and the
 * invariant culture; null input gives null.
 */
package app.crypto.digest2;

import app.arrays.ByteFormat;
import app.text.collation.CultureInfo;

public final class HexUtil {
   public static String toHex(byte[] bytes) {
      String result;
      if (bytes == null) {
         result = null;
      } else {
         // Capacity is twice the byte count because each byte adds two characters; an empty array
         // gives an empty string.
         StringBuilder builder = new StringBuilder(bytes.length << 1);
         byte[] source = bytes;
         int count = bytes.length;
         int index = 0;

         while(true) {
            if (index >= count) {
               result = builder.toString();
               break;
            }

            byte current = source[index];
            builder.append(ByteFormat.formatByteAsWith(current, "X2", CultureInfo.invariant()));
            ++index;
         }
      }

      return result;
   }
}
