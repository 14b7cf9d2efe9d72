/*
 * Holds a family-name map supplied by the caller and looks families up by their normalized name.
 * getFace and findFamily delegate to the factory set by initialize, so initialize must run before
 * them. register rebuilds the four style variants for a file's family and stores them under the
 * normalized name, replacing any earlier entry. Key matching follows the comparator of the map
 * that was passed in.
 */
package font.family;

import app.canvas.Font2;
import app.net.block.FactoryBase;
import app.net.block.FontFace;
import app.net.block.FontFamily;

import java.util.Locale;
import java.util.Map;

public final class FontFamilyRegistry {
   private FactoryBase source;
   private Font2[] fonts;
   private final Map<String, FontFile[]> familyMap;

   public FontFamilyRegistry(Map<String, FontFile[]> map) {
      this.familyMap = map;
   }

   public final Map<String, FontFile[]> getFamilyMap() {
      return this.familyMap;
   }

   public final FontFace getFace(String name, int style) {
      return this.source.create(name, style);
   }

   public final FontFamily findFamily(String name) {
      return this.source.lookup(name);
   }

   public final void initialize(Font2[] fonts, FactoryBase source) {
      this.source = source;
      this.fonts = fonts;
   }

   public final void register(FontFile file) {
      String s = FontFamilies.normalizeFamily(file.getFamily(Locale.ROOT));
      this.familyMap.put(s, FontFamilies.buildStyles(s));
   }

   public final FontFile[] getFontFiles(String name) {
      if (name == null) {
         // A null name gives null rather than reaching the normalizer.
         return null;
      } else {
         String s = FontFamilies.normalizeFamily(name);
         return this.familyMap.get(s);
      }
   }

   public final Font2[] getFonts() {
      return this.fonts;
   }
}
