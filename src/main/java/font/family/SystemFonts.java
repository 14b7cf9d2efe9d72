/*
 * Builds the family map once, at class load, from the platform's font family names. The same map
 * is returned to every caller.
 */
package font.family;


import java.awt.GraphicsEnvironment;
import java.util.Locale;
import java.util.Map;

public final class SystemFonts {
   private static Map<String, FontFile[]> fontMap = FontFamilies.buildFamilyMap(
           GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames(Locale.ROOT)
   );

   public static Map<String, FontFile[]> getFontMap() {
      return fontMap;
   }
}
