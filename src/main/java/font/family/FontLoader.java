/*
 * Reads a font from a stream through FontFile.createFont with 0 as its first argument; load and
 * I/O errors reach the caller.
 */
package font.family;


import java.awt.FontFormatException;
import java.io.IOException;
import java.io.InputStream;

public final class FontLoader {
   public static FontFile loadFont(InputStream stream) throws FontFormatException, IOException {
      return (FontFile)(Object)FontFile.createFont(0, stream);
   }
}
