/*
 * FontEntry that exposes the glyph count held in numGlyphs through a getter.
 */
package font.table;

public class MaxpTable extends FontEntry {
   private int numGlyphs;

   public int getNumGlyphs() {
      return this.numGlyphs;
   }
}
