/*
 * Holds one family's faces keyed by style value in CmapOrderComparator order, and ORs each added
 * face's flags into a style mask.
 */
package app.net.block;

import java.util.Map;
import java.util.TreeMap;

public class FontFamily {
   private final Map<Integer, FontFace> facesByStyle;
   private final String name;
   private int styleMask;

   public FontFamily(String name) {
      this.name = name;
      this.facesByStyle = new TreeMap<>(new CmapOrderComparator(this));
   }

   public final int getFaceCount() {
      return this.facesByStyle.size();
   }

   /**
    * Tries the exact key first. Unless exact is set, it then takes the first face in comparator
    * order whose key bits all lie within style. For style 3 with keys 2 and 4: 2|3 is 3 and
    * matches, but 4|3 is 7 and does not.
    */
   public final FontFace findFace(int style, boolean exact) {
      FontFace face;
      if ((face = this.facesByStyle.get(style)) != null) {
         return face;
      } else {
         if (!exact) {
            // Otherwise take the first face whose style bits are all contained in the requested style.
            for(Map.Entry<Integer, FontFace> entry : this.facesByStyle.entrySet()) {
               if ((entry.getKey() | style) == style) {
                  return entry.getValue();
               }
            }
         }

         return null;
      }
   }

   /**
    * A face with an existing key replaces the older face, but the older face's flags remain in
    * styleMask.
    */
   public final void addFace(FontFace face) {
      this.facesByStyle.put(face.getKey(), face);
      this.styleMask |= face.getFontFlags();
   }

   public int getStyleMask() {
      return this.styleMask;
   }
}
