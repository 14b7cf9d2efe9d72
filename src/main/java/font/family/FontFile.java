/*
 * One face of an installed or loaded font family, as an AWT font. FontFamilies builds the four
 * style variants of a family from it, FontLoader and FontFileCache load faces from streams and
 * files, and Font2 measures them through AWT FontMetrics. The derive methods keep the type, so
 * derived faces can be stored in the same FontFile arrays.
 */
package font.family;

import java.awt.Font;
import java.awt.FontFormatException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.AttributedCharacterIterator;
import java.util.Map;

public class FontFile extends Font {

   public FontFile(String name, int style, int size) {
      super(name, style, size);
   }

   private FontFile(Font font) {
      super(font);
   }

   /**
    * Reads a font program of the given AWT format (0 for TrueType) from the stream, which is
    * read to its end and not closed.
    */
   public static FontFile createFont(int fontFormat, InputStream stream) throws FontFormatException, IOException {
      return new FontFile(Font.createFont(fontFormat, stream));
   }

   public static FontFile createFont(int fontFormat, File file) throws FontFormatException, IOException {
      return new FontFile(Font.createFont(fontFormat, file));
   }

   @Override
   public FontFile deriveFont(int style) {
      return new FontFile(super.deriveFont(style));
   }

   @Override
   public FontFile deriveFont(float size) {
      return new FontFile(super.deriveFont(size));
   }

   @Override
   public FontFile deriveFont(Map<? extends AttributedCharacterIterator.Attribute, ?> attributes) {
      return new FontFile(super.deriveFont(attributes));
   }
}
