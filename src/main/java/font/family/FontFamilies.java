/*
 * Builds and normalizes the maps from family name to four style variants and turns those maps into
 * Font2 objects. Name normalization is cached in a static map shared across threads.
 */
package font.family;

import app.array2.AbstractStringComparator;
import app.array2.UserDirs;
import app.canvas.Font2;
import app.collections2.ResizableList;
import app.core.runtime.platform.system.lib.Contracts.Logger2;
import app.lib.core.system.internal.impl.text.FontResourceBase;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public final class FontFamilies {
   private static final HashMap<String, String> nameCache = new HashMap();
   /**
    * Family reported for a FontFile built from an empty name; normalizeFamily treats a match with
    * it as a failed resolution.
    */
   private static final String defaultFamily = new FontFile("", 0, 1).getFamily(Locale.ROOT);

   public static Font2[] createFonts(Map<String, FontFile[]> map, FontResourceBase resourceBase) {
      ResizableList list = new ResizableList();
      int size = map.size();
      String[] familyNames = map.keySet().toArray(new String[size]);

      // A family whose Font2 constructor throws is logged and skipped, so the result can be
      // shorter than the map.
      for(int i = 0; i < size; ++i) {
         try {
            Font2 font = new Font2(familyNames[i], resourceBase);
            list.add(font);
         } catch (RuntimeException e) {
            Logger2.logMessage("Unable to crate FontFamily for :" + familyNames[i] + UserDirs.lineSeparator + e.getMessage());
         }
      }

      return (Font2[])list.toArray(new Font2[0]);
   }

   public static Map<String, FontFile[]> buildFamilyMap(String[] familyNames) {
      Map<String, FontFile[]> familyMap = newFamilyMap();

      for(String family : familyNames) {
         FontFile[] styles = buildStyles(family);
         // Keys compare ignoring case, so names differing only in case collapse into one entry
         // holding the last one's styles.
         familyMap.put(family, styles);
      }

      return familyMap;
   }

   public static TreeMap<String, FontFile[]> newFamilyMap() {
      // Keys compare ignoring case, so "Arial" and "ARIAL" address the same entry.
      return new TreeMap(AbstractStringComparator.newIgnoreCase());
   }

   // Builds the four style variants; if any variant resolves to the requested family, the others are derived from it.
   static FontFile[] buildStyles(String family) {
      FontFile[] styles = new FontFile[4];

      for(int i = 0; i <= 3; ++i) {
         styles[i] = new FontFile(family, i, 1);
      }

      FontFile defaultFont = null;

      for(int i = 0; i <= 3; ++i) {
         if (family.equals(styles[i].getFamily(Locale.ROOT))) {
            defaultFont = styles[i];
            break;
         }
      }

      if (defaultFont == null) {
         return styles;
      } else {
         for(int i = 0; i <= 3; ++i) {
            // Example: if only style 2 resolves to the family, styles 0, 1 and 3 become
            // deriveFont(0), deriveFont(1) and deriveFont(3) of that variant.
            if (!family.equals(styles[i].getFamily(Locale.ROOT))) {
               ((Object[])styles)[i] = defaultFont.deriveFont(i);
            }
         }

         return styles;
      }
   }

   // Returns the resolved family name, or the given name when it resolves to itself or to the default family.
   public static String normalizeFamily(String family) {
      HashMap<String, String> cache = nameCache;
      // The cache is static and shared, so lookup and insert happen under its lock.
      synchronized(cache) {
         String normalized = cache.get(family);
         if (normalized == null) {
            normalized = new FontFile(family, 0, 1).getFamily(Locale.ROOT);
         }

         // Only real renamings are cached; names that resolve to themselves or to the default
         // family are resolved again on every call.
         if (!normalized.equals(family) && !normalized.equals(defaultFamily)) {
            cache.put(family, normalized);
            return normalized;
         } else {
            return family;
         }
      }
   }
}
